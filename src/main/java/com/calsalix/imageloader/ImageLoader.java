package com.calsalix.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.calsalix.connect.ApplicationContext;
import com.calsalix.connect.R;
import com.calsalix.util.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads images into image views. The images get downloaded on a separate thread.
 * While the download is in progress the image view holds a drawable referencing the load task,
 * and the newly downloaded bitmap gets cached.
 * The cache is cleared 2 minutes after the last display request.
 */
public class ImageLoader
{
    private static final String TAG = ImageLoader.class.getName() ;
    /**
     * Ordered by insertion, not by access, so getCachedBitmap keeps recency by removing and
     * re-putting a hit. Every access synchronizes on this map.
     */
    private final HashMap memoryCache;
    private final Handler handler;
    private final Runnable clearCacheRunnable;


    final int placeholderResId = R.drawable.ic_contact_picture;//default loading image

    public static ImageLoader instance ;

    /**
     * Holds bitmaps evicted from memoryCache as SoftReferences, which the GC may clear under
     * memory pressure. 5 is only the initial capacity, not a limit.
     */
    final static ConcurrentHashMap softCache = new  ConcurrentHashMap(5);

    private ImageLoader() {

        // Holds the 10 most recently cached bitmaps; older ones move to the soft cache
        memoryCache = new MemoryCache(this, 5, 0.75f, false);
        // new Handler() binds to the calling thread's Looper, so the first getInstance() call must
        // come from a thread that has one. Cache clears then run on that thread.
        handler = new Handler();
        clearCacheRunnable = new CacheClearTask(this);
        Logger.log(TAG, "Init Image loader");
    }
    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static ImageLoader getInstance()
    {
        if(instance == null)
        {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Add data to image cache for the specified url.
     */
    void cacheBitmap(String url, Bitmap data) {
        if (data != null) {
            synchronized (memoryCache) { memoryCache.put(url, data); }
        }
    }

    /**
     * Return the bitmap for a specified url or null if it is not cached.
     */
    private Bitmap getCachedBitmap(String url){
        synchronized (memoryCache) {

            Bitmap bitmap = (Bitmap) memoryCache.get(url);
            if (bitmap != null) {
                // 'touch' the bitmap to make it the most recently cached bitmap.
                memoryCache.remove(url);
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }


        // A soft hit is returned without being moved back into memoryCache.
        SoftReference softReference = (SoftReference) softCache.get(url);
        if (softReference != null) {
            Bitmap bitmap = (Bitmap) softReference.get();
            if (bitmap != null)
                return bitmap;

            // The bitmap was collected, so drop the stale entry and report a miss.
            softCache.remove(url);

        }
        return null;
    }

    /**
    * Utility function that returns the loading task associated with an
    * image view.
    */
   static BitmapLoadTask getLoadingTask(ImageView imageView) {
       // Returns null for a null view, for a drawable that is not a LoadingDrawable, or for a task
       // that has already been collected.
       if (imageView != null) {
           Drawable drawable = imageView.getDrawable();
           if (drawable instanceof LoadingDrawable) {
               LoadingDrawable loadingDrawable = (LoadingDrawable) drawable;
               return loadingDrawable.getTask();
           }
       }
       return null;
   }
    /**
     * Starts downloading the image specified by the Url into the image view.
     */
    private void startDownload(String url, ImageView imageView) {
        // The download will happen in an async task.
        // A drawable referencing the task is assigned to the image view during bitmap load.

        if (url == null) {
            // displayImage never passes null here, because it substitutes a default URL first.
            imageView.setImageDrawable(null);
            return;
        }

        if (cancelPotentialDownload(url, imageView)) {
            BitmapLoadTask task = new BitmapLoadTask(this, imageView);
            Drawable drawable = new LoadingDrawable(task);
           // The drawable goes on before the task starts, so later calls and onPostExecute can
           // find this task through the view.
           imageView.setImageDrawable(drawable);
            task.execute(url);
        }
    }
    /**
     * Returns true if the current download has been canceled or if there was no
     * download in progress on this image view. Returns false if the download in
     * progress deals with the same url. The download is not stopped in that
     * case.
     */
    private static boolean cancelPotentialDownload(String url, ImageView imageView) {
        BitmapLoadTask loadTask = getLoadingTask(imageView);

        if (loadTask != null) {
            // url is assigned only in doInBackground, so a task that has not started yet has a
            // null url and gets cancelled even when it targets the same address.
            String bitmapUrl = loadTask.url;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                // cancel(true) may interrupt a download that is already running.
                loadTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }
        return true;
    }
    /**
     * Recreate the message that clears the cache and schedule in 2 minutes.
     */
    private void scheduleCacheClear() {
        handler.removeCallbacks(clearCacheRunnable);
        // 1000 * 60 * 2 = 120000 ms. Removing the pending runnable first restarts the countdown on
        // every display request instead of stacking clears.
        handler.postDelayed(clearCacheRunnable, 1000 * 60 * 2);
    }

    /**
     * Downloads the bitmap for the specified url. Invoked by the AsyncTask.
     */
    Bitmap downloadBitmap(String url){
        // A null result is passed along, and cacheBitmap ignores it.
        Bitmap downloaded = ApplicationContext.getInstance().getImageStore().downloadBitmap(url);
        if(downloaded == null)
        {
            Logger.log(TAG,"Not downloading for url [ "+url+" ]");
        }
        return downloaded;
    }
    public void displayImage(String imageUrl,ImageView imageView){

              // This replaces any LoadingDrawable, so the cancel checks below find no task. An
              // earlier task still finishes, but its bitmap is not shown because the view no
              // longer references it.
              imageView.setImageResource(R.drawable.ic_contact_picture);

       if(imageUrl == null || imageUrl.trim().equals(""))
       {
           // A null or blank URL falls back to a fixed default image.
           imageUrl = "http://cdn.example/live/assets/connect/2.0.9/default_profile.png";
       }
       scheduleCacheClear();
       Bitmap bitmap = getCachedBitmap(imageUrl);

       if(bitmap == null)
       {
          startDownload(imageUrl,imageView);
       }else{
           cancelPotentialDownload(imageUrl, imageView);
           imageView.setImageBitmap(bitmap);
       }
    }
    /**
     * Run by CacheClearTask on the handler's thread; it empties both cache levels.
     */
    public void clearCache()
    {
        memoryCache.clear();
        softCache.clear();
    }
}
