/*
 * Builds its screen in code around one Equalizer, made once and kept static, on the audio session
 * of PlaybackService's player. Each band gets a label with its centre frequency and a seek bar.
 * Each bar's listener writes its band's level straight to that equalizer, so changes apply while
 * the screen is open.
 */
package com.daldatro.apps;

import android.app.Activity;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * One seek bar a band of the equalizer on the playing session; moving it sets that band's level.
 */
public class EqulizerSettingActivity extends Activity {

    /** Kept while the app runs: a released equalizer takes its effect off the session. */
    static Equalizer mEqualizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        try {
            if (mEqualizer == null) {
                // Priority 0 on the player's session. If PlaybackService.mPlayer is still null
                // this throws, the catch below skips every band, and the screen stays empty.
                mEqualizer = new Equalizer(0, PlaybackService.mPlayer.getAudioSessionId());
            }
            mEqualizer.setEnabled(true);
            final short[] range = mEqualizer.getBandLevelRange();
            final short minLevel = range[0];
            for (short band = 0; band < mEqualizer.getNumberOfBands(); band++) {
                TextView frequency = new TextView(this);
                // getCenterFreq gives milliHertz, hence the division by 1000.
                frequency.setText(mEqualizer.getCenterFreq(band) / 1000 + " Hz");
                layout.addView(frequency);
                SeekBar level = new SeekBar(this);
                // A SeekBar runs from 0, so levels are shifted by the minimum: for a range of
                // -1500 to 1500 millibels the bar gets max 3000, and a level of 0 sits at progress
                // 1500.
                level.setMax(range[1] - minLevel);
                level.setProgress(mEqualizer.getBandLevel(band) - minLevel);
                final short thisBand = band;
                // The listener is set after setProgress, so building the bar writes nothing back
                // to the equalizer.
                level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        mEqualizer.setBandLevel(thisBand, (short) (progress + minLevel));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                layout.addView(level);
            }
        } catch (Exception ex) {
            // nothing plays yet: no session to equalize
            ex.printStackTrace();
        }
        setContentView(layout);
    }
}
