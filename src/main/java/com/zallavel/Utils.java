/*
 * Helpers for the player UI: millisecond times as clock text, converting between play position and
 * a 0–100 progress value, and dp-to-pixel conversion.
 */
package com.zallavel;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Utils {
    public static String formatTimeMillis(long timemillis) {
        String formatedTime;

        // Under one hour the result is m:ss, e.g. 125000 ms gives 2:05; otherwise h:mm:ss, e.g.
        // 3725000 ms gives 1:02:05.
        if (timemillis < 3600000) {
            formatedTime = String.format(Locale.getDefault(), "%01d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(timemillis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timemillis)),
                    TimeUnit.MILLISECONDS.toSeconds(timemillis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timemillis))
            );
        } else {
            formatedTime = String.format(Locale.getDefault(), "%01d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(timemillis),
                    TimeUnit.MILLISECONDS.toMinutes(timemillis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timemillis)),
                    TimeUnit.MILLISECONDS.toSeconds(timemillis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timemillis)));
        }
        return formatedTime;
    }

    /**
     * Both times are cut to whole seconds first, e.g. 45500 of 180000 ms gives 45/180, which is
     * 25. A total under one second makes the divisor zero: NaN becomes 0 and a positive quotient
     * becomes Integer.MAX_VALUE.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        percentage = (((double) currentSeconds) / totalSeconds) * 100;
        return percentage.intValue();
    }

    /**
     * Inverse of getProgressPercentage at whole-second precision, e.g. progress 25 of 180000 ms
     * gives 45 s, returned as 45000 ms.
     */
    public static int progressToTimer(int progress, long totalDuration) {
        int currentDuration;
        totalDuration = (int) (totalDuration / 1000);
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);
        return currentDuration * 1000;
    }

    /**
     * Scales by the display density and truncates, e.g. 10 dp at density 2.0 gives 20 px.
     */
    public static int converDPtoPixel(int dp, Context con){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                con.getResources().getDisplayMetrics());
    }

}
