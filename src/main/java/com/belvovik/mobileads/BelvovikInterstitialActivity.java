/*
 * Hosts a full-screen MRAID interstitial ad built from the HTML, URL and instance id carried in
 * the launching intent, and reports the ad's closing and clicking as local broadcasts whose
 * actions end in that id. Both onCreate and onNewIntent run setupAd. For video ads, setupAd first
 * writes the ad markup, a script assembled from HTMLTemplate parts and an embedded payload into
 * the app's files directory, then builds the MRAIDInterstitial with two listeners. The load
 * callback shows the ad at once, and both hiding the ad and opening the browser end in finish,
 * which sends the close broadcast. Two flags shared by these paths limit each broadcast to a
 * single send.
 */
package com.belvovik.mobileads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.torroza.sourcekit.mraid.Assets;
import org.torroza.sourcekit.mraid.HTMLTemplate;
import org.torroza.sourcekit.mraid.MRAIDInterstitial;
import org.torroza.sourcekit.mraid.MRAIDInterstitialListener;
import org.torroza.sourcekit.mraid.MRAIDNativeFeatureListener;
import org.torroza.sourcekit.mraid.internal.MRAIDNativeFeatureManager;
import org.torroza.sourcekit.mraid.nativefeature.MRAIDNativeFeatureProvider;

public class BelvovikInterstitialActivity extends Activity {
    /**
     * Current ad object, replaced on every setupAd call; pause and resume are forwarded to it only
     * while it is non-null.
     */
    private MRAIDInterstitial mraidInterstitial;
    /**
     * Read from the intent with a default of 0 and appended to every broadcast action; it is also
     * passed to openBrowser, so listeners can tell separate interstitials apart.
     */
    private int interstitialInstance;
    /**
     * Set once the closed broadcast has gone out or the browser path has taken over, and cleared
     * only by the field initializer, so one activity instance sends at most one closed broadcast.
     */
    private boolean mIsNotificationHandled = false;
    /**
     * Guards the clicked broadcast; setupAd clears it for each new ad, and the browser path sets
     * it so that no clicked broadcast follows once the browser has been opened.
     */
    private boolean mIsClickHandled = false;

    /**
     * Feature names given to MRAIDNativeFeatureManager when a browser is opened; it holds the same
     * single entry as the array built in setupAd, so change the two together.
     */
    private static final ArrayList<String> mSupportedNativeFeaturesList;
    static {
        mSupportedNativeFeaturesList = new ArrayList<>();
        mSupportedNativeFeaturesList.add("inlineVideo");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mraidInterstitial != null) {
            mraidInterstitial = null;
        }

