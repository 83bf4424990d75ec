/*
 * Abstract base for the ad views, a FrameLayout that runs the request flow and tracks load state.
 * loadAd() reuses or creates an AdRequest with the current zone id, and loadAd(AdRequest) checks
 * visibility and the zone id, marks loading and hooks mUrlListener. When the URL is generated, the
 * listener starts a BelvovikAdRequest, whose result reaches mRequestStatusListener. That listener
 * stores the response, clears the flags, notifies the AdListener and calls onRequestReadyActions
 * (openAd by default) or onRequestFailedActions. Subclasses supply openAd, isLoadAllowed and the
 * pause, resume and destroy lifecycle.
 */
package com.belvovik.mobileads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class BelvovikView extends FrameLayout {

    static String BELVOVIK_BASEURL = "https://mob.adserver.example/";
    /**
     * Used as the suffix of broadcast action names so events can be tied to one instance.
     */
    int mCurrentHashCode = hashCode();
    AdRequest mLastAdRequest;
    boolean mLoadHasBeenStarted = false;
    boolean isLoading = false;
    boolean mLastLoadFailed = false;
    String mZoneId;
    Context mContext;
    boolean mInitialCall = false;
    AdListener mAdListener;
    String mUrlData;
    String mHtmlData;
    String mRefreshRateData;
    boolean mIsVideo;
    AdRequest.RequestUrlListener mUrlListener = new AdRequest.RequestUrlListener() {
        @Override
        public void onUrlGeneratedListener(String urlToSendRequestTo) {
            BelvovikLog.logD(null, "URL generated, will make request");

            // The request reports back through mRequestStatusListener, which stores the response
            // on this view.
            new BelvovikAdRequest(mContext, BELVOVIK_BASEURL, urlToSendRequestTo, mRequestStatusListener);
        }
    };
    private BelvovikRequestStatusListener mRequestStatusListener = new BelvovikRequestStatusListener() {
        @Override
        public void onRequestReadyListener(String urlData, String html, String refreshRate, boolean isVideo) {
            // Flags are cleared before the listener runs, so isReady already returns true inside
            // onAdLoaded once a load was started.
            mLastLoadFailed = false;
            isLoading = false;

            BelvovikLog.logD(null, "The request returned success");

            mUrlData = urlData;
            mHtmlData = html;
            mRefreshRateData = refreshRate;
            mIsVideo = isVideo;

            BelvovikLog.logD(null, "Returned url:  " + urlData);
            BelvovikLog.logD(null, "Returned html: " + html);
            BelvovikLog.logD(null, "Returned refresh rate: " + refreshRate);
            BelvovikLog.logD(null, "Returned is video? : " + isVideo);

            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }

            // Calls the subclass override, which the interstitial leaves empty.
            BelvovikView.this.onRequestReadyActions();
        }

        @Override
        public void onRequestFailedListener(int errorCode) {
            // Marking failure makes isReady false until a later request succeeds.
            mLastLoadFailed = true;
            isLoading = false;

            BelvovikLog.logD(null, "The request failed");

            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(errorCode);
            }

            onRequestFailedActions();
        }
    };

    public BelvovikView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BelvovikView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    public BelvovikView(String zoneId, Context ctx) {
        super(ctx);
        mZoneId = zoneId;
        mContext = ctx;

        init();
    }

    private void init() {
        mLoadHasBeenStarted = false;
        mCurrentHashCode = hashCode();

        // enable web view debugging for debuggable builds of the host application
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isHostDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private boolean isHostDebuggable() {
        return mContext != null && mContext.getApplicationInfo() != null
                && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    //================ INSTANCE MANAGEMENT METHODS ==============================================
    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public boolean isReady() {
        // For example, after a successful response the values are started true, loading false and
        // failed false, giving true; during a request loading is true, giving false.
        return (mLoadHasBeenStarted && !isLoading && !mLastLoadFailed);
    }

    public void setZoneId(String zoneId) {
        mZoneId = zoneId;
    }

    public String getZoneId() {
        return mZoneId;
    }
    // ==============================================================================================

    //================ LOAD AND DISPLAY METHODS =================================================
    abstract boolean isLoadAllowed();

    void onRequestReadyActions() {
        openAd();
    }

    void onRequestFailedActions() {

    }

    void loadAd(AdRequest adRequest) {
        mLoadHasBeenStarted = true;

        // The started flag is already set, so a repeated call during a request changes nothing
        // else.
        if (isLoading) {
            return;
        }

        // An invisible view or null request only marks the load as failed: no listener callback
        // runs and isLoading is left unchanged.
        if (getVisibility() != VISIBLE) {
            BelvovikLog.logE(null, "Trying to load an ad on an invisible view.");
            mLastLoadFailed = true;
        } else if (adRequest == null) {
            BelvovikLog.logE(null, "Trying to load with null AdRequest.");
            mLastLoadFailed = true;
        } else {
            if (adRequest.getZoneId() == null) {
                throw new IllegalArgumentException("Invalid Zone ID : null.");
            } else if (adRequest.getZoneId().isEmpty()) {
                throw new IllegalArgumentException("Invalid Zone ID : empty.");
            }

            // The zone id must parse as a long: "12345" passes, while "abc" throws, and these
            // exceptions reach the caller.
            try {
                Long.parseLong(adRequest.getZoneId());
            } catch (final NumberFormatException e) {
                throw new IllegalArgumentException("Invalid Zone ID : not a number.");
            }

            if (adRequest.shouldSetListener()) {
                adRequest.setUrlListener(mUrlListener);
            }

            BelvovikLog.logD(null, "Start loading ad...");
            // Set before preparing the impression URL; only the status listener or a subclass
            // clears it again.
            isLoading = true;

            mLastAdRequest = adRequest;
            mLastAdRequest.prepareImpressionURL();

            onLoadActions();
        }
    }

    AdRequest getLastAdRequest() {
        return mLastAdRequest;
    }

    public void loadAd() {
        mLoadHasBeenStarted = true;

        // The same AdRequest is reused across calls, with its zone id overwritten each time from
        // mZoneId.
        if (mLastAdRequest == null) {
            mLastAdRequest = new AdRequest(mContext);
        }

        mLastAdRequest.setZoneId(mZoneId);

        loadAd(mLastAdRequest);
    }

    /**
     * Empty hook for subclasses, run once a request has been accepted.
     */
    void onLoadActions() {
        BelvovikLog.logD(null, "...on load actions");
    }

    abstract void openAd();
    // ==============================================================================================

    //================== SETTERS FOR OUTER EVENTS LISTENERS ========================================
    public void setAdListener(AdListener l) {
        mAdListener = l;
    }
    // ==============================================================================================

    public interface AdListener {
        void onAdOpened();

        void onAdClosed();

        void onAdLoaded();

        void onAdLeftApplication();

        void onAdFailedToLoad(int errorCode);
    }
}
