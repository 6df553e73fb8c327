/*
 * Handles uncaught thread exceptions by building an error report, logging it at debug level and
 * starting ShowErrorActivity with the extras given at construction. handleUncaught lets callers
 * send a caught throwable down the same path.
 */
package com.calsalix.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsalix.connect.ShowErrorActivity;
import com.calsalix.util.stream.StreamUtils;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private static final String className = CrashReportHandler.class.getName();
    private Context context;
    private Bundle extras;

    public CrashReportHandler(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
    }

    public void handleUncaught(Thread t, Throwable e) {
        uncaughtException(t, e);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        String report = StreamUtils.buildErrorReport(null, e);

        Logger.logDebug(className, report);
        Intent showErrorIntent = new Intent(context, ShowErrorActivity.class);
        // Null extras are allowed; the intent then starts with none.
        if (extras != null) {
            showErrorIntent.putExtras(extras);
        }
        context.startActivity(showErrorIntent);
    }

}
