/*
 * Opens the profile editor for the portfolio on screen. The portfolio's fields are passed in a
 * JSONObject placed in the shared application context rather than in intent extras.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import com.calsalix.util.Logger;

class ProfileDetailsClickListener implements View.OnClickListener {
    final PortfolioDetailsActivity activity;

    ProfileDetailsClickListener(PortfolioDetailsActivity portfolioDetailsActivity) {
        this.activity = portfolioDetailsActivity;
    }

    public void onClick(View view) {
        try {
            // The keys are category, level, summary, headline, portfolioId, experience and
            // workhistory, each copied from the activity's portfolio.
            JSONObject config = new JSONObject();
            config.put("category", this.activity.portfolio.getCategory());
            config.put("level", this.activity.portfolio.getLevel());
            config.put("summary", this.activity.portfolio.getSummary());
            config.put("headline", this.activity.portfolio.getHeadline());
            config.put("portfolioId", this.activity.portfolio.getPortfolioId());
            config.put("experience", this.activity.portfolio.getExperience());
            config.put("workhistory", this.activity.portfolio.getWorkHistory());
            Intent intent = new Intent(this.activity.context, SeekerProfileDetailsActivity.class);
            // The edit form reads its fields from the config.
            ApplicationContext.getInstance().setConfig(config);
            // The config is stored before the activity starts, so it is already in place when the
            // editor opens.
            this.activity.startActivity(intent);
        } catch (Exception e) {
            // A failing put lands here and is logged, and the editor is not opened because
            // startActivity comes after every put.
            Logger.error(PortfolioDetailsActivity.TAG, e.getMessage(), e);
        }
    }
}
