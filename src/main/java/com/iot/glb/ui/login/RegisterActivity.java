/*
 * Registers a new account from a phone number, password and 4-character SMS or voice code, then
 * stores the returned token and closes. Click handlers check the input and start requests through
 * HttpRequestUtils, passing mUiHandler and an arg1 type code. handleUiMessage receives the replies
 * on that handler and dispatches on what and arg1. The two code buttons lock each other: starting
 * one countdown disables the other, and each finish listener re-enables it.
 */
package com.iot.glb.ui.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegisterActivity extends BaseTitleActivity {
	EditText phoneInput, passwordInput, codeInput;

	GetMessageButton voiceCodeButton, getMessageButton;
	private Button loginButton;
	private String loginFrom;

	/**
	 * Request type codes sent back as arg1 of the handler replies. The SMS request uses 0, which
	 * has no named constant.
	 */
	public final int messageTypeRegister = 1, messageTypeVoice = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		hideLoadingDialog();
		// what 2 is handled as a failed load and what 1 as a reply to inspect. On a failed load
		// the SMS button's countdown is stopped and a toast is shown.
		switch (msg.what) {
			case 2:
				getMessageButton.stopCountDown();
				showToastShort("加载失败");
				break;
			case 1:
				switch (msg.arg1) {
					case messageTypeRegister:
						BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
						if (isSuccess(result)) {
							showToastShort("注册成功");
							// Success alone doesn't log the user in. The user is signed in and the
							// screen closed only when the result map carries a token.
							if (result.getResult() != null && result.getResult().containsKey("token")) {//注册成功返回token
								saveLoginInfo(result);
							}
						}
						break;
					case messageTypeVoice:
						if (isSuccess((BaseResult) msg.obj)) {
							showToastShort("系统将拨打您的电话,播报语音验证码");
						}
						break;
					// Reply to the SMS request (type 0). On failure the countdown is stopped so
					// the user can ask again right away.
					case 0:
						if (isSuccess((BaseResult) msg.obj)) {
							showToastShort("验证码已经发送到" + phoneInput.getText().toString() + ",请注意查收!");
						} else {
							getMessageButton.stopCountDown();
						}
						break;
				}
				break;
		}
	}

	@Override
	protected void setListenner() {
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pattern pattern = Pattern.compile("^[1](3|4|5|7|8)[0-9]{9}$");
				String phone = phoneInput.getText().toString();
				String password = passwordInput.getText().toString();
				String smsCode = codeInput.getText().toString();
				// Checks run in order and only the first failure is reported. For example, phone
				// "1380013800" (10 characters) stops at the length check before the password is
				// looked at. Passwords need at least 6 characters and codes exactly 4.
				if (TextUtils.isEmpty(phone))

					showToastShort("手机号不能为空");
				else if (phone.length() != 11)
					showToastShort("手机号应为11位");
				else if (TextUtils.isEmpty(password))
					showToastShort("密码不能为空");
				else if (password.length() < 6)
					showToastShort("密码长度不能少于6位");
				else if (TextUtils.isEmpty(smsCode))
					showToastShort("验证码不能为空");
				else if (smsCode.length() != 4)
					showToastShort("短信验证码为4位");
				else {
					showLoadingDialog();
					// The statistics label is the page title plus the button name, or empty when
					// pageUrl is null.
					loadStatic(ClickBtNameAndvalue.register_register_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.register_register_bt.getName());
					HttpRequestUtils.loadRegisterData(phone, password, smsCode, context, mUiHandler, tag, messageTypeRegister);
				}
			}
		});
		getMessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is trimmed, so surrounding spaces don't count toward the 11
				// characters.
				final String telephone = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(telephone))
					showToastShort("手机号不能为空");
				else if (telephone.length() != 11)
					showToastShort("手机号应为11位");
				else {
					// The voice button stays disabled until this countdown finishes.
					getMessageButton.startCountDown();
					voiceCodeButton.setEnabled(false);
					loadStatic(ClickBtNameAndvalue.register_get_message_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.register_get_message_bt.getName());
					HttpRequestUtils.loadGetMessage(telephone, "1", "", context, mUiHandler, tag, 0);
				}
			}
		});
		voiceCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Length is checked on the untrimmed text here.
				final String telephone = phoneInput.getText().toString();
				if (TextUtils.isEmpty(telephone))
					showToastShort("手机号不能为空");
				else if (telephone.length() != 11)
					showToastShort("手机号应为11位");
				else {
					showLoadingDialog();
					voiceCodeButton.startCountDown();
					getMessageButton.setEnabled(false);
					HttpRequestUtils.loadVoiceSend(telephone, "1", context, mUiHandler, tag, messageTypeVoice);
				}
			}
		});
		// Each finish listener re-enables the other button, so only one code channel counts down
		// at a time.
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
	protected void setUpViews() {//初始化控件
		super.setUpViews();

		phoneInput = (EditText) findViewById(R.id.login_name);
		passwordInput = (EditText) findViewById(R.id.login_pass);
		codeInput = (EditText) findViewById(R.id.login_code);
		voiceCodeButton = (GetMessageButton) findViewById(R.id.cannot_recieve);
		getMessageButton = (GetMessageButton) findViewById(R.id.login_getMessage);
		loginButton = (Button) findViewById(R.id.login);
	}

	@Override
	protected void setUpDatas() {
		// login_from decides where saveLoginInfo goes after registering. It stays null when no
		// extras were passed.
		mTitle.setText("注册");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			loginFrom = bundle.getString("login_from");
		}
	}

	/**
	 * Signs the phone number in for analytics, sets it as the push alias, and saves the token and
	 * user name in preferences. "mine_need_update" is flagged on both paths. With login_from "2"
	 * the notice screen opens; otherwise RESULT_OK goes back to the caller.
	 */
	private void saveLoginInfo(BaseResult<HashMap<String, String>> result) {
		String token = null;
		if (result.getResult().containsKey("token"))
			token = result.getResult().get("token");
		MobclickAgent.onProfileSignIn(phoneInput.getText().toString());
		Set<String> set = new LinkedHashSet<>();
		set.add(phoneInput.getText().toString());
		set.add(token);
		JPushInterface.setAliasAndTags(getApplicationContext(), phoneInput.getText().toString(), null, mTagsCallback);
		UserInfoPref.getPreferences().setMemberToken(token)
				.setUserName(phoneInput.getText().toString());
		if ("2".equals(loginFrom)) {
			CreditApplication.getInstance().putValue("mine_need_update", true);
			startActivitywithnoBundle(MyNoticeActivityNew.class);
			context.finish();
		} else {
			CreditApplication.getInstance().putValue("mine_need_update", true);
			setResult(RESULT_OK);
			context.finish();
		}
	}
}
