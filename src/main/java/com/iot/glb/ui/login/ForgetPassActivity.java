/*
 * First step of password recovery: the user proves a phone number with an SMS or voice code, the
 * code is exchanged for a login token, and the new-password screen opens. The listener classes in
 * this package keep a reference to this activity and read its fields directly. Their replies
 * return through handleUiMessage and are told apart by arg1: 0 for the SMS code, 1 for login, 2
 * for the voice code. Starting either code countdown disables the other button until that
 * countdown finishes. When the second screen reports success, this one also returns RESULT_OK and
 * closes.
 */
package com.iot.glb.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.widght.GetMessageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class ForgetPassActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_one);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Every reply dismisses the loading dialog, including replies to the SMS request, which
        // never showed one.
        hideLoadingDialog();
        switch (msg.what) {
            case typeRequestResult:
                switch (msg.arg1) {
                    case 1:
                        BaseResult<HashMap<String, String>> baseResult = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (super.isSuccess(baseResult)) {
                            handleLoginResult(baseResult);
                        }
                        break;
                    case 0:
                        BaseResult<String> baseResult7 = (BaseResult<String>) msg.obj;
                        if (super.isSuccess(baseResult7)) {
                            showToastShort("验证码已经发送到"
                                    + phoneField.getText().toString() + ",请注意查收!");
                        } else {
                            // A rejected SMS request ends the send button's countdown at once so
                            // the user can ask again.
                            sendCodeButton.stopCountDown();
                        }
                        break;
                    case 2:
                        BaseResult<String> baseResult8 = (BaseResult<String>) msg.obj;
                        if (super.isSuccess(baseResult8)) {
                            showToastShort("系统将拨打您的电话,播报语音验证码");
                        }
                        break;
                }
                break;
            case typeLoadFailed:
                // Only the SMS button's countdown is stopped here, whichever request failed.
                sendCodeButton.stopCountDown();
                showToastShort("加载失败");
                break;
        }
    }

    @Override
    protected void setListenner() {
        rightText.setOnClickListener(new PhoneNextClickListener(this));
        sendCodeButton.setOnClickListener(new GetMessageClickListener(this));
        voiceCodeButton.setOnClickListener(new VoiceClickListener(this));
        // Each countdown-finish listener re-enables the other button, undoing the
        // setEnabled(false) done when that countdown started.
        sendCodeButton.setOnCountDownFinishListener(new GetMessageFinishListener(this));
        voiceCodeButton.setOnCountDownFinishListener(new VoiceFinishListener(this));
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        phoneField = (EditText) findViewById(R.id.login_name);
        codeField = (EditText) findViewById(R.id.login_code);
        sendCodeButton = (GetMessageButton) findViewById(R.id.login_getMessage);
        voiceCodeButton = (GetMessageButton) findViewById(R.id.cannot_recieve);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("忘记密码");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("下一步");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 opened ForgetPassTwoActivity. Its RESULT_OK means the password was set,
        // so this screen closes too and passes RESULT_OK to its own caller.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            context.finish();
        }
    }

    private void handleLoginResult(BaseResult<HashMap<String, String>> baseResult) {
        // Without a token in the reply nothing happens: no session is stored and the next screen
        // does not open.
        if (baseResult.getResult() != null && baseResult.getResult().containsKey("token")) {
            String token = baseResult.getResult().containsKey("token") ? baseResult.getResult().get("token") : null;
            // The token becomes the stored member token and the phone number the user name. The
            // same number is used for the analytics sign-in and as the push alias.
            UserInfoPref.getInstance().setMemberToken(token)
                    .setUserName(phoneField.getText().toString());
            MobclickAgent.onProfileSignIn(phoneField.getText().toString());
            Set<String> sets = new LinkedHashSet<String>();
            sets.add(phoneField.getText().toString());
            sets.add(token);
            JPushInterface.setAliasAndTags(getApplicationContext(), phoneField.getText().toString(), null, mTagsCallback);
            // Sets the cached "mine_need_update" flag to true for any screen that reads it.
            CreditApplication.getInstance().putCache("mine_need_update", true);
            startActivityNeedResult(ForgetPassTwoActivity.class, null, 1);
        }
    }

    EditText phoneField;
    EditText codeField;
    GetMessageButton sendCodeButton;
    GetMessageButton voiceCodeButton;

    public final int typeRequestResult = 1;
    public final int typeLoadFailed = 2;
}
