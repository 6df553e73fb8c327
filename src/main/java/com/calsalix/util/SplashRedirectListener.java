package com.calsalix.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calsalix.connect.SplashScreenActivity;

/**
 * Dialog click handler built by AppUtils.handleServerError; any click starts SplashScreenActivity
 * from the stored context, ignoring the dialog and the button id.
 */
final class SplashRedirectListener implements DialogInterface.OnClickListener {
  final Context context;

  SplashRedirectListener(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    Intent newIntent = new Intent(context, SplashScreenActivity.class);
    context.startActivity(newIntent);
  }
}
