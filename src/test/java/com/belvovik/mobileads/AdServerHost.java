package com.belvovik.mobileads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.AdServer;

/**
 * The ad server stand-in on 127.0.0.1, which the library asks instead of its own server, and an
 * activity to show ads in; events lists the ad listener's calls.
 */
public abstract class AdServerHost {
    AdServer server;
    Activity activity;
    final List<String> events = new CopyOnWriteArrayList<>();
    final BelvovikView.AdListener listener = new BelvovikView.AdListener() {
        @Override
        public void onAdOpened() {
            events.add("opened");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdLeftApplication() {
            events.add("left");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            events.add("failed " + errorCode);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new AdServer();
        BelvovikView.BELVOVIK_BASEURL = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the listener was told this, for ten seconds at most. */
    void await(String event) throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events + " has no " + event, events.contains(event));
    }
}
