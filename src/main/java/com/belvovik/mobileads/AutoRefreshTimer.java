package com.belvovik.mobileads;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the Timer class of the BelvovikMobileAds SDK -- it is responsible for all the timing
 * actions, including for execution of auto refresh.
 */
class AutoRefreshTimer {

    private boolean isTimerRunning = false;
    private int mTimerStartedTime;
    private int mTimerTimeLeft;

    private boolean mViewToOperateVisible = true;
    private boolean mAutoRefreshEnabled = true;

    private Timer mTimer;
    private TimerTask mTimerTask;

    private int mAutoRefreshRate;
    private int mAutoRefreshRateSetFromPub;
    private boolean mLoadHasBeenStarted = false;

    private TimerListener mTimerListener;


    /**
     * The constructor. Creates the Timer and sets the default refresh values.
     */
    AutoRefreshTimer() {
        mTimer = new Timer();
        mAutoRefreshEnabled = true;
        mAutoRefreshRate = -1;
        mAutoRefreshRateSetFromPub = BelvovikBannerView.AUTO_REFRESH_RATE_FROM_SERVER;
    }

    void setListener(TimerListener l) {
        mTimerListener = l;
    }

    /**
     * Setter for the load flag, to notify the Timer if it is to finish or continue.
     *
     * @param b -- the flag has been started or not
     */
    void recordIntentionToLoad(boolean b) {
        mLoadHasBeenStarted = b;
    }

    /**
     * Start the timer. The finishing of the Timer triggers refresh.
     *
     * @param value -- the value to set the timing for, in seconds
     */
    void start(int value) {
        BelvovikLog.logD(null, "RATE: " + value);

        if (isTimingAllowed()) {
            mAutoRefreshRate = mAutoRefreshRateSetFromPub;
            if (mAutoRefreshRateSetFromPub == BelvovikBannerView.AUTO_REFRESH_RATE_FROM_SERVER) {
                mAutoRefreshRate = value;
            }

            forceStartFor(mAutoRefreshRate);
        } else {
            BelvovikLog.logD("[preconditions]", "View is visible? == " + mViewToOperateVisible);
            BelvovikLog.logD("[preconditions]", "Auto refresh enabled? == " + mAutoRefreshEnabled);
            BelvovikLog.logE(null, "The banner will not be reloaded as the auto refresh is disabled.");
        }
    }

    void forceStartFor(int value) {
        mAutoRefreshRate = value;

        BelvovikLog.logD(null, "Will start timer for " + mAutoRefreshRate + " second(s)");
        startTimer(value * 1000);
    }

