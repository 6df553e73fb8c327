/*
 * Turns job JSON from server responses into Job objects. parseJob reads one flat object field by
 * field, decodes several fields that arrive as JSON text inside strings, and attaches contacts,
 * referrers and an Employer. parseJobs unwraps each element's metaText before calling parseJob and
 * adds the counts kept outside it, while parseJobList calls parseJob directly. Failures are logged
 * or swallowed, so callers get partly filled jobs instead of exceptions.
 */
package com.calsalix.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calsalix.model.Contact;
import com.calsalix.model.Employer;
import com.calsalix.model.Job;

public class JobParser {

    /**
     * Parse Job From Response
     */
    public Job parseJob(JSONObject response) {
        // Null input returns an empty Job. Because the outer catch only logs, fields set before a
        // failure are kept.
        Job result = new Job();
        try {
            if (response != null) {
                result = new Job();
                Employer employer = new Employer();
                result.setJobId(response.optString("jobid"));
                result.setHeadline(response.optString("headline"));
                result.setDescription(response.optString("jobdesc"));
                result.setLocation(response.optString("location"));
                result.setClosedDescription(response.optString("closeddesc"));

                // optString gives "" for a missing key, so a budget shows only when it is
                // non-empty, not the text null and not "0". For example, 500 becomes "Estimated
                // Budget: $500".
                if (response.optString("jobbudget") != null && !response.optString("jobbudget").isEmpty() && !response.optString("jobbudget").equalsIgnoreCase("null") && !response.optString("jobbudget").equalsIgnoreCase("0")) {
                    result.setBudget("Estimated Budget: $" + response.optString("jobbudget"));
                } else {
                    result.setBudget("");
                }
                result.setPortfolioId(response.optString("portfolio-id"));

                // job-minjson is a JSON array in string form. Invalid text throws into the outer
                // catch, which skips every later field.
                if (response.optString("job-minjson") != null && !response.optString("job-minjson").isEmpty()) {
                    result.setMinJson(new JSONArray(response.optString("job-minjson")));
                }
                result.setConnectionDegree(response.optInt("relationdistance"));
                // Contacts on each relation path, with their distance
                if (response.optString("relationtext") != null && !response.optString("relationtext").equalsIgnoreCase("null") && !response.optString("relationtext").isEmpty()) {
                    List<Contact> contacts = new ArrayList<>();
                    // relationtext is JSON text inside a string too. A parse failure here is
                    // outside the per-item try, so it also skips every later field.
                    JSONArray reltJsonArray = new JSONArray(response.optString("relationtext"));
                    for (int i = 0; i < reltJsonArray.length(); i++) {
                        // A malformed relation, or a path entry without email, ends that
                        // relation's path. Contacts already added and other relations are kept.
                        try {
                            JSONObject eachRelation = reltJsonArray.optJSONObject(i);
                            JSONArray pathArray = eachRelation.optJSONArray("path");
                            for (int j = 0; j < pathArray.length(); j++) {
                                JSONObject recommendedUser = pathArray.optJSONObject(j);
                                Contact c = new Contact();
                                c.setFirstName(recommendedUser.getString("email"));
                                c.setEmail(recommendedUser.getString("email"));
                                c.setDistance(recommendedUser.optString("distance"));
                                contacts.add(c);
                            }
                        } catch (Exception e) {
                            Logger.logDebug("JOB PARSER", e.getMessage());
                        }
                    }
                    result.setContacts(contacts);
                }
                result.setLocation(response.optString("location"));
                result.setCurrentStatus(response.optString("current-jobstatus"));
                result.setMasterStatus(response.optString("jobmasterstatus"));
                try {
                    // createddate is parsed in UTC with the app's pattern and stored as a relative
                    // phrase. A missing or unparsable date leaves the posted date unset.
                    result.setPostedDate(DateHelper.getRelativeTime(response.optString("createddate"), AppConstants.SIMPLE_DATE_FORMAT_PATTERN));
                } catch (Exception e) {
                    Logger.logDebug("JOB PARSER", e.getMessage());
                }
                result.setUserJobCreatedDate(response.optString("userjob-createddate"));
                // Only 1 means true; any other value or a missing key means false.
                result.setSeekerSeen(response.optInt("has-seeker-seen", 0) == 1);
                result.setEmployerSeen(response.optInt("has-employer-seen", 0) == 1);
                result.setClosed(response.optInt("isclosed", 0) == 1);
                result.setCategory(response.optString("category"));
                // This inner try stops a bad recommendation block from preventing the employer and
                // later fields. A non-empty candidate list replaces the relation contacts set
                // above.
                try {

                    if (response.optJSONObject("recommendation") != null) {
                        List<Contact> contacts = new ArrayList<>();
                        JSONArray rcJsonArray = new JSONArray(response.optJSONObject("recommendation").optString("candidatelist"));
                        if (rcJsonArray != null && rcJsonArray.length() > 0) {
                            for (int i = 0; i < rcJsonArray.length(); i++) {
                                try {
                                    // hashedMailId fills both name and email. An entry without it
                                    // is skipped, yet it still counts in candidate count, which is
                                    // the raw array length.
                                    JSONObject eachRC = rcJsonArray.optJSONObject(i);
                                    Contact c = new Contact();
                                    //Convert to a POJO
                                    c.setFirstName(eachRC.getString("hashedMailId"));
                                    c.setEmail(eachRC.getString("hashedMailId"));
                                    contacts.add(c);
                                } catch (Exception e) {
                                    Logger.logDebug("JOB PARSER", e.getMessage());
                                }
                            }
                            result.setCandidateCount(rcJsonArray.length());
                            result.setContacts(contacts);
                        }
                    }
                } catch (Exception e) {
                    Logger.logDebug("JOB PARSER", e.getMessage());
                }
                // Without an employer object the job still gets the empty Employer created above.
                if (response.optJSONObject("employer") != null) {
                    JSONObject employerJson = response.optJSONObject("employer");
                    employer.setId(employerJson.optString("employerid"));
                    employer.setImageUrl(employerJson.optString("employerurl"));
                    employer.setName(employerJson.optString("employername"));
                    employer.setMailId(employerJson.optString("employermailid"));
                }

                result.setLocationDistance(response.optString("locationdistance"));

                // The phone is kept only when isphoneverified is 1. Any other present value stores
                // null, and an absent key leaves the phone unset.
                if (response.opt("isphoneverified") != null) {
                    result.setPhoneNumber(response.optInt("isphoneverified", 0) == 1 ? response.optString("phone") : null);
                }
                if (response.opt("job-tinyurl") != null) {
                    result.setTinyUrl(response
                            .optString("job-tinyurl"));
                }
                result.setEmployer(employer);
                // recommendation-text is a JSON object in string form whose hashedMailId array
                // lists referrer emails, and blank entries are skipped. If that array is missing,
                // length() throws into the outer catch and no referrers are set.
                if (response.optString("recommendation-text") != null && !response.optString("recommendation-text").isEmpty()) {
                    JSONObject recommendation = new JSONObject(response.optString("recommendation-text"));
                    List<Contact> contacts = new ArrayList<>();
                    if (recommendation != null) {
                        JSONArray recommendedUsers = recommendation.optJSONArray("hashedMailId");

                        for (int j = 0; j < recommendedUsers.length(); j++) {
                            try {
                                String eachRec = recommendedUsers.optString(j);
                                Contact c = new Contact();
                                if (eachRec != null && !StringUtils.isEmpty(eachRec)) {
                                    c.setEmail(eachRec);
                                    c.setFirstName(eachRec);
                                    contacts.add(c);
                                }
                            } catch (Exception e) {
                              Logger.log("JOB PARSER",e.getMessage(),e);
                            }
                        }
                        result.setReferrers(contacts);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("JOB PARSER",e.getMessage(),e);
        }
        return result;
    }

    /**
     * Parse Jobs From Response
     */
    public List<Job> parseJobs(JSONArray response) {
        // Each element is JSON object text whose metaText field holds the job as another JSON
        // string, while the counts sit on the outer object. Elements that fail to parse are
        // dropped without logging, so the list can be shorter than the input.
        List<Job> result = new ArrayList<>();
        try {
            if (response != null && response.length() > 0) {
                Job job = new Job();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject eachCompleteJob = new JSONObject(response.optString(i));
                        JSONObject eachJob = new JSONObject(eachCompleteJob.getString("metaText"));
                        job = parseJob(eachJob);
                        // parseJob never throws, so an empty headline is the sign of an entry it
                        // could not fill; such jobs are left out.
                        if(job.getHeadline() == null || job.getHeadline().isEmpty()){
                            continue;
                        }
                        // Counts stay as the strings sent, or "" when absent.
                        job.setShortlistedCount(eachCompleteJob.optString("shortListed"));
                        job.setAppliedCount(eachCompleteJob.optString("applicationmatch"));
                        job.setHiredCount(eachCompleteJob.optString("hired"));
                        job.setMatchedCount(eachCompleteJob.optString("suggestionmatch"));
                        job.setNetwork(eachCompleteJob.optString("network"));
                        result.add(job);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Unlike parseJobs, there is no metaText unwrapping and no headline filter. Only elements that
     * are not JSON object text are dropped, and every other element yields a Job, possibly empty.
     */
    public List parseJobList(JSONArray response, String query) {
        List list = new ArrayList<>();
        try {
            if (response != null && response.length() > 0) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json = new JSONObject(response.optString(i));
                        list.add(parseJob(json));
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return list;
    }
}
