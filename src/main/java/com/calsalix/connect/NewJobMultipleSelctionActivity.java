/*
 * Shows one node of the category option tree as a checkbox list and records the user's picks as a
 * new level of the job JSON in application config. onCreate takes the node key from the first
 * entry of the last level and reads that node from the "metaData" tree in the JSON holder. On
 * save, the checked items become an array of id and childId objects appended to "level". If the
 * last checked item has a child id, the next screen is another multiple or single selection
 * screen. Without one, the user type decides between the seeker profile and job details screens.
 * Back removes the last level again.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.adapter.CheckboxListAdapter;
import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.model.DetailItem;
import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewJobMultipleSelctionActivity extends BaseActivity {

	private static final String TAG = NewJobMultipleSelctionActivity.class
			.getName();

	private Context context;

	
	private android.support.v7.app.ActionBar actionBar;
	private JSONObject jobJson;

	private CheckboxListAdapter optionsAdapter;

	private ExpandableHeightListView optionsList;

	/**
	 * Child node id of the last checked item after the save loop; only this value decides whether
	 * another selection level follows.
	 */
	private String selectedChildId;
	final void saveSelectionAndNavigate() {
		try {
			
			JSONArray newLevel = new JSONArray();
			JSONObject selected = new JSONObject();

			List<DetailItem> list = optionsAdapter.getCheckedItems();
			
			if(list != null && list.size() != 0){
				for (int i = 0; i < list.size();i++ ) {
					DetailItem item = list.get(i);
					selected = new JSONObject();
					selected.put("id", item.getValue());
					selected.put("childId", item.getChildNodeId());
					
					newLevel.put(selected);
					// Overwritten on each pass, so when several items are checked the last one's
					// child id wins.
					selectedChildId = item.getChildNodeId();
				}
				
				// Appends at index length, so a level of [[x]] becomes [[x],[picks]]; a missing
				// "level" key throws here and ends in the catch.
				jobJson.getJSONArray("level").put(jobJson.getJSONArray("level").length(), newLevel);
				
				if(selectedChildId != null && !selectedChildId.isEmpty()){
					// editType comes from the node shown now, read in loadOptions, and picks the
					// class of the next screen; any value but "multiple", empty included, opens
					// the single selection screen.
					if (editType != null && editType.equalsIgnoreCase("multiple")) {
						
						Intent intent = new Intent(context, NewJobMultipleSelctionActivity.class);
						ApplicationContext.getInstance().setConfig(jobJson);
						startActivity(intent);
						
					} else {
						
						Intent intent = new Intent(context, NewJobSingleSelctionActivity.class);
						ApplicationContext.getInstance().setConfig(jobJson);
						startActivity(intent);

					}
				}else{
					// Without a child node the picks are final; a user type other than seeker or
					// employer opens nothing, though "level" has already been extended.
					String userType = AppUtils.getStringPreference(context, "user_type", null);
					if(userType != null && userType.equalsIgnoreCase("seeker")){
						Intent intent = new Intent(context, SeekerProfileDetailsActivity.class);
						ApplicationContext.getInstance().setConfig(jobJson);
						startActivity(intent);
					}else if(userType != null && userType.equalsIgnoreCase("employer")){
						Intent intent = new Intent(context, NewJobDetailsActivity.class);
						ApplicationContext.getInstance().setConfig(jobJson);
						startActivity(intent);						
					}
				}
			}else{
				// Nothing is checked, so the node's title is shown as a toast and nothing is
				// saved.
				Toast.makeText(context, currentTitle, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	private JSONObject metaData;

	private String currentTitle;

	View.OnClickListener saveListener = new MultipleSelectionClickListener(this);
	/**
	 * edit_type of the current node; optString makes it empty, not null, when the key is absent.
	 */
	private String editType;
	
	/**
	 * Returns false only when building the list throws, for example when a node has no options
	 * array or no current object; a missing node counts as success after opening job details.
	 */
	private boolean loadOptions(String key) {
		boolean success = false;

		try {
			JSONObject node = metaData.optJSONObject(key);

			if (node != null) {
				JSONArray options = node.optJSONArray("options");
				editType = node.optString("edit_type");

				List<DetailItem> items = new ArrayList<DetailItem>();

				// Each option maps text, val and childNodeId onto a DetailItem, and a missing key
				// becomes an empty string.
				for (int i = 0; i < options.length(); i++) {
					DetailItem item = new DetailItem();
					item.setText(options.optJSONObject(i).optString("text"));
					item.setValue(options.optJSONObject(i).optString("val"));
					item.setChildNodeId(options.optJSONObject(i).optString("childNodeId"));

					items.add(item);
				}

				currentTitle = node.optJSONObject("current").optString("text");

				TextView title = (TextView) findViewById(R.id.pageTitle);
				title.setText(currentTitle);

				optionsAdapter = new CheckboxListAdapter(context,
						R.layout.checkbox_text_list, items);

				optionsList = (ExpandableHeightListView) findViewById(R.id.list);
				optionsList.setExpanded(true);
				optionsList.setAdapter(optionsAdapter);
				optionsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			} else {
				// A key not found in metaData ends the selection steps and moves on to job
				// details.
				goToJobDetails();
			}

			success = true;
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}

		return success;
	}

	private void goToJobDetails() {
		try {
			Intent intent = new Intent(context, NewJobDetailsActivity.class);
			ApplicationContext.getInstance().setConfig(jobJson);
			startActivity(intent);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		try {
			// Drop the last selection level before going back
			if (jobJson != null && jobJson.getJSONArray("level").length() > 0) {

				JSONArray arr = new JSONArray();

				// Keeps every entry except the last, so three levels become two.
				for (int i = 0; i < (jobJson.getJSONArray("level").length() - 1); i++) {
					arr.put(jobJson.getJSONArray("level").optJSONArray(i));
				}

				jobJson.put("level", new JSONArray());
				jobJson.put("level", arr);

				ApplicationContext.getInstance().setConfig(jobJson);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.seeker_skill);

		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);

		FloatingActionButton saveButton = (FloatingActionButton) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(saveListener);
		
		context = this;

		findViewById(R.id.faq_layout).setVisibility(View.GONE);
		jobJson = ApplicationContext.getInstance().getConfig();

		if (jobJson != null && jobJson.optString("category") != null) {

			try {
				Integer icon = (Integer) AppConstants.CATEGORY_ICON_MAP
								.get(jobJson.optString("category").toLowerCase()
										.replaceAll(" ", ""));
				if (icon != null) findViewById(R.id.profile_bg).setBackgroundResource(icon);
				actionBar.setTitle(jobJson.getString("category"));

				metaData = ApplicationContext.getInstance()
						.getJsonHolder()
						.optJSONObject("calsalix")
						.optJSONObject("metaData");

				JSONArray parentList = jobJson.optJSONArray("level");
				if (parentList != null && parentList.length() != 0) {
					// Uses the last level and only the first pick's childId within it:
					// [[{"id":"a","childId":"n2"}]] loads node "n2".
					JSONArray child = parentList.optJSONArray(parentList
							.length() - 1);
					String choosenSubnode = child.optJSONObject(0)
							.optString("childId");

					loadOptions(choosenSubnode);
				} else {
					// With no level yet there is no node to show, so the screen closes.
					finish();
				}
			} catch (JSONException e) {
				Logger.error(TAG, e.getMessage(), e);
				finish();
			}
		} else {
			finish();
		}
	}
}
