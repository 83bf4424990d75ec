// Stand-in for the MRAID ad renderer (see README): a plain WebView, no MRAID bridge.
package org.torroza.sourcekit.mraid;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shows the ad's MRAIDView full screen in the given activity, with a Close button; reports the
 * ad loaded, shown and hidden, and passes taps on the ad to its click listener.
 */
public class MRAIDInterstitial {
    private final Activity mActivity;
    private final MRAIDInterstitialListener mListener;
    private final MRAIDView mView;

    public MRAIDInterstitial(Context context, String baseUrl, String data, String[] supportedNativeFeatures,
                             MRAIDInterstitialListener listener, MRAIDNativeFeatureListener nativeFeatureListener,
                             boolean isVideo) {
        mActivity = (Activity) context;
        mListener = listener;
        mView = new MRAIDView(context, baseUrl, data, supportedNativeFeatures, new MRAIDViewListener() {
            @Override
            public void mraidViewLoaded(MRAIDView view) {
                mListener.mraidInterstitialLoaded(MRAIDInterstitial.this);
            }

            @Override
            public void mraidViewExpand(MRAIDView view) {
            }

            @Override
            public void mraidViewClose(MRAIDView view) {
                mListener.mraidInterstitialHide(MRAIDInterstitial.this);
            }

            @Override
            public boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY) {
                return false;
            }
        }, nativeFeatureListener, true, isVideo);
    }

    public void show() {
        FrameLayout layout = new FrameLayout(mActivity);
        layout.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(mActivity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.mraidInterstitialHide(MRAIDInterstitial.this);
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        mActivity.setContentView(layout);
        mListener.mraidInterstitialShow(this);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
    }

    public void pause() {
        mView.onPause();
    }

    public void resume() {
        mView.onResume();
    }
}
