// Stand-in for the MRAID ad renderer (see README): only what the ad library calls.
package org.torroza.sourcekit.mraid.internal;

import android.content.Context;

import java.util.ArrayList;

/**
 * The native features an ad may use on this device.
 */
public class MRAIDNativeFeatureManager {
    final Context context;
    final ArrayList<String> supportedNativeFeatures;

    public MRAIDNativeFeatureManager(Context context, ArrayList<String> supportedNativeFeatures) {
        this.context = context;
        this.supportedNativeFeatures = supportedNativeFeatures;
    }
}
