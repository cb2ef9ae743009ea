package com.prilero.legend.utils.common;

import android.os.CountDownTimer;
import android.widget.Button;

public class LoginCountDownTimer extends CountDownTimer {
    private final Button textView;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public LoginCountDownTimer(long millisInFuture, long countDownInterval, Button textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are rounded down and left-aligned in two characters: 5 shows as "5  S" and 12 as
        // "12 S". The button stays disabled until onFinish.
        long time = (millisUntilFinished / 1000);
        textView.setText(String.format("%-2s S", time));
        textView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        textView.setText("重新开始");
        textView.setEnabled(true);
        cancel();
    }
}
