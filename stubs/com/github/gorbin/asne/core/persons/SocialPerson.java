package com.github.gorbin.asne.core.persons;

/** Stands in for ASNE's SocialPerson: the signed-in person. */
public class SocialPerson {
	public String id;
	public String name;
	public String email;
	public String avatarURL;
}
