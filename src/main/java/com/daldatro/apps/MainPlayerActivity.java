/*
 * Runs the full-screen player for the current song list, which is stored as JSON in shared
 * preferences together with the selected position. Views and listeners are set up in onCreate, the
 * song pager is rebuilt in onResume, and progress broadcasts from the playback service move the
 * time labels and seek bar. Buttons, swipes and playlist picks act by writing the position to
 * preferences and then sending PLAY, PAUSE, REWIND or SKIP intents to PlaybackService, which reads
 * the same keys. Outside callers push playback changes back through the static mOnResultReciver,
 * which also feeds a separate volume dialog and a ringtone action.
 */
package com.daldatro.apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.OnResultReciver;
import com.zallavel.CircularSeekBar;
import com.zallavel.Utils;

import java.io.File;

import ntss.mediaplayersecond.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnResultReciver so that a change pushed through the static mOnResultReciver field
 * updates the play toggle, the pager and the labels.
 */
public class MainPlayerActivity extends Activity implements OnResultReciver {
	/**
	 * Set in initControls and used later by the volume listener to change the music stream.
	 */
	private AudioManager audioManager = null;
	/**
	 * The volume dialog is built once in onCreate and then shown again each time tvVoluemSet is
	 * tapped.
	 */
	Dialog mDialog;
	/**
	 * Theme palette; its first entry is the fallback colour when "_color_theam" has never been
	 * stored.
	 */
	int[] mColors;
	LinearLayout player_screen_bg;
	SharedPreferences prefs;
	TextView tvCountTimerPlayer, tvProgressShow;
	ImageButton ib_next_below_player, ib_previous_below_player;
	ToggleButton ib_play_below_player;
	TextView tvTotalTime, tvBack;
	SeekBar sb_progress_playerscr;
	BroadcastReceiver receiver;
	ViewPager mViewPager;
	CustomPagerAdapter mPagerAdapter;
	TextView tvEqualizer, tvSetRingTone, tvPlaylist,
			tvTotalSongNumber, tvCurrentPosition,
			tvSongTitle, tvSongAblum, tvVoluemSet;
	CircularSeekBar volumeSeekbar;
	/**
	 * The song list parsed most recently. onResume, updateUIValue and the playlist dialog each
	 * replace it, and the ringtone action reads whichever copy is current.
	 */
	JSONArray mSongJson;
	/**
	 * Static, so it holds at most one activity at a time.
	 */
	static OnResultReciver mOnResultReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// While this screen is in front, the hardware volume keys change the music stream rather
		// than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_screen);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The volume dialog must be built before setUIMain, because initControls reads
		// volumeSeekbar and tvProgressShow from it. If the order is swapped, those are null and
		// the volume controls are never set up.
		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog);
		volumeSeekbar = ((CircularSeekBar) mDialog.findViewById(R.id.circularSeekBar1));
		tvProgressShow = ((TextView) mDialog.findViewById(R.id.tvProgressShow));
		try {
			int[] colors = getResources().getIntArray(R.array.default_rainbow);
			// The palette lookup and text colouring sit in the try so that an empty palette or a
			// missing view only skips the colouring.
			int color = prefs.getInt("_color_theam", colors[0]); 
			tvProgressShow.setTextColor(color);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setUIMain();
		// Runs after setUIMain, because it writes into the views that setUIMain looks up.
		updateUIValue(prefs.getInt("_player_selected_song_position", 0));
		try {
			mColors = getResources().getIntArray(R.array.default_rainbow);
			int color = prefs.getInt("_color_theam", mColors[0]); 
			player_screen_bg.setBackgroundColor(color);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// Stored statically so outside callers can push playback changes to this instance, until
			// onDestroy clears it.
			mOnResultReciver = this;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Playback progress broadcast from the service
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					long playtime = intent.getLongExtra(
							"playtime", 0);
					tvCountTimerPlayer.setText(Utils
							.formatTimeMillis(playtime));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					long currentPosition = intent.getLongExtra("playtime", 0);
					int total_time = intent.getIntExtra("total_time", 0);
					// The bar moves only on broadcasts whose playtime is an even number; odd
					// values leave it where it was.
					if (currentPosition % 2 == 0) {
						sb_progress_playerscr.setProgress(Utils
								.getProgressPercentage(currentPosition,
										total_time));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					int total_time = intent.getIntExtra("total_time", 0);
					tvTotalTime.setText(Utils.formatTimeMillis(total_time));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		try {
			registerReceiver(receiver, new IntentFilter("com.kmplayer.apps"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sb_progress_playerscr
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// The receiver's own setProgress also calls this listener, with fromUser
						// false. Without this check, every broadcast would seek the player back to
						// the position it had just reported.
						if (fromUser) {
							try {
								// Reads the service's static player directly. If it has not been
								// created yet, the NullPointerException is caught and no seek
								// happens.
								int totalDuration = PlaybackService.mPlayer
										.getDuration();
								int currentPosition = Utils
										.progressToTimer(
												seekBar.getProgress(),
												totalDuration);
								PlaybackService.mPlayer
										.seekTo(currentPosition);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
	}

	@Override
	protected void onResume() {
		// Done on every resume, so the pager shows whatever list and position are stored in
		// preferences at that moment, including changes made while another screen was in front.
		super.onResume();
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		try {
			String songList = prefs.getString(
					"_player_selected_song_list", "");
			// When nothing has been stored, the empty default makes the JSONArray constructor
			// throw. The catch then leaves the pager with its previous adapter and listener, or
			// with none on the first resume.
			mSongJson = new JSONArray(songList);
			mPagerAdapter = new CustomPagerAdapter(MainPlayerActivity.this,
					mSongJson);
			mViewPager.setAdapter(mPagerAdapter);
			// The listener of an earlier resume is dropped and the position is restored before the
			// new listener is attached, so restoring it does not send a PLAY.
			mViewPager.clearOnPageChangeListeners();
			mViewPager.setCurrentItem(prefs.getInt(
					"_player_selected_song_position", 0));
			mViewPager
					.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int state) {

						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {
							// A swipe makes the new page the selected song and sends PLAY. It also
							// writes 0 to "_play_pause_state", the key where onPause saves the
							// playback offset, so the previous song's saved offset is cleared.
							SharedPreferences.Editor edt = prefs.edit();
							edt.putInt("_player_selected_song_position",
									position);
							 edt.putInt("_play_pause_state", 0);
							// commit finishes writing before startService runs, so the values are
							// already stored when the service receives PLAY.
							edt.commit();
							Intent innt = new Intent(MainPlayerActivity.this,
									PlaybackService.class);
							innt.setAction("com.ntss.musicplayer.action.PLAY");
							startService(innt);
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Saves the player's current position under "_play_pause_state". Nothing is written
			// when the service has not created its player.
			if (PlaybackService.mPlayer != null) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor edt = pref.edit();
				edt.putInt("_play_pause_state",PlaybackService.mPlayer.getCurrentPosition());
				edt.commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registered in onCreate, so it stays while the equalizer screen covers this one
		try {
			unregisterReceiver(receiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The field is cleared only if it still points at this instance. A newer instance that
		// registered itself before this one was destroyed keeps its registration.
		if (mOnResultReciver == this) {
			mOnResultReciver = null;
		}
	}

	/**
	 * posi is used only for the counter label. The pager, title and album use the stored position,
	 * so they match posi only when the caller passes that same value. Example: posi 0 with a
	 * 12-song list shows "1" and " / 12".
	 */
	private void updateUIValue(int posi) {
		try {
			// If the service's player is null, the NullPointerException is caught and the toggle
			// keeps its current state.
			if (PlaybackService.mPlayer.isPlaying()) {
				ib_play_below_player.setChecked(true);
			} else {
				ib_play_below_player.setChecked(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// Shown 1-based, while positions are stored 0-based.
			tvCurrentPosition.setText("" + (posi + 1));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			String songList = prefs
					.getString("_player_selected_song_list", "");
			// If parsing fails, the assignment never happens, so mSongJson keeps its earlier list
			// and the title and album below are read from that list.
			mSongJson = new JSONArray(songList);
			tvTotalSongNumber.setText(" / " + mSongJson.length());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			mViewPager.setCurrentItem(prefs.getInt(
					"_player_selected_song_position", 0));
			System.out.println("TAG =========== Selected position is "
					+ prefs.getInt("_player_selected_song_position", 0));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			// A stored position outside the list makes getJSONObject throw. The catch leaves the
			// old title on screen, and the album lookup below fails the same way.
			tvSongTitle.setText(""
					+ mSongJson.getJSONObject(
							prefs.getInt("_player_selected_song_position", 0))
							.getString("_track_name"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			tvSongAblum
					.setText(""
							+ mSongJson
									.getJSONObject(
											prefs.getInt(
													"_player_selected_song_position",
													0)).getString(
											"_track_album"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Binds every field from player_screen before any listener is attached. The listeners,
	 * updateUIValue and the receiver all read these fields, so they must be filled first.
	 */
	private void setUIMain() {
		tvCountTimerPlayer = (TextView) findViewById(R.id.tvCountTimerPlayer);
		tvTotalTime = (TextView) findViewById(R.id.tvTotalTime);
		sb_progress_playerscr = (SeekBar) findViewById(R.id.sb_progress_playerscr);
		tvBack = (TextView) findViewById(R.id.tvBack);
		ib_previous_below_player = (ImageButton) findViewById(R.id.ib_previous_below_player);
		ib_play_below_player = (ToggleButton) findViewById(R.id.ib_play_below_player);
		ib_next_below_player = (ImageButton) findViewById(R.id.ib_next_below_player);
		mViewPager = (ViewPager) findViewById(R.id.pagerplayer);
		tvTotalSongNumber = (TextView) findViewById(R.id.tvTotalSongNumber);
		tvCurrentPosition = (TextView) findViewById(R.id.tvCurrentPosition);
		tvSongTitle = (TextView) findViewById(R.id.tvSongTitle);
		tvSongAblum = (TextView) findViewById(R.id.tvSongAblum);
		tvEqualizer = (TextView) findViewById(R.id.tvEqualizer); 
		tvSetRingTone = (TextView) findViewById(R.id.tvSetRingTone);
		tvVoluemSet = (TextView) findViewById(R.id.tvVoluemSet);
		tvPlaylist = (TextView) findViewById(R.id.tvPlaylist);
		player_screen_bg = (LinearLayout) findViewById(R.id.player_screen_bg); 
		tvEqualizer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens on top of this activity. The progress receiver stays registered meanwhile,
				// because it is only removed in onDestroy.
				startActivity(new Intent(MainPlayerActivity.this, EqulizerSettingActivity.class));
			}
		});

		initControls();
		tvPlaylist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A window of its own, apart from the volume dialog.
				final Dialog playlistDialog = new Dialog(MainPlayerActivity.this);
				playlistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				playlistDialog.setContentView(R.layout.current_play_list);
				// The playlist fills the screen.
				playlistDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ImageButton btCross = (ImageButton) playlistDialog
						.findViewById(R.id.btCross);
				ListView listview = (ListView) playlistDialog
						.findViewById(R.id.listItem);
				RelativeLayout layout = (RelativeLayout) playlistDialog
						.findViewById(R.id.topp);
				// The list is re-read from preferences on each open, which also replaces mSongJson
				// used by the ringtone action.
				try {
					String songList = prefs.getString(
							"_player_selected_song_list", "");
					mSongJson = new JSONArray(songList);
					CurrentPlaylistAdapter current = new CurrentPlaylistAdapter(
							MainPlayerActivity.this, mSongJson);
					current.notifyDataSetChanged();
					listview.setAdapter(current);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Dismissed before the store, so the dialog closes even if the store
						// throws.
						playlistDialog.dismiss();
						try {
							// Only the position is written here. "_play_pause_state" keeps
							// whatever onPause or a swipe last stored.
							SharedPreferences.Editor edt = prefs.edit();
							edt.putInt("_player_selected_song_position",
									position);
							edt.commit();
							Intent innt = new Intent(MainPlayerActivity.this,
									PlaybackService.class);
							innt.setAction("com.ntss.musicplayer.action.PLAY");
							startService(innt);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
				btCross.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playlistDialog.dismiss();
					}
				});
				playlistDialog.show();
			}
		});
		tvVoluemSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.show();
			}
		});
		tvSetRingTone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because setCancelable is false, the back key does not close the alert; the user
				// must pick OK or Cancel.
				new AlertDialog.Builder(MainPlayerActivity.this)
						.setTitle(getString(R.string.Alert))
						.setMessage(
								getString(R.string.Do_you_want_to_set_Ring_Tone))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										dialogInterface.dismiss();
										try {
											// Uses the song list loaded most recently (onResume,
											// updateUIValue or the playlist dialog), indexed by
											// the stored position.
											String songPath = mSongJson
													.getJSONObject(
															prefs.getInt(
																	"_player_selected_song_position",
																	0))
													.getString(
															"_track_song_path");
											setRingTone(songPath);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								})
						.setNegativeButton(getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										dialogInterface.dismiss();
									}
								}).create().show();
			}
		});
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainPlayerActivity.this.finish();
			}
		});

		ib_previous_below_player.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent innt = new Intent(MainPlayerActivity.this,
						PlaybackService.class);
				// Sent without changing the stored position.
				innt.setAction("com.ntss.musicplayer.action.REWIND");
				startService(innt);
			}
		});
		// The ToggleButton flips its own checked state on tap. Which intent is sent depends only
		// on the player's isPlaying, not on the toggle.
		ib_play_below_player.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// With no player yet, PLAY is sent so the service starts and begins playback.
					if (PlaybackService.mPlayer != null) {
						if (PlaybackService.mPlayer.isPlaying()) {
							Intent innt = new Intent(MainPlayerActivity.this,
									PlaybackService.class);
							innt.setAction("com.ntss.musicplayer.action.PAUSE");
							startService(innt);
						} else {
							Intent innt = new Intent(MainPlayerActivity.this,
									PlaybackService.class);
							innt.setAction("com.ntss.musicplayer.action.PLAY");
							startService(innt);
						}
					} else {
						Intent innt = new Intent(MainPlayerActivity.this,
								PlaybackService.class);
						innt.setAction("com.ntss.musicplayer.action.PLAY");
						startService(innt);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});
		ib_next_below_player.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SKIP plays the stored position, so it is moved to the next song first
				prefs.edit().putInt("_player_selected_song_position",
						prefs.getInt("_player_selected_song_position", 0) + 1).commit();
				Intent innt = new Intent(MainPlayerActivity.this,
						PlaybackService.class);
				innt.setAction("com.ntss.musicplayer.action.SKIP");
				startService(innt);
			}
		});
	}

	/**
	 * Registers the file as a ringtone in MediaStore and makes it the default ringtone. Any
	 * failure is printed and no toast appears.
	 */
	public void setRingTone(String path) {
		try {
			File file = new File(path);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, file.getName());
			values.put(MediaStore.MediaColumns.SIZE, 215454);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "sathi_music_player");
			values.put(MediaStore.Audio.Media.DURATION, 230);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			// Android picks the internal or external audio table from the file path.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());
			// Any existing row for this path is removed first, so the insert does not create a
			// second entry for the same file.
			getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { file.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);
			// The success toast appears only if the default ringtone was changed.
			try {
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_RINGTONE, newUri);
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			Toast.makeText(MainPlayerActivity.this,
					"Successfully set ringtone . ", Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the dial's maximum to the music stream's maximum and its value to the current volume;
	 * for example, max 15 and volume 7 put the dial at 7/15 and the label at "7". Dragging the
	 * dial then writes the stream volume directly, with flags 0, so no system volume panel
	 * appears.
	 */
	private void initControls() {
		try {
			audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			volumeSeekbar.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			try {
				int progress = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				try {
					volumeSeekbar.setProgress(progress);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					tvProgressShow.setText("" + progress);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				// The listener is attached after the initial setProgress, so setting up the dial
				// does not write the volume back.
				volumeSeekbar
						.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
							@Override
							public void onProgressChanged(
									CircularSeekBar circularSeekBar,
									int progress, boolean fromUser) {
								tvProgressShow.setText("" + progress);
								System.out.println(" progress " + progress);
								audioManager.setStreamVolume(
										AudioManager.STREAM_MUSIC, progress, 0);
							}

							@Override
							public void onStartTrackingTouch(
									CircularSeekBar seekBar) {

							}

							@Override
							public void onStopTrackingTouch(
									CircularSeekBar seekBar) {

							}

						});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onResultReciver(JSONObject songData, boolean isPlay, int position) {
		try {  
			System.out.println("TAG ====Selected dara Item  ======  " + songData.toString());
			try {
				ib_play_below_player.setChecked(isPlay);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
			 
				// If this page differs from the current one, the listener added in onResume fires
				// and sends PLAY, clearing the saved offset.
				mViewPager.setCurrentItem(position);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// updateUIValue sets the pager again from the stored position, so when the stored
			// position differs from the one passed in, the stored one decides the page.
			updateUIValue(position);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
