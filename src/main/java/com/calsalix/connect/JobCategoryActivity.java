/*
 * Lists job categories for a new job post and opens the matching job editor when one is picked.
 * onCreate sets up the action bar and progress bar, then starts JobCategoryLoadTask with this
 * activity. setupCategoryList fills the list from the jobcategory string array with CATEGORY_ICONS
 * and installs JobCategoryItemClickListener, which also gets this activity. openCategory looks up
 * the chosen category in the metadata held by ApplicationContext, stores a config there and starts
 * the single or multiple selection editor.
 */
package com.calsalix.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calsalix.adapter.IconListAdapter;
import com.calsalix.analytics.EventTracker;
import com.calsalix.analytics.ScreenName;
import com.calsalix.util.AppConstants;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;

@SuppressLint("DefaultLocale")
public class JobCategoryActivity extends BaseActivity {
    private Context context;

    private List categories;

    private IconListAdapter adapter;

    ListView listView;
    ProgressBar progressBar;
    static final String TAG = JobCategoryActivity.class.getName();


    /**
     * Builds a config of the form {"category": name, "level": [[{"id": val, "childId":
     * childNodeId}]]} from the first option in metaData "0" whose "text" matches the category once
     * spaces are removed and case ignored. For example, "Web Design" matches an option text "web
     * design" because both become "webdesign". With no match, level stays empty and the single
     * selection editor opens. Missing metadata objects throw, and the exception is logged with
     * nothing opened.
     */
    void openCategory(String category) {
        try {
            JSONObject jsonHolder = ApplicationContext.getInstance()
                    .getJsonHolder();

            JSONArray options = jsonHolder.optJSONObject("calsalix")
                    .optJSONObject("metaData").optJSONObject("0")
                    .optJSONArray("options");

            JSONObject config = new JSONObject();
            config.put("category", category);
            JSONArray levelArray = new JSONArray();
            config.put("level", levelArray);
            String editType = "single";
            String tagTitle = category.replaceAll(" ", "").toLowerCase(Locale.ENGLISH)
                    .trim();
            String titleStr;
            for (int i = 0; i < options.length(); i++) {
                titleStr = options.optJSONObject(i).optString("text")
                        .replaceAll(" ", "").toLowerCase(Locale.ENGLISH).trim();
                if (tagTitle.equalsIgnoreCase(titleStr)) {
                    JSONObject json = options.getJSONObject(i);
                    JSONObject idObject = new JSONObject();
                    JSONArray idArray = new JSONArray();
                    idObject.put("id", json.getString("val"));
                    idObject.put("childId", json.getString("childNodeId"));
                    idArray.put(idObject);
                    levelArray = config.getJSONArray("level");
                    // Slot 0 of the shared level array receives a one-element array, so the config
                    // already holds it without being put again.
                    levelArray.put(0, idArray);
                    editType = json.optString("edit_type");
                    break;
                }
            }

            // Any edit_type other than "multiple" (ignoring case), including a missing one that
            // reads as empty, selects the single selection editor.
            if (editType != null && editType.equalsIgnoreCase("multiple")) {
                Intent intent = new Intent(context,
                        NewJobMultipleSelctionActivity.class);
                // The config travels through the ApplicationContext singleton, not as an intent
                // extra, and is set before the editor starts.
                ApplicationContext.getInstance().setConfig(config);
                startActivity(intent);
            } else {

                Intent intent = new Intent(context,
                        NewJobSingleSelctionActivity.class);
                ApplicationContext.getInstance().setConfig(config);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG,e.getMessage(), e);
        }

    }

    /**
     * Running this again replaces the adapter and click listener on the list; the categories keep
     * the order of the resource array.
     */
    final void setupCategoryList() {
        categories = Arrays.asList(getResources().getStringArray(
                R.array.jobcategory));
        adapter = new IconListAdapter(context, R.layout.image_text_list,
                categories, AppConstants.CATEGORY_ICONS);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new JobCategoryItemClickListener(this));
    }

    /**
     * super finishes this screen first, then EmployerMainActivity is started, so back leads there
     * rather than to whatever was below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(context, EmployerMainActivity.class);
        startActivity(intent);
    }

    @SuppressLint("DefaultLocale")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seeker_category);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#43A4B5")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView pageTitle = (TextView) findViewById(R.id.pageTitle);
        pageTitle.setText(getString(R.string.new_job_category));

        context = this;
        // Up navigation stays off until the "isJobCreated" preference is true, which is false by
        // default.
        if (!AppUtils.getBooleanPreference(context, "isJobCreated", false)) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        findViewById(R.id.profile_bg).setBackgroundResource(
                R.drawable.header_newjob);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ApplicationContext.getInstance().getJsonHolder();
        // The progress bar is shown before the load task starts; the task gets this activity and
        // its context.
        progressBar.setVisibility(View.VISIBLE);

        new JobCategoryLoadTask(this, context).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {

            // Up is routed through onBackPressed, so it also ends at the employer main screen.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);

        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackScreen(ScreenName.EmployerJobCreateFirstStep.name());
    }

}
