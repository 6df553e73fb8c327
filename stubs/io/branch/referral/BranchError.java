package io.branch.referral;

/** Stands in for the Branch SDK's BranchError: the message of a failed session. */
public class BranchError {
	private final String message;

	public BranchError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
