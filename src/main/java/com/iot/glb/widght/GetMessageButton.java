package com.iot.glb.widght;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮. startCountDown disables the button for 60 seconds and shows the seconds left;
 * when the time is up, or the count-down is stopped, the button gets its text back, is enabled
 * again and the finish listener is told.
 */
public class GetMessageButton extends Button {
    private static final long COUNT_DOWN_TIME = 60 * 1000;
    private CountDownTimer timer;
    private CharSequence normalText;
    private onCountDownFinishListener countDownFinishListener;

    public GetMessageButton(Context context) {
        super(context);
    }

    public GetMessageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // A count-down already running is left alone, so repeated taps don't restart it.
        if (timer != null) {
            return;
        }
        // The text is saved before the first tick overwrites it, so finishCountDown can restore
        // it.
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The value is rounded up, so the first tick shows 60 and not 59. For example,
                // 59,500 ms shows 60.
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                finishCountDown();
            }
        }.start();
    }

    public void startCountdown() {
        startCountDown();
    }

    public void stopCountDown() {
        // cancel() doesn't call onFinish, so the finish step runs here. With no count-down
        // running, nothing happens and the listener is not told.
        if (timer != null) {
            timer.cancel();
            finishCountDown();
        }
    }

    public void stopCountdown() {
        stopCountDown();
    }

    public void resetCountDown() {
        stopCountDown();
    }

    private void finishCountDown() {
        // This is cleared first so startCountDown works again, even when called from the finish
        // listener.
        timer = null;
        setText(normalText);
        setEnabled(true);
        if (countDownFinishListener != null) {
            countDownFinishListener.onCountDownFinish();
        }
    }

    public void setOnCountDownFinishListener(onCountDownFinishListener listener) {
        this.countDownFinishListener = listener;
    }

    public interface onCountDownFinishListener {
        void onCountDownFinish();
    }
}
