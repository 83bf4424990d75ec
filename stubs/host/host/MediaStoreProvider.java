// Stand-in for the device's media library (see README): Robolectric has no MediaStore provider.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.List;

/**
 * The "media" provider that the tests and the start command register: an in-memory SQLite
 * database answering MediaStore's audio media, albums, artists, genres and genre members (with
 * selection, arguments and order) and taking inserts and deletes. An inserted song's album and
 * artist get ids from their names, as the device's library gives them.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER,"
                + " album TEXT, album_id INTEGER, _data TEXT, _display_name TEXT, duration INTEGER, _size INTEGER,"
                + " mime_type TEXT, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE genre_members (genre_id INTEGER, audio_id INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, COUNT(*) AS numsongs"
                + " FROM audio WHERE is_music != 0 GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
                + " COUNT(*) AS number_of_tracks FROM audio WHERE is_music != 0 GROUP BY artist_id");
        return true;
    }

    /** Paths are VOLUME/audio/TABLE or VOLUME/audio/genres/ID/members; both volumes share the tables. */
    private static String table(List<String> path) {
        return path.size() == 5 ? "genre_members" : path.get(2).equals("media") ? "audio" : path.get(2);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 5) {
            String members = "_id IN (SELECT audio_id FROM genre_members WHERE genre_id = ?)";
            selection = selection == null ? members : members + " AND (" + selection + ")";
            selectionArgs = selectionArgs == null ? new String[]{path.get(3)}
                    : DatabaseUtils.appendSelectionArgs(new String[]{path.get(3)}, selectionArgs);
            return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
        }
        return db.query(table(path), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> path = uri.getPathSegments();
        values = new ContentValues(values);
        if (path.size() == 5) {
            values.put("genre_id", Long.parseLong(path.get(3)));
        } else if (table(path).equals("audio")) {
            values.put("album_id", idOf("album", values.getAsString("album")));
            values.put("artist_id", idOf("artist", values.getAsString("artist")));
        }
        return ContentUris.withAppendedId(uri, db.insert(table(path), null, values));
    }

    /** The id that the songs with this album or artist name have, or a new one. */
    private long idOf(String column, String name) {
        SQLiteStatement statement = db.compileStatement("SELECT IFNULL((SELECT " + column + "_id FROM audio WHERE "
                + column + " IS ?), (SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM audio))");
        if (name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, name);
        }
        return statement.simpleQueryForLong();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri.getPathSegments()), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri.getPathSegments()), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
