package com.daldatro.apps;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.OnResultReciver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays the song list stored under "_player_selected_song_list" at
 * "_player_selected_song_position". PLAY and SKIP play the song at the stored position (resuming
 * it when it is the paused current song), REWIND moves the position back by one first, PAUSE
 * pauses. After each action the current song and play state are stored and handed to both
 * screens; while playing, "com.kmplayer.apps" is broadcast about once a second.
 */
public class PlaybackService extends Service {

    static MediaPlayer mPlayer;
    /** The song object in the player and its position in the stored list. */
    static String mCurrentSong;
    static int mCurrentPosition;

    private final Handler mHandler = new Handler();
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPlayer.isPlaying()) {
                Intent progress = new Intent("com.kmplayer.apps");
                progress.putExtra("playtime", (long) mPlayer.getCurrentPosition());
                progress.putExtra("total_time", mPlayer.getDuration());
                sendBroadcast(progress);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            if ("com.ntss.musicplayer.action.PAUSE".equals(action)) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            } else {
                JSONArray songs = new JSONArray(prefs.getString("_player_selected_song_list", "[]"));
                int position = prefs.getInt("_player_selected_song_position", 0);
                if ("com.ntss.musicplayer.action.REWIND".equals(action)) {
                    position--;
                }
                // the song list screen moves the position past the end of the list on next
                position = Math.max(0, Math.min(position, songs.length() - 1));
                prefs.edit().putInt("_player_selected_song_position", position).commit();
                play(songs.getJSONObject(position), position);
            }
            publish(prefs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    private void play(JSONObject song, int position) throws Exception {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        if (!song.toString().equals(mCurrentSong)) {
            mCurrentSong = null;
            mPlayer.reset();
            mPlayer.setDataSource(song.getString("_track_song_path"));
            mPlayer.prepare();
            mCurrentSong = song.toString();
        }
        mCurrentPosition = position;
        mPlayer.start();
        mHandler.removeCallbacks(mProgress);
        mHandler.post(mProgress);
    }

    private void publish(SharedPreferences prefs) throws Exception {
        if (mCurrentSong == null) {
            return;
        }
        boolean isPlaying = mPlayer.isPlaying();
        prefs.edit().putString("_temp_selected_song_list", mCurrentSong)
                .putBoolean("_temp_isplaying_selected_song_list", isPlaying).commit();
        for (OnResultReciver screen : new OnResultReciver[]{
                SelectedAlbumListActivity.mOnResultReciver, MainPlayerActivity.mOnResultReciver}) {
            if (screen != null) {
                screen.onResultReciver(new JSONObject(mCurrentSong), isPlaying, mCurrentPosition);
            }
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mCurrentSong = null;
        }
        super.onDestroy();
    }
}
