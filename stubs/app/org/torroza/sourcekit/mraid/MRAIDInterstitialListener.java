// Stand-in for the MRAID ad renderer's API (see README): only what the ad library calls.
package org.torroza.sourcekit.mraid;

public interface MRAIDInterstitialListener {
    void mraidInterstitialLoaded(MRAIDInterstitial mraidInterstitial);

    void mraidInterstitialShow(MRAIDInterstitial mraidInterstitial);

    void mraidInterstitialHide(MRAIDInterstitial mraidInterstitial);
}
