/*
 * Robolectric tests of the interstitial against the AdServer. shownAd loads a zone's ad, shows it
 * and builds the BelvovikInterstitialActivity from the intent the host started. child reaches into
 * that screen's layout, where index 0 is the ad view and index 1 the close button. The tests check
 * events, loaded content, video files and that a restore does not reopen a closed ad.
 */
package com.belvovik.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torroza.sourcekit.mraid.HTMLTemplate;
import org.torroza.sourcekit.mraid.MRAIDView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest extends AdServerHost {
    BelvovikInterstitial interstitial;

    /**
     * The interstitial screen, opened by showAd once the zone's ad has loaded and the host has gone
     * to the background and back once.
     */
    BelvovikInterstitialActivity shownAd(String zone) throws Exception {
        interstitial = new BelvovikInterstitial(zone, activity);
        interstitial.setAdListener(listener);
        interstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("click");
            }
        });
        // resume comes before loadAd here, the reverse of the banner tests' order.
        interstitial.resume();
        interstitial.loadAd();
        await("loaded");
        interstitial.pause();
        interstitial.resume();
        interstitial.showAd();
        // Under Robolectric, showAd only records the started intent. The screen is built from that
        // intent, and the main looper is idled so that work it posted has run.
        BelvovikInterstitialActivity screen = Robolectric.buildActivity(BelvovikInterstitialActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    static View child(BelvovikInterstitialActivity screen, int index) {
        return ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void closingTheShownAdTellsTheAppOnce() throws Exception {
        server.addHtmlAd("321", "<html><body>full screen ad</body></html>", null);
        BelvovikInterstitialActivity screen = shownAd("321");
        MRAIDView ad = (MRAIDView) child(screen, 0);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("full screen ad"));
        close(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("loaded", "opened", "closed"), events);
        // the host screen made again, as on a rotation: the closed ad does not come back
        new BelvovikInterstitial("321", activity).onRestoreInstanceState(interstitial.onSaveInstanceState());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadOnAnInvisibleInterstitialLeavesItNotReady() {
        BelvovikInterstitial hidden = new BelvovikInterstitial("321", activity);
        // Made invisible before loadAd. isReady is checked right after the call, with no ad
        // registered for this zone.
        hidden.setVisibility(View.INVISIBLE);
        hidden.loadAd();
        assertFalse(hidden.isReady());
    }

    static void close(BelvovikInterstitialActivity screen) {
        ((Button) child(screen, 1)).performClick();
        screen.finish();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOnTheAdGoesToTheClickListenerAndACloseStillFollows() throws Exception {
        server.addHtmlAd("321", "<html><body>full screen ad</body></html>", null);
        BelvovikInterstitialActivity screen = shownAd("321");
        // An ACTION_UP at (10, 10) on the ad view counts as a tap and reaches the click listener
        // set in shownAd.
        child(screen, 0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        await("click");
        close(screen);
        assertEquals(Arrays.asList("loaded", "opened", "click", "closed"), events);
    }

    @Test
    public void videoAdWritesItsFilesAndShows() throws Exception {
        String vast = "<VAST version=\"2.0\"><Ad id=\"1\"/></VAST>";
        server.addVideoAd("555", vast);
        BelvovikInterstitialActivity screen = shownAd("555");
        File files = screen.getFilesDir();
        // The VAST document is written to vast.xml with one line break added, and script.js holds
        // the joined HTMLTemplate script parts.
        assertEquals(vast + "\n", new String(Files.readAllBytes(new File(files, "vast.xml").toPath()), "UTF-8"));
        assertEquals(String.join("", HTMLTemplate.javascript_parts),
                new String(Files.readAllBytes(new File(files, "script.js").toPath()), "UTF-8"));
        byte[] video = Files.readAllBytes(new File(files, "test.mp4").toPath());
        // Bytes 4 to 7 of an MP4 file hold its first box type, "ftyp", so this checks that an MP4
        // file was stored.
        assertEquals("ftyp", new String(video, 4, 4, "US-ASCII"));
        assertTrue(shadowOf((MRAIDView) child(screen, 0)).getLastLoadDataWithBaseURL().data.contains("test.mp4"));
    }
}
