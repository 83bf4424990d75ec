/*
 * Reports a request's parsed ad data on success, or an error code.
 */
package com.belvovik.mobileads;

interface BelvovikRequestStatusListener {

    void onRequestReadyListener(String urlData, String html, String refreshRate, boolean isVideo);

    void onRequestFailedListener(int errorCode);

}
