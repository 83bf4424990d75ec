/*
 * Exercises MainPlayerActivity, opened from the Morning song list while Dawn plays. The tests
 * cover its texts and page, the progress clock across a trip to the equalizer, play, next,
 * previous and swipes, the playlist, volume and ringtone dialogs, the equalizer bands and back.
 * player() keeps the controller so a test can drive the screen's lifecycle.
 */
package com.daldatro.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zallavel.CircularSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ntss.mediaplayersecond.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest extends AppHost {
    /**
     * Set by player(); pause, stop, restart and resume on it act out leaving the screen and coming
     * back.
     */
    ActivityController<MainPlayerActivity> controller;

    /** The full player, opened from the song list of Morning while Dawn, its second song, plays. */
    MainPlayerActivity player() {
        SelectedAlbumListActivity screen = PlaybackTest.morning();
        click((ListView) screen.findViewById(R.id.listview_seleectedplaylist), 1);
        runServices();
        screen.findViewById(R.id.lrBelowPlayer).performClick();
        // Built from the intent the mini player click started, so the player gets the song list's
        // extras; next() would not return the controller kept here.
        controller = Robolectric.buildActivity(MainPlayerActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        return controller.get();
    }

    /**
     * Title and album, then the position and total texts joined with no separator, then the pager
     * page, as "Dawn|Morning|2 / 3|1": Dawn is song 2 of 3 and sits on page 1.
     */
    static String song(MainPlayerActivity player) {
        return text(player, R.id.tvSongTitle) + "|" + text(player, R.id.tvSongAblum) + "|"
                + text(player, R.id.tvCurrentPosition) + text(player, R.id.tvTotalSongNumber) + "|"
                + ((ViewPager) player.findViewById(R.id.pagerplayer)).getCurrentItem();
    }

    @Test
    public void showsTheStoredSong() {
        MainPlayerActivity player = player();
        assertEquals("Dawn|Morning|2 / 3|1", song(player));
        assertEquals(player.getResources().getIntArray(R.array.default_rainbow)[0],
                ((ColorDrawable) player.findViewById(R.id.player_screen_bg).getBackground()).getColor());
    }

    @Test
    public void progressFollowsThePlayerAlsoAfterTheEqualizer() {
        MainPlayerActivity player = player();
        idle(3000);
        assertEquals("0:03|3:00", text(player, R.id.tvCountTimerPlayer) + "|" + text(player, R.id.tvTotalTime));
        player.findViewById(R.id.tvEqualizer).performClick();
        next(player, EqulizerSettingActivity.class);
        // While the equalizer is open the player screen is paused and stopped; playback runs 3 + 2
        // + 2 seconds in all, so the clock must read 0:07 once the screen is back.
        controller.pause().stop();
        idle(2000);
        controller.restart().resume();
        idle(2000);
        assertEquals("0:07", text(player, R.id.tvCountTimerPlayer));
        // Progress is a percentage: 7000 of 180000 ms is 3.89, truncated to 3. Likewise, 50 below
        // seeks to half of 180000, which is 90000 ms.
        assertEquals(3, ((SeekBar) player.findViewById(R.id.sb_progress_playerscr)).getProgress());

        SeekBar bar = (SeekBar) player.findViewById(R.id.sb_progress_playerscr);
        bar.setProgress(50);
        // SeekBar.setProgress reports fromUser as false, so the listener is called again by hand
        // with fromUser true, as a drag would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        idle(0);
        assertEquals(90000, PlaybackService.mPlayer.getCurrentPosition());
    }

    @Test
    public void playNextAndPreviousButtons() {
        MainPlayerActivity player = player();
        player.findViewById(R.id.ib_play_below_player).performClick();
        runServices();
        assertFalse(PlaybackService.mPlayer.isPlaying());
        // away and back, as from the equalizer: the paused song stays paused
        controller.pause().stop().restart().resume();
        // Delivers any command the restart and resume queued, so a resume that restarted the
        // paused song would fail the check below.
        runServices();
        assertFalse(PlaybackService.mPlayer.isPlaying());
        player.findViewById(R.id.ib_play_below_player).performClick();
        runServices();
        assertTrue(PlaybackService.mPlayer.isPlaying());
        player.findViewById(R.id.ib_next_below_player).performClick();
        runServices();
        // Next from Dawn plays Echo and moves the pager to page 2; previous then returns to Dawn
        // and page 1.
        assertEquals("Echo|Morning|3 / 3|2", song(player));
        player.findViewById(R.id.ib_previous_below_player).performClick();
        runServices();
        assertEquals("Dawn|Morning|2 / 3|1", song(player));
    }

    @Test
    public void swipingToAPagePlaysItsSong() {
        MainPlayerActivity player = player();
        ((ViewPager) player.findViewById(R.id.pagerplayer)).setCurrentItem(0);
        // Setting page 0 in code acts as a swipe; this delivers the command the page change queued
        // for Brook.
        runServices();
        assertEquals("Brook|Morning|1 / 3|0", song(player));
        assertTrue(PlaybackService.mCurrentSong.contains("Brook"));
    }

    @Test
    public void playlistDialogPlaysTheTappedSong() {
        MainPlayerActivity player = player();
        player.findViewById(R.id.tvPlaylist).performClick();
        Dialog playlist = ShadowDialog.getLatestDialog();
        ListView songs = (ListView) playlist.findViewById(R.id.listItem);
        assertEquals("Brook|Morning, Dawn|Morning, Echo|Morning", rows(songs));
        click(songs, 2);
        // The row tap dismisses the dialog at once, before its play command is delivered.
        assertFalse(playlist.isShowing());
        runServices();
        assertEquals("Echo|Morning|3 / 3|2", song(player));

        player.findViewById(R.id.tvPlaylist).performClick();
        playlist = ShadowDialog.getLatestDialog();
        playlist.findViewById(R.id.btCross).performClick();
        assertFalse(playlist.isShowing());
    }

    @Test
    public void volumeDialogSetsTheMusicVolume() {
        MainPlayerActivity player = player();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        player.findViewById(R.id.tvVoluemSet).performClick();
        Dialog volume = ShadowDialog.getLatestDialog();
        CircularSeekBar bar = (CircularSeekBar) volume.findViewById(R.id.circularSeekBar1);
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A fixed 200 by 200 box gives the touch a known place: (100, 200) is the middle of the
        // bottom edge.
        bar.layout(0, 0, 200, 200);
        // the bar's bottom: half way round
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Half way round is half the range, rounded: with a max of 15, for example, the volume
        // becomes round(7.5) = 8, and the dialog's label shows the same number.
        assertEquals(Math.round(max / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("" + Math.round(max / 2f), ((android.widget.TextView) volume.findViewById(R.id.tvProgressShow)).getText().toString());
    }

    static String ringtone(MainPlayerActivity player) {
        return Settings.System.getString(player.getContentResolver(), Settings.System.RINGTONE);
    }

    @Test
    public void ringtoneOkSetsTheSongAndCancelDoesNot() {
        MainPlayerActivity player = player();
        player.findViewById(R.id.tvSetRingTone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets anything the cancel posted run before the check that the ringtone is still unset.
        idle(0);
        assertNull(ringtone(player));

        player.findViewById(R.id.tvSetRingTone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The query finds rows of Dawn's file marked IS_RINGTONE; the setting must hold the first
        // row's content uri, and there must be exactly one such row.
        Uri media = MediaStore.Audio.Media.getContentUriForPath("/music/Dawn.mp3");
        Cursor rows = player.getContentResolver().query(media,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + " = ? AND "
                        + MediaStore.Audio.Media.IS_RINGTONE + " != 0", new String[]{"/music/Dawn.mp3"}, null);
        assertTrue(rows.moveToFirst());
        assertEquals(ContentUris.withAppendedId(media, rows.getLong(0)).toString(), ringtone(player));
        assertEquals(1, rows.getCount());
        rows.close();
        assertEquals("Successfully set ringtone . ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equalizerBarsSetTheBandsOfThePlayingSession() {
        MainPlayerActivity player = player();
        player.findViewById(R.id.tvEqualizer).performClick();
        next(player, EqulizerSettingActivity.class);
        // Kept in the static field by the first opening; the second opening below must use this
        // same object, since band 0's level is read back from it.
        Equalizer made = EqulizerSettingActivity.mEqualizer;
        // The host's part: what a device's equalizer reports, flat bands and a range of -1500..1500 mB
        for (short band = 0; band < made.getNumberOfBands(); band++) {
            made.setBandLevel(band, (short) 0);
        }
        made.setParameter(AudioEffect.intToByteArray(Equalizer.PARAM_LEVEL_RANGE), AudioEffect.concatArrays(
                AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500)));
        player.findViewById(R.id.tvEqualizer).performClick();
        EqulizerSettingActivity equalizer = next(player, EqulizerSettingActivity.class);
        LinearLayout bands = (LinearLayout) shadowOf(equalizer).getContentView();
        // Two children per band; child 1 is band 0's SeekBar.
        assertEquals(made.getNumberOfBands() * 2, bands.getChildCount());
        SeekBar first = (SeekBar) bands.getChildAt(1);
        // The bar spans the level range: max is 1500 - (-1500) = 3000, and a flat band of 0 mB
        // sits at 0 + 1500 = 1500. Progress 2500 then maps to 2500 - 1500 = 1000 mB.
        assertEquals(3000, first.getMax());
        assertEquals(1500, first.getProgress());
        first.setProgress(2500);
        assertEquals(1000, made.getBandLevel((short) 0));
        equalizer.onBackPressed();
        assertTrue(equalizer.isFinishing());
    }

    @Test
    public void backClosesThePlayer() {
        MainPlayerActivity player = player();
        player.findViewById(R.id.tvBack).performClick();
        assertTrue(player.isFinishing());
    }
}
