/*
 * Shows a server-supplied HTML ad inside an MRAID web view and reloads it on a timer. Loads go
 * through loadAd into the base view. A ready response reaches onRequestReadyActions, which renders
 * the ad with openAd and starts the AutoRefreshTimer; a failed one reaches onRequestFailedActions,
 * which schedules a retry. When the timer finishes its listener calls loadAd again, and
 * isLoadAllowed decides whether each reload really happens. Visibility and enable changes pause,
 * resume or restart the timer, and a browser opened from the ad reports back through local
 * broadcasts keyed by mCurrentHashCode. The first loadAd waits for resume, so the host must call
 * resume before anything loads.
 */
package com.belvovik.mobileads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.torroza.sourcekit.mraid.MRAIDNativeFeatureListener;
import org.torroza.sourcekit.mraid.MRAIDView;
import org.torroza.sourcekit.mraid.MRAIDViewListener;
import org.torroza.sourcekit.mraid.internal.MRAIDNativeFeatureManager;
import org.torroza.sourcekit.mraid.nativefeature.MRAIDNativeFeatureProvider;

public class BelvovikBannerView extends BelvovikView {

    /**
     * Sentinel a publisher passes as the rate. With it, onRequestReadyActions lets the server's
     * refresh value decide whether the timer starts at all.
     */
    public static final int AUTO_REFRESH_RATE_FROM_SERVER = -1;
    /**
     * Fallback period, used when the server value is missing, unparseable or below
     * MINIMUM_REFRESH_RATE.
     */
    public static final int DEFAULT_REFRESH_RATE = 60;
    public static final int MINIMUM_REFRESH_RATE = 30;

    /**
     * Static, so every banner instance shares these; init resets both to the constants whenever
     * any banner is constructed.
     */
    static int MINIMUM_REFRESH_RATE_TO_USE = MINIMUM_REFRESH_RATE;
    static int DEFAULT_REFRESH_RATE_TO_USE = DEFAULT_REFRESH_RATE;

    /**
     * Supplies the layout params that size each MRAID view added in openAd.
     */
    BelvovikBannerViewSizeProvider mBelvovikBannerViewSizeProvider = new BelvovikBannerViewSizeProvider();

    /**
     * Replaced on each successful openAd, after the previous ad views are removed from the layout.
     */
    MRAIDView mraidView;

    /**
     * One list shared by all banners. It is handed to the native feature manager when the ad opens
     * a browser and contains only inline video.
     */
    private static final ArrayList<String> mSupportedNativeFeaturesList = new ArrayList<String>();
    static {
        mSupportedNativeFeaturesList.add("inlineVideo");
    }

    /**
     * Created in init; its finish callback drives the periodic reloads.
     */
    AutoRefreshTimer mAutoRefreshTimer;

