package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/** Stands in for play-services-plus's People (Plus.PeopleApi): the signed-in person. */
public interface People {
	Person getCurrentPerson(GoogleApiClient client);
}
