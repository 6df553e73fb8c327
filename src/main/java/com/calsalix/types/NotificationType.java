/*
 * Notification kinds covering chat messages, job matches, proposals and status changes,
 * invitations, app update pushes and generic pushes. name() returns the lowercase constant exactly
 * as spelled, so renaming one changes that string.
 */
package com.calsalix.types;

public enum NotificationType
{
	message,
	messeging_notification,
	freelancer_single_job_match,
	company_job_single_proposal,
	freelancer_single_job_shortlisted,
	freelancer_single_job_inprogress,
	company_job_activation,
	app_update_push_employer,
	app_update_push_seeker,
	generic_push,
	company_first_job_not_posted_push,
	freelancer_single_job_rejected_push,
	freelancer_single_network_job_match_push,
	freelancer_portfolio_not_created_push,
	freelancer_single_job_employer_invited_push,
	company_single_job_invitation_reject_push,
	company_single_job_invitation_accept_push,
	company_single_job_referred_candidiate_push

}
