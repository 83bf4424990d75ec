/*
 * Gives the Robolectric tests a shared device. library() fills the MediaStore provider with songs,
 * genres and genre members, and registers each song's file with ShadowMediaPlayer. runServices()
 * hands queued service starts to one PlaybackService controller, and next(), text() and rows()
 * read the screens the app opens. Static fields of PlaybackService and of three activities outlive
 * a test, so clearStatics runs before and after each one.
 */
package com.daldatro.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import host.MediaStoreProvider;

/**
 * What the device gives the app, under Robolectric: the media library stand-in with songs that
 * the media player can play, the start of the services the app sends commands to, and the next
 * screen the app opens. Clears the app's static state around each test.
 */
public abstract class AppHost {
    static final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until runServices meets a first command, then reused so later commands of the same test
     * reach the same service.
     */
    ServiceController<PlaybackService> service;

    /**
     * Without this, a player, song, receiver or equalizer left in a static field by one test would
     * carry into the next; the player is released before its field is nulled.
     */
    @Before
    @After
    public void clearStatics() {
        if (PlaybackService.mPlayer != null) {
            PlaybackService.mPlayer.release();
        }
        PlaybackService.mPlayer = null;
        PlaybackService.mCurrentSong = null;
        SelectedAlbumListActivity.mOnResultReciver = null;
        MainPlayerActivity.mOnResultReciver = null;
        EqulizerSettingActivity.mEqualizer = null;
    }

    /** Songs as {title, artist, album, genre}: each at /music/TITLE.mp3, three minutes long. */
    static void library(String[]... songs) {
        // MediaStore uris use the "media" authority; the storage read permission is granted on the
        // application's shadow.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Genre name to row id, so a shared genre is inserted once; FIVE_SONGS gives two genre
        // rows, Jazz and Folk.
        Map<String, Long> genres = new HashMap<>();
        for (String[] song : songs) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, song[0]);
            values.put(MediaStore.Audio.Media.ARTIST, song[1]);
            values.put(MediaStore.Audio.Media.ALBUM, song[2]);
            values.put(MediaStore.Audio.Media.DATA, "/music/" + song[0] + ".mp3");
            values.put(MediaStore.Audio.Media.DURATION, 180000);
            Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (!genres.containsKey(song[3])) {
                ContentValues genre = new ContentValues();
                genre.put(MediaStore.Audio.Genres.NAME, song[3]);
                genres.put(song[3], ContentUris.parseId(app.getContentResolver()
                        .insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, genre)));
            }
            ContentValues member = new ContentValues();
            member.put(MediaStore.Audio.Genres.Members.AUDIO_ID, ContentUris.parseId(uri));
            app.getContentResolver().insert(MediaStore.Audio.Genres.Members.getContentUri("external", genres.get(song[3])), member);
            // ShadowMediaPlayer finds this MediaInfo by the same path: duration 180000 ms,
            // preparation delay 0 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/" + song[0] + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
    }

    static final String[][] FIVE_SONGS = {
            {"Dawn", "Ann", "Morning", "Jazz"},
            {"Echo", "Ann", "Morning", "Jazz"},
            {"Brook", "Ann", "Morning", "Folk"},
            {"Cedar", "Bob", "Woods", "Folk"},
            {"Aspen", "Bob", "Woods", "Folk"},
    };

    /** Runs the commands the app has sent to its services since the last call. */
    void runServices() {
        Intent intent;
        // Each queued intent is taken once; idling after each command lets posted work run, and
        // any service starts that work queues are taken by this same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(PlaybackService.class).create();
            }
            service.withIntent(intent).startCommand(0, 0);
            idle(0);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen that `from` has started, set up and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails if the next started screen is another class, or on a null intent if there is none;
        // the screen is built from that intent, so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows, each row's texts joined by '|'. */
    static String rows(ListView list) {
        // Rows come from getView(i, null, list) and are joined by ", "; an empty adapter gives "".
        // Rows holding Ann, 3 Track and Bob, 2 Track give "Ann|3 Track, Bob|2 Track".
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(i == 0 ? "" : ", ").append(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows.toString();
    }

    /**
     * Depth first: a TextView gives its text, any other view that is not a group gives "", and a
     * group joins its children by '|' while skipping empty ones, so children "" then "Morning"
     * give "Morning".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String child = texts(((android.view.ViewGroup) view).getChildAt(i));
            texts.append(texts.length() > 0 && !child.isEmpty() ? "|" : "").append(child);
        }
        return texts.toString();
    }

    static void click(ListView list, int position) {
        list.performItemClick(null, position, position);
    }
}
