package com.belvovik.mobileads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The advertising id and the user's limit-ad-tracking choice, from Google Play services where it
 * is present. Both block: AdRequest calls them off the main thread.
 */
class GpsHelper {

    /**
     * The advertising id, or null without Google Play services.
     */
    static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = getInfo(context);
        return info == null ? null : info.getId();
    }

    /**
     * 1 when the user limits ad tracking, 0 when tracking is allowed or unknown.
     */
    static int getDnt(Context context) {
        AdvertisingIdClient.Info info = getInfo(context);
        return info != null && info.isLimitAdTrackingEnabled() ? 1 : 0;
    }

    private static AdvertisingIdClient.Info getInfo(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Throwable t) {
            // no Google Play services on this device, or its library is not in the app
            BelvovikLog.logD(null, "No advertising id info: " + t);
            return null;
        }
    }
}
