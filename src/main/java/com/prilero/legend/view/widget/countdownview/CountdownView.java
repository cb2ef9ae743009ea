/*
 * Shows the remaining time as minutes and seconds in a TextView driven by a CountDownTimer. start
 * replaces any running timer, and each tick redraws the text and calls the interval listener. When
 * the timer ends, the text resets to 00:00 and the end listener runs. mSecond keeps the seconds
 * part of the last text shown, for getSecond.
 */
package com.prilero.legend.view.widget.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件：以 "分:秒" 显示剩余时间，按间隔回调，结束时回调
 */
public class CountdownView extends TextView {

    private CountDownTimer mTimer;
    /**
     * The tick length in milliseconds. A value set through setOnCountdownIntervalListener applies
     * only from the next start, because the timer takes it when created.
     */
    private long mInterval = 1000;
    private int mSecond;
    private OnCountdownIntervalListener mIntervalListener;
    private OnCountdownEndListener mEndListener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allShowZero();
    }

    public void start(long millisecond) {
        // Cancelling first keeps two timers from writing to the same text.
        stop();
        mTimer = new CountDownTimer(millisecond, mInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
                if (mIntervalListener != null) {
                    mIntervalListener.onInterval(CountdownView.this, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so a listener that calls start or stop sees no
                // leftover timer.
                mTimer = null;
                allShowZero();
                if (mEndListener != null) {
                    mEndListener.onEnd(CountdownView.this);
                }
            }
        };
        // Shows the full time at once, rather than waiting for the first tick.
        show(millisecond);
        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void allShowZero() {
        show(0);
    }

    /**
     * 当前显示的秒数（0-59）
     */
    public int getSecond() {
        return mSecond;
    }

    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        mInterval = interval;
        mIntervalListener = listener;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mEndListener = listener;
    }

    private void show(long millis) {
        // Rounds up to whole seconds, so 00:00 appears only at the end. For example, 1 ms left
        // shows 00:01, and 61500 ms gives 62 seconds, shown as "01:02".
        long seconds = (millis + 999) / 1000;
        mSecond = (int) (seconds % 60);
        setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, mSecond));
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
