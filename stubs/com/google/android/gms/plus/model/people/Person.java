package com.google.android.gms.plus.model.people;

/** Stands in for play-services-plus's Person: the signed-in Google+ person. */
public interface Person {
	String getId();

	String getDisplayName();
}
