package com.belvovik.mobileads;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * The screen facts an ad request sends, and the banner's size on this device: a 728x90 dp
 * leaderboard on a tablet (smallest width of 600 dp and up), a 320x50 dp banner on a phone.
 */
class BelvovikBannerViewSizeProvider {

    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    String getDeviceIdentifier(Context context) {
        return isTablet(context) ? "tablet" : "phone";
    }

    String getDeviceOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    FrameLayout.LayoutParams getBannerSize(Context context) {
        float density = getDensity(context);
        boolean tablet = isTablet(context);
        return new FrameLayout.LayoutParams(Math.round((tablet ? 728 : 320) * density),
                Math.round((tablet ? 90 : 50) * density), Gravity.CENTER);
    }
}
