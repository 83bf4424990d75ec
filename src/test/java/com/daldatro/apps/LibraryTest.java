package com.daldatro.apps;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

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
}
