// Stand-in for the MRAID ad renderer's API (see README): only what the ad library calls.
package org.torroza.sourcekit.mraid;

public interface MRAIDViewListener {
    void mraidViewLoaded(MRAIDView view);

    void mraidViewExpand(MRAIDView view);

    void mraidViewClose(MRAIDView view);

    boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY);
}
