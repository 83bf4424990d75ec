/*
 * String keys for the song, album, artist and genre JSON objects and for entries in the default
 * SharedPreferences, plus a table of color resources. SongManageerUtils writes its objects and
 * stores under these keys. The artist list and its click handler read them back, so changing a
 * value breaks any data already stored under the old text.
 */
package fragment.album;

import ntss.mediaplayersecond.R;

public class ModelClass {
    public static final String ARTIST = "_artist";
    public static final String ALBUM = "_album";
    public static final String TITLE = "_title";
    /**
     * ALBUM_BITMAP and ALBUM_URI have the same value, so both name the same JSON entry; the artist
     * adapter reads under one the art written under the other.
     */
    public static final String ALBUM_BITMAP = "_uri";
    public static final String TRACK_BITMAP = "_uri_track";
    public static final String ID = "_id";
    public static final String TRACK_DURATION = "_track_durtion";
    public static final String TRACK_ALBUM = "_track_album";
    public static final String ALBUM_URI = "_uri";
    public static final String GENERS_NAME = "_geners_name";
    public static final String GENER_ID = "_geners_id";
    public static final String ALBUM_NUMBEROF_TRACK = "_album_number_of_track";
    public static final String ARTIST_NUMBEROF_TRACk = "_artist_number_of_track";
    /**
     * ARTIST_ID, ARTIST and ARTIST_NUMBEROF_TRACk also serve as preference keys when an artist row
     * is clicked, storing that artist's values as text.
     */
    public static final String ALBUM_ID = "_album_id";
    public static final String ARTIST_ID = "_artist_id";
    public static final String TRACK_NAME = "_track_name";
    public static final String TRACK_SONG_PATH = "_track_song_path";
    public static final String ALBUM_SONG_DURATION = "album_song_duration_";
    public static final String ALBUM_SONG_TITLE = "album_song_title_";
    public static final String ALBUM_PATH_SONG = "album_path_song_";
    public static final String NO_ALBUM = "no_album";

    public static final String KEY_COLOR_THEAM = "_color_theam";
    /**
     * Four color resource ids; the array is public and not final, so any caller can change its
     * entries.
     */
    public static Integer[] mColorArr = {
            R.color.secondary_color,
            R.color.blue_bg,
            R.color.colorPrimary,
            R.color.black_overlay,};

    public static final String SONNGS_DATA_STORE = "_songs_data_store";
    /**
     * Each data-store key holds a whole JSON array serialized as a string.
     */
    public static final String ALBUM_DATA_STORE = "_album_data_store";
    public static final String ARTIST_DATA_STORE = "_artist_data_store";
    public static final String TRACK_DATA_STORE = "_track_data_store";
    public static final String GENERS_DATA_STORE = "_geners_data_store";

    /**
     * Values written under MUSIC_SELECTED_TYPE_FLAG to mark which kind of list the user picked;
     * the artist click writes ARTIST_FLAG.
     */
    public static final String ALBUM_FLAG = "_0101";
    public static final String ARTIST_FLAG = "_0202";
    public static final String GENERS_FLAG = "_0303";
    public static final String FOLDER_FLAG = "_0404";

    public static final String MUSIC_SELECTED_TYPE_FLAG = "_music_seleected_type_flag";
    public static final String ALBUM_SELECTED_SONG = "_album_selected_song";
    public static final String ARTIST_SELECTED_SONG = "_artist_selected_song";
    public static final String GENERS_SELECTED_SONG = "_geners_selected_song";

    public static final String KEY_PLAY_PAUSE_STATE = "_play_pause_state";

    public static final String PLAYER_SELECTED_SONG_LIST = "_player_selected_song_list";
    public static final String PLAYER_SELECTED_SONG_POSITION = "_player_selected_song_position";
    public static final String TEMP_SELECTED_SONG_LIST = "_temp_selected_song_list";
    public static final String TEMP_ISPLAYINGSELECTED_SONG_LIST = "_temp_isplaying_selected_song_list";


}
