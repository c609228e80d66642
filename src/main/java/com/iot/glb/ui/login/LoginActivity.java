/*
 * Runs the login screen, which offers two modes: account and password, or phone number and a
 * 4-digit verification code sent by SMS or voice call. onCreate binds the views, fills in titles
 * and the caller's "login_from" extra, then attaches click listeners. Each listener checks its
 * inputs locally, shows a toast on the first failed check, and otherwise fires an HttpRequestUtils
 * call tagged with a request code. The replies come back through handleUiMessage, which switches
 * on that code. A successful login with a token goes to onLoginSuccess, which registers the user
 * with analytics and push, stores the token, and picks where to go from loginFrom.
 */
package com.iot.glb.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.mine.xiaoxi.MyNoticeActivityNew;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.widght.GetMessageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseTitleActivity {

    private LinearLayout parentLayout;

    /**
     * Bound in setUpViews. The listeners and handleUiMessage dereference these fields, so they
     * must be assigned before either runs.
     */
    TextView accountPassTab;
    TextView phoneMessageTab;
    GetMessageButton voiceCodeButton;
    LinearLayout voiceLayout;
    LinearLayout accountLoginLayout;
    EditText accountNameInput;
    EditText accountPassInput;
    Button accountLoginButton;
    LinearLayout phoneLoginLayout;
    EditText phoneInput;
    EditText codeInput;
    GetMessageButton getMessageButton;
    Button phoneLoginButton;
    TextView forgetPassText;


    /**
     * These values are also the request codes passed to the two login requests, and
     * handleUiMessage uses them as case labels on msg.arg1. They are constant-valued finals, so
     * they are legal in a switch.
     */
    public final int accountLoginType = 1;
    public final int phoneLoginType = 2;
    /**
     * Holds the "login_from" extra. It is forwarded to RegisterActivity and picks the exit path in
     * onLoginSuccess. "-1" is kept only when the intent has no extras, and any value other than
     * "1" or "2" takes the default path.
     */
    String loginFrom = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The order matters: setUpDatas and setListenner both touch view fields, which are null
        // until setUpViews has run.
        setUpViews();
        setUpDatas();
        setListenner();

    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The loading dialog is hidden for every reply, including SMS-code replies where none was
        // shown.
        hideLoadingDialog();
        // what 2 is treated as a failed load and what 1 as a reply. For a reply, arg1 matches the
        // request code the caller passed: 0 for SMS, 1 for account login, 2 for phone login, 3 for
        // voice.
        switch (msg.what) {
            case 2:
                // Restarts the SMS button so the user can request a code again straight away.
                getMessageButton.resetCountDown();
                showToastShort("加载失败");
                break;
            case 1:
                switch (msg.arg1) {
                    case 0:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult)) {
                            showToastShort("验证码已经发送到" + phoneInput.getText().toString() + ",请注意查收!");
                        } else {
                            // When the server rejects the SMS request, the countdown is cancelled
                            // so the button is usable again. On success it keeps counting down.
                            getMessageButton.resetCountDown();
                        }
                        break;
                    case accountLoginType:
                        BaseResult<HashMap<String, String>> map = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (isSuccess(map)) {
                            showToastShort("登录成功");
                            // A success with no payload still shows the success toast but never
                            // completes login, and the screen stays open.
                            if (map.getResult() == null) {
                                break;
                            }
                            // Login completes only when the payload carries a "token" key. The
                            // account field is passed so its text becomes the stored user name.
                            if (map.getResult().containsKey("token")) {
                                onLoginSuccess(map, accountNameInput);
                            }
                        }
                        break;
                    case phoneLoginType:
                        BaseResult<HashMap<String, String>> map2 = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (isSuccess(map2)) {
                            showToastShort("登录成功");
                            if (map2.getResult() == null) {
                                break;
                            }
                            if (map2.getResult().containsKey("token")) {
                                // Same as account login, except the phone field's text becomes the
                                // user name and push alias.
                                onLoginSuccess(map2, phoneInput);
                            }
                        }
                        break;
                    case 3:
                        BaseResult baseResult3 = (BaseResult) msg.obj;
                        // Only success is reported here. The voice countdown started in the click
                        // listener keeps running either way.
                        if (isSuccess(baseResult3)) {
                            showToastShort("系统将拨打您的电话,播报语音验证码");
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void setListenner() {
        accountLoginButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Pattern p = Pattern.compile("^[1](3|4|5|7|8)[0-9]{9}$");
                String account = accountNameInput.getText().toString();
                String password = accountPassInput.getText().toString();
                // The checks run in order and stop at the first failure. For example, "138" gives
                // "phone must be 11 digits", and a 5-character password gives "password shorter
                // than 6". Only the length is checked, not the digits.
                if (TextUtils.isEmpty(account)) {
                    showToastShort("手机号不能为空");
                } else if (account.length() != 11) {
                    showToastShort("手机号应为11位");
                } else if (TextUtils.isEmpty(password)) {
                    showToastShort("密码不能为空");
                } else if (password.length() < 6) {
                    showToastShort("密码长度不能小于6");
                } else {
                    showLoadingDialog();
                    // Request code 1 equals accountLoginType, which routes the reply to that case
                    // in handleUiMessage.
                    HttpRequestUtils.loadPassLoginData(account, password, context, mUiHandler, tag, 1);
                }
            }
        });

        phoneLoginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Pattern p = Pattern.compile("^[1](3|4|5|7|8)[0-9]{9}$");
                String account = phoneInput.getText().toString();
                String password = codeInput.getText().toString();
                Matcher m = p.matcher(account);
                if (TextUtils.isEmpty(account)) {
                    showToastShort("手机号不能为空");
                } else if (account.length() != 11) {
                    showToastShort("手机号应为11位");
                } else if (TextUtils.isEmpty(password)) {
                    showToastShort("验证码不能为空");
                } else if (password.length() != 4) {
                    showToastShort("短信验证码为4位");
                } else {
                    showLoadingDialog();
                    HttpRequestUtils.loadLogin(account, password, context, mUiHandler, tag, 2);
                }
            }
        });

        getMessageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed only here, so "13800000000 " passes this check, while the
                // login and voice listeners would count 12 characters.
                String account = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showToastShort("手机号不能为空");
                } else if (account.length() != 11) {
                    showToastShort("手机号应为11位");
                } else {
                    // Starting the SMS countdown disables the voice button. The two buttons stay
                    // mutually exclusive until the countdown-finish listeners below re-enable the
                    // other one.
                    getMessageButton.startCountDown();
                    voiceCodeButton.setEnabled(false);
                    // The analytics label is "<page title>_<button name>", or an empty string when
                    // pageUrl is null. The same pattern is used by every tracked click below.
                    loadStatic(ClickBtNameAndvalue.get_message_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.get_message_bt.getName());
                    HttpRequestUtils.loadGetMessage(account, "1", "", context, mUiHandler, tag, 0);
                }
            }
        });

        // Switches to account mode. The forgot-password link shows only in this mode, and the
        // voice-code row shows only in phone mode.
        accountPassTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneMessageTab.setSelected(false);
                accountPassTab.setSelected(true);

                accountLoginLayout.setVisibility(View.VISIBLE);
                accountLoginButton.setVisibility(View.VISIBLE);
                phoneLoginLayout.setVisibility(View.GONE);
                phoneLoginButton.setVisibility(View.GONE);
                forgetPassText.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                loadStatic(ClickBtNameAndvalue.account_pass_login_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.account_pass_login_bt.getName());
            }
        });
        phoneMessageTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneMessageTab.setSelected(true);
                accountPassTab.setSelected(false);

                accountLoginLayout.setVisibility(View.GONE);
                accountLoginButton.setVisibility(View.GONE);
                phoneLoginLayout.setVisibility(View.VISIBLE);
                phoneLoginButton.setVisibility(View.VISIBLE);
                forgetPassText.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                loadStatic(ClickBtNameAndvalue.phone_message_login_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.phone_message_login_bt.getName());
            }
        });

        forgetPassText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatic(ClickBtNameAndvalue.forget_pass_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.forget_pass_bt.getName());
                // Uses request code 1, which is the same code as registration, so onActivityResult
                // treats an OK result from either screen the same way.
                startActivityNeedResult(ForgetPassActivity.class, null, 1);
            }
        });

        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatic(ClickBtNameAndvalue.register_btn.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.register_btn.getName());
                Bundle args = new Bundle();
                // Passes loginFrom along so registration knows which entry point the user came
                // from.
                args.putString("login_from", loginFrom);
                startActivityNeedResult(RegisterActivity.class, args, 1);
            }
        });

        voiceCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = phoneInput.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    showToastShort("手机号不能为空");
                } else if (account.length() != 11) {
                    showToastShort("手机号应为11位");
                } else {
                    showLoadingDialog();
                    // Mirrors the SMS button: the voice countdown disables SMS requests until it
                    // finishes. The reply arrives as request code 3.
                    voiceCodeButton.startCountDown();
                    getMessageButton.setEnabled(false);
                    HttpRequestUtils.loadVoiceSend(account, "1", context, mUiHandler, tag, 3);
                }
            }
        });

        // Each button's countdown end re-enables the other button, undoing the setEnabled(false)
        // done when that countdown started.
        getMessageButton.setOnCountDownFinishListener(new GetMessageButton.onCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                voiceCodeButton.setEnabled(true);
            }
        });
        voiceCodeButton.setOnCountDownFinishListener(new GetMessageButton.onCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                getMessageButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void setUpViews() {
        // The base call runs first. mTitle and rightText, used in setUpDatas and setListenner, are
        // inherited from BaseTitleActivity.
        super.setUpViews();
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        accountPassTab = (TextView) findViewById(R.id.mine_speed);
        phoneMessageTab = (TextView) findViewById(R.id.mine_big);
        voiceLayout = (LinearLayout) findViewById(R.id.voice_liear);
        voiceCodeButton = (GetMessageButton) findViewById(R.id.cannot_recieve);
        accountLoginLayout = (LinearLayout) findViewById(R.id.login_loginlayout);
        accountNameInput = (EditText) findViewById(R.id.login_name);
        accountPassInput = (EditText) findViewById(R.id.login_pass);
        accountLoginButton = (Button) findViewById(R.id.login);
        phoneLoginLayout = (LinearLayout) findViewById(R.id.login_loginlayout2);
        phoneInput = (EditText) findViewById(R.id.login_name2);
        codeInput = (EditText) findViewById(R.id.login_pass2);
        getMessageButton = (GetMessageButton) findViewById(R.id.login_getMessage);
        phoneLoginButton = (Button) findViewById(R.id.login2);
        forgetPassText = (TextView) findViewById(R.id.login_forget);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("登录");
        // Phone mode starts marked as the selected tab.
        phoneMessageTab.setSelected(true);
        rightText.setText("注册");
        rightText.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If the extras exist but lack the key, loginFrom becomes null. onLoginSuccess
            // compares with "1".equals, so null safely falls to the default branch.
            loginFrom = extras.getString("login_from");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from both the forgot-password and register screens. An OK result
        // from either closes this screen as well.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                context.finish();
            }
        }
    }

    /**
     * Called only after handleUiMessage has confirmed a non-null result map containing "token".
     * editText is the field whose text identifies the user, either the account field or the phone
     * field.
     */
    private void onLoginSuccess(BaseResult<HashMap<String, String>> result, EditText editText) {
        String token = null;
        if (result.getResult().containsKey("token")) {
            // The key is present, but its value may still be null. A null value would then be
            // stored as the member token below.
            token = result.getResult().get("token");
        }

        MobclickAgent.onProfileSignIn(editText.getText().toString());
        Set<String> tags = new LinkedHashSet<String>();
        tags.add(editText.getText().toString());
        tags.add(token);
        // The typed account or phone text becomes the push alias. Tags are passed as null, so the
        // set built above is not sent.
        JPushInterface.setAliasAndTags(getApplicationContext(), editText.getText().toString(), null, mTagsCallback);

        // The token and user name are written together through chained setters on the shared
        // preferences object.
        UserInfoPref.getPreferences().setMemberToken(token).setUserName(editText.getText().toString());

        // "1" hands RESULT_OK back to the caller and closes. "2" flags the mine page for refresh
        // and opens the notice screen. Any other value flags the refresh and just closes.
        if ("1".equals(loginFrom)) {
            setResult(RESULT_OK);
            context.finish();
        } else if ("2".equals(loginFrom)) {
            CreditApplication.getInstance().put("mine_need_update", true);
            startActivitywithnoBundle(MyNoticeActivityNew.class);
            context.finish();
        } else {
            CreditApplication.getInstance().put("mine_need_update", true);
            context.finish();
        }
    }
}
