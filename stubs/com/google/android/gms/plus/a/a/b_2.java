package com.google.android.gms.plus.a.a;

/** Stands in for the Google+ Person.Image type that a_2.i() returns. */
public interface b_2 {
}