    void startTimer(int delayTime) {
        reset();
        mTimer.cancel();
        mTimer = new Timer();

        BelvovikLog.logD(null, "Start timer Task to fire after " + delayTime);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                BelvovikLog.logD(null, "Timer Task fires...");
                reset();
                if (mTimerListener != null) {
                    mTimerTimeLeft = 0;
                    mTimerListener.onTimerFinished();
                }
            }
        };
        mTimer.schedule(mTimerTask, delayTime);
        isTimerRunning = true;

        mTimerStartedTime = (int) System.currentTimeMillis();
    }

    void overwriteTimeLeft(int newValue) {
        mTimerTimeLeft = newValue;
    }

    void overwriteRate(int newValue) {
        mAutoRefreshRate = newValue;
    }

    void overwriteRateFromPub(int newValue) {
        mAutoRefreshRateSetFromPub = newValue;
    }

    int getTimeLeft() {
        return mTimerTimeLeft;
    }

    void pause() {
        int currTime = (int) System.currentTimeMillis();
        currTime = Math.abs(currTime);
        mTimerStartedTime = Math.abs(mTimerStartedTime);

        int min = Math.min(currTime, mTimerStartedTime);
        int max = Math.max(currTime, mTimerStartedTime);

        BelvovikLog.logD(null, "[Timer] Started: " + mTimerStartedTime);
        BelvovikLog.logD(null, "[Timer] Current: " + currTime);

        // get how much time passed
        int timePassed = max - min;

        BelvovikLog.logD(null, "[Timer] Time passed: " + timePassed);

        // the refresh rate is in seconds, but we compare it to timePassed, which is in ms
        int refreshRate = mAutoRefreshRate * 1000;
        BelvovikLog.logD(null, "[Timer] Refresh rate: " + refreshRate);

        BelvovikLog.logD(null, "[Timer] Time left so far: " + mTimerTimeLeft);

        // we don't pause if the timePassed is irrelevant for us
        if (timePassed > 0 && timePassed < refreshRate) {
            // these have to be in ms, that's why we convert the refreshRate value
            if (mTimerTimeLeft == 0) {
                mTimerTimeLeft -= refreshRate - timePassed;
            } else {
                mTimerTimeLeft -= timePassed;
            }

            // guard against a negative time left
            mTimerTimeLeft = Math.abs(mTimerTimeLeft);

            BelvovikLog.logD(null, "[Timer] Will set time_left to: " + mTimerTimeLeft);
        } else {
            BelvovikLog.logD(null, "[Timer] Will reset time_left as the time_passed value was not adequate.");

            mTimerTimeLeft = 0;
        }

        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    void resume() {
        int timerLeft = mTimerTimeLeft;


        if (timerLeft == 0) {
            if (mTimerListener != null && mLoadHasBeenStarted) {
                mTimerListener.onTimerFinished();
            }
        } else if (timerLeft > 0) {

            BelvovikLog.logD(null, "[Timer] Resuming with " + timerLeft);

            startTimer(timerLeft);
        } else {
            BelvovikLog.logD(null, "[Timer] Will NOT resume with " + timerLeft);

            mTimerTimeLeft = 0;
        }
    }

    /**
     * Resets the Timer object -- removes all started and pending tasks
     */
    void reset() {
        if (mTimerTask != null) {
            isTimerRunning = false;
            mTimerTask.cancel();
            mTimerTask = null;
            mTimer.purge();

            BelvovikLog.logD(null, "Reset timer");
        }
    }

    /**
     * Destroy all the tasks and the Timer -- calls reset and kills the Timer instance
     */
    void stop() {
        mTimerTimeLeft = 0;
        reset();
        mTimer.cancel();

        BelvovikLog.logD(null, "Timer killed");
    }

    /**
     * Setter for the View visible flag, to notify the Timer about activation and deactivation of the
     * application
     *
     * @param b -- visible or not
     */
    void setViewVisibilityState(boolean b) {
        mViewToOperateVisible = b;

        BelvovikLog.logD(null, "Set view visible in timer to : " + mViewToOperateVisible);
    }

    boolean getViewVisibilityState() {
        return mViewToOperateVisible;
    }

    /**
     * A setter method for the refresh state
     *
     * @param value -- to refresh ads or not
     */
    void setAutoRefreshEnabled(boolean value) {
        mAutoRefreshEnabled = value;
    }

    void setAutoRefreshRate(int refreshRate) {
        BelvovikLog.logD(null, "Set auto refresh rate to " + refreshRate);

        if (refreshRate == BelvovikBannerView.AUTO_REFRESH_RATE_FROM_SERVER) {
            mAutoRefreshRateSetFromPub = BelvovikBannerView.AUTO_REFRESH_RATE_FROM_SERVER;

            BelvovikLog.logD(null, "...done setting to " + mAutoRefreshRateSetFromPub);
        } else if (refreshRate >= BelvovikBannerView.MINIMUM_REFRESH_RATE_TO_USE) {
            mAutoRefreshRateSetFromPub = refreshRate;

            BelvovikLog.logD(null, "...done setting to " + mAutoRefreshRateSetFromPub);
        } else {
            BelvovikLog.logD(null, "Trying to set the refresh rate to " + refreshRate
                    + ", when the minimum allowed is 30"
                    + ". Will not change the current value - " + mAutoRefreshRateSetFromPub + ".");
        }
    }

    int getAutoRefreshRate() {
        BelvovikLog.logD(null, "Get auto refresh rate value : " + mAutoRefreshRate);

        return mAutoRefreshRate;
    }

    int getAutoRefreshRateSetFromPub() {
        BelvovikLog.logD(null, "Get auto refresh rate preset from publisher value : " + mAutoRefreshRateSetFromPub);

        return mAutoRefreshRateSetFromPub;
    }

    boolean getAutoRefreshEnabled() {
        return mAutoRefreshEnabled;
    }

    boolean isTimerRunning() {
        return isTimerRunning;
    }

    boolean hasTimeLeftToResume() {
        BelvovikLog.logD(null, "Time left: " + mTimerTimeLeft);

        return (mTimerTimeLeft > 0);
    }

    private boolean isTimingAllowed() {
        return (mAutoRefreshEnabled && mViewToOperateVisible);
    }

    interface TimerListener {
        void onTimerFinished();
    }
}
