// Stand-in for the MRAID ad renderer (see README): only what the ad library calls.
package org.torroza.sourcekit.mraid.nativefeature;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import org.torroza.sourcekit.mraid.internal.MRAIDNativeFeatureManager;

/**
 * Carries out an ad's native feature requests.
 */
public class MRAIDNativeFeatureProvider {
    private final Context mContext;

    public MRAIDNativeFeatureProvider(Context context, MRAIDNativeFeatureManager nativeFeatureManager) {
        mContext = context;
    }

    /**
     * Opens the link in the browser and tells the ad's view, by a local broadcast whose action
     * ends in its id, that the user has left the app.
     */
    public void openBrowser(String url, int id) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(new Intent("org.torroza.sourcekit.mraid.MRAIDBrowser.leftapp" + id));
        } catch (ActivityNotFoundException e) {
            Log.e("MRAID", "No browser for " + url);
        }
    }
}
