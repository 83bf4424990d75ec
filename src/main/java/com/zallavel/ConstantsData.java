/*
 * Public constants: string keys for song fields and player actions, plus the database's name,
 * version and table name.
 */
package com.zallavel;

public class ConstantsData {

    public static final String SONG_ID = "Song_Id";
    public static final String ALBUM_ID = "Album_Id";
    public static final String SONG_TITLE = "Song_Title";
    public static final String ARTIST = "Artist";
    public static final String ALBUM = "Album";


    public static final String SEQUENCE = "Sequence";
    public static final String MEDIA_URI = "Media_URI";
    public static final String ALBUM_ART = "Album_art";
    public static final String PLAY_FREQUENCY = "Play_Frequency";
    public static final String RATING = "Rating";
    public static final String TIMEMILLIS = "Timemillis";
    public static final String PLAY_NEXT = "Play_Next";
    public static final String PLAY_PREV = "Play_Prev";
    public static final String STOP_SERVICE = "Stop_Service";
    public static final String PLAY_PAUSE = "Play_Pause";
    public static final String SONG_DURATION = "Song_Duration";

    //  Database name and version number
    public static final String DATABASE_NAME = "media.db";
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_TABLE = "ActivityTable";

    /**
     * Unlike the other keys, these two are not final, so code elsewhere can reassign them at
     * runtime.
     */
    public static String REFRESH_PLAYER = "refresh_player";
    public static String COMPLETE_PLAY_NEXT = "complete";
}
