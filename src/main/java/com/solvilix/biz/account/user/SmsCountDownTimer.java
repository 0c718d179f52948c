package com.solvilix.biz.account.user;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The send-code button's wait after an SMS code was asked for: the button is locked and counts the
 * seconds down, then offers to send again.
 */
public class SmsCountDownTimer {
    private static final String TEXT_SEND = "获取验证码";
    private static final String TEXT_SEND_AGAIN = "重新发送";

    private final Button button;
    private final Activity activity;
    private final CountDownTimer timer;

    public SmsCountDownTimer(long totalMillis, long tickMillis, Button button, Activity activity) {
        this.button = button;
        this.activity = activity;
        this.timer = new CountDownTimer(totalMillis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!SmsCountDownTimer.this.activity.isFinishing()) {
                    SmsCountDownTimer.this.button.setText((millisUntilFinished + 999) / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                release(TEXT_SEND_AGAIN);
            }
        };
    }

    /** Locks the button and starts counting down. */
    public void startCountDown() {
        button.setEnabled(false);
        timer.start();
    }

    /** Stops counting and unlocks the button at once, as after a failed send. */
    public void resetCountDown() {
        timer.cancel();
        release(TEXT_SEND);
    }

    /** Stops counting, leaving the button as it is; for a screen that is going. */
    public void stopCountDown() {
        timer.cancel();
    }

    /** Same as stopCountDown. */
    public void cancelCountDown() {
        stopCountDown();
    }

    private void release(String text) {
        if (!activity.isFinishing()) {
            button.setEnabled(true);
            button.setText(text);
        }
    }
}
