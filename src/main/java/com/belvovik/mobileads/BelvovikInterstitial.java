/*
 * Wraps a full-screen ad that is shown in a separate activity rather than inside this view.
 * Loading goes through the base class request flow, but a successful response is only stored, and
 * the ad is displayed later by showAd or after a state restore, both of which call openAd. openAd
 * starts BelvovikInterstitialActivity with the HTML, URL, video flag and this view's hash code.
 * Close, left-app and click events come back as local broadcasts whose action names end with that
 * hash code. The receiver is registered in resume and removed in destroy, or once a close or
 * left-app event arrives.
 */
package com.belvovik.mobileads;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;

public class BelvovikInterstitial extends BelvovikView {

    /**
     * Keys for intent extras and prefixes for broadcast actions; the clicked and closed prefixes
     * are joined with mCurrentHashCode, e.g. "...InterstitialActivity.closed" + 12345, so each
     * instance only reacts to its own ad.
     */
    static final String INTERSTTITIAL_HTML = "com.belvovik.mobileads.InterstitialActivity.html";
    static final String INTERSTTITIAL_URL = "com.belvovik.mobileads.InterstitialActivity.url";
    static final String INTERSTTITIAL_CLICKED = "com.belvovik.mobileads.InterstitialActivity.click";
    static final String INTERSTTITIAL_CLOSED = "com.belvovik.mobileads.InterstitialActivity.closed";
    static final String INTERSTTITIAL_INSTANCE_ID = "com.belvovik.mobileads.InterstitialActivity.instanceid";
    static final String INTERSTTITIAL_VIDEO = "com.belvovik.mobileads.InterstitialActivity.video";


    /**
     * Set through the overridden setOnClickListener and invoked only from the click broadcast, not
     * by the view's own touch handling.
     */
    View.OnClickListener mClickListener;

    public BelvovikInterstitial(Context context) {
        super(context);
        BelvovikLog.logD("[INTERSTITIAL]",
                "[CONSTRUCTOR] ----------------------------------------");
        init();
    }

    public BelvovikInterstitial(String zoneId, Context ctx) {
        super(zoneId, ctx);
        BelvovikLog.logD("[INTERSTITIAL]",
                "[CONSTRUCTOR] ----------------------------------------");

        // Assigned again after the base constructor has already stored the same zone id.
        mZoneId = zoneId;

        init();
    }

    public BelvovikInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        BelvovikLog.logD("[INTERSTITIAL]",
                "[CONSTRUCTOR] ----------------------------------------");

        // The first attribute whose name is exactly "zone_id" wins; without one, mZoneId stays
        // unset by this constructor.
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

    private void init() {
        BelvovikLog.logD("[INTERSTITIAL]",
                "[INIT] -----------------------------------------------");

    }

