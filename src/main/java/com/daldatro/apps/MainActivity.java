/*
 * Checks the storage read permission and asks for it when it is missing, then calls showLibrary.
 * showLibrary stores the media library through SongManageerUtils and sets a pager whose adapter
 * makes one fragment for each tab, with titles from the library_tabs string array. The TabLayout
 * then takes its tabs and titles from that pager.
 */
package com.daldatro.apps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zallavel.SongManageerUtils;

import fragment.album.AlbumFragment;
import fragment.artist.ArtistFragment;
import fragment.geners.GenersFragment;
import fragment.track.TrackFragment;
import ntss.mediaplayersecond.R;

/**
 * The launcher: stores the device's media library, then shows it in four tabs, Albums, Artists,
 * Genres and Tracks.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            showLibrary();
        } else {
            // Request code 1. The answer comes back to onRequestPermissionsResult, which goes on
            // to showLibrary.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        showLibrary();
    }

    private void showLibrary() {
        // Runs before the adapter is set, so no tab fragment is made until the library has been
        // stored.
        SongManageerUtils.storeMediaLibrary(this);
        final String[] titles = getResources().getStringArray(R.array.library_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new AlbumFragment();
                    case 1:
                        return new ArtistFragment();
                    case 2:
                        return new GenersFragment();
                    // Position 3 and any later position give the Tracks fragment.
                    default:
                        return new TrackFragment();
                }
            }

            @Override
            public int getCount() {
                // The tab count is the length of the string array, not the number of fragments in
                // getItem, so extra titles would all show Tracks.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
