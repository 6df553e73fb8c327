/*
 * SeekerJobsFragment subclass whose only change is the endpoint, set at construction through
 * setApiUrl.
 */
package com.calsalix.connect;

/**
 * Seeker tab "Applied Jobs": the jobs the seeker applied to, with those shortlisted and hired.
 */
public class AppliedJobsFragment extends SeekerJobsFragment {

	public AppliedJobsFragment() {
		setApiUrl("https://android.jobboard.example/rest/v3/job/user/getappliedjobs");
	}
}
