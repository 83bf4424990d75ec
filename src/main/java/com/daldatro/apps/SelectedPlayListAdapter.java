package com.daldatro.apps;

import android.content.Context;

import fragment.track.TrackAdapter;

/**
 * The songs of the selected album, artist or genre, one row a song, as the Tracks tab shows them.
 */
public class SelectedPlayListAdapter extends TrackAdapter {

    public SelectedPlayListAdapter(Context context, String songList) {
        super(context, songList);
    }
}
