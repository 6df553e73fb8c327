/*
 * Walks one level down a tree of job options kept in app metadata, one screen per level. onCreate
 * reads the shared job object from ApplicationContext config and takes the childId of the last
 * entry in its "level" path. It hands that id to loadOptions, which fills a single-choice radio
 * list from the matching metadata node. saveSelection appends the chosen option to the path and
 * writes the job back to config before each startActivity, so the next screen reads the updated
 * path. onBackPressed drops the last path entry and writes the job back to config.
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

import com.calsalix.adapter.ExpandableHeightListView;
import com.calsalix.adapter.RadioListAdapter;
import com.calsalix.model.DetailItem;
import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewJobSingleSelctionActivity extends BaseActivity {
	private static final String TAG = NewJobSingleSelctionActivity.class.getName();
	/**
	 * Shared job object from config; its "level" array is the path of choices, one JSONArray per
	 * level, each holding one object with "id" and "childId".
	 */
	private JSONObject jobData;
	/**
	 * The "metaData" object of the app's JSON holder, keyed by node id; nodes carry "options",
	 * "current" and "edit_type".
	 */
	private JSONObject metaData;
	Context context;
	private RadioListAdapter optionsAdapter;
	
	private ExpandableHeightListView optionsListView;
	private android.support.v7.app.ActionBar actionBar ;
	View.OnClickListener faqClickListener = new SingleSelectionFaqClickListener(this);
	View.OnClickListener saveClickListener = new SingleSelectionClickListener(this);
	/**
	 * Title text of the current node; shown as the page title and reused as the toast text when
	 * saving with nothing selected.
	 */
	private String selectedTitle;
	
	/**
	 * Leaves the screen only when an option with a child id is selected; otherwise it shows a
	 * toast and the path is unchanged. Any exception, such as a child id missing from metaData
	 * (optJSONObject then gives null), is logged and the screen stays.
	 */
	final void saveSelection(){
		try {
			JSONArray newLevel=new JSONArray();
			JSONObject selected = new JSONObject();
			DetailItem item = optionsAdapter.getSelectedItem();
			if(item!=null && item.getChildNodeId()!=null){
				selected.put("id", item.getValue());
				selected.put("childId", item.getChildNodeId());
				newLevel.put(selected);
				// Appends at index length, so a path of 2 levels gets the new level at index 2.
				jobData.getJSONArray("level").put(jobData.getJSONArray("level").length(), newLevel);
				// A non-empty child id means another level follows; an empty one ends the path,
				// and the next screen then depends on the user type.
				if(item.getChildNodeId()!=null && !item.getChildNodeId().isEmpty()){
					JSONObject childNodeMeta = metaData.optJSONObject(item.getChildNodeId());
					String editType = childNodeMeta.optString("edit_type");
					// Child nodes marked "multiple" open the multi-select screen; any other
					// edit_type, including a missing one (optString gives an empty string),
					// reopens this screen for the child.
					if(editType!=null && editType.equalsIgnoreCase("multiple")){
						Intent intent = new Intent(context, NewJobMultipleSelctionActivity.class);
						ApplicationContext.getInstance().setConfig(jobData);
						startActivity(intent);
					}else{
						Intent intent = new Intent(context, NewJobSingleSelctionActivity.class);
						ApplicationContext.getInstance().setConfig(jobData);
						startActivity(intent);
					}
				}else{
					// If user_type is missing or is neither seeker nor employer, no screen is
					// started, while the appended level stays in jobData.
					String userType = AppUtils.getStringPreference(context, "user_type", null);
					if(userType!=null && userType.equalsIgnoreCase("seeker")){
						Intent intent = new Intent(context, SeekerProfileDetailsActivity.class);
						ApplicationContext.getInstance().setConfig(jobData);
						startActivity(intent);
					}else if(userType!=null && userType.equalsIgnoreCase("employer")){
						Intent intent = new Intent(context, NewJobDetailsActivity.class);
						ApplicationContext.getInstance().setConfig(jobData);
						startActivity(intent);
					}
				}
			}else{
				Toast.makeText(context, selectedTitle, Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			Logger.logException(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Returns false only when building the list throws, for example when the node has no "options"
	 * array or no "current" object. An unknown node id leaves the list empty and still returns
	 * true.
	 */
	private boolean loadOptions(String nodeId) {
		try {
			JSONObject node = metaData.optJSONObject(nodeId);
			if(node!=null){
				JSONArray options = node.optJSONArray("options");

				List<DetailItem> optionsList = new ArrayList<DetailItem>();

				for(int i=0;i< options.length();i++){
					DetailItem item = new DetailItem();
					item.setText(options.optJSONObject(i).optString("text"));
					item.setValue(options.optJSONObject(i).optString("val"));
					// optString gives an empty string for a missing key, so an option without
					// childNodeId gets an empty child id.
					item.setChildNodeId(options.optJSONObject(i).optString("childNodeId"));
					optionsList.add(item);
				}
				
				selectedTitle = node.optJSONObject("current").optString("text");
				((TextView) findViewById(R.id.pageTitle)).setText(selectedTitle);
				optionsAdapter = new RadioListAdapter(context, R.layout.radio_text_list, optionsList);
				optionsListView = (ExpandableHeightListView) findViewById(R.id.list);
				optionsListView.setExpanded(true);
				optionsListView.setAdapter(optionsAdapter);
				optionsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			}

		} catch (Exception e) {
			Logger.logException(TAG, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// super finishes this screen first; the path is trimmed afterwards and written back to
		// config.
		super.onBackPressed();
		try{
			if(jobData!=null){
				if(jobData.getJSONArray("level").length()>0){
					// drop the last selection level
					JSONArray backArr = new JSONArray();
					// Copies every level but the last: [[a],[b],[c]] becomes [[a],[b]].
					for (int index = 0; index < jobData.getJSONArray("level").length()-1; index++) {
						backArr.put(jobData.getJSONArray("level").optJSONArray(index));
					}
					jobData.put("level", new JSONArray());
					jobData.put("level", backArr);
					ApplicationContext.getInstance().setConfig(jobData);
				}
			}
		}catch(Exception e){
			Logger.logException(TAG, e.getMessage(),e);
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seeker_skill);
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		FloatingActionButton btnSave = (FloatingActionButton) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(saveClickListener);
		View faqBtn = findViewById(R.id.faq_layout);
		faqBtn.setOnClickListener(faqClickListener);
		context=this;
		jobData = ApplicationContext.getInstance().getConfig();
		// optString never returns null, so this check only rejects a null jobData; a missing
		// category becomes an empty string.
		if(jobData!=null && jobData.optString("category")!=null){
			try {								
				View profile_bg = findViewById(R.id.profile_bg);				
				// The icon key is the lowercased category with spaces removed, so "Web Design"
				// becomes "webdesign"; with no match the default background stays.
				Integer icon = (Integer) AppConstants.CATEGORY_ICON_MAP.get(jobData.optString("category").toLowerCase().replaceAll(" ", ""));
				if (icon != null) profile_bg.setBackgroundResource(icon);
				actionBar.setTitle(jobData.getString("category"));
				
				metaData = ApplicationContext.getInstance().getJsonHolder().optJSONObject("calsalix").optJSONObject("metaData");
				JSONArray level = jobData.optJSONArray("level");
				if(level!=null && level.length()!=0 ){
					// The last level holds the option chosen on the previous screen; its childId
					// names the node whose options this screen lists.
					JSONArray prevLevel= level.optJSONArray(level.length()-1);
					loadOptions(prevLevel.optJSONObject(0).optString("childId"));
				}else{
					// An empty path leaves nothing to list, so the screen closes.
					finish();
				}
			} catch (JSONException e) {
				Logger.logException(TAG, e.getMessage(),e);
				finish();
			}
		}else{
			finish();
		}
	}
}
