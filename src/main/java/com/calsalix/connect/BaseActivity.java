/*
 * Common parent for the app's screens. It supplies preference-backed lookups of the user id and
 * auth token, server error handling by code, a connection error dialog with a retry action, and a
 * network check. onCreate colors the status bar on Lollipop and newer and logs the launch from the
 * starting intent. The home button finishes the activity, and other menu items go to the default
 * handling.
 */
package com.calsalix.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.analytics.AnalyticsEvent;
import com.calsalix.analytics.AnalyticsTracker;
import com.calsalix.analytics.EventAction;
import com.calsalix.util.AppUtils;

public class BaseActivity extends AppCompatActivity{


	public String getUserId(Context context)
	{

	    return AppUtils.getStringPreference(context,"id",null);
	}
	/**
	 * 404 only shows a toast and clears the message so no dialog follows, and 709 tracks the error
	 * and clears stored preferences. 709, 500 and 704 replace the message with the try_again text,
	 * while any other code keeps the caller's message. A non-empty message opens a dialog that
	 * cannot be cancelled and whose OK button runs FinishOnClickListener for this activity.
	 */
	public void handleError(int code,String message,Context context)
	{
		switch(code)
		{
		    case 404:
                Toast.makeText(context,message, Toast.LENGTH_LONG).show();
                message = null;
			break;
			case 709:
				AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.server_response_failure, EventAction.Error_709, null);
				AppUtils.clearPreferences(context);
			message = getResources().getString(R.string.try_again);
			break;
			case 500:
				AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.server_response_failure, EventAction.Error_500, null);
				message = getResources().getString(R.string.try_again);
			break;
			case 704:
				AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.server_response_failure, EventAction.Error_704, null);
				message = getResources().getString(R.string.try_again);
				break;


		}
		DialogInterface.OnClickListener closeActivity = new FinishOnClickListener(this);
		if(message != null && !message.isEmpty()) {
			AlertDialog.Builder alertDialog =  new AlertDialog.Builder(context);
			alertDialog.setCancelable(false);
			alertDialog.setNeutralButton("OK", closeActivity);
			alertDialog.setMessage(message);
			alertDialog.show();
		}
	}

	/**
	 * The cancel button is hidden, leaving Retry, whose listener receives the dialog, the activity
	 * and the context.
	 */
	public void showConnectionError(Activity activity,Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdialog);
        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        title.setText("Error Connecting");

        TextView message = (TextView) dialog.findViewById(R.id.alert_message);
        message.setText("Please make sure you have an internet connection and try again");

        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("Retry");
        View.OnClickListener doRetry = new LoginRedirectListener( this, dialog, activity, context);

        positive.setOnClickListener(doRetry);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel);
        cancelButton.setVisibility(View.GONE);

        dialog.show();

    }
		/**
		 * Relies on ApplicationContext.onCreate having set the singleton.
		 */
		public void setChatOpen(boolean isOpen )
	{
			(ApplicationContext.getInstance()).setChatOpen(isOpen);
	}
    public String getAuthToken(Context context)
    {
        return AppUtils.getStringPreference(context,"token",null);
    }
    /**
     * Starts the error screen from the given context without finishing the current activity.
     */
    public void openErrorScreen(Context context)
    {
        Intent intent = new Intent(context, ShowErrorActivity.class);
        context.startActivity(intent);
    }
     /**
      * True only when an active network exists and reports connected; with no active network the
      * info is null and the result is false.
      */
     public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor( getResources().getColor(R.color.status_bar));
             AppUtils.logAppLaunch(getIntent());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
               finish();
               result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
