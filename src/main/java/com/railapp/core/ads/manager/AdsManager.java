/*
 * Every member is static, so adConfig is shared by all screens for the life of the process.
 */
package com.railapp.core.ads.manager;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.railapp.core.ads.config.AdConfig;

/**
 * The app's ad routing. Stand-in for the ad network: no ad network is here, so no ad is shown,
 * the native and banner calls leave their containers empty, and adConfig stays null unless it is
 * set.
 */
public class AdsManager {

    public static AdConfig adConfig;

    public static boolean canShowBackAd(Activity activity) {
        // True whenever any AdConfig is set, whatever its fields hold.
        return adConfig != null;
    }

    /**
     * Where the ad would show: the intent then goes on. ON_BACK finishes the activity, NO_ACTION
     * does nothing, any other intent is started.
     */
    public static void showInterstitial(Activity activity, Intent intent) {
        // ON_BACK is checked first, so an intent with both flags finishes the activity. ON_BACK
        // alone finishes, NO_ACTION alone does nothing, and neither flag starts the intent.
        if (intent.getBooleanExtra("ON_BACK", false)) {
            activity.finish();
        } else if (!intent.getBooleanExtra("NO_ACTION", false)) {
            activity.startActivity(intent);
        }
    }

    public static void showNativeAd(Activity activity, LinearLayout container, int position, boolean large) {
    }

    public static void showNativeAdAlternate(Activity activity, LinearLayout container, int position, boolean large) {
    }

    public static void showBanner(Activity activity) {
    }
}
