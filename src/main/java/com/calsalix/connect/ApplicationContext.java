/*
 * Keeps process-wide state for the app in static fields and exposes it through the Application
 * object. onCreate records the application context on every call, but creates the singleton, the
 * image and HTTP helpers and the Branch and Localytics hookups only while no instance exists.
 * Setters on the instance write the shared statics, so every caller of getInstance sees the same
 * handler, config, chat flag and launch flag. Chat text reaches the UI by posting a message to
 * whichever handler was registered last.
 */
package com.calsalix.connect;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calsalix.analytics.EventTracker;
import com.calsalix.imageloader.ImageLoader;
import com.calsalix.model.UserProfile;
import com.calsalix.util.HttpUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.ObjectCache;
import com.calsalix.util.ProfileStore;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;

import io.branch.referral.Branch;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ApplicationContext extends Application{

    private static final String TAG = ApplicationContext.class.getName();
    private static ImageLoader imageLoader;
    private static HttpUtils imageStore;
    private static final ObjectCache objectStore = ObjectCache.getInstance();
    private static Context appContext;
    private static ApplicationContext instance;
    private static JSONObject jsonHolder = null;
    private static UserProfile session = null;
    /**
     * One shared AtomicBoolean; setChatOpen changes its value rather than replacing it, so a
     * reference taken from getChatOpen stays current.
     */
    private static AtomicBoolean chatOpen = new AtomicBoolean(false);
    private static Handler handler ;
    private static JSONObject config;
    private static boolean launched = false;

    public static ApplicationContext getInstance()
    {
        return instance;
    }
    /**
     * Wraps the text in a Bundle under the key "message"; does nothing until setHandler has
     * supplied a handler.
     */
    public static void postChatMessage(String message){
        if(handler != null)
        {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
    /**
     * BaseActivity.setChatOpen writes this shared flag.
     */
    public static  AtomicBoolean getChatOpen()
    {
        return chatOpen;
    }
    /**
     * Throws until onCreate has stored the application context.
     */
    public static Context getAppContext() {
        if(appContext == null )
      {
        throw new RuntimeException("No static context instance");
      }
      return appContext;
    }
   public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

   /**
    * Keeps the profile in memory and also saves it through ProfileStore.
    */
   public void setSession(UserProfile profile)
    {
        session = profile;
        ProfileStore.saveProfile(this,session);
    }

    public void setJsonHolder(JSONObject holder)
    {
        jsonHolder = holder;
    }
    public void setChatOpen(boolean chatOpen)
    {
        this.chatOpen.set(chatOpen);
    }
    public void setConfig(JSONObject config)
    {
        this.config = config;
    }
    public Handler getHandler()
    {
        return handler;
    }
    public ImageLoader getImageLoader()
    {
        return imageLoader;
    }
    public HttpUtils getImageStore()
    {
        return imageStore;
    }
    public ObjectCache getObjectStore()
    {
        return objectStore;
    }
    public JSONObject getJsonHolder()
    {
        return jsonHolder;
    }
    public JSONObject getConfig() { return  config; }
    /**
     * Reads the profile back from ProfileStore on each call instead of returning the field that
     * setSession wrote.
     */
    public UserProfile getSession()
    {
        return ProfileStore.loadProfile(this);
    }


    /**
     * The flag is a static held only in memory, so it is false again in a new process.
     */
    public void markLaunched()
    {
        this.launched = true;
    }
    public boolean isLaunched()
    {
       return this.launched;
    }


    @Override
    public void onCreate()
    {
        super.onCreate();
       appContext = getApplicationContext();
       // Guards the one-time setup; appContext above is refreshed regardless.
       if(instance == null  ) {
           Logger.log(TAG, "Application init for the first time... ");
           instance = this;
           imageStore = HttpUtils.getInstance();
           imageLoader = ImageLoader.getInstance();
           long startTime = System.currentTimeMillis();
           long stopTime = System.currentTimeMillis();
           long elapsedTime = stopTime - startTime;
           Logger.log(TAG, "Time taken for Facebook sdk call [ "+elapsedTime+" ]");

           startTime = System.currentTimeMillis();
           Branch.getInstance(this);
           stopTime = System.currentTimeMillis();
           elapsedTime = stopTime - startTime;
           Logger.log(TAG, "Time taken for Branch io sdk call [ "+elapsedTime+" ]");

           startTime = System.currentTimeMillis();
           // Localytics receives activity lifecycle events through this callback object, which is
           // registered before the customer identity sync.
           LocalyticsActivityLifecycleCallbacks localyticsActivityLifecycleCallbacks = new LocalyticsActivityLifecycleCallbacks(this);
           registerActivityLifecycleCallbacks(localyticsActivityLifecycleCallbacks);
           EventTracker.syncCustomerIdentity();
           stopTime = System.currentTimeMillis();
           elapsedTime = stopTime - startTime;
           Logger.log(TAG, "Time taken for Localytics sdk call [ "+elapsedTime+" ]");
       }

    }

}
