/*
 * Checks JobParser on a single job object and on a company job list. A single job keeps all its
 * other fields even when its created date can't be parsed. The list parser reads each entry's
 * metaText together with the counts beside it, and drops entries without a headline.
 */
package com.calsalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calsalix.model.Job;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobParserTest {

	/**
	 * Single-quoted JSON that org.json accepts, with %s filling createddate; the employer sits in
	 * a nested object.
	 */
	static final String JOB = "{'jobid':'J1','headline':'Logo','jobdesc':'A logo','location':'Pune','jobbudget':'500',"
			+ "'portfolio-id':'P1','job-minjson':[{'displayText':'Skill','text':'Design'}],'relationdistance':2,"
			+ "'relationtext':[{'path':[{'email':'h1','distance':'1'}]}],'current-jobstatus':'SHORTLISTED',"
			+ "'jobmasterstatus':'INPROGRESS','createddate':'%s','isclosed':1,'category':'design',"
			+ "'employer':{'employerid':'E1','employerurl':'http://x/e.png','employername':'Acme','employermailid':'a@x.io'},"
			+ "'locationdistance':'3','isphoneverified':1,'phone':'555','job-tinyurl':'http://t/1',"
			+ "'recommendation-text':{'hashedMailId':['h2']}}";

	@Test
	public void readsAJobObject() throws Exception {
		Job job = new JobParser().parseJob(new JSONObject(String.format(JOB, "2020-01-02 03:04:05")));

		assertEquals("J1", job.getJobId());
		assertEquals("Logo", job.getHeadline());
		// The raw budget 500 is formatted as "Estimated Budget: $500", and relationdistance 2
		// becomes the connection degree.
		assertEquals("Estimated Budget: $500", job.getBudget());
		assertEquals("Design", job.getMinJson().getJSONObject(0).getString("text"));
		assertEquals(2, job.getConnectionDegree());
		// Contacts come from the emails on the relationtext path, and referrers come from the
		// hashedMailId list under recommendation-text.
		assertEquals("h1", job.getContacts().get(0).getEmail());
		assertEquals("SHORTLISTED", job.getCurrentStatus());
		assertEquals("INPROGRESS", job.getMasterStatus());
		assertNotNull(job.getPostedDate());
		assertTrue(job.isClosed());
		assertEquals("E1", job.getEmployer().getId());
		assertEquals("a@x.io", job.getEmployer().getMailId());
		assertEquals("http://x/e.png", job.getEmployer().getImageUrl());
		assertEquals("555", job.getPhoneNumber());
		assertEquals("http://t/1", job.getTinyUrl());
		assertEquals("h2", job.getReferrers().get(0).getEmail());
	}

	@Test
	public void aBadCreatedDateLeavesOnlyTheDateUnset() throws Exception {
		Job job = new JobParser().parseJob(new JSONObject(String.format(JOB, "yesterday")));

		assertEquals("Logo", job.getHeadline());
		assertEquals("SHORTLISTED", job.getCurrentStatus());
		// Only the posted date is null. Status, closed flag, employer and phone are still read.
		assertNull(job.getPostedDate());
		assertTrue(job.isClosed());
		assertEquals("E1", job.getEmployer().getId());
		assertEquals("555", job.getPhoneNumber());
	}

	@Test
	public void readsCompanyJobsWithTheirCountsAndSkipsThoseWithoutHeadline() throws Exception {
		JSONArray list = new JSONArray();
		// The first entry's metaText is text, and its counts sit beside it as strings.
		list.put(new JSONObject().put("metaText", String.format(JOB, "2020-01-02 03:04:05")).put("shortListed", "1")
				.put("applicationmatch", "2").put("hired", "0").put("suggestionmatch", "4"));
		// The second entry gives metaText as an object with no headline, so it is left out of the
		// list.
		list.put(new JSONObject().put("metaText", new JSONObject().put("jobid", "J2")));

		List<Job> jobs = new JobParser().parseJobs(list);

		assertEquals(1, jobs.size());
		// Counts come back as the strings given: shortListed, applicationmatch, hired and
		// suggestionmatch become the shortlisted, applied, hired and matched counts.
		assertEquals("1", jobs.get(0).getShortlistedCount());
		assertEquals("2", jobs.get(0).getAppliedCount());
		assertEquals("0", jobs.get(0).getHiredCount());
		assertEquals("4", jobs.get(0).getMatchedCount());
	}
}
