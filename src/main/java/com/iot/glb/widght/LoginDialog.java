package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iot.glb.R;

/**
 * 快捷登录: phone and SMS code inputs, a get-code button (R.id.login_getMessage) and a login button
 * (R.id.login), both handled by the listeners set. The count-down from getCountDown disables the
 * get-code button for 60 seconds, showing the seconds left. Call the setters after show().
 */
public class LoginDialog extends Dialog {
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getMessageButton;
    private View loginButton;
    private CountDownTimer countDown;

    public LoginDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        phoneInput = (EditText) findViewById(R.id.login_name);
        codeInput = (EditText) findViewById(R.id.login_code);
        getMessageButton = (TextView) findViewById(R.id.login_getMessage);
        loginButton = findViewById(R.id.login);
        // The layout's text is saved before any tick, so onFinish can restore it.
        final CharSequence getMessageText = getMessageButton.getText();
        // The timer is created but not started; callers start it through getCountDown(). Calling
        // start() again restarts it from 60 seconds.
        countDown = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled on each tick rather than at start(), so it is disabled
                // once the first tick arrives.
                getMessageButton.setEnabled(false);
                // The value is rounded up, so the first tick shows 60. For example, 59,500 ms
                // shows 60.
                getMessageButton.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // cancel() doesn't call onFinish, so a cancelled count-down leaves the button as
                // the last tick set it.
                getMessageButton.setEnabled(true);
                getMessageButton.setText(getMessageText);
            }
        };
    }

    public Editable getPhone() {
        // This returns the live Editable, so it holds the text as of the moment it is read.
        return phoneInput.getText();
    }

    public Editable getCode() {
        return codeInput.getText();
    }

    public CountDownTimer getCountDown() {
        return countDown;
    }

    public CountDownTimer getCountDownView() {
        return getCountDown();
    }

    public void setOnLoginClickListener(View.OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }

    public void setLoginClickListener(View.OnClickListener listener) {
        setOnLoginClickListener(listener);
    }

    public void setOnGetMessageClickListener(View.OnClickListener listener) {
        getMessageButton.setOnClickListener(listener);
    }

    public void setGetMessageClickListener(View.OnClickListener listener) {
        setOnGetMessageClickListener(listener);
    }
}
