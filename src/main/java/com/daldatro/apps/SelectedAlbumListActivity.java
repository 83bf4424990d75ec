/*
 * Shows the songs of one album, artist or genre, with a bottom mini-player and a collapsing header
 * image. onCreate reads a type flag from the default SharedPreferences and calls one of three
 * query methods. That method writes a JSON array of song objects back to preferences, and onCreate
 * then reads the array again and passes it to SelectedPlayListAdapter. List taps and the next and
 * previous buttons store that array and a position in preferences, then send an action Intent to
 * PlaybackService. The mini-player first shows what the "_temp_" preference keys hold, and
 * onResultReciver, reached through the static mOnResultReciver field, updates it later.
 */
package com.daldatro.apps;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.OnResultReciver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ntss.mediaplayersecond.R;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ResourceType")
public class SelectedAlbumListActivity extends AppCompatActivity implements OnResultReciver {


    /**
     * Static, so it outlives this instance. It holds the last activity whose onCreate ran, until
     * that activity's onDestroy clears it.
     */
    static OnResultReciver mOnResultReciver;
    /**
     * Default preferences of the application context, used both to read the selection and to write
     * lists and positions for playback.
     */
    SharedPreferences prefs;
    TextView textAlbumTitle, mtextNumberofTrack, textTrackName_below_player, textTrackTitle_below_player;
    ImageView picture_below_player;
    ToggleButton ib_play_below_player;
    ImageButton ib_next_below_player, ib_previous_below_player;
    LinearLayout lrBelowPlayer;
    ListView lvListItem;
    /**
     * Header image source. The album branch takes it from the "_uri" preference, and the artist
     * and genre branches take it from the first song's "_uri". It stays empty if none of these
     * succeeds.
     */
    String mSelectedImageUrl = "";
    /**
     * JSON array string of the songs on this screen, written into "_player_selected_song_list" on
     * every list tap and skip. It is null when the preference key is absent or no type flag
     * matched.
     */
    String mSelectedSongList;
    /**
     * Container of the mini-player, tinted with the stored theme colour in onCreate.
     */
    RelativeLayout rl_playerview;
    // Picasso holds its target weakly, so the header image's target is kept here.
    Target mHeaderTarget;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_play_list);
        // The query methods fetch the application context's default preferences too, so both sides
        // read and write one store.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        textAlbumTitle = (TextView) findViewById(R.id.textAlbumTitle);
        mtextNumberofTrack = (TextView) findViewById(R.id.textNumberofTrack);
        textTrackName_below_player = (TextView) findViewById(R.id.textTrackName_below_player);
        textTrackTitle_below_player = (TextView) findViewById(R.id.textTrackTitle_below_player);
        picture_below_player = (ImageView) findViewById(R.id.picture_below_player);
        ib_next_below_player = (ImageButton) findViewById(R.id.ib_next_below_player);
        ib_previous_below_player = (ImageButton) findViewById(R.id.ib_previous_below_player);
        ib_play_below_player = (ToggleButton) findViewById(R.id.ib_play_below_player);
        lrBelowPlayer = (LinearLayout) findViewById(R.id.lrBelowPlayer);
        rl_playerview = (RelativeLayout) findViewById(R.id.rl_playerview);
        final CollapsingToolbarLayout toolBarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        lvListItem = (ListView) findViewById(R.id.listview_seleectedplaylist);

        // setSupportActionBar ran just above, so the support action bar is available for these
        // calls.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(com.belvovik.mobileads.R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        try {
            // The stored "_color_theam" falls back to the first entry of default_rainbow. An empty
            // array or missing resource throws, and the catch leaves the player background
            // unchanged.
            final int[] colors = getResources().getIntArray(R.array.default_rainbow);
            int color = prefs.getInt("_color_theam", colors[0]);
            rl_playerview.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

		/* Adview Start */
        try {
            // Each request is built and passed to loadAd in turn; any failure is only printed, so
            // the screen still loads without ads.
            final AdView mAdView = (AdView) findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            mAdView.loadAd(adRequest);
            final AdRequest adRequesttwo = new AdRequest.Builder().build();
            mAdView.loadAd(adRequesttwo);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("======Execption Addmob ");
        }

		/* Adview End */
        try {
            // Registers this instance in the static field, replacing any earlier activity's
            // registration.
            mOnResultReciver = this;

        } catch (final Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs before the play toggle gets its listener, so setting the toggle's checked state
            // here does not send a PLAY or PAUSE intent.
            setAllDataToBelowPlayer();

        } catch (final Exception e) {
            e.printStackTrace();
        }

		/* Get Selected Data on OnCreate */
        if (prefs.getString("_music_seleected_type_flag", "00000").equalsIgnoreCase("_0101")) {

            mtextNumberofTrack.setVisibility(View.VISIBLE);
            try {
                // The album title falls back to the app name when "_album" is missing; the toolbar
                // title is cleared so only the header text shows it.
                final String albumTitle = prefs.getString("_album", "" + getResources().getString(com.belvovik.mobileads.R.string.app_name));
                getSupportActionBar().setTitle("");
                textAlbumTitle.setText(albumTitle);
            } catch (final Exception e) {
                e.printStackTrace();
                getSupportActionBar().setTitle(getResources().getString(com.belvovik.mobileads.R.string.app_name));
            }

            // Must run before the read below. The query method stores "_album_selected_song" with
            // commit, which returns after the write, so the next getString returns the new array.
            // A missing "_album_id" queries album id "0".
            getAllAlbumSong(prefs.getString("_album_id", "0"));
            try {
                // Shadows the field with the same default preferences store.
                final SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                mSelectedSongList = prefs.getString("_album_selected_song", null);
                final SelectedPlayListAdapter selectedPlayListAdapter = new SelectedPlayListAdapter(
                        getApplicationContext(), mSelectedSongList);
                selectedPlayListAdapter.notifyDataSetChanged();
                lvListItem.setAdapter(selectedPlayListAdapter);
                // The count comes from the adapter, so an album with 12 songs shows " Track  12 ".
                mtextNumberofTrack.setText(" Track  " + selectedPlayListAdapter.getCount() + " ");
                // For albums the header image comes from a preference set elsewhere rather than
                // from the song list.
                mSelectedImageUrl = prefs.getString("_uri", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (prefs.getString("_music_seleected_type_flag", "00001").equalsIgnoreCase("_0202")) {
            // For artists the count line is hidden and the count is appended to the title instead,
            // e.g. an artist with "7" stored gives "Name Track ( 7 )".
            mtextNumberofTrack.setVisibility(View.GONE);
            final String artist_id = prefs.getString("_artist_id", "");
            String artist_numberof_track = prefs.getString("_artist_number_of_track", "");

            try {
                final String artistTitle = prefs.getString("_artist", "" + getResources().getString(com.belvovik.mobileads.R.string.app_name));
                getSupportActionBar().setTitle("");
                textAlbumTitle.setText(artistTitle + " Track ( " + artist_numberof_track + " )");
                // Sits inside the same try as the title lines, so an exception before it skips
                // loading the list and falls back to the app-name title.
                getAllArtistSongbyId(artist_id);
                mSelectedSongList = prefs.getString("_artist_selected_song", null);
                final SelectedPlayListAdapter selectedPlayListAdapter = new SelectedPlayListAdapter(
                        getApplicationContext(), mSelectedSongList);
                selectedPlayListAdapter.notifyDataSetChanged();
                lvListItem.setAdapter(selectedPlayListAdapter);

                try {
                    JSONArray songArray = new JSONArray(mSelectedSongList);
                    // Header image comes from the first song. An empty array makes
                    // getJSONObject(0) throw, and mSelectedImageUrl keeps its earlier value.
                    mSelectedImageUrl = songArray.getJSONObject(0).getString("_uri");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (final Exception e) {
                e.printStackTrace();
                getSupportActionBar().setTitle(getResources().getString(com.belvovik.mobileads.R.string.app_name));
            }
        } else if (prefs.getString("_music_seleected_type_flag", "00003").equalsIgnoreCase("_0303")) {
            mtextNumberofTrack.setVisibility(View.VISIBLE);

            try {
                // The genre id is stored as a string and parsed to a long below.
                final String generId = prefs.getString("_geners_id", "");

                final String generName = prefs.getString("_geners_name", "");
                getSupportActionBar().setTitle("");
                textAlbumTitle.setText(generName);

                try {
                    // An empty or non-numeric id throws NumberFormatException and skips the query,
                    // so the read below returns whatever "_geners_selected_song" already held.
                    long genID = Long.parseLong(generId);
                    getAllGenerSongsById(genID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mSelectedSongList = prefs.getString("_geners_selected_song", null);
                final SelectedPlayListAdapter selectedPlayListAdapter = new SelectedPlayListAdapter(
                        getApplicationContext(), mSelectedSongList);
                selectedPlayListAdapter.notifyDataSetChanged();
                lvListItem.setAdapter(selectedPlayListAdapter);
                // Same count text as the album branch, e.g. " Track  5 " for five songs.
                mtextNumberofTrack.setText(" Track  " + selectedPlayListAdapter.getCount() + " ");
                try {
                    JSONArray songArray = new JSONArray(mSelectedSongList);
                    mSelectedImageUrl = songArray.getJSONObject(0).getString("_uri");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (final Exception e) {
                e.printStackTrace();
                getSupportActionBar().setTitle(getResources().getString(com.belvovik.mobileads.R.string.app_name));
            }

        }

		/* Apply click on below paly button */
        ib_play_below_player.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends PLAY, unchecked sends PAUSE. Later setChecked calls from
                // onResultReciver or setAllDataToBelowPlayer also reach this listener whenever
                // they change the state.
                if (isChecked) {

                    Intent innt = new Intent(SelectedAlbumListActivity.this, PlaybackService.class);
                    innt.setAction("com.ntss.musicplayer.action.PLAY");
                    startService(innt);

                } else {

                    Intent innt = new Intent(SelectedAlbumListActivity.this, PlaybackService.class);
                    innt.setAction("com.ntss.musicplayer.action.PAUSE");
                    startService(innt);

                }

            }
        });

        ib_next_below_player.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Next advances the stored position by one, e.g. 4 becomes 5; the value is not
                    // compared with the list length here.
                    final int posi = prefs.getInt("_player_selected_song_position", 0);
                    int pos = posi + 1;

					/* set slected song position */
                    SharedPreferences.Editor edt = prefs.edit();
                    // The list on this screen is stored with the position, so the index refers to
                    // this screen's songs.
                    edt.putString("_player_selected_song_list", mSelectedSongList);
                    edt.putInt("_player_selected_song_position", pos);
                    // commit returns only after writing, so the new list and position are stored
                    // before the SKIP intent is sent.
                    edt.commit();
                    // Refreshes the mini-player from the "_temp_" keys, not from the position just
                    // written.
                    setAllDataToBelowPlayer();
                    Intent innt = new Intent(SelectedAlbumListActivity.this, PlaybackService.class);
                    innt.setAction("com.ntss.musicplayer.action.SKIP");
                    startService(innt);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        ib_previous_below_player.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    final int posi = prefs.getInt("_player_selected_song_position", 0);
                    int pos = posi;
                    // Previous is clamped at zero: 3 becomes 2, and 0 stays 0.
                    if (pos > 0) {
                        pos = posi - 1;
                    }

					/* set slected song position */
                    SharedPreferences.Editor edt = prefs.edit();

                    edt.putString("_player_selected_song_list", mSelectedSongList);
                    edt.putInt("_player_selected_song_position", pos);
                    edt.commit();
                    setAllDataToBelowPlayer();
                    Intent innt = new Intent(SelectedAlbumListActivity.this, PlaybackService.class);
                    // Both previous and next send the same SKIP action; the direction exists only
                    // in the stored position.
                    innt.setAction("com.ntss.musicplayer.action.SKIP");
                    startService(innt);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


		/* Click on list item */
        lvListItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row position is stored as the playback index, along with this screen's list,
                // before PLAY is sent.
                SharedPreferences.Editor edt = prefs.edit();
                edt.putString("_player_selected_song_list", mSelectedSongList);
                edt.putInt("_player_selected_song_position", position);
                // Written with commit before startService for the same reason as the skip buttons.
                edt.commit();
                Intent innt = new Intent(SelectedAlbumListActivity.this, PlaybackService.class);
                innt.setAction("com.ntss.musicplayer.action.PLAY");
                startService(innt);

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow closes this screen instead of navigating to a parent.
                finish();
            }
        });


        try {
            // The anonymous Target is stored in mHeaderTarget as part of the into() call, so the
            // request's target stays reachable while the load runs.
            Picasso.with(getApplicationContext()).load(mSelectedImageUrl).into(mHeaderTarget = new Target() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    // View.setBackground exists only from API 16, so on older devices the header
                    // keeps its default background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        toolBarLayout.setBackground(new BitmapDrawable(getApplicationContext().getResources(), bitmap));
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // A failed header load is only logged; the collapsing toolbar keeps its
                    // current background.
                    Log.d("TAG", "FAILED");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Log.d("TAG", "Prepare Load");
                    // Before the header load starts, the default album drawable goes into the
                    // mini-player picture, not the header.
                    Picasso.with(SelectedAlbumListActivity.this)
                            .load(R.drawable.album).into(picture_below_player);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        lrBelowPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the mini-player bar opens the full player screen.
                startActivity(new Intent(SelectedAlbumListActivity.this, MainPlayerActivity.class));
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points here, so a newer activity registered
        // meanwhile keeps its registration.
        if (mOnResultReciver == this) {
            mOnResultReciver = null;
        }
    }

    /**
     * Stores all songs of the given genre in the preferences.
     */
    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    public void getAllGenerSongsById(long generId) {
        // Filled with one JSON object per song and stored as a single string under
        // "_geners_selected_song".
        JSONArray myAlbumArr = new JSONArray();

        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        selection = selection + " and " + MediaStore.Audio.Media.ARTIST_ID + " = '"
                + generId + "'";
        // Column order matters: the loop reads title at 0, artist at 1, file path at 2, duration
        // at 4, album at 5 and album id at 6. The display name at 3 is not read.
        String[] projection = {
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,};
        Cursor cursor = null;
        try {
            final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Queries the members table of the given genre, with no selection, sorted by title
            // using the localized collation.
            cursor = getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", generId),
                    projection, null, null, MediaStore.Audio.Media.TITLE
                            + " COLLATE LOCALIZED ASC");
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs and "[]" is stored.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    try {
                        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
                        // Appends the album id to the album-art base URI, so album id 42 gives a
                        // URI ending in /42.
                        Uri uri2 = ContentUris.withAppendedId(albumArtUri, cursor.getLong(6));
                        String album_art;
                        // A song with no file path gets "no_album" as its image value instead of
                        // the album-art URI.
                        if (cursor.getString(2) == null) {
                            album_art = "no_album";
                        } else {
                            album_art = uri2 + "";
                        }
                        try {


							/* set Json data */
                            JSONObject innerObj = new JSONObject();
                            // Title and path are each stored under two keys, so both key sets used
                            // by readers of this array are present.
                            innerObj.put("_album_id", cursor.getLong(6));
                            innerObj.put("_artist", cursor.getString(1));
                            innerObj.put("album_path_song_",
                                    cursor.getString(2));
                            innerObj.put("album_song_duration_",
                                    cursor.getString(4));
                            innerObj.put("album_song_title_",
                                    cursor.getString(0));
                            innerObj.put("_uri", album_art);
                            innerObj.put("_track_album", cursor.getString(5));
                            innerObj.put("_track_name", cursor.getString(0));
                            innerObj.put("_track_song_path", cursor.getString(2));

                            myAlbumArr.put(innerObj);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Advancing here moves the loop to the next row, so it ends once the
                        // cursor passes the last row.
                        cursor.moveToNext();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            Log.e("Media", e.toString());

        } finally {
            // The cursor is closed whether the query and loop finish normally or throw.
            if (cursor != null) {
                cursor.close();
            }
        }

        System.out.println("TAG =================   All Geners Songs by Id   " + myAlbumArr.toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edt = prefs.edit();
        // commit writes before returning, which onCreate relies on when it reads this key right
        // after the call.
        edt.putString("_geners_selected_song", myAlbumArr.toString());
        edt.commit();

    }


    /**
     * Stores all songs of the given artist in the preferences.
     */
    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    public void getAllArtistSongbyId(String artistId) {
        // Built like the genre list, but the result goes under "_artist_selected_song".
        JSONArray myAlbumArr = new JSONArray();

        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        // The artist id is bound to the "?" placeholder through the selection arguments instead of
        // being joined into the string.
        selection = selection + " and " + MediaStore.Audio.Media.ARTIST_ID + " = ?";
        String[] projection = {
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,};
        Cursor cursor = null;
        try {
            final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Queries all external audio rows that are music and belong to the given artist,
            // sorted by title.
            cursor = getContentResolver().query(uri,
                    projection, selection, new String[]{artistId}, MediaStore.Audio.Media.TITLE
                            + " COLLATE LOCALIZED ASC");
            if (cursor != null) {
                // An artist with no matching songs gives an empty cursor, so "[]" is stored.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    try {
                        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
                        // Same album-art URI scheme as the genre query, keyed by the album id in
                        // column 6.
                        Uri uri2 = ContentUris.withAppendedId(albumArtUri, cursor.getLong(6));
                        String album_art;
                        // A null file path switches the image value to "no_album".
                        if (cursor.getString(2) == null) {
                            album_art = "no_album";
                        } else {
                            album_art = uri2 + "";
                        }
                        try {


							/* set Json data */
                            JSONObject innerObj = new JSONObject();
                            innerObj.put("_album_id", cursor.getLong(6));
                            innerObj.put("_artist", cursor.getString(1));
                            // "_track_album" holds the album column (index 5), and the bottom
                            // player shows this as its second line.
                            innerObj.put("_track_album", cursor.getString(5));
                            innerObj.put("album_path_song_",
                                    cursor.getString(2));
                            innerObj.put("_track_song_path",
                                    cursor.getString(2));
                            innerObj.put("album_song_duration_",
                                    cursor.getString(4));
                            innerObj.put("album_song_title_",
                                    cursor.getString(0));
                            innerObj.put("_track_name", cursor.getString(0));
                            innerObj.put("_uri", album_art);
                            myAlbumArr.put(innerObj);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Moves to the next row; the loop stops when the cursor passes the last
                        // one.
                        cursor.moveToNext();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            Log.e("Media", e.toString());

        } finally {
            // Closed in finally so the cursor is released even after an exception in the query.
            if (cursor != null) {
                cursor.close();
            }
        }

        System.out.println("TAG =================   All Artist Songs by Id   " + myAlbumArr.toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edt = prefs.edit();
        // Committed before returning so onCreate's following read sees this array.
        edt.putString("_artist_selected_song", myAlbumArr.toString());
        edt.commit();

    }

    /**
     * Stores all songs of the given album, sorted by title, in the preferences.
     */
    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    public void getAllAlbumSong(String albumId) {
        // Collects the album's songs as JSON objects; onCreate reads the result from
        // "_album_selected_song".
        JSONArray myAlbumArr = new JSONArray();

        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        // Only rows marked as music and carrying the requested album id match; the id is bound to
        // the placeholder.
        selection = selection + " and " + MediaStore.Audio.Media.ALBUM_ID + " = ?";
        String[] projection = {
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,};
        Cursor cursor = null;
        try {
            final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // A missing album id from onCreate arrives here as "0" and is bound as the selection
            // argument.
            cursor = getContentResolver().query(uri,
                    projection, selection, new String[]{albumId}, MediaStore.Audio.Media.TITLE
                            + " COLLATE LOCALIZED ASC");
            if (cursor != null) {
                // With no rows, moveToFirst leaves isAfterLast true and the stored array is "[]".
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    try {
                        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
                        // Builds the album-art URI from this row's album id, as in the other two
                        // queries.
                        Uri uri2 = ContentUris.withAppendedId(albumArtUri, cursor.getLong(6));
                        String album_art;
                        if (cursor.getString(2) == null) {
                            album_art = "no_album";
                        } else {
                            album_art = uri2 + "";
                        }
                        try {


							/* set Json data */
                            JSONObject innerObj = new JSONObject();
                            // The keys match the other two queries, so the adapter and mini-player
                            // read all three lists the same way.
                            innerObj.put("_album_id", cursor.getLong(6));
                            innerObj.put("_artist", cursor.getString(1));
                            innerObj.put("album_path_song_",
                                    cursor.getString(2));
                            innerObj.put("album_song_duration_",
                                    cursor.getString(4));
                            innerObj.put("album_song_title_",
                                    cursor.getString(0));
                            innerObj.put("_uri", album_art);
                            innerObj.put("_track_album", cursor.getString(5));
                            innerObj.put("_track_name", cursor.getString(0));
                            innerObj.put("_track_song_path", cursor.getString(2));

                            myAlbumArr.put(innerObj);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Advances the loop; each pass handles one row.
                        cursor.moveToNext();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            Log.e("Media", e.toString());

        } finally {
            // Released in finally whatever happened in the query or loop.
            if (cursor != null) {
                cursor.close();
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edt = prefs.edit();
        // commit finishes the write before onCreate reads this key.
        edt.putString("_album_selected_song", myAlbumArr.toString());
        edt.commit();

    }


    @Override
    public void onResultReciver(JSONObject songData, boolean isPlay, int position) {
        try {
            // Sets the play toggle from the reported state; a change here also reaches the
            // toggle's listener.
            ib_play_below_player.setChecked(isPlay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Logging songData throws if it is null, and the outer catch then skips all the view
            // updates below.
            System.out.println("TAG ====Selected dara Item  ======  " + songData.toString());
            try {
                // Each field has its own try, so a missing key only leaves that one view
                // unchanged.
                textTrackName_below_player.setText(songData.getString("_track_name"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // The second line of the mini-player shows the album stored under "_track_album".
                textTrackTitle_below_player.setText(songData.getString("_track_album"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Loads the song's "_uri" image; if Picasso reports an error, the callback loads
                // the default album drawable instead.
                Picasso.with(SelectedAlbumListActivity.this)
                        .load(songData.getString("_uri"))
                        .into(picture_below_player, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(SelectedAlbumListActivity.this)
                                        .load(R.drawable.album).into(picture_below_player);
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    void setAllDataToBelowPlayer() {
        // The song is read from a JSON object string, not from the list and position the buttons
        // write.
        String selectedSong = prefs.getString("_temp_selected_song_list", null);
        try {
            // Play state comes from "_temp_isplaying_selected_song_list", defaulting to not
            // playing.
            ib_play_below_player.setChecked(prefs.getBoolean("_temp_isplaying_selected_song_list", false));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {

            // If the key is missing or holds no JSON object, parsing throws and the catch leaves
            // the track text and picture unchanged.
            JSONObject songData = new JSONObject(selectedSong);
            System.out.println("TAG ====Selected dara Item  ======  " + songData.toString());
            try {
                // Same per-field handling as onResultReciver: a missing key only skips that view.
                textTrackName_below_player.setText(songData.getString("_track_name"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                textTrackTitle_below_player.setText(songData.getString("_track_album"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Falls back to the default album drawable when the stored image cannot be loaded.
                Picasso.with(SelectedAlbumListActivity.this)
                        .load(songData.getString("_uri"))
                        .into(picture_below_player, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(SelectedAlbumListActivity.this)
                                        .load(R.drawable.album).into(picture_below_player);
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
