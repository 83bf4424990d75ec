/*
 * Robolectric tests of the banner against the AdServer that AdServerHost starts. Most tests
 * register a zone's ad, build a BelvovikBannerView for it in the host activity and check the
 * request sent, the HTML shown, the layout, the refresh timer and the order of listener events.
 * loadedBanner does that setup and waits on the main looper for "loaded".
 */
package com.belvovik.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BannerTest extends AdServerHost {

    BelvovikBannerView loadedBanner(String zone, String refreshRate) throws Exception {
        server.addHtmlAd(zone, "<html><body><a href=\"http://shop.example/\">ad " + zone + "</a></body></html>", refreshRate);
        BelvovikBannerView banner = new BelvovikBannerView(zone, activity);
        banner.setAdListener(listener);
        // Set as the content view so the banner is attached and shown. It then gets loadAd and
        // resume, the order these tests use, before the wait for the load.
        activity.setContentView(banner);
        banner.loadAd();
        banner.resume();
        await("loaded");
        return banner;
    }

    static String shownHtml(BelvovikBannerView banner) {
        // The HTML last handed to the ad's WebView through loadDataWithBaseURL, as Robolectric's
        // shadow records it.
        return shadowOf(banner.mraidView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void bannerShowsTheZonesAdAndRefreshesAtTheServersRate() throws Exception {
        BelvovikBannerView banner = loadedBanner("123", "45");
        assertEquals(1, server.requests.size());
        Map<String, String> request = server.requests.get(0);
        assertEquals("123", request.get("r"));
        for (String key : Arrays.asList("sdk", "udid", "dnt", "did", "dn", "o", "sc", "bn", "ct", "mpl", "mplv", "tz")) {
            assertTrue(key + " in " + request, request.containsKey(key));
        }
        // GpsHelper gives 0 both when there is no advertising info and when tracking is allowed.
        assertEquals("0", request.get("dnt"));
        assertTrue(request.get("udid").startsWith("sha:"));
        // Robolectric's default screen is a portrait phone at density 1.0. The size provider
        // therefore picks the 320x50 dp banner, and 320 * 1.0 and 50 * 1.0 round to the pixel
        // sizes checked below.
        assertEquals("phone|portrait|1.0", request.get("did") + "|" + request.get("o") + "|" + request.get("sc"));
        assertTrue(shownHtml(banner).contains("ad 123"));
        assertEquals(banner.mraidView, banner.getChildAt(0));
        assertEquals(320, banner.mraidView.getLayoutParams().width);
        assertEquals(50, banner.mraidView.getLayoutParams().height);
        assertTrue(banner.mAutoRefreshTimer.isTimerRunning());
        assertEquals(45, banner.getAutoRefreshRate());
    }

    @Test
    public void serverRateBelowThirtyGivesTheDefault() throws Exception {
        // The server sends 20 for this zone, and the banner keeps DEFAULT_REFRESH_RATE instead.
        assertEquals(BelvovikBannerView.DEFAULT_REFRESH_RATE, loadedBanner("124", "20").getAutoRefreshRate());
    }

    @Test
    public void zoneWithoutAdFailsAndRetries() throws Exception {
        // Zone 7 has no ad on the server. The listener gets error code 2, and the timer keeps
        // running at the default rate for another try.
        BelvovikBannerView banner = new BelvovikBannerView("7", activity);
        banner.setAdListener(listener);
        banner.loadAd();
        banner.resume();
        await("failed 2");
        assertFalse(events.contains("loaded"));
        assertTrue(banner.mAutoRefreshTimer.isTimerRunning());
        assertEquals(BelvovikBannerView.DEFAULT_REFRESH_RATE, banner.getAutoRefreshRate());
    }

    @Test
    public void zoneThatIsNoNumberIsRefused() {
        BelvovikBannerView banner = new BelvovikBannerView("abc", activity);
        banner.loadAd();
        try {
            banner.resume();
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid Zone ID : not a number.", expected.getMessage());
        }
    }

    @Test
    public void pauseVisibilityAndAutoRefreshHoldTheTimer() throws Exception {
        BelvovikBannerView banner = loadedBanner("123", "45");
        AutoRefreshTimer timer = banner.mAutoRefreshTimer;
        // the timer counts time left only once a millisecond has passed
        Thread.sleep(20);
        banner.pause();
        assertTrue(timer.hasTimeLeftToResume());
        banner.resume();
        assertTrue(timer.isTimerRunning());

        Thread.sleep(20);
        banner.setVisibility(View.GONE);
        assertTrue(timer.hasTimeLeftToResume());
        // Hiding the banner holds the timer and blocks loads; showing it again restarts the timer.
        assertFalse(banner.isLoadAllowed());
        banner.setVisibility(View.VISIBLE);
        assertTrue(timer.isTimerRunning());

        Thread.sleep(20);
        banner.setAutoRefreshEnabled(false);
        assertTrue(timer.hasTimeLeftToResume());
        assertFalse(banner.isAutoRefreshEnabled());
        banner.setAutoRefreshEnabled(true);
        assertTrue(timer.isTimerRunning());

        banner.destroy();
        assertFalse(timer.isTimerRunning());
        assertEquals(0, timer.getTimeLeft());
    }

    @Test
    public void savedStateRestoresTheAd() throws Exception {
        Parcelable state = loadedBanner("123", "45").onSaveInstanceState();
        BelvovikBannerView restored = new BelvovikBannerView("123", activity);
        // The restored banner shows the saved HTML and rate straight away, without waiting for a
        // new load.
        restored.onRestoreInstanceState(state);
        assertTrue(shownHtml(restored).contains("ad 123"));
        assertEquals(45, restored.getAutoRefreshRate());
    }

    @Test
    public void linkTapAfterAPauseOpensTheBrowserAndLeavesTheAppOnce() throws Exception {
        BelvovikBannerView banner = loadedBanner("123", "45");
        // A pause and resume come before the tap, so the event list checked below also shows that
        // the cycle adds no second opened or left.
        banner.pause();
        banner.resume();
        // Calls the WebView client as a tap on the ad's link would.
        shadowOf(banner.mraidView).getWebViewClient().shouldOverrideUrlLoading(banner.mraidView, "http://shop.example/");
        await("left");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://shop.example/", browser.getDataString());
        assertEquals(Arrays.asList("loaded", "opened", "left"), events);
    }
}
