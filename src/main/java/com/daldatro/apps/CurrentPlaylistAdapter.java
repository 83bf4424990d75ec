package com.daldatro.apps;

import android.content.Context;

import fragment.track.TrackAdapter;

import org.json.JSONArray;

/**
 * The songs of the playing list, one row a song, as the Tracks tab shows them.
 */
public class CurrentPlaylistAdapter extends TrackAdapter {

    public CurrentPlaylistAdapter(Context context, JSONArray songs) {
        super(context, songs.toString());
    }
}
