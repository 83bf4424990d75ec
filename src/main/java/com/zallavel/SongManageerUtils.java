/*
 * Scans the device's music, albums, artists and genres into four JSON arrays and saves them as
 * strings in one preferences commit. Each query goes through readAll, which turns every cursor row
 * into a JSON object using a Row lambda. The track scan runs first because it fills the artistArt
 * map that the artist scan then reads. Tracks are kept in title order, so an artist's picture
 * comes from the first of that artist's tracks by title.
 */
package com.zallavel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

import fragment.album.ModelClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the device's media library (MediaStore) into the JSON stores of the default
 * SharedPreferences that the library tabs list: albums, artists, genres and tracks.
 */
public class SongManageerUtils {

    /**
     * Maps the cursor's current row to one JSON object; the cursor is already positioned, so an
     * implementation must not move it.
     */
    private interface Row {
        JSONObject read(Cursor cursor) throws JSONException;
    }

    public static void storeMediaLibrary(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // an artist's picture is the art of the first of its songs
        final Map<Long, String> artistArt = new HashMap<>();
        // The selection keeps only rows flagged as music. Projection indexes used below: 0 title,
        // 1 artist, 2 file path, 3 duration, 4 album, 5 album id, 6 artist id.
        JSONArray tracks = readAll(resolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID}, MediaStore.Audio.Media.IS_MUSIC + " != 0",
                MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC", cursor -> {
                    // the same song object SelectedAlbumListActivity builds
                    String art = cursor.getString(2) == null ? ModelClass.NO_ALBUM : albumArt(cursor.getLong(5));
                    // Only the first track seen for an artist is stored, so later tracks never
                    // overwrite that artist's picture.
                    if (!artistArt.containsKey(cursor.getLong(6))) {
                        artistArt.put(cursor.getLong(6), art);
                    }
                    // Title and path are each written under two keys (album-song and track names),
                    // so either set of readers finds them; duration is read as text.
                    return new JSONObject().put(ModelClass.ALBUM_ID, cursor.getLong(5))
                            .put(ModelClass.ARTIST, cursor.getString(1))
                            .put(ModelClass.ALBUM_PATH_SONG, cursor.getString(2))
                            .put(ModelClass.ALBUM_SONG_DURATION, cursor.getString(3))
                            .put(ModelClass.ALBUM_SONG_TITLE, cursor.getString(0))
                            .put(ModelClass.ALBUM_URI, art)
                            .put(ModelClass.TRACK_ALBUM, cursor.getString(4))
                            .put(ModelClass.TRACK_NAME, cursor.getString(0))
                            .put(ModelClass.TRACK_SONG_PATH, cursor.getString(2));
                });
        JSONArray albums = readAll(resolver, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.NUMBER_OF_SONGS},
                null, MediaStore.Audio.Albums.ALBUM + " COLLATE LOCALIZED ASC", cursor -> new JSONObject()
                        .put(ModelClass.ALBUM_ID, cursor.getLong(0))
                        .put(ModelClass.ALBUM, cursor.getString(1))
                        .put(ModelClass.ALBUM_NUMBEROF_TRACK, cursor.getInt(2))
                        .put(ModelClass.ALBUM_URI, albumArt(cursor.getLong(0))));
        JSONArray artists = readAll(resolver, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
                null, MediaStore.Audio.Artists.ARTIST + " COLLATE LOCALIZED ASC", cursor -> new JSONObject()
                        .put(ModelClass.ARTIST_ID, cursor.getLong(0))
                        .put(ModelClass.ARTIST, cursor.getString(1))
                        .put(ModelClass.ARTIST_NUMBEROF_TRACk, cursor.getInt(2))
                        .put(ModelClass.ALBUM_URI, artistArt.containsKey(cursor.getLong(0))
                                ? artistArt.get(cursor.getLong(0)) : ModelClass.NO_ALBUM));
        JSONArray geners = readAll(resolver, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME},
                null, MediaStore.Audio.Genres.NAME + " COLLATE LOCALIZED ASC", cursor -> new JSONObject()
                        .put(ModelClass.GENER_ID, cursor.getLong(0))
                        .put(ModelClass.GENERS_NAME, cursor.getString(1)));

        // All four arrays go into a single synchronous commit, so readers see them together once
        // this returns; a failed query stores an empty or partial array.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ModelClass.TRACK_DATA_STORE, tracks.toString())
                .putString(ModelClass.ALBUM_DATA_STORE, albums.toString())
                .putString(ModelClass.ARTIST_DATA_STORE, artists.toString())
                .putString(ModelClass.GENERS_DATA_STORE, geners.toString())
                .commit();
    }

    /**
     * Builds the album-art content URI by appending the id, e.g. album 7 gives .../albumart/7.
     */
    private static String albumArt(long albumId) {
        return "content://media/external/audio/albumart/" + albumId;
    }

    /**
     * Returns every row the Row mapper produced. A null cursor gives an empty array. If the query
     * or a row fails, the exception is printed and the rows read so far are returned. The cursor
     * is closed in every case.
     */
    private static JSONArray readAll(ContentResolver resolver, Uri uri, String[] projection,
                                     String selection, String sortOrder, Row row) {
        JSONArray rows = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, selection, null, sortOrder);
            while (cursor != null && cursor.moveToNext()) {
                rows.put(row.read(cursor));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }
}
