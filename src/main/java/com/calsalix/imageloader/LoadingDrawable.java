/*
 * Placeholder drawable set on an image view while its bitmap loads, pointing weakly back to the
 * load task.
 */
package com.calsalix.imageloader;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

class LoadingDrawable extends ColorDrawable {

    private final WeakReference taskRef;

    public LoadingDrawable(BitmapLoadTask task) {
        taskRef = new WeakReference(task);
    }

    /**
     * Returns null once the task has been collected.
     */
    public BitmapLoadTask getTask() {
        return (BitmapLoadTask)taskRef.get();
    }
}
