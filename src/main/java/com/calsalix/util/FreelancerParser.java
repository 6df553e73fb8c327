/*
 * Reads each job entry's metaText, a JSON document stored as a string, and copies its keys onto a
 * new Freelancer. optString turns missing keys into empty strings. Two nested strings,
 * relationtext and recommendation-text, are parsed again into the contacts and referrers lists.
 * parseFreelancers runs parseFreelancer over an array, so every element yields a Freelancer, even
 * an empty one.
 */
package com.calsalix.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calsalix.model.Contact;
import com.calsalix.model.Freelancer;

/**
 * Turns job entries into Freelancer objects. Each entry carries its fields as JSON text under
 * "metaText".
 */
public class FreelancerParser {

	/**
	 * Never returns null. A null object or a missing metaText gives an empty Freelancer, and a
	 * failure partway keeps the fields set so far.
	 */
	public Freelancer parseFreelancer(JSONObject object) {

		// Created before the try, so the caller always gets an object, filled only as far as
		// parsing got.
		Freelancer freelancer=new Freelancer();
		try {
			// isNull is true both for a missing key and for a JSON null, so either one skips all
			// parsing.
			if (object != null && !object.isNull("metaText")) {
				String metaText = object.optString("metaText");

				// Malformed metaText throws here, and the outer catch returns the still-empty
				// Freelancer.
				JSONObject jsonObject = new JSONObject(metaText);
				
				// For a missing key optString gives an empty string, not null, so these direct
				// setters store "" rather than null.
				freelancer.setUserId(jsonObject.optString("subid"));
				
				freelancer.setHeadline(jsonObject.optString("portfolio-headline"));
				freelancer.setSummary(jsonObject.optString("portfolio-summary"));
				
				freelancer.setFirstName(jsonObject.optString("firstname"));
				freelancer.setLastName(jsonObject.optString("lastname"));
				
				freelancer.setImageUrl(jsonObject.optString("profileimage"));
				// This phone may be replaced below when "isphoneverified" is present.
				freelancer.setPhoneNumber(jsonObject.optString("phoneNo"));
				freelancer.setMailId(jsonObject.optString("mailid"));
				
				// An empty value leaves publicProfile null instead of empty.
				if(!StringUtils.isEmpty(jsonObject.optString("publicprofileText"))) {
					freelancer.setPublicProfile(jsonObject.optString("publicprofileText"));
				}
				// optString turns a JSON null into the text "null", so that is filtered too. For
				// example, "3" becomes "3 years experience".
				if (jsonObject.optString("expr") != null && !jsonObject.optString("expr").equalsIgnoreCase("null") && !jsonObject.optString("expr").isEmpty()) {
					freelancer.setExperience(jsonObject.optString("expr") +" years experience");
				}
				
				freelancer.setWorkHistory(jsonObject.optString("portfolio-workhistory"));
				freelancer.setUserJobStatus(jsonObject.optString("jobstatus"));
				// Only the value 1 means seen. A missing key counts as not seen.
				freelancer.setEmployerSeen(jsonObject.optInt("HAS_EMPLOYER_SEEN", 0) == 1 );
				freelancer.setJobDistance(jsonObject.optString("jobdistance"));
				freelancer.setLocation(jsonObject.optString("location-text"));
				
				if(!StringUtils.isEmpty(jsonObject.optString("userjobabsolutedate"))) {
					// The date is read with AppConstants.SIMPLE_DATE_FORMAT_PATTERN. Without the
					// key, appliedDate stays null.
					freelancer.setAppliedDate("Applied: " + DateHelper.getRelativeTime(jsonObject.optString("userjobabsolutedate"), AppConstants.SIMPLE_DATE_FORMAT_PATTERN));
				}
				
				freelancer.setCategory(jsonObject.optString("portfolio-category"));
				freelancer.setPortfolioId(jsonObject.optString("portfolioId"));
				
				// optString never returns null, so only the emptiness test matters here. A value
				// that does not parse as an array throws, and the outer catch returns the fields
				// set so far.
				if(jsonObject.optString("portfolio-minjson")!= null && !jsonObject.optString("portfolio-minjson").isEmpty()) {
					freelancer.setPortfolioMinJson(new JSONArray(jsonObject.optString("portfolio-minjson")));
				}
				
				// optInt gives 0 when relationdistance is missing or not a number.
				freelancer.setConnectionDegree(jsonObject.optInt("relationdistance"));
				
				// opt returns null only for a missing key. An explicit JSON null counts as
				// present, reads as 0 through optInt, and so clears the phone.
				if(jsonObject.opt("isphoneverified")!= null ) {
					// Once the flag is present it decides the phone: 1 takes "phone", anything
					// else clears it.
					freelancer.setPhoneNumber(jsonObject.optInt("isphoneverified", 0 ) == 1 ? jsonObject.optString("phone"):null );
				}
				
			

				// Each entry holds a "path" array. Every path node with a non-empty email becomes
				// a Contact, using the email as its hash key.
				if(jsonObject.optString("relationtext")!= null && !jsonObject.optString("relationtext").isEmpty() && !jsonObject.optString("relationtext").equals("null")) {

				// A new list is built only here, so when relationtext is absent, contacts stays
				// null rather than empty.
				List< Contact> referenceList = new ArrayList<Contact>();
				// Text that is not a JSON array throws here, and the outer catch skips the rest,
				// including referrers.
				JSONArray contArray = new JSONArray(jsonObject.optString("relationtext"));
				Contact contReference= null;
			
				// An element that is not an object, or has no path, throws inside this try. Only
				// that element is dropped, and the loop goes on.
				for(int i=0; i<contArray.length(); i++ ) {
					try {
							JSONObject contObject = contArray.optJSONObject(i);
						
							JSONArray pathArray = contObject.optJSONArray("path");
							
							for(int j=0; j<pathArray.length(); j++) {
								// getString throws when "email" is missing. That node is skipped
								// and the rest of the path is kept.
								try {
									JSONObject pathObject = pathArray.optJSONObject(j);
									contReference = new Contact();
									if(!StringUtils.isEmpty(pathObject.getString("email"))) {
										
										contReference.setHashKey(pathObject.getString("email"));
										contReference.setEmail(pathObject.getString("email"));
										// Distance stays as the node's text; a missing key gives
										// an empty string.
										contReference.setDistance(pathObject.optString("distance"));
										referenceList.add(contReference);
									}
								
								} catch (Exception e) {
									Logger.error("JOB PARSER", e.getMessage(), e);
								}
								
							}
				
					
					} catch (Exception e) {
						Logger.error("JOB PARSER", e.getMessage(), e);
					}
										
				}
				
				// No duplicates are removed, so someone on several paths appears once per path.
				freelancer.setContacts(referenceList);
				
				}
				
				
				// Holds a JSON object whose "hashedMailId" strings become contacts, each used as
				// both hash key and email.
				if(jsonObject.optString("recommendation-text")!= null && !jsonObject.optString("recommendation-text").isEmpty() ) {
					List< Contact> referrers = new ArrayList<Contact>();
					JSONObject recommendation  = new JSONObject(jsonObject.optString("recommendation-text"));
					 Contact contact= null;
					 
					if(recommendation!= null) {
						// hashedMailId must be present: without it the loop's length call throws,
						// and the outer catch returns with referrers still null.
						JSONArray hashedArray = recommendation.optJSONArray("hashedMailId");
						for(int i=0; i<hashedArray.length(); i++ ) {
							try {
								// optString gives an empty string for a missing index, which the
								// test below rejects, so blank ids never become contacts.
								String hashedString = hashedArray.optString(i);
								contact = new Contact();
								if(hashedString!=null && !StringUtils.isEmpty(hashedString)) {
								
									contact.setHashKey(hashedString);
									contact.setEmail(hashedString);
									
									referrers.add(contact);
								}
							} catch (Exception e) {
								Logger.error("JOB PARSER", e.getMessage(), e);
							}
						}
						
						// Set even when nothing qualified, so a recommendation with no usable ids
						// gives an empty list, not null.
						freelancer.setReferrers(referrers);
				}
				}

				return freelancer;
				
			}

		} catch (Exception e) {
			// Logged under the same "JOB PARSER" tag as the nested catches.
			Logger.error("JOB PARSER", e.getMessage(), e);
		}
		return freelancer;
	}

	/**
	 * Gives one Freelancer per array element, in order. A null or empty array gives an empty list.
	 */
	public List<Freelancer> parseFreelancers(JSONArray freelancersArray) {

		// The returned list is never null; a null or empty array returns it empty.
		List<Freelancer> freelancers =  new ArrayList<Freelancer>();
		if (freelancersArray != null && freelancersArray.length() > 0) {
			try {

				Freelancer freelancer = new Freelancer();
				// parseFreelancer catches its own exceptions, so the catches here only see
				// failures outside that call.
				for (int i = 0; i < freelancersArray.length(); i++) {
						try {
							// An element that is not an object gives null here, which
							// parseFreelancer turns into an empty Freelancer. List positions
							// therefore still match array positions.
							JSONObject freelancerJson = freelancersArray.optJSONObject(i);
							freelancer = parseFreelancer(freelancerJson);
							freelancers.add(freelancer);
						} catch (Exception e) {
						}
				}

			} catch (Exception e) {
			}
		}
		
		
		
		return freelancers;
	}

}