    public boolean isVideoSupported() {
        boolean isVidSupp = false;
        // True from API 19 (KITKAT) upward and false below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isVidSupp = true;
        }
        return isVidSupp;
    }

    //================ INSTANCE MANAGEMENT METHODS ==============================================
    @Override
    public void pause() {
        BelvovikLog.logD("[INTERSTITIAL]",
                "[PAUSE] ----------------------------------------------");
        BelvovikLog.logD("[INTERSTITIAL]",
                "The interstitial is pausing...");
        // Pause only clears the loading flag; the broadcast receiver stays registered, so close
        // and click events still arrive while paused.
        isLoading = false;
    }

    @Override
    public void resume() {
        BelvovikLog.logD("[INTERSTITIAL]",
                "[RESUME] --------------------------------------------");
        BelvovikLog.logD("[INTERSTITIAL]",
                "The interstitial is resuming...");
        // Clearing the flag makes isLoadAllowed true again, so the next loadAd sends a request
        // even if an earlier one has not returned.
        isLoading = false;

        //--- register receiver for the close, left app and click events
        IntentFilter intentFilter = new IntentFilter();
        // All three actions carry this instance's hash code, so broadcasts meant for another
        // interstitial do not match.
        intentFilter.addAction(INTERSTTITIAL_CLOSED + mCurrentHashCode);
        intentFilter.addAction("org.torroza.sourcekit.mraid.MRAIDBrowser.leftapp" + mCurrentHashCode);
        intentFilter.addAction(INTERSTTITIAL_CLICKED + mCurrentHashCode);

        // A registration left from an earlier resume is dropped first, so each event arrives once.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(messageReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(messageReceiver,
                intentFilter);
    }

    @Override
    public void destroy() {
        BelvovikLog.logD("[INTERSTITIAL]",
                "[DESTROY] --------------------------------------------");
        BelvovikLog.logD("[INTERSTITIAL]",
                "The interstitial is being destroyed...");
        isLoading = false;

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(messageReceiver);
    }
    // ==============================================================================================

    //================ LOAD AND DISPLAY METHODS =================================================
    @Override
    boolean isLoadAllowed() {
        // A new request is allowed only while no earlier one is marked as loading.
        return !isLoading;
    }

    @Override
    public void loadAd() {
        BelvovikLog.logD("[INTERSTITIAL]",
                "[LOAD AD] --------------------------------------------");

        // On this path no request is sent; only the started flag is set.
        if (mInitialCall) {
            // the first call does not fail, but we need to wait for the host
            // activity to resume before it can be shown
            mLoadHasBeenStarted = true;

            BelvovikLog.logD("[INTERSTITIAL]",
                    "It is first load, resume will handle it to make sure the state is kept.");

        } else if (isLoadAllowed()) {

            BelvovikLog.logD("[INTERSTITIAL]",
                    "Will really load...");

            // The base loadAd fills in the zone id and sends the request; on success it calls
            // onRequestReadyActions, which does nothing here, so the ad waits for showAd.
            super.loadAd();
        }
    }

    @Override
    protected void onRequestReadyActions() {
        // Overridden as empty so a finished load does not open the activity by itself, unlike the
        // base behaviour of calling openAd.
        BelvovikLog.logD("[INTERSTITIAL]",
                "[ON REQ READY ACTION] --------------------------------");

    }

    // the actual display of the Interstitial, it is called either from showAd or
    // when the instance state is restored
    @Override
    protected void openAd() {
        BelvovikLog.logD("[INTERSTITIAL]",
                "[OPEN AD] --------------------------------------------");

        // open activity and display creative in it
        if (!isLoading) {

            // HTML is null before any successful load and again after a close broadcast, so
            // showing a closed ad twice ends here.
            if (mHtmlData == null || mHtmlData.isEmpty()) {
                BelvovikLog.logE("[INTERSTITIAL]",
                        "Error - cannot render Interstitial with missing HTML data returned from server. "
                                + "Data: " + mHtmlData);
                return;
            }


            Intent intentInterstitial = new Intent(mContext,
                    BelvovikInterstitialActivity.class);
            intentInterstitial.putExtra(INTERSTTITIAL_HTML, mHtmlData);
            // The hash code is the suffix this view's receiver listens for, so the activity's
            // events can be matched to this instance.
            intentInterstitial.putExtra(INTERSTTITIAL_INSTANCE_ID, mCurrentHashCode);
            intentInterstitial.putExtra(INTERSTTITIAL_URL, mUrlData);
            intentInterstitial.putExtra(INTERSTTITIAL_VIDEO, mIsVideo);
            intentInterstitial.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // NEW_TASK is needed because mContext need not be an Activity; SINGLE_TOP reuses an
            // instance already on top instead of stacking another.
            intentInterstitial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // onAdOpened fires before startActivity, so it is reported even when the activity
            // turns out to be missing.
            if (mAdListener != null) {
                mAdListener.onAdOpened();
            }

            try {
                mContext.startActivity(intentInterstitial);
            } catch (ActivityNotFoundException e) {
                BelvovikLog.logE("[INTERSTITIAL]", "BelvovikInterstitialActivity.class not found. " +
                        "Did you declare BelvovikInterstitialActivity in your manifest?");
            }
        }
    }

    public void showAd() {
        openAd();
    }
    // ==============================================================================================

    //============== BROADCAST RECEIVER =========================================================
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the three instance-specific actions, so the checks below
            // decide among them.
            String receivedIntentAction = intent.getAction();

            BelvovikLog.logD("[INTERSTITIAL]",
                    "The received intent has hashcode: " + receivedIntentAction);

            if (receivedIntentAction.equals(INTERSTTITIAL_CLOSED + mCurrentHashCode)) {
                // The closed ad is dropped, so a restored state does not open it again.
                mHtmlData = null;
                if (mAdListener != null) {
                    BelvovikLog.logD("[INTERSTITIAL]",
                            "The received intent called for CLOSE");

                    mAdListener.onAdClosed();
                }
            } else if (receivedIntentAction.equals("org.torroza.sourcekit.mraid.MRAIDBrowser.leftapp" + mCurrentHashCode)) {
                if (mAdListener != null) {
                    BelvovikLog.logD("[INTERSTITIAL]",
                            "The received intent called for LEFT APP");

                    mAdListener.onAdLeftApplication();
                }
            } else if (receivedIntentAction.equals(INTERSTTITIAL_CLICKED + mCurrentHashCode)) {
                if (mClickListener != null) {
                    BelvovikLog.logD("[INTERSTITIAL]",
                            "The received intent called for CLICK");

                    mClickListener.onClick(BelvovikInterstitial.this);
                }
                // A click leaves the receiver registered for the close that follows.
                return;
            }


            // Reached after a close or left-app event; further events need resume to register the
            // receiver again.
            LocalBroadcastManager.getInstance(mContext)
                    .unregisterReceiver(messageReceiver);
        }
    };
    // ==============================================================================================

    //============= SAVING AND RESTORING INSTANCE STATES ===========================================
    @Override
    public Parcelable onSaveInstanceState() {
        BelvovikLog.logD("[INTERSTITIAL]",
                "[SAVE STATE] -----------------------------------------");

        // Only the URL and HTML are carried across; the video flag and refresh rate are not saved.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.urlData = mUrlData;
        ss.htmlData = mHtmlData;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        BelvovikLog.logD("[INTERSTITIAL]",
                "[RESTORE STATE] --------------------------------------");

        // The cast holds only for state produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        mUrlData = ss.urlData;
        mHtmlData = ss.htmlData;

        // Restoring re-shows an ad that was not yet closed; if a close had already cleared the
        // HTML, openAd logs an error and returns.
        openAd();
    }

    private static class SavedState extends View.BaseSavedState {
        String urlData;
        String htmlData;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            // Fields must be read in the same order writeToParcel writes them.
            super(in);
            urlData = in.readString();
            htmlData = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(urlData);
            out.writeString(htmlData);
        }

        /**
         * Android needs this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    // ==============================================================================================

    //================== SETTERS FOR OUTER EVENTS LISTENERS ========================================
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // super is not called, so the View's own click listener is never set.
        mClickListener = l;
    }
    // ==============================================================================================

}
