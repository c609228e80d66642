package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;

/**
 * Tells that the application went to the product's lender and counts down 3 seconds before the
 * jump listener is told to go there. The confirm button (R.id.dialog_confirm) jumps at once
 * through its own listener; stopCountDown keeps the timed jump from happening. Call the setters
 * after show().
 */
public class RealProductNoticeDialog extends Dialog {
    private TextView productNameView;
    private TextView countDownView;
    private View confirmButton;
    private CountDownTimer countDownTimer;
    private OnJumpListener onJumpListener;

    public RealProductNoticeDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_product_notice);
        productNameView = (TextView) findViewById(R.id.dialog_content);
        countDownView = (TextView) findViewById(R.id.dialog_count_down);
        confirmButton = findViewById(R.id.dialog_confirm);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show(). The null check keeps a running countdown from restarting,
        // while a finished or stopped one leaves null, so the next show starts it again.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(3 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds up, so the label reads 3s, 2s, 1s: 2990 ms left gives (2990 + 999) /
                    // 1000 = 3.
                    countDownView.setText((millisUntilFinished + 999) / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // Cleared before the listener runs, so a later show() starts a fresh
                    // countdown.
                    countDownTimer = null;
                    if (onJumpListener != null) {
                        onJumpListener.onNoticeJump();
                    }
                }
            }.start();
        }
    }

    /**
     * The timer is not tied to dismissal. Without this call, onFinish still calls the jump
     * listener after the button jump or after a dismiss.
     */
    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setProductName(CharSequence name) {
        productNameView.setText(name);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setOnJumpListener(OnJumpListener listener) {
        this.onJumpListener = listener;
    }

    public interface OnJumpListener {
        void onNoticeJump();
    }
}
