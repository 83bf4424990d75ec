/*
 * Static helpers that send error messages under one fixed logcat tag, each prefixed with an
 * optional caller label.
 */
package com.belvovik.mobileads;

import android.util.Log;

class BelvovikLog {

    private static final String SDK_TAG = "[Belvovik MRAID]";


    // Local methods for logging with tags
    static void logE(final String specialTag, final String msg) {
        Log.e(SDK_TAG, getLogStart(specialTag) + msg);
    }

    static void logD(final String specialTag, final String msg) {
    }

    /**
     * Builds "label : " for a non-empty label and "" for null or empty, so logE("Ad", "x") logs
     * "Ad : x".
     */
    private static String getLogStart(final String input) {
        StringBuilder logStart = new StringBuilder("");

        if(input != null && !input.isEmpty()) {
            logStart.append(input);
            logStart.append(" : ");
        }

        return logStart.toString();
    }

}
