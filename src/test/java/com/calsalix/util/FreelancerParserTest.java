/*
 * Checks how FreelancerParser reads an entry's metaText string into a Freelancer. It covers plain
 * fields, derived strings, connection contacts and referrers, and what is left when the applied
 * date can't be parsed or metaText is absent.
 */
package com.calsalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calsalix.model.Freelancer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreelancerParserTest {

	/**
	 * Single-quoted JSON that org.json accepts, with %s as the userjobabsolutedate value. The
	 * relation path's second node has no email.
	 */
	static final String META = "{'subid':'U1','portfolio-headline':'Designer','portfolio-summary':'Logos',"
			+ "'firstname':'Ana','lastname':'Lee','profileimage':'http://x/a.png','phoneNo':'111','mailid':'ana@x.io',"
			+ "'expr':'3','portfolio-workhistory':'a.io, b.io','jobstatus':'SHORTLISTED','HAS_EMPLOYER_SEEN':1,"
			+ "'jobdistance':'4','location-text':'Pune','userjobabsolutedate':'%s','portfolio-category':'design',"
			+ "'portfolioId':'P1','relationdistance':1,'isphoneverified':0,"
			+ "'relationtext':[{'path':[{'email':'h1','distance':'1'},{'distance':'2'}]}],"
			+ "'recommendation-text':{'hashedMailId':['h2']}}";

	@Test
	public void readsAFreelancerEntry() throws Exception {
		Freelancer f = new FreelancerParser().parseFreelancer(new JSONObject().put("metaText", String.format(META, "2020-01-02 03:04:05")));

		assertEquals("U1", f.getUserId());
		assertEquals("Designer", f.getHeadline());
		assertEquals("http://x/a.png", f.getImageUrl());
		assertEquals("ana@x.io", f.getMailId());
		// expr 3 becomes "3 years experience", HAS_EMPLOYER_SEEN 1 becomes true, and the applied
		// date gets an "Applied: " prefix.
		assertEquals("3 years experience", f.getExperience());
		assertEquals("SHORTLISTED", f.getUserJobStatus());
		assertTrue(f.isEmployerSeen());
		assertTrue(f.getAppliedDate().startsWith("Applied: "));
		assertEquals("P1", f.getPortfolioId());
		assertEquals(1, f.getConnectionDegree());
		// isphoneverified present and not 1: no phone
		assertNull(f.getPhoneNumber());
		// a path node without email is skipped
		assertEquals(1, f.getContacts().size());
		assertEquals("h1", f.getContacts().get(0).getHashKey());
		// Referrers come from the hashedMailId list under recommendation-text.
		assertEquals("h2", f.getReferrers().get(0).getHashKey());
	}

	@Test
	public void aBadAppliedDateStopsTheParse() throws Exception {
		Freelancer f = new FreelancerParser().parseFreelancer(new JSONObject().put("metaText", String.format(META, "soon")));

		// Location is read before the date fails; portfolio id and contacts are left null.
		assertEquals("Pune", f.getLocation());
		assertNull(f.getAppliedDate());
		assertNull(f.getPortfolioId());
		assertNull(f.getContacts());
	}

	@Test
	public void anEntryWithoutMetaTextGivesAnEmptyFreelancer() throws Exception {
		// A top-level subid is ignored. Only metaText is read, so the user id stays null.
		assertNull(new FreelancerParser().parseFreelancer(new JSONObject().put("subid", "U1")).getUserId());
	}
}
