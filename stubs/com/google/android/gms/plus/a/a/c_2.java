package com.google.android.gms.plus.a.a;

/** Stands in for the Google+ Person.Name type that a_2.j() returns. */
public interface c_2 {
}
