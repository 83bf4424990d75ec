// Stand-in for the MRAID ad renderer's API (see README): only what the ad library calls.
package org.torroza.sourcekit.mraid;

public interface MRAIDNativeFeatureListener {
    void mraidNativeFeatureCallTel(String url);

    void mraidNativeFeatureCreateCalendarEvent(String eventJSON);

    void mraidNativeFeaturePlayVideo(String url);

    void mraidNativeFeatureOpenBrowser(String url);

    void mraidNativeFeatureStorePicture(String url);

    void mraidNativeFeatureSendSms(String url);
}
