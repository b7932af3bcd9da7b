// Stand-in for the AppBrain ad SDK, which no package registry here serves: it only logs, and shows no ads.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {
    private static final String TAG = "AppBrain";
    private static final AppBrain ads = new AppBrain();

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static AppBrain getAds() {
        return ads;
    }

    public void showOfferWall(Context context) {
        Log.i(TAG, "showOfferWall");
    }
}
