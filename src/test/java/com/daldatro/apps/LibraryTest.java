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
        idle(100);
        return (ListView) main.findViewById(list);
    }

    @Test
    public void startListsTheLibraryInFourTabs() {
        library(FIVE_SONGS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String albums = rows(tab(main, 0, R.id.lvAlbum_albumfragment));
        System.out.println("Albums: " + albums);
        assertEquals("Morning, Woods", albums);
        assertEquals("Ann|3 Track, Bob|2 Track", rows(tab(main, 1, R.id.lvArtist_trackfragment)));
        assertEquals("Folk, Jazz", rows(tab(main, 2, R.id.lvGeners_trackfragment)));
        assertEquals("Aspen|Woods, Brook|Morning, Cedar|Woods, Dawn|Morning, Echo|Morning",
                rows(tab(main, 3, R.id.lvTrack_trackfragment)));
    }

    @Test
    public void emptyLibraryGivesEmptyTabs() {
        library();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("", rows(tab(main, 0, R.id.lvAlbum_albumfragment)));
        assertEquals("", rows(tab(main, 1, R.id.lvArtist_trackfragment)));
        assertEquals("", rows(tab(main, 2, R.id.lvGeners_trackfragment)));
        assertEquals("", rows(tab(main, 3, R.id.lvTrack_trackfragment)));
    }

    @Test
    public void albumTapListsItsSongs() {
        library(FIVE_SONGS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tab(main, 0, R.id.lvAlbum_albumfragment), 1);
        SelectedAlbumListActivity album = next(main, SelectedAlbumListActivity.class);
        assertEquals("Woods", text(album, R.id.textAlbumTitle));
        assertEquals(" Track  2 ", text(album, R.id.textNumberofTrack));
        assertEquals("Aspen|Woods, Cedar|Woods", rows((ListView) album.findViewById(R.id.listview_seleectedplaylist)));
    }

    @Test
    public void artistTapListsItsSongs() {
        library(FIVE_SONGS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tab(main, 1, R.id.lvArtist_trackfragment), 0);
        SelectedAlbumListActivity artist = next(main, SelectedAlbumListActivity.class);
        assertEquals("Ann Track ( 3 )", text(artist, R.id.textAlbumTitle));
        assertEquals("Brook|Morning, Dawn|Morning, Echo|Morning",
                rows((ListView) artist.findViewById(R.id.listview_seleectedplaylist)));
    }

    @Test
    public void genreTapListsItsSongs() {
        library(FIVE_SONGS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tab(main, 2, R.id.lvGeners_trackfragment), 0);
        SelectedAlbumListActivity genre = next(main, SelectedAlbumListActivity.class);
        assertEquals("Folk", text(genre, R.id.textAlbumTitle));
        assertEquals("Aspen|Woods, Brook|Morning, Cedar|Woods",
                rows((ListView) genre.findViewById(R.id.listview_seleectedplaylist)));
    }

    @Test
    public void trackTapPlaysIt() throws Exception {
        library(FIVE_SONGS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tab(main, 3, R.id.lvTrack_trackfragment), 2);
        runServices();
        assertTrue(PlaybackService.mPlayer.isPlaying());
        assertEquals("Cedar", new JSONObject(PlaybackService.mCurrentSong).getString("_track_name"));
    }
}
