/*
 * Differs from SeekerJobsFragment only in the endpoint its constructor sets through setApiUrl.
 */
package com.calsalix.connect;

/**
 * Seeker tab "Archived Jobs": the jobs the seeker rejected or declined and those the employer
 * rejected.
 */
public class RejectedJobsFragment extends SeekerJobsFragment {

	public RejectedJobsFragment() {
		setApiUrl("https://android.jobboard.example/rest/v3/job/user/getarchivedjobs");
	}
}