        // getIntent in setupAd keeps returning the intent that first created the activity unless
        // setIntent replaces it here, so without this line the old ad would be rebuilt.
        setIntent(intent);
        // Nulling the old reference first means the previous interstitial gets no further pause or
        // resume calls once the new one is built.
        setupAd();
    }

    @Override
    protected void onPause() {
        if (mraidInterstitial != null) {
            // Forwarded so the ad pauses before the activity does; onResume forwards in the
            // opposite order, after super.
            mraidInterstitial.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mraidInterstitial != null) {
            mraidInterstitial.resume();
        }
    }

    @Override
    public void finish() {
        // Every exit that goes through finish sends the close broadcast first; the flag in
        // notifyForClosingAd makes a repeated finish send nothing more.
        notifyForClosingAd(BelvovikInterstitial.INTERSTTITIAL_CLOSED);
        super.finish();
    }

    /**
     * Field initializers run when the activity object is constructed, before onCreate, so this
     * listener already exists when setupAd passes it in.
     */
    private MRAIDInterstitialListener mraidInterstitialListener = new MRAIDInterstitialListener() {

        @Override
        public void mraidInterstitialLoaded(MRAIDInterstitial mraidInterstitial) {
            // The ad is shown as soon as it has loaded, with no separate show step.
            mraidInterstitial.show();
        }

        @Override
        public void mraidInterstitialShow(MRAIDInterstitial mraidInterstitial) {
        }

        @Override
        public void mraidInterstitialHide(MRAIDInterstitial mraidInterstitial) {
            // The guard prevents a second finish when the activity is already closing, for example
            // after the browser path has called finish.
            if (!isFinishing()) {
               finish();
            }
        }
    };

    /**
     * Only browser requests are acted on; calls, calendar events, video playback, picture saving
     * and SMS requests arrive here and are ignored.
     */
    private MRAIDNativeFeatureListener mraidNativeListener = new MRAIDNativeFeatureListener() {
        @Override
        public void mraidNativeFeatureCallTel(String url) {

        }

        @Override
        public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {

        }

        @Override
        public void mraidNativeFeaturePlayVideo(String url) {

        }

        @Override
        public void mraidNativeFeatureOpenBrowser(String url) {
            // Both flags are set before finish below, so neither a closed nor a clicked broadcast
            // goes out for this ad; the only report left is whatever provider.openBrowser does
            // with the instance id.
            mIsNotificationHandled = true;
            mIsClickHandled = true;

            // A new manager and provider are built for each request, each bound to this activity
            // and the static feature list.
            MRAIDNativeFeatureManager featureManager = new MRAIDNativeFeatureManager(
                    BelvovikInterstitialActivity.this,
                    mSupportedNativeFeaturesList);

            MRAIDNativeFeatureProvider provider = new MRAIDNativeFeatureProvider(
                    BelvovikInterstitialActivity.this,
                    featureManager
            );

            provider.openBrowser(url, interstitialInstance);

            // Finishing after handing over the URL closes the interstitial once the browser is
            // opened.
            if(!isFinishing()) {
                finish();
            }

        }

        @Override
        public void mraidNativeFeatureStorePicture(String url) {

        }

        @Override
        public void mraidNativeFeatureSendSms(String url) {

        }
    };

    private void setupAd() {
        final Intent intent = getIntent();
        // Only the click flag is cleared here, so a reused activity can report one click for each
        // new ad but still at most one close.
        mIsClickHandled = false;
        final String html = intent.getStringExtra(BelvovikInterstitial.INTERSTTITIAL_HTML);
        final String url = intent.getStringExtra(BelvovikInterstitial.INTERSTTITIAL_URL);
        interstitialInstance = intent.getIntExtra(BelvovikInterstitial.INTERSTTITIAL_INSTANCE_ID, 0);
        // Absent extra means not video, and prepareFiles is skipped.
        final boolean isVideoAd = intent.getBooleanExtra(BelvovikInterstitial.INTERSTTITIAL_VIDEO, false);

        // The html extra doubles as the body of vast.xml for video ads, and the files are written
        // before the interstitial is constructed.
        if(isVideoAd) {
            prepareFiles(html);
        }

        // Matches the entry in mSupportedNativeFeaturesList; MRAIDInterstitial receives this
        // array, not that list.
        final String[] supportedNativeFeatures = {"inlineVideo"};
        mraidInterstitial = new MRAIDInterstitial(this, url, html, supportedNativeFeatures,
                mraidInterstitialListener, mraidNativeListener, isVideoAd);
        // Every tap calls notifyForClickAd, but only the first one after setupAd sends a
        // broadcast.
        mraidInterstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyForClickAd(BelvovikInterstitial.INTERSTTITIAL_CLICKED);
            }
        });
    }

    private void notifyForClosingAd(String closeCommand) {
        // The flag is set only after sending, and every caller runs on the main thread, so
        // repeated finish calls still produce a single broadcast.
        if(!mIsNotificationHandled) {
            // The instance id is appended directly to the action, so instance 3 gives
            // "com.belvovik.mobileads.InterstitialActivity.closed3". A receiver must register for
            // that exact suffixed action to hear its own ad.
            Intent closingIntent = new Intent(closeCommand + interstitialInstance);

            // LocalBroadcastManager delivers only to receivers registered with it inside this app
            // process, never to system-wide receivers.
            LocalBroadcastManager
                    .getInstance(BelvovikInterstitialActivity.this)
                    .sendBroadcast(closingIntent);

            mIsNotificationHandled = true;
        }
    }

    private void notifyForClickAd(String clickCommand) {
        if(!mIsClickHandled) {
            // Uses the same suffix scheme as closing: with instance 0 the action is the click
            // command followed by "0".
            Intent clickedIntent = new Intent(clickCommand + interstitialInstance);

            LocalBroadcastManager
                    .getInstance(BelvovikInterstitialActivity.this)
                    .sendBroadcast(clickedIntent);

            mIsClickHandled = true;
        }
    }

    /**
     * Writes the files a video ad needs into the files directory: vast.xml is rewritten every time
     * with this ad's markup, while script.js is written only when absent, so later changes to
     * HTMLTemplate parts do not reach a device that already has the file.
     */
    private void prepareFiles(String fileContents) {
        final String fileDir = getFilesDir().getAbsolutePath();
        final File vastFile = writeFile(fileDir, "vast.xml", fileContents, true);
        // The returned text is not kept; the call's effect is to log each line just written.
        readFile(vastFile);

        StringBuilder sb = new StringBuilder();
        // Parts are joined in array order with nothing between them.
        for (String part: HTMLTemplate.javascript_parts) {
             sb.append(part);
        }
        final String scriptContents = sb.toString();
        // Only created if missing, never overwritten.
        writeFile(fileDir, "script.js", scriptContents, false);


        // Hands Assets.getFileFromBase64 the files directory, the name test.mp4, an inline Base64
        // payload and false.
        Assets.getFileFromBase64(fileDir, "test.mp4", "AAAAGGZ0eXBtcDQyAAAAAG1wNDJtcDQxAAADQ21vb3YAAABsbXZoZAAAAADSe1Qk0ntUJAABX5AAAA4QAAEAAAEAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAAAAAQAAAAAAAAAAAAAAAAAAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAIAAAKVdHJhawAAAFx0a2hkAAAAAdJ7VCTSe1QkAAAAAQAAAAAAAA4QAAAAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAAAAAQAAAAAAAAAAAAAAAAAAQAAAAAAQAAAAEAAAAAAAJGVkdHMAAAAcZWxzdAAAAAAAAAABAAAOEAAAAAAAAQAAAAACDW1kaWEAAAAgbWRoZAAAAADSe1Qk0ntUJAAAYagAAAPoFccAAAAAAEBoZGxyAAAAAAAAAAB2aWRlAAAAAAAAAAAAAAAAH01haW5jb25jZXB0IFZpZGVvIE1lZGlhIEhhbmRsZXIAAAGlbWluZgAAABR2bWhkAAAAAQAAAAAAAAAAAAAAM2hkbHIAAAAAAAAAAGFsaXMAAAAAAAAAAAAAAABBbGlhcyBEYXRhIEhhbmRsZXIAAAAAJGRpbmYAAAAcZHJlZgAAAAAAAAABAAAADHVybCAAAAABAAABMnN0YmwAAACtc3RzZAAAAAAAAAABAAAAnWF2YzEAAAAAAAAAAQAAAAAAAAAAAAAAAAAAAAAAEAAQAEgAAABIAAAAAAAAAAEKQVZDIENvZGluZwAAAAAAAAAAAAAAAAAAAAAAAAAAAAAY//8AAABHYXZjQwFkAB//4QArZ2QAH6wspHv/AAEAAUoMDAyAAAADAIAAABlxQAAehIAALcbfjHB2hYtEgAEABWjrc1JQ/fj4AAAAABhzdHRzAAAAAAAAAAEAAAABAAAD6AAAABRzdHNzAAAAAAAAAAEAAAABAAAADXNkdHAAAAAAAAAAABxzdHNjAAAAAAAAAAEAAAABAAAAAQAAAAEAAAAUc3RzegAAAAAAAAAZAAAAAQAAABRzdGNvAAAAAAAAAAEAABuqAAAAOnVkdGEAAAAXqVRJTQALAAAwMDowMDowMDowMAAAAA6pVFNDAAIAADI1AAAADalUU1oAAQAAMQAAGD91dWlkvnrPy5epQuiccZmUkeOvrDw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+Cjx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTA3IDc5LjE1ODAxOSwgMjAxNS8wNi8yOS0xMzoyMDo0MCAgICAgICAgIj4KIDxyZGY6UkRGIHhtbG5zOnJkZj0iaHR0cDovL3d3dy53My5vcmcvMTk5OS8wMi8yMi1yZGYtc3ludGF4LW5zIyI+CiAgPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIKICAgIHhtbG5zOnhtcD0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wLyIKICAgIHhtbG5zOnhtcERNPSJodHRwOi8vbnMuYWRvYmUuY29tL3htcC8xLjAvRHluYW1pY01lZGlhLyIKICAgIHhtbG5zOnN0RGltPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvRGltZW5zaW9ucyMiCiAgICB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIKICAgIHhtbG5zOnN0RXZ0PSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VFdmVudCMiCiAgICB4bWxuczpzdFJlZj0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL3NUeXBlL1Jlc291cmNlUmVmIyIKICAgIHhtbG5zOmRjPSJodHRwOi8vcHVybC5vcmcvZGMvZWxlbWVudHMvMS4xLyIKICAgeG1wOkNyZWF0ZURhdGU9IjIwMTUtMTEtMjVUMTQ6MDM6NDgrMDI6MDAiCiAgIHhtcDpNb2RpZnlEYXRlPSIyMDE1LTExLTI1VDE0OjAzOjQ4KzAyOjAwIgogICB4bXA6TWV0YWRhdGFEYXRlPSIyMDE1LTExLTI1VDE0OjAzOjQ4KzAyOjAwIgogICB4bXA6Q3JlYXRvclRvb2w9IkFkb2JlIEFmdGVyIEVmZmVjdHMgQ0MgMjAxNSAoTWFjaW50b3NoKSIKICAgeG1wRE06dmlkZW9GcmFtZVJhdGU9IjI1LjAwMDAwMCIKICAgeG1wRE06dmlkZW9GaWVsZE9yZGVyPSJQcm9ncmVzc2l2ZSIKICAgeG1wRE06dmlkZW9QaXhlbEFzcGVjdFJhdGlvPSIxLzEiCiAgIHhtcERNOnN0YXJ0VGltZVNjYWxlPSIyNSIKICAgeG1wRE06c3RhcnRUaW1lU2FtcGxlU2l6ZT0iMSIKICAgeG1wTU06SW5zdGFuY2VJRD0ieG1wLmlpZDpiMzg3MTQ3YS0zMWE4LTQ0OWItYjdjYy1lNDliMTliM2IzYjIiCiAgIHhtcE1NOkRvY3VtZW50SUQ9IjI4MjRjZTYwLThkZGUtNzM3Yy1mOGMxLTU2ZmIwMDAwMDAzYiIKICAgeG1wTU06T3JpZ2luYWxEb2N1bWVudElEPSJ4bXAuZGlkOjk4ZWQ4YzhlLWEyNTItNDljYy1hMWU4LTI0ZjQzZTViZDNmOCIKICAgZGM6Zm9ybWF0PSJILjI2NCI+CiAgIDx4bXBETTpkdXJhdGlvbgogICAgeG1wRE06dmFsdWU9IjM2MDAiCiAgICB4bXBETTpzY2FsZT0iMS85MDAwMCIvPgogICA8eG1wRE06c3RhcnRUaW1lY29kZQogICAgeG1wRE06dGltZUZvcm1hdD0iMjVUaW1lY29kZSIKICAgIHhtcERNOnRpbWVWYWx1ZT0iMDA6MDA6MDA6MDAiLz4KICAgPHhtcERNOnZpZGVvRnJhbWVTaXplCiAgICBzdERpbTp3PSIxNiIKICAgIHN0RGltOmg9IjE2IgogICAgc3REaW06dW5pdD0icGl4ZWwiLz4KICAgPHhtcERNOmFsdFRpbWVjb2RlCiAgICB4bXBETTp0aW1lVmFsdWU9IjAwOjAwOjAwOjAwIgogICAgeG1wRE06dGltZUZvcm1hdD0iMjVUaW1lY29kZSIvPgogICA8eG1wTU06SGlzdG9yeT4KICAgIDxyZGY6U2VxPgogICAgIDxyZGY6bGkKICAgICAgc3RFdnQ6YWN0aW9uPSJzYXZlZCIKICAgICAgc3RFdnQ6aW5zdGFuY2VJRD0iMThiNjc4ZTItMzQxNS1iYzc1LWM5YmQtNmY2MTAwMDAwMDY4IgogICAgICBzdEV2dDp3aGVuPSIyMDE1LTExLTI1VDE0OjAzOjQ4KzAyOjAwIgogICAgICBzdEV2dDpzb2Z0d2FyZUFnZW50PSJBZG9iZSBBZG9iZSBNZWRpYSBFbmNvZGVyIENDIDIwMTUgKE1hY2ludG9zaCkiCiAgICAgIHN0RXZ0OmNoYW5nZWQ9Ii8iLz4KICAgICA8cmRmOmxpCiAgICAgIHN0RXZ0OmFjdGlvbj0iY3JlYXRlZCIKICAgICAgc3RFdnQ6aW5zdGFuY2VJRD0ieG1wLmlpZDpjNmU4MzQ2My0yMmVjLTRiNjUtOGY2YS0wNmE3YTYxZjA3MTkiCiAgICAgIHN0RXZ0OndoZW49IjIwMTUtMTEtMjVUMTQ6MDE6MTIrMDI6MDAiCiAgICAgIHN0RXZ0OnNvZnR3YXJlQWdlbnQ9IkFkb2JlIEFmdGVyIEVmZmVjdHMgQ0MgMjAxNSAoTWFjaW50b3NoKSIvPgogICAgIDxyZGY6bGkKICAgICAgc3RFdnQ6YWN0aW9uPSJzYXZlZCIKICAgICAgc3RFdnQ6aW5zdGFuY2VJRD0ieG1wLmlpZDo3MTZiMTkwZS1kMWMwLTQxNGItYjVmZS0wZWQxZjUyNTQ3ZWYiCiAgICAgIHN0RXZ0OndoZW49IjIwMTUtMTEtMjVUMTQ6MDI6MDgrMDI6MDAiCiAgICAgIHN0RXZ0OnNvZnR3YXJlQWdlbnQ9IkFkb2JlIEFmdGVyIEVmZmVjdHMgQ0MgMjAxNSAoTWFjaW50b3NoKSIKICAgICAgc3RFdnQ6Y2hhbmdlZD0iL2NvbnRlbnQiLz4KICAgICA8cmRmOmxpCiAgICAgIHN0RXZ0OmFjdGlvbj0ic2F2ZWQiCiAgICAgIHN0RXZ0Omluc3RhbmNlSUQ9InhtcC5paWQ6MmQ4YzlhMTItMzUwNS00MWRiLTk2NDktZmQzNjUzMWMxZGQ2IgogICAgICBzdEV2dDp3aGVuPSIyMDE1LTExLTI1VDE0OjAyOjA4KzAyOjAwIgogICAgICBzdEV2dDpzb2Z0d2FyZUFnZW50PSJBZG9iZSBBZnRlciBFZmZlY3RzIENDIDIwMTUgKE1hY2ludG9zaCkiCiAgICAgIHN0RXZ0OmNoYW5nZWQ9Ii8iLz4KICAgICA8cmRmOmxpCiAgICAgIHN0RXZ0OmFjdGlvbj0ic2F2ZWQiCiAgICAgIHN0RXZ0Omluc3RhbmNlSUQ9InhtcC5paWQ6ZDk1YWIyYWQtZGI5Ni00NzI3LWJiZjAtMGQ5ZGZjNTVlMzJiIgogICAgICBzdEV2dDp3aGVuPSIyMDE1LTExLTI1VDE0OjAzOjQ4KzAyOjAwIgogICAgICBzdEV2dDpzb2Z0d2FyZUFnZW50PSJBZG9iZSBBZG9iZSBNZWRpYSBFbmNvZGVyIENDIDIwMTUgKE1hY2ludG9zaCkiCiAgICAgIHN0RXZ0OmNoYW5nZWQ9Ii8iLz4KICAgICA8cmRmOmxpCiAgICAgIHN0RXZ0OmFjdGlvbj0ic2F2ZWQiCiAgICAgIHN0RXZ0Omluc3RhbmNlSUQ9InhtcC5paWQ6YjM4NzE0N2EtMzFhOC00NDliLWI3Y2MtZTQ5YjE5YjNiM2IyIgogICAgICBzdEV2dDp3aGVuPSIyMDE1LTExLTI1VDE0OjAzOjQ4KzAyOjAwIgogICAgICBzdEV2dDpzb2Z0d2FyZUFnZW50PSJBZG9iZSBBZG9iZSBNZWRpYSBFbmNvZGVyIENDIDIwMTUgKE1hY2ludG9zaCkiCiAgICAgIHN0RXZ0OmNoYW5nZWQ9Ii9tZXRhZGF0YSIvPgogICAgPC9yZGY6U2VxPgogICA8L3htcE1NOkhpc3Rvcnk+CiAgIDx4bXBNTTpEZXJpdmVkRnJvbQogICAgc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDowMTYzNWRhMC0yYmE2LTQ5NWEtYTg4Yi1jMDhkYTNiMGRkODMiCiAgICBzdFJlZjpkb2N1bWVudElEPSJ4bXAuZGlkOjAxNjM1ZGEwLTJiYTYtNDk1YS1hODhiLWMwOGRhM2IwZGQ4MyIKICAgIHN0UmVmOm9yaWdpbmFsRG9jdW1lbnRJRD0ieG1wLmRpZDpjNmU4MzQ2My0yMmVjLTRiNjUtOGY2YS0wNmE3YTYxZjA3MTkiLz4KICAgPHhtcE1NOkluZ3JlZGllbnRzPgogICAgPHJkZjpCYWc+CiAgICAgPHJkZjpsaQogICAgICBzdFJlZjppbnN0YW5jZUlEPSJ4bXAuaWlkOjJlNzk5YWE0LTE1ZjgtNDM5OC1hNGUxLTNjOTAzMGZmMDVhMyIKICAgICAgc3RSZWY6ZnJvbVBhcnQ9InRpbWU6MGQxMDI0ZjI1NjAwIgogICAgICBzdFJlZjp0b1BhcnQ9InRpbWU6MGQxMDI0ZjI1NjAwIgogICAgICBzdFJlZjptYXNrTWFya2Vycz0iTm9uZSIvPgogICAgPC9yZGY6QmFnPgogICA8L3htcE1NOkluZ3JlZGllbnRzPgogICA8eG1wTU06UGFudHJ5PgogICAgPHJkZjpCYWc+CiAgICAgPHJkZjpsaT4KICAgICAgPHJkZjpEZXNjcmlwdGlvbgogICAgICAgZGM6Zm9ybWF0PSJhcHBsaWNhdGlvbi92bmQuYWRvYmUuYWZ0ZXJlZmZlY3RzLmNvbXAiCiAgICAgICB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjJlNzk5YWE0LTE1ZjgtNDM5OC1hNGUxLTNjOTAzMGZmMDVhMyI+CiAgICAgIDxkYzp0aXRsZT4KICAgICAgIDxyZGY6QWx0PgogICAgICAgIDxyZGY6bGkgeG1sOmxhbmc9IngtZGVmYXVsdCI+Q29tcCAxPC9yZGY6bGk+CiAgICAgICA8L3JkZjpBbHQ+CiAgICAgIDwvZGM6dGl0bGU+CiAgICAgIDwvcmRmOkRlc2NyaXB0aW9uPgogICAgIDwvcmRmOmxpPgogICAgPC9yZGY6QmFnPgogICA8L3htcE1NOlBhbnRyeT4KICA8L3JkZjpEZXNjcmlwdGlvbj4KIDwvcmRmOlJERj4KPC94OnhtcG1ldGE+CiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAKPD94cGFja2V0IGVuZD0idyI/PgAAAAFtZGF0AAAAAAAAACkAAAAVZYiAQABPb/73gb8yy2Q/uAAAAAEK", false);
    }

    /**
     * Reads the file line by line. readLine drops line terminators and a '\n' is added after each
     * line, so a file holding "a\r\nb" comes back as "a\nb\n". Every line is also logged. On any
     * IOException, including a missing file, the error is logged and whatever was read so far is
     * returned.
     */
    private String readFile(File fileContent) {
        BelvovikLog.logD(null, "--- [READ] -------------------------------------------------------");
        BelvovikLog.logD("[READ] File Full Path", fileContent.getAbsolutePath());

        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(fileContent));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
                BelvovikLog.logD("[READ] Line", "" + line);
            }

            br.close();
        }
        catch (IOException e) {
            BelvovikLog.logE("[READ] Error.", "For file: " + fileContent.getAbsolutePath() + " with message: " + e.getLocalizedMessage());
        }

        return text.toString();
    }

    /**
     * Returns the File for fileDir/fileName in every case. A missing file is created and then
     * written. An existing file is left untouched when overWrite is false and replaced otherwise.
     * IO errors are only logged, so the returned file may be absent or partly written.
     */
    private File writeFile(String fileDir, String fileName, String fileContent, boolean overWrite) {
        BelvovikLog.logD(null, "--- [WRITE] ------------------------------------------------------");
        BelvovikLog.logD("[WRITE] File Dir", fileDir);
        BelvovikLog.logD("[WRITE] File Name", fileName);

        File file = new File(fileDir, fileName);

        try {
            if (!file.exists()) {
                boolean result = file.createNewFile();
                BelvovikLog.logD("[WRITE] File Created with success?", "" + result);
            } else {
                BelvovikLog.logD(null,"[WRITE] File exists already.");

                if (!overWrite) {
                    BelvovikLog.logD(null,"[WRITE] Will not overwrite content as it is request to only create if missing.");
                    // Returning here skips the write entirely, so the existing content stays
                    // exactly as it was.
                    return file;
                }
            }

            // FileWriter without an append flag truncates the file first, so the new content
            // replaces the old completely; it encodes with the platform default charset.
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(fileContent);
            bw.close();

            BelvovikLog.logD(null, "[WRITE] Finished writing.");
        }
        catch (IOException e) {
            BelvovikLog.logE("[WRITE] Error.", "For file: " + file.getAbsolutePath() + " with message: " + e.getLocalizedMessage());
        }

        return file;
    }

    /**
     * Copies the named asset to the cache through getFileFromAssets, reads it into a byte array
     * sized to the file's length with a single read call, and encodes it with Base64.DEFAULT,
     * which wraps the output with line breaks. Read errors are logged and the array is encoded as
     * it stands.
     */
    private String encodeFileToString(String fileName) {
        // load the file and save it's content base64 encoded into a string
        File videoFile = getFileFromAssets(fileName);

        byte[] videoBytes = new byte[(int) videoFile.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(videoFile);
            fileInputStream.read(videoBytes);
        } catch (FileNotFoundException e) {
            BelvovikLog.logE(null, "FileNotFoundException");
        } catch (IOException e) {
            BelvovikLog.logE(null, "IOException");
        }

        return Base64.encodeToString(videoBytes, Base64.DEFAULT);
    }

    /**
     * Searches only the top level of the assets, since list("") returns the root entries, and
     * matches the name exactly, case included. A match is copied into the cache directory under
     * the same name, replacing any earlier copy. The result is null when no entry matches, and the
     * File is still returned when copying fails partway.
     */
    private File getFileFromAssets(String fileName) {
        File outFile = null;
        File cacheDir = getCacheDir();
        AssetManager assetManager = this.getAssets();

        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            BelvovikLog.logE("Failed to get asset file list.", e.getLocalizedMessage());
        }
        // Entry names within one listing are unique, so at most one copy is made per call.
        if (files != null) for (String filename : files) {
            BelvovikLog.logE(null, "Loop at: " + filename);

            if (!filename.equals(fileName)) {
                // Skip it.
                BelvovikLog.logE(null, "SKIP...");
            } else {
                BelvovikLog.logE(null, "Will copy...");

                {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = assetManager.open(filename);
                        outFile = new File(cacheDir, filename);
                        out = new FileOutputStream(outFile);
                        copyFile(in, out);
                        BelvovikLog.logE(null, "Copied!");
                    } catch (IOException e) {
                        BelvovikLog.logE("Failed to copy asset file: " + filename, e.getLocalizedMessage());
                    } finally {
                        // Each stream is closed in its own try, so a failure closing the input
                        // still lets the output be closed.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                BelvovikLog.logE(null, "Exception when closing input stream!");
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                BelvovikLog.logE(null, "Exception when closing output stream!");
                            }
                        }
                    }
                }
            }
        }

        return outFile;
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read each time: 2500 bytes go
     * out as 1024, 1024 and 452. Neither stream is closed here; the caller owns both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
}