    /**
     * MRAID lifecycle callbacks are accepted and ignored; the one active behaviour is refusing
     * every resize by returning false.
     */
    private MRAIDViewListener mraidViewListener = new MRAIDViewListener() {
        @Override
        public void mraidViewLoaded(MRAIDView view) {}

        @Override
        public void mraidViewExpand(MRAIDView view) {}

        @Override
        public void mraidViewClose(MRAIDView view) {}

        @Override
        public boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY) {
            // not supported in Belvovik
            return false;
        }

    };

    /**
     * Of the native features, only opening a browser does anything here; calls, calendar events,
     * video, pictures and SMS are ignored.
     */
    MRAIDNativeFeatureListener mraidNativeFeatureListener = new MRAIDNativeFeatureListener() {
        @Override
        public void mraidNativeFeatureCallTel(String url) {
        }

        @Override
        public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {
        }

        @Override
        public void mraidNativeFeaturePlayVideo(String url) {
        }

        @Override
        public void mraidNativeFeatureOpenBrowser(String url) {
            // The listener hears about the open before the browser is launched.
            if (mAdListener != null) {
                mAdListener.onAdOpened();
            }

            MRAIDNativeFeatureManager nativeFeatureManager = new MRAIDNativeFeatureManager(
                    mContext, mSupportedNativeFeaturesList);

            MRAIDNativeFeatureProvider nativeFeatureProvider = new MRAIDNativeFeatureProvider(
                    mContext, nativeFeatureManager);

            // Passing mCurrentHashCode ties this browser to the closed and leftapp actions that
            // resume registers mMessageReceiver for.
            nativeFeatureProvider.openBrowser(url, mCurrentHashCode);
        }

        @Override
        public void mraidNativeFeatureStorePicture(String url) {
        }

        @Override
        public void mraidNativeFeatureSendSms(String url) {
        }
    };

    // Receives the browser "closed" and "left app" events for the current hash code.
    BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BelvovikLog.logD("[BANNER]", "--- ON RECEIVE ---");
            // The action string carries the hash code as a suffix, so matching the full prefix
            // plus mCurrentHashCode ignores events from a browser opened under another hash code.
            String type = intent.getAction();
            BelvovikLog.logD("[BANNER]", "The received intent has hashcode: " + type);

            if (type.equals("org.torroza.sourcekit.mraid.MRAIDBrowser.closed" + mCurrentHashCode)) {
                if (mAdListener != null) {
                    BelvovikLog.logD("[BANNER]", "The received intent called for CLOSE");
                    mAdListener.onAdClosed();
                }
            } else if (type.equals("org.torroza.sourcekit.mraid.MRAIDBrowser.leftapp" + mCurrentHashCode)
                    && mAdListener != null) {
                BelvovikLog.logD("[BANNER]", "The received intent called for LEFT APP");
                mAdListener.onAdLeftApplication();
            }

            // Runs after any received event, so each registration yields at most one callback;
            // resume() drops an earlier registration and registers the receiver again.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        }
    };


    AutoRefreshTimer.TimerListener mTimeOutListener;
    View.OnClickListener mClickListener;

    public BelvovikBannerView(Context context) {
        super(context);
        BelvovikLog.logD("[BANNER]", "[CONSTRUCTOR] ----------------------------------------------");

        init();
    }

    public BelvovikBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BelvovikLog.logD("[BANNER]", "[CONSTRUCTOR] ----------------------------------------------");

        // Scans the XML attributes by name and takes the first zone_id found; without one, mZoneId
        // is left as it was.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (attrs.getAttributeName(i).equals("zone_id")) {
                    mZoneId = attrs.getAttributeValue(i);
                    break;
                }
            }
        }

        init();
    }

    public BelvovikBannerView(String zoneId, Context context) {
        super(zoneId, context);
        BelvovikLog.logD("[BANNER]", "[CONSTRUCTOR] ----------------------------------------------");

        // Assigned after super, so the banner uses this zoneId whatever the base constructor did
        // with it.
        mZoneId = zoneId;

        init();
    }

    private void init() {
        BelvovikLog.logD("[BANNER]", "[INIT] -----------------------------------------------------");
        // Marks the view as not yet resumed; until resume runs, loadAd only records that a load
        // was asked for.
        mInitialCall = true;

        MINIMUM_REFRESH_RATE_TO_USE = MINIMUM_REFRESH_RATE;
        DEFAULT_REFRESH_RATE_TO_USE = DEFAULT_REFRESH_RATE;

        // Each timer expiry calls the public loadAd, so it passes through isLoadAllowed and a
        // hidden or disabled banner does not reload.
        mAutoRefreshTimer = new AutoRefreshTimer();
        mTimeOutListener = new AutoRefreshTimer.TimerListener() {

            @Override
            public void onTimerFinished() {
                BelvovikLog.logD("[BANNER]", "Timer finished. Will reload...");
                loadAd();
            }

        };
        mAutoRefreshTimer.setListener(mTimeOutListener);
        // Seeds the timer with the current visibility; setVisibility keeps it updated afterwards.
        mAutoRefreshTimer.setViewVisibilityState((getVisibility() == View.VISIBLE));
    }

    @Override
    public void pause() {
        BelvovikLog.logD("[BANNER]", "[PAUSE] ----------------------------------------------------");
        BelvovikLog.logD("[BANNER]", "The banner is pausing...");

        // Clearing isLoading here, in resume and in destroy lets the next loadAd pass
        // isLoadAllowed even if a request was still in flight.
        mAutoRefreshTimer.pause();
        isLoading = false;
    }

    @Override
    public void resume() {
        BelvovikLog.logD("[BANNER]", "[RESUME] ---------------------------------------------------");
        BelvovikLog.logD("[BANNER]", "The banner is resuming...");

        mAutoRefreshTimer.resume();
        isLoading = false;

        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named by hash code.
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.torroza.sourcekit.mraid.MRAIDBrowser.closed" + mCurrentHashCode);
        filter.addAction("org.torroza.sourcekit.mraid.MRAIDBrowser.leftapp" + mCurrentHashCode);

        // A registration left from an earlier resume is dropped first, so each event arrives once.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, filter);

        // Only the first resume after init reaches this. If loadAd was called before it, the
        // deferred load runs now; otherwise nothing loads until loadAd is called, which then goes
        // through isLoadAllowed.
        if (mInitialCall) {
            mInitialCall = false;
            if (mLoadHasBeenStarted) {
                loadAd();
            }
        }
    }

    @Override
    public void destroy() {
        BelvovikLog.logD("[BANNER]", "[DESTROY] --------------------------------------------------");
        BelvovikLog.logD("[BANNER]", "The banner is being destroyed...");

        // Stopping the timer prevents further reloads, and removing the receiver means browser
        // events no longer reach the ad listener.
        mAutoRefreshTimer.stop();
        isLoading = false;

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    public void setAutoRefreshEnabled(boolean enabled) {
        BelvovikLog.logD("[BANNER]", "[SET RATE ENABLED] -----------------------------------------");
        // Must be read before the setter below, which overwrites the old value.
        boolean isStateReallyChanged = (mAutoRefreshTimer.getAutoRefreshEnabled() != enabled);
        mAutoRefreshTimer.setAutoRefreshEnabled(enabled);
        BelvovikLog.logD("[BANNER]", "Set auto refresh enabled: " + enabled);

        // Before the app has called loadAd only the flag is stored; while hidden likewise, and
        // setVisibility acts on the timer once the banner becomes visible.
        if (!mLoadHasBeenStarted) {
            BelvovikLog.logD("[BANNER]", "Will not go to pause/resume or start actions because there is no intention to load the banner from the application yet.");
        } else if (getVisibility() != View.VISIBLE) {
            BelvovikLog.logD("[BANNER]", "Will not go to pause/resume actions because the banner is not visible.");
        } else {
            boolean hasTimeLeft = mAutoRefreshTimer.hasTimeLeftToResume();

            BelvovikLog.logD("[BANNER]", "Will take 'on enable/disable' actions...");
            BelvovikLog.logD("[BANNER]", "- for PAUSE: " + (!enabled && hasTimeLeft && isStateReallyChanged) + " : (disabled) " + !enabled + " - (has time left) " + hasTimeLeft + " - (changed state) " + isStateReallyChanged);
            BelvovikLog.logD("[BANNER]", "- for RESUME: " + (enabled && isStateReallyChanged) + " : (enabled) " + enabled + " - (changed state) " + isStateReallyChanged);

            // Examples: enabling from disabled with time left resumes the countdown; enabling with
            // no time left loads at once; disabling from enabled pauses whether or not time is
            // left; passing the current value again does nothing.
            if (enabled && isStateReallyChanged && hasTimeLeft) {
                BelvovikLog.logD("[BANNER]", "...will resume.");
                mAutoRefreshTimer.resume();
            } else if (enabled && isStateReallyChanged) {
                BelvovikLog.logD("[BANNER]", "...will start.");
                loadAd();
            } else if (isStateReallyChanged) {
                BelvovikLog.logD("[BANNER]", "...will pause.");
                mAutoRefreshTimer.pause();
            } else {
                BelvovikLog.logD("[BANNER]", "...no actions.");
            }
        }
    }

    public boolean isAutoRefreshEnabled() {
        return mAutoRefreshTimer.getAutoRefreshEnabled();
    }

    public void setAutoRefreshRate(int refreshRate) {
        BelvovikLog.logD("[BANNER]", "[SET RATE] -------------------------------------------------");
        // Stored as the publisher's choice. AUTO_REFRESH_RATE_FROM_SERVER here hands the on/off
        // decision to the server response in onRequestReadyActions.
        mAutoRefreshTimer.setAutoRefreshRate(refreshRate);
    }

    public int getAutoRefreshRate() {
        // The timer keeps the rate in seconds, as the banner takes it.
        return mAutoRefreshTimer.getAutoRefreshRate();
    }

    //
    //  Methods for BelvovikView
    //

    @Override
    void onLoadActions() {
        super.onLoadActions();
        BelvovikLog.logD("[BANNER]", "[ON LOAD ACTIONS] ------------------------------------------");
        // Runs on every load start, after the base class's load actions.
        mAutoRefreshTimer.reset();
    }

    @Override
    void onRequestReadyActions() {
        BelvovikLog.logD("[BANNER]", "[ON REQ READY ACTIONS] -------------------------------------");
        // If parsing fails these defaults stay: refreshing counts as off from the server's side,
        // and the rate of 0 is lifted to the default below.
        boolean autoEnabled = false;
        int autoRate = 0;

        // Examples: "45" gives rate 45, enabled; "10" is enabled but below the minimum of 30, so
        // the rate becomes 60; "0", "-5", "abc" or null count as disabled and also fall back to
        // 60.
        try {
            autoRate = Integer.parseInt(mRefreshRateData);
            autoEnabled = (autoRate > 0);
        } catch (NumberFormatException nfe) {
            BelvovikLog.logE("[BANNER]", "Cannot parse refresh rate from server : " + mRefreshRateData + ". Reason : " + nfe.getLocalizedMessage());
        }

        if (autoRate < MINIMUM_REFRESH_RATE) {
            autoRate = DEFAULT_REFRESH_RATE_TO_USE;
        }

        // The ad is rendered before the timer decision, so it shows even when refreshing stays
        // off.
        openAd();

        // This is the only case where the timer stays stopped: the publisher chose
        // AUTO_REFRESH_RATE_FROM_SERVER and the server turned refreshing off.
        if (mAutoRefreshTimer.getAutoRefreshRateSetFromPub() == AUTO_REFRESH_RATE_FROM_SERVER && !autoEnabled) {
            BelvovikLog.logE("[BANNER]", "Auto refreshing will not start. AUTO REFRESH RATE FROM SERVER has been selected and the server has returned that the auto refreshing is disabled.");
        } else {
            mAutoRefreshTimer.start(autoRate);
        }
    }

    @Override
    void onRequestFailedActions() {
        BelvovikLog.logD("[BANNER]", "[ON REQ FAILED ACTIONS] ------------------------------------");
        // A failed request still schedules a retry after the default period, and isLoadAllowed
        // lets a load through while mLastLoadFailed is set.
        mAutoRefreshTimer.forceStartFor(DEFAULT_REFRESH_RATE_TO_USE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before super.setVisibility, because afterwards getVisibility already returns the
        // new value.
        boolean isVisibilityReallyChanged = (getVisibility() != visibility);
        super.setVisibility(visibility);
        BelvovikLog.logD("[BANNER]", "[SET VISIBILITY] -------------------------------------------");
        String visibilityStr = "";

        switch(visibility) {
            case View.VISIBLE:
                visibilityStr = "VISIBLE";
                break;
            case View.INVISIBLE:
                visibilityStr = "INVISIBLE";
                break;
            case View.GONE:
                visibilityStr = "GONE";
                break;
            default:
                visibilityStr = "UNKNOWN";
        }

        BelvovikLog.logD("[BANNER]", "Setting visibility to: " + visibilityStr);
        // The timer learns every new visibility, even when the guards below skip any action.
        mAutoRefreshTimer.setViewVisibilityState((visibility == View.VISIBLE));

        // The same decision table as setAutoRefreshEnabled, with visibility as the trigger.
        // Becoming visible resumes with time left or loads without it. Any other real change,
        // including INVISIBLE to GONE, pauses. Setting the same value does nothing.
        if (!mLoadHasBeenStarted) {
            BelvovikLog.logD("[BANNER]", "Will not go to pause/resume or start actions because there is no intention to load the banner from the application yet.");
        } else if (!mAutoRefreshTimer.getAutoRefreshEnabled()) {
            BelvovikLog.logD("[BANNER]", "Will not go to pause/resume actions because the auto refresh option is disabled.");
        } else {
            boolean hasTimeLeft = mAutoRefreshTimer.hasTimeLeftToResume();

            BelvovikLog.logD("[BANNER]", "Will take 'on visibility changed' actions...");

            BelvovikLog.logD("[BANNER]", "- for PAUSE: " + (visibility != View.VISIBLE && hasTimeLeft && isVisibilityReallyChanged) + " : (not visible) " + (visibility != View.VISIBLE) + " - (has time left) " + hasTimeLeft + " - (changed visibility) " + isVisibilityReallyChanged);
            BelvovikLog.logD("[BANNER]", "- for RESUME: " + (visibility == View.VISIBLE && isVisibilityReallyChanged) + " : (visible) " + (visibility == View.VISIBLE) + " - (changed visibility) " + isVisibilityReallyChanged);

            if (visibility == View.VISIBLE && isVisibilityReallyChanged && hasTimeLeft) {
                BelvovikLog.logD("[BANNER]", "...will resume.");
                mAutoRefreshTimer.resume();
            } else if (visibility == View.VISIBLE && isVisibilityReallyChanged) {
                BelvovikLog.logD("[BANNER]", "...will start.");
                loadAd();
            } else if (isVisibilityReallyChanged) {
                BelvovikLog.logD("[BANNER]", "...will pause.");
                mAutoRefreshTimer.pause();
            } else {
                BelvovikLog.logD("[BANNER]", "...no actions.");
            }
        }
    }

    @Override
    boolean isLoadAllowed() {
        // A reload needs no request in flight, a visible banner and auto refresh on. The timer
        // must also have no time left and not be running, unless the last load failed. Example:
        // visible, enabled, timer running and last load succeeded gives false.
        boolean hasFailedOrTimerHasFinished = mLastLoadFailed || !((mAutoRefreshTimer.getTimeLeft() > 0) || (mAutoRefreshTimer.isTimerRunning()));
        return !isLoading && (getVisibility() == View.VISIBLE) && isAutoRefreshEnabled() && hasFailedOrTimerHasFinished;
    }

    @Override
    public void loadAd() {
        BelvovikLog.logD("[BANNER]", "[LOAD AD] --------------------------------------------------");

        // Before the first resume this only sets mLoadHasBeenStarted; resume later calls loadAd
        // again with mInitialCall cleared.
        if (mInitialCall) {
            mLoadHasBeenStarted = true;
            BelvovikLog.logD("[BANNER]", "It is first load, resume will handle it to make sure the state is kept.");
        } else if (isLoadAllowed()) {
            BelvovikLog.logD("[BANNER]", "Will really load...");
            super.loadAd();
        }
    }


    @Override
    void loadAd(AdRequest adRequest) {
        super.loadAd(adRequest);
        BelvovikLog.logD("[BANNER]", "[LOAD WITH REQ] --------------------------------------------");
        // Runs after the base request has started and tells the timer whether the app has asked to
        // load.
        mAutoRefreshTimer.recordIntentionToLoad(mLoadHasBeenStarted);
    }

    @Override
    void openAd() {
        BelvovikLog.logD("[BANNER]", "[OPEN AD] --------------------------------------------------");
        // While a request is in flight nothing is replaced, so the current ad stays on screen.
        if (!isLoading) {
            // Old ad views are removed before the HTML check, so missing HTML leaves the banner
            // empty.
            removeAllViews();
            if (mHtmlData == null || mHtmlData.isEmpty()) {
                BelvovikLog.logE("[BANNER]", "Error - cannot render Banner with missing HTML data returned from server. Data: " + mHtmlData);
            } else {

                mraidView = new MRAIDView(mContext,
                        mUrlData,
                        mHtmlData,
                        new String[] {"inlineVideo"},
                        mraidViewListener,
                        mraidNativeFeatureListener,
                        false, false);

                FrameLayout.LayoutParams lp = mBelvovikBannerViewSizeProvider.getBannerSize(mContext);
                addView(mraidView, lp);
                // The publisher's click listener goes onto the MRAID view, not the banner. A
                // listener set later takes effect only at the next openAd.
                mraidView.setOnClickListener(mClickListener);

            }
        }
    }

    //
    //  Methods for Saving and Restore State
    //

    @Override
    public Parcelable onSaveInstanceState() {
        BelvovikLog.logD("[BANNER]", "[SAVE STATE] -----------------------------------------------");
        // The base state is wrapped, so the banner fields are saved along with the view's own
        // state.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.urlData = mUrlData;
        ss.htmlData = mHtmlData;
        ss.refreshRateData = mRefreshRateData;
        // Remaining time, effective rate and publisher rate are saved so that restore can put the
        // timer back to where it was.
        ss.timeLeft = mAutoRefreshTimer.getTimeLeft();
        ss.rate = mAutoRefreshTimer.getAutoRefreshRate();
        ss.rateFromPub = mAutoRefreshTimer.getAutoRefreshRateSetFromPub();

        BelvovikLog.logD("[BANNER]", "time left: " + ss.timeLeft);
        BelvovikLog.logD("[BANNER]", "rate: " + ss.rate);
        BelvovikLog.logD("[BANNER]", "rate pub: " + ss.rateFromPub);

        return ss;
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        BelvovikLog.logD("[BANNER]", "[RESTORE STATE] --------------------------------------------");
        // The cast expects the state produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        mUrlData = ss.urlData;
        mHtmlData = ss.htmlData;
        mRefreshRateData = ss.refreshRateData;
        mAutoRefreshTimer.overwriteTimeLeft(ss.timeLeft);
        mAutoRefreshTimer.overwriteRate(ss.rate);
        mAutoRefreshTimer.overwriteRateFromPub(ss.rateFromPub);

        BelvovikLog.logD("[BANNER]", "time left: " + ss.timeLeft);
        BelvovikLog.logD("[BANNER]", "rate: " + ss.rate);
        BelvovikLog.logD("[BANNER]", "rate pub: " + ss.rateFromPub);

        // Re-renders the saved HTML without a new request; openAd skips this while isLoading is
        // set.
        openAd();
    }

    /**
     * Parcelable wrapper around the base view state. Fields are written and read in one fixed
     * order, so an added field must go in the same position in both the Parcel constructor and
     * writeToParcel.
     */
    private static class SavedState extends BaseSavedState {
        // Saved banner data and timer state
        String urlData;
        String htmlData;
        String refreshRateData;
        int timeLeft;
        int rate;
        int rateFromPub;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);

            // readString returns null for a field written as null, so missing server data survives
            // the round trip.
            this.urlData = in.readString();
            this.htmlData = in.readString();
            this.refreshRateData = in.readString();
            this.timeLeft = in.readInt();
            this.rate = in.readInt();
            this.rateFromPub = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeString(this.urlData);
            out.writeString(this.htmlData);
            out.writeString(this.refreshRateData);
            out.writeInt(this.timeLeft);
            out.writeInt(this.rate);
            out.writeInt(this.rateFromPub);
        }

        /**
         * Android looks up this static CREATOR by name to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Does not call super, so the banner view itself never gets the listener; openAd attaches
        // it to each new MRAID view.
        this.mClickListener = l;
    }

}
