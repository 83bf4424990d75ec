/*
 * Draws a grey full ring with an orange arc over it, starting at the top, whose sweep is progress
 * over max of 360 degrees. A touch turns the angle around the view's centre into a progress value,
 * clamps it through setProgress and reports it to the listener with fromUser true. setProgress
 * called from code only redraws and tells the listener nothing.
 */
package com.zallavel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: the progress is drawn as an arc clockwise from the top, and a touch sets it
 * from the angle of the touch point around the centre.
 */
public class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    private int mMax = 100;
    private int mProgress;
    private OnCircularSeekBarChangeListener mListener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int stroke = Utils.converDPtoPixel(12, context);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(Color.rgb(0xFF, 0x8F, 0x00));
    }

    public int getProgress() {
        return mProgress;
    }

    public void setMax(int max) {
        mMax = max;
        // Re-clamps the current progress into the new range: with progress 80, setMax(50) leaves
        // 50.
        setProgress(mProgress);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is inset on each side, so the ring's outer edge stays inside the view.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        mArc.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mArc, 0, 360, false, mTrackPaint);
        // In Canvas angles, -90 degrees is the top of the oval. A max of 0 draws no arc instead of
        // dividing by zero.
        canvas.drawArc(mArc, -90, mMax == 0 ? 0 : 360f * mProgress / mMax, false, mProgressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            mListener.onStartTrackingTouch(this);
        }
        // Lifting or cancelling ends the gesture without moving the progress. A down event falls
        // through and sets the progress like a move.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mListener != null) {
                mListener.onStopTrackingTouch(this);
            }
            return true;
        }
        // 0 degrees at the top, growing clockwise
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        setProgress((int) Math.round((angle < 0 ? angle + 360 : angle) / 360 * mMax));
        if (mListener != null) {
            mListener.onProgressChanged(this, mProgress, true);
        }
        return true;
    }
}
