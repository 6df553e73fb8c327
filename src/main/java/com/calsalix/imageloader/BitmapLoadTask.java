/*
 * Downloads one bitmap off the main thread for an ImageLoader. On completion it caches the bitmap
 * and shows it only if the target view still points at this task.
 */
package com.calsalix.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.calsalix.util.Logger;

import java.lang.ref.WeakReference;

class BitmapLoadTask extends AsyncTask<String,Integer,Bitmap>
{
    final ImageLoader owner;
    String url;
    private final WeakReference<ImageView> imageViewRef;


    public BitmapLoadTask(ImageLoader owner,ImageView imageView) {
        this.owner = owner;
        this.imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Kept so ImageLoader can tell whether a running task already serves the same URL.
        this.url = params[0];
        Logger.logDebug("URL:", this.url);
        return owner.downloadBitmap(this.url);

    }

    @Override
    protected void onPostExecute(Bitmap result) {


        // Discard the result of a cancelled task
        if (isCancelled()) { result = null ; }
            owner.cacheBitmap(url,result);
            if (imageViewRef != null)
            {
            ImageView imageView = imageViewRef.get();
            BitmapLoadTask loadTask = ImageLoader.getLoadingTask(imageView);
            // If the view was collected, or has since been given another task, this check fails
            // and the bitmap is not shown.
            if (this == loadTask) {imageView.setImageBitmap(result);}
            }

    }

}
