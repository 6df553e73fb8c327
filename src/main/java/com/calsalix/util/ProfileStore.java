/*
 * Keeps one user profile as a JSON string in the preference under the key "profile". saveProfile
 * copies each UserProfile field into a JSONObject and writes its text there, and loadProfile reads
 * that text back into a new UserProfile. Both methods must use the same key names, including the
 * lowercase "firstname", "lastname" and "profileimage". Skills are stored as the text of a JSON
 * array inside the object, not as an array value.
 */
package com.calsalix.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calsalix.model.UserProfile;

public class ProfileStore {

	/**
	 * Returns null when no profile was saved or the stored text fails to parse. Fields absent from
	 * the JSON come back as empty strings from optString, and status comes back as false.
	 */
	public static UserProfile loadProfile(Context context) {

		String fetchData = AppUtils.getStringPreference(context, "profile",
				null);
		if (fetchData != null) {
			try {
				JSONObject json = new JSONObject(fetchData);
				UserProfile userProfile = new UserProfile();
				userProfile.setUserId(json.optString("userId"));
				userProfile.setHeadline(json.optString("headline"));
				userProfile.setSummary(json.optString("summary"));
				userProfile.setFirstName(json.optString("firstname"));
				userProfile.setLastName(json.optString("lastname"));
				userProfile.setMailId(json.optString("mailId"));
				userProfile.setPhoneNo(json.optString("phoneNo"));
				userProfile.setCategory(json.optString("category"));
				userProfile.setLocation(json.optString("location"));
				userProfile.setLatitude(json.optString("latitude"));
				userProfile.setLongitude(json.optString("longitude"));
				// Skills are set only when the stored value is non-empty, so a missing key leaves
				// the profile's skills unset, while a saved empty list ("[]") comes back as an
				// empty list.
				List<String> skills = null;
				if (!TextUtils.isEmpty(json.optString("skills"))) {
					JSONArray jsonArray = new JSONArray(
							json.optString("skills"));
					skills = new ArrayList<String>();

					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							skills.add(jsonArray.optString(i));
						}
					}
					userProfile.setSkills(skills);
				}
				userProfile.setProfileImage(json.optString("profileimage"));
				userProfile.setDateCreated(json.optString("dateCreated"));
				userProfile.setStatus(json.optBoolean("status"));
				userProfile.setExperience(json.optString("experience"));
				userProfile.setUserType(json.optString("userType"));
				userProfile.setSocialAccountId(json.optString("socialAccountId"));
				userProfile.setProfileUrl(json.optString("profileUrl"));
				userProfile.setSource(json.optString("source"));
				return userProfile;
			} catch (JSONException e) {
				Logger.error("jsonToObject Exception occured ", e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Returns the JSON that was stored, or null if building it failed; in that case the preference
	 * is left unchanged because the write is the last step in the try block.
	 */
	public static JSONObject saveProfile(Context context, UserProfile object) {
		JSONObject json = new JSONObject();
		try {
			// In org.json, putting a null value removes the key, so a null field is read back by
			// loadProfile as an empty string.
			json.put("userId", object.getUserId());
			json.put("headline", object.getHeadline());
			json.put("summary", object.getSummary());
			json.put("firstname", object.getFirstName());
			json.put("lastname", object.getLastName());
			json.put("mailId", object.getMailId());
			json.put("phoneNo", object.getPhoneNo());
			json.put("category", object.getCategory());
			json.put("location", object.getLocation());
			json.put("latitude", object.getLatitude());
			json.put("longitude", object.getLongitude());
			JSONArray jsonArray = new JSONArray();
			if (object.getSkills() != null && object.getSkills().size() > 0) {
				for (String skill : object.getSkills()) {
					jsonArray.put(skill);
				}
			}
			// Skills are written as array text, for example ["java","sql"], even when the list is
			// empty; loadProfile parses this text with a second JSONArray.
			json.put("skills", jsonArray.toString());
			json.put("profileimage", object.getProfileImage());
			json.put("dateCreated", object.getDateCreated());
			json.put("status", object.isStatus());
			json.put("experience", object.getExperience());
			json.put("userType", object.getUserType());
			json.put("socialAccountId", object.getSocialAccountId());
			json.put("profileUrl", object.getProfileUrl());
			json.put("source", object.getSource());
			AppUtils.setStringPreference(context, "profile",
					json.toString());
		} catch (JSONException e) {
			Logger.error("objectToJson Exception occured ", e.getMessage(), e);
			json = null;
		}

		return json;
	}
}
