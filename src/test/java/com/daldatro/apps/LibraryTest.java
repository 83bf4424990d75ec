/*
 * Checks MainActivity's four tabs on FIVE_SONGS and on an empty library, then what a tap on an
 * album, artist, genre or track row leads to. started fills the library and launches the screen,
 * tab picks a pager page and reads one list, and tapped chains both and follows to the opened
 * SelectedAlbumListActivity.
 */
package com.daldatro.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ntss.mediaplayersecond.R;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppHost {

    /** The tab's list, after the tab was picked. */
    static ListView tab(MainActivity main, int tab, int list) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
        // Runs what the page switch posted before the list is looked up; the list id, not the page
        // index, selects the view.
        idle(100);
        return (ListView) main.findViewById(list);
    }

    /** The launcher, started on this library. */
    static MainActivity started(String[]... songs) {
        // The library is filled before the activity is built, so its first queries see the songs.
        library(songs);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The song list screen that a tap on a row of a tab opens, on the five songs. */
    static SelectedAlbumListActivity tapped(int tab, int list, int row) {
        MainActivity main = started(FIVE_SONGS);
        click(tab(main, tab, list), row);
        return next(main, SelectedAlbumListActivity.class);
    }

    @Test
    public void startListsTheLibraryInFourTabs() {
        MainActivity main = started(FIVE_SONGS);
        String albums = rows(tab(main, 0, R.id.lvAlbum_albumfragment));
        System.out.println("Albums: " + albums);
        assertEquals("Morning, Woods", albums);
        // Ann has Dawn, Echo and Brook, and Bob has Cedar and Aspen, hence the counts 3 and 2.
        assertEquals("Ann|3 Track, Bob|2 Track", rows(tab(main, 1, R.id.lvArtist_trackfragment)));
        assertEquals("Folk, Jazz", rows(tab(main, 2, R.id.lvGeners_trackfragment)));
        // Tracks are in title order, not insert order, each shown with its album.
        assertEquals("Aspen|Woods, Brook|Morning, Cedar|Woods, Dawn|Morning, Echo|Morning",
                rows(tab(main, 3, R.id.lvTrack_trackfragment)));
    }

    @Test
    public void emptyLibraryGivesEmptyTabs() {
        MainActivity main = started();
        assertEquals("", rows(tab(main, 0, R.id.lvAlbum_albumfragment)));
        assertEquals("", rows(tab(main, 1, R.id.lvArtist_trackfragment)));
        assertEquals("", rows(tab(main, 2, R.id.lvGeners_trackfragment)));
        assertEquals("", rows(tab(main, 3, R.id.lvTrack_trackfragment)));
    }

    @Test
    public void albumTapListsItsSongs() {
        // Row 1 of the album tab is Woods, the second album by name.
        SelectedAlbumListActivity album = tapped(0, R.id.lvAlbum_albumfragment, 1);
        assertEquals("Woods", text(album, R.id.textAlbumTitle));
        assertEquals(" Track  2 ", text(album, R.id.textNumberofTrack));
        assertEquals("Aspen|Woods, Cedar|Woods", rows((ListView) album.findViewById(R.id.listview_seleectedplaylist)));
    }

    @Test
    public void artistTapListsItsSongs() {
        // Row 0 is Ann; the list holds her three Morning songs by title.
        SelectedAlbumListActivity artist = tapped(1, R.id.lvArtist_trackfragment, 0);
        assertEquals("Ann Track ( 3 )", text(artist, R.id.textAlbumTitle));
        assertEquals("Brook|Morning, Dawn|Morning, Echo|Morning",
                rows((ListView) artist.findViewById(R.id.listview_seleectedplaylist)));
    }

    @Test
    public void genreTapListsItsSongs() {
        // Folk spans both albums; its songs come from the member rows that library() inserts.
        SelectedAlbumListActivity genre = tapped(2, R.id.lvGeners_trackfragment, 0);
        assertEquals("Folk", text(genre, R.id.textAlbumTitle));
        assertEquals("Aspen|Woods, Brook|Morning, Cedar|Woods",
                rows((ListView) genre.findViewById(R.id.listview_seleectedplaylist)));
    }

    @Test
    public void trackTapPlaysIt() throws Exception {
        MainActivity main = started(FIVE_SONGS);
        click(tab(main, 3, R.id.lvTrack_trackfragment), 2);
        // The tap only queues a service command, which runServices delivers before the static
        // player is read; mCurrentSong is JSON with the title under _track_name.
        runServices();
        assertTrue(PlaybackService.mPlayer.isPlaying());
        assertEquals("Cedar", new JSONObject(PlaybackService.mCurrentSong).getString("_track_name"));
    }
}
