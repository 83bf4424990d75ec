/*
 * Drives the mini player of the song list screen for the album Morning. A song tap plays it, the
 * play toggle pauses and resumes at the same position, and next and previous stop at the list's
 * ends. A tap on the mini player opens the full player, the toolbar's arrow finishes the screen,
 * and the banner ad loads. Each click queues a command that runServices delivers to
 * PlaybackService before the checks read its static player and the mini player.
 */
package com.daldatro.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ntss.mediaplayersecond.R;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends AppHost {

    /** The song list screen of the album Morning: Brook, Dawn, Echo. */
    static SelectedAlbumListActivity morning() {
        // Morning is row 0 of the album tab; its songs are in title order, so Brook is row 0, Dawn
        // row 1 and Echo row 2.
        return LibraryTest.tapped(0, R.id.lvAlbum_albumfragment, 0);
    }

    /**
     * Title, album and the toggle's checked state, as "Dawn|Morning|true".
     */
    static String miniPlayer(SelectedAlbumListActivity screen) {
        return text(screen, R.id.textTrackName_below_player) + "|" + text(screen, R.id.textTrackTitle_below_player)
                + "|" + ((ToggleButton) screen.findViewById(R.id.ib_play_below_player)).isChecked();
    }

    @Test
    public void songTapPlaysItInTheMiniPlayer() {
        SelectedAlbumListActivity screen = morning();
        click((ListView) screen.findViewById(R.id.listview_seleectedplaylist), 1);
        runServices();
        assertTrue(PlaybackService.mPlayer.isPlaying());
        assertEquals("Dawn|Morning|true", miniPlayer(screen));
        // a song list opened later shows the stored song
        assertEquals("Dawn|Morning|true", miniPlayer(Robolectric.buildActivity(SelectedAlbumListActivity.class).setup().get()));
    }

    @Test
    public void playToggleResumesWhereItPaused() {
        SelectedAlbumListActivity screen = morning();
        click((ListView) screen.findViewById(R.id.listview_seleectedplaylist), 0);
        runServices();
        // Five seconds of looper time move the shadow player on, so the pause lands at 5000 ms or
        // later.
        idle(5000);
        screen.findViewById(R.id.ib_play_below_player).performClick();
        runServices();
        assertFalse(PlaybackService.mPlayer.isPlaying());
        assertEquals("Brook|Morning|false", miniPlayer(screen));
        int pausedAt = PlaybackService.mPlayer.getCurrentPosition();
        assertTrue(pausedAt >= 5000);
        // Three seconds pass while paused; the position after resuming must still equal pausedAt.
        idle(3000);
        screen.findViewById(R.id.ib_play_below_player).performClick();
        runServices();
        assertTrue(PlaybackService.mPlayer.isPlaying());
        assertEquals(pausedAt, PlaybackService.mPlayer.getCurrentPosition());
        assertEquals("Brook|Morning|true", miniPlayer(screen));
    }

    @Test
    public void nextAndPreviousStayInTheList() {
        SelectedAlbumListActivity screen = morning();
        click((ListView) screen.findViewById(R.id.listview_seleectedplaylist), 0);
        runServices();
        ImageButton next = (ImageButton) screen.findViewById(R.id.ib_next_below_player);
        ImageButton previous = (ImageButton) screen.findViewById(R.id.ib_previous_below_player);
        // Previous on the first song leaves Brook playing rather than wrapping to Echo.
        previous.performClick();
        runServices();
        assertEquals("Brook|Morning|true", miniPlayer(screen));
        next.performClick();
        runServices();
        assertEquals("Dawn|Morning|true", miniPlayer(screen));
        // From Dawn, the first next reaches Echo and the second finds no later song, so Echo keeps
        // playing.
        next.performClick();
        runServices();
        next.performClick();
        runServices();
        assertEquals("Echo|Morning|true", miniPlayer(screen));
        assertTrue(PlaybackService.mPlayer.isPlaying());
        previous.performClick();
        runServices();
        assertEquals("Dawn|Morning|true", miniPlayer(screen));
    }

    @Test
    public void miniPlayerOpensTheFullPlayerAndBackArrowCloses() {
        SelectedAlbumListActivity screen = morning();
        screen.findViewById(R.id.lrBelowPlayer).performClick();
        assertNotNull(next(screen, MainPlayerActivity.class));
        // The back arrow is reached by type: each ImageButton child of the toolbar is clicked.
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bannerAdIsLoading() {
        // The ad view carries the banner_ad_unit_id string and has started loading once the screen
        // is set up.
        AdView adView = (AdView) morning().findViewById(R.id.adView);
        assertEquals(app.getString(R.string.banner_ad_unit_id), adView.getAdUnitId());
        assertTrue(adView.isLoading());
    }
}
