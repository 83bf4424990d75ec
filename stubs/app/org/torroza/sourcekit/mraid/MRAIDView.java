// Stand-in for the MRAID ad renderer (see README): a plain WebView, no MRAID bridge.
package org.torroza.sourcekit.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the ad's HTML (for a video ad, a page that plays test.mp4 of the files folder with
 * script.js) and reports it loaded once the page is handed to the WebView; a link tap in the ad goes to the
 * native feature listener's openBrowser, and a tap on the view to its click listener.
 */
public class MRAIDView extends WebView {

    public MRAIDView(Context context, String baseUrl, String data, String[] supportedNativeFeatures,
                     final MRAIDViewListener listener, final MRAIDNativeFeatureListener nativeFeatureListener,
                     boolean isInterstitial, boolean isVideo) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                nativeFeatureListener.mraidNativeFeatureOpenBrowser(url);
                return true;
            }
        });
        if (isVideo) {
            loadDataWithBaseURL("file://" + context.getFilesDir().getAbsolutePath() + "/",
                    "<html><body style=\"margin:0\"><video src=\"test.mp4\" autoplay controls"
                            + " style=\"width:100%;height:100%\"></video><script src=\"script.js\"></script>"
                            + "</body></html>", "text/html", "UTF-8", null);
        } else {
            loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
        }
        // the page is handed to the WebView: report it loaded, even before the view is shown
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.mraidViewLoaded(MRAIDView.this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return super.onTouchEvent(event);
    }
}
