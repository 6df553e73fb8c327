/*
 * Email event names for companies and freelancers, plus one generic messaging email. Constants are
 * lowercase with underscores, so name() returns exactly that spelling and renaming a constant
 * changes the string.
 */
package com.calsalix.types;

public enum EventType
{
	company_first_job_not_posted_email,
	company_first_time_registration_email,
	company_job_activation_email,
	company_job_hired_email,
	company_job_rejection_email,
	company_job_single_proposal_email,
	freelancer_first_jobhired_email,
	freelancer_first_time_registration_email,
	freelancer_portfolio_rejection_email,
	freelancer_shortlisted_withoutchat_init_email,
	freelancer_single_job_match_email,
	freelancer_single_job_shortlisted_email,
	freelancer_single_job_inprogress_email,
	freelancer_single_job_rejected_email,
	freelancer_single_network_job_match_email,
	freelancer_portfolio_not_created_email,
	freelancer_single_job_employer_invited_email,
	company_single_job_invitation_reject_email,
	company_single_job_invitation_accept_email,
	generic_single_messaging_notification_email;
}
