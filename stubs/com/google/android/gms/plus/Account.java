package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stands in for play-services-plus's Account (Plus.AccountApi): the signed-in account's mail. */
public interface Account {
	String getAccountName(GoogleApiClient client);
}
