/*
 * Android live wallpaper service that hosts the libGDX app: it configures the backend, mirrors the
 * default shared preferences into the listener's LwpGdx fields on startup and on every change, and
 * implements the RunActivity callbacks the screen uses to open settings, show ads, poll the
 * image-change flag and check the network. Preferences are read and the callbacks attached before
 * initialize hands the listener to the backend, so the listener already holds stored values and a
 * working runActivity by then.
 */
package com.selladex.PanoramaCity.lwp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.selladex.PanoramaCity.LwpGdx;

public class AndroidLauncher extends AndroidLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener, LwpGdx.RunActivity {
    static SharedPreferences mySharedPreferences;

    MyLiveWallpaperListener listener;

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        AppBrain.init(this);

        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // A device below the required GL ES version only gets a toast; setup continues.
        boolean supportGLES = configurationInfo.reqGlEsVersion >= 0x20000;

        if (!supportGLES)
            Toast.makeText(this, getResources().getString(R.string.GLES), Toast.LENGTH_LONG).show();
        
        // Create the base config for the live wallpaper
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        config.disableAudio = true;

        // Without this the wallpaper receives no touch events, and the screen's gesture detector
        // gets nothing.
        config.getTouchEventsForLiveWallpaper = true;
        
        // Get your listener instance
        listener = new MyLiveWallpaperListener();
        
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Listen to preference changes
        mySharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Get the initial preference values
        listener.onPreferenceChanged(mySharedPreferences);

        // The screen calls these callbacks from its render loop, so they are set before
        // initialize.
        listener.setRunActivity(this);

        // Initialize your listener
        initialize(listener, config);
    }

    @Override
    public void runSetings() {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setClass(getApplicationContext(), Prefs.class);
        // Starting an activity from the service context needs a new task.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
    }

    @Override
    public void runAds() {
        AppBrain.getAds().showOfferWall(this);
    }

    @Override
    public boolean ifChangeIMG() {
        // The screen polls this every frame; true triggers an image reload check.
        return mySharedPreferences.getBoolean("changeImage",false);
    }

    @Override
    public void setChangeIMGfalse() {
        // commit writes synchronously, so the next frame's poll already sees false; the write also
        // fires onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("changeImage", false).commit();
    }

    @Override
    public boolean isNetworkAvailable() {
        // True if any network reports connected; false when there is no application context or
        // none is connected.
        boolean outcome = false;
        Context context = getApplicationContext();
        if ( context != null ) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            for (NetworkInfo tempNetworkInfo : networkInfos) {
                if (tempNetworkInfo.isConnected()) {
                    outcome = true;
                    break;
                }
            }
        }
        return outcome;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change, including the changeImage reset, re-reads all settings and raises the
        // settings flag.
        listener.onPreferenceChanged(sharedPreferences);
    }

    /**
     * The backend's wallpaper callbacks are left empty; this class only adds preference mirroring.
     */
    public static class MyLiveWallpaperListener extends LwpGdx implements AndroidWallpaperListener {
       @Override
       public void offsetChange(float xOffset, float yOffset, float xOffsetStep,
                                float yOffsetStep, int xPixelOffset, int yPixelOffset) {
       }

       @Override
       public void previewStateChange(boolean isPreview) {
       }

       @Override
       public void iconDropped(int x, int y) {
       }

       public void onPreferenceChanged(SharedPreferences sp) {
        	   // Speed and image ID fall back to their current values when a key is absent, while
        	   // autoMove falls back to true; settings_changed_flag makes the screen reapply speed
        	   // on its next frame.
        	   moveSpeed = sp.getInt("speed", moveSpeed);
               isAutoMove = sp.getBoolean("autoMove", true);
               imgID = sp.getInt("imageID", imgID);
               settings_changed_flag = true;
       }
    }
}
