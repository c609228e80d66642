/*
 * Edits the basic personal profile (name, phone, ID number, city, marital status, education) and
 * sends it to the server. The UserBorrower from the arguments pre-fills the widgets. Marital
 * status and education are picked from string arrays in one shared ChooseDialog, and clickPosition
 * tells onItemClick which field opened it. City comes back from CountryChooseActivity through
 * onActivityResult. Save checks field lengths, builds a fresh UserBorrower from the non-empty
 * fields and posts it; the reply reaches handleUiMessage, which toasts and sets the app-wide
 * mine_need_update flag on success.
 */
package com.iot.glb.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.ui.loan.CountryChooseActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.widght.ChooseDialog;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MineMessagePersonFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private EditText mineMessageName, mineMessagePhone, mineMessageId;
	private TextView mineMessageCity, mineMessageMarried, mineMessageWenhua;
	private Button save;
	private ChooseDialog chooseDialog;
	private UserBorrower userBorrower;

	/**
	 * Values of msg.what that handleUiMessage tells apart: success and failure.
	 */
	public final int MSG_UI_LOAD_SUCCESS = 1;
	public final int MSG_UI_LOAD_FAILE = 2;
	/**
	 * Records which picker opened chooseDialog: 1 is marital status, 2 is education, and -1 means
	 * none yet.
	 */
	private int clickPosition = -1;
	private ArrayAdapter adapter;
	private String[] marryData = null;
	private String[] wenhuaData = null;
	/**
	 * Index into marryData or wenhuaData of the current choice, -1 until a pick or setUpWidght
	 * sets it. These indexes, not the displayed text, are what save sends.
	 */
	private int marriPosition = -1;
	private int wenhuaPosition = -1;
	private Country country;

	@Override
	protected void setUpData(Bundle savedInstanceState) {

		// Loaded before setUpWidght runs, because it needs these arrays to look up the stored
		// positions.
		marryData = getResources().getStringArray(R.array.married_status);
		wenhuaData = getResources().getStringArray(R.array.wenhua_status);
		Bundle bundle = getArguments();
		if (bundle.containsKey("usermessage")) {
			userBorrower = (UserBorrower) bundle.getSerializable("usermessage");
			setUpWidght(userBorrower);
		}
		// The phone stays read-only, but its pre-filled text is still included in the save
		// request.
		mineMessagePhone.setEnabled(false);
	}

	@Override
	protected View setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_mine_messge_person, null);
		mineMessageName = (EditText) view.findViewById(R.id.mine_message_name);
		mineMessagePhone = (EditText) view
				.findViewById(R.id.mine_message_phone);
		mineMessageId = (EditText) view.findViewById(R.id.mine_message_id);
		mineMessageCity = (TextView) view.findViewById(R.id.mine_message_city);
		mineMessageMarried = (TextView) view
				.findViewById(R.id.mine_message_married);
		mineMessageWenhua = (TextView) view
				.findViewById(R.id.mine_message_wenhua);
		save = (Button) view.findViewById(R.id.mine_message_save);
		return view;
	}

	/**
	 * Stores the borrower under "usermessage", the key setUpData reads back.
	 */
	public static MineMessagePersonFragment newInstance(UserBorrower userBorrower) {
		MineMessagePersonFragment f = new MineMessagePersonFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("usermessage", userBorrower);
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Runs before any branch, so the loading dialog from loadData is hidden on failure as well
		// as success.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_LOAD_SUCCESS:
			// arg1 0 matches the 0 that loadData passes to RequestController for the profile-save
			// request.
			switch (msg.arg1) {
			case 0:
				BaseResult<HashMap<String, String>> baseResult = (BaseResult<HashMap<String, String>>) msg.obj;
				// Only a successful result shows the toast and sets mine_need_update to true
				// through CreditApplication.
				boolean isSuccess = isSuccess(baseResult);
				if (isSuccess) {
					showToastShort("修改成功");
					CreditApplication.getInstance().putValue("mine_need_update", true);
				}
				break;

			default:
				break;
			}
			break;
		case MSG_UI_LOAD_FAILE:
			showToastShort("加载失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListenner() {
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nameString = mineMessageName.getText().toString();
				String phoneString = mineMessagePhone.getText().toString();
				String idString = mineMessageId.getText().toString();
				// Each check applies only to non-empty input, so blank fields pass. For example,
				// name "A" fails (length 1), a 10-digit phone fails and a 17-character ID fails.
				// Only the first failing check shows a message.
				if(!TextUtils.isEmpty(nameString) && nameString.length() < 2){
					showToastShort("姓名长度不能小于2位");
				}else if(!TextUtils.isEmpty(phoneString) && phoneString.length() != 11){
					showToastShort("手机号不正确");
				}else if(!TextUtils.isEmpty(idString) && idString.length() != 18){
					showToastShort("身份证号不正确");
				}else{
					// A new object replaces the one from the arguments, so only fields with
					// non-empty text are set and the rest keep UserBorrower's defaults.
					userBorrower = new UserBorrower();
					if (!TextUtils.isEmpty(mineMessageName.getText().toString())) {
						userBorrower.setName(mineMessageName.getText()
								.toString());
					}
					if (!TextUtils.isEmpty(mineMessagePhone.getText().toString())) {
						userBorrower.setMobile(mineMessagePhone.getText()
								.toString());
					}
					if (!TextUtils.isEmpty(mineMessageId.getText().toString())) {
						userBorrower.setIdcard(mineMessageId.getText()
								.toString());
					}
					if (!TextUtils.isEmpty(mineMessageCity.getText().toString())) {
						// The displayed city text, from setUpWidght or the chooser, is sent as
						// citycode.
						userBorrower.setCitycode(mineMessageCity.getText()
								.toString());
					}
					if (!TextUtils.isEmpty(mineMessageMarried.getText()
							.toString())) {
						// Sends the index, not the label. Choosing the third entry of
						// married_status gives marriPosition 2 and sends "2".
						userBorrower.setIsmarry(marriPosition + "");
					}
					if (!TextUtils.isEmpty(mineMessageWenhua.getText()
							.toString())) {
						userBorrower.setEducation(wenhuaPosition + "");
					}
					loadData(userBorrower);
				}
			}
		});

		mineMessageMarried.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set before the dialog opens, so onItemClick writes the pick to the marital
				// field.
				clickPosition = 1;
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseDialog.show();
				// The adapter is rebuilt on every open because the one dialog is shared by both
				// pickers.
				adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item, marryData);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessagePersonFragment.this);
			}
		});

		mineMessageWenhua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickPosition = 2;
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseDialog.show();
				ArrayAdapter adapter = new ArrayAdapter<String>(context,
						R.layout.simple_spinner_item, wenhuaData);
				chooseDialog.setChooseAdapter(adapter);
				chooseDialog.setOnItemClick(MineMessagePersonFragment.this);
			}
		});

		mineMessageCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CountryChooseActivity.class);
				// Request code 1 is the value onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the array of whichever picker was open. For example, clickPosition 2
		// with position 1 puts wenhuaData[1] in the education field and sets wenhuaPosition to 1.
		chooseDialog.dismiss();
		switch (clickPosition) {
		case 1:
			mineMessageMarried.setText(marryData[position]);
			marriPosition = position;
			break;
		case 2:
			mineMessageWenhua.setText(wenhuaData[position]);
			wenhuaPosition = position;
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request code 1 is the city chooser
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// Only a RESULT_OK reply with a non-null "country" changes the field; a cancelled
				// chooser leaves the old city.
				country = (Country) data.getSerializableExtra("country");
				if (country != null) {
					mineMessageCity.setText(country.getName());
				}
			}
		}
	}

	/**
	 * Shows the stored values as text and converts the marital and education values to array
	 * indexes with FileUtil.getSpinnerPosition. A save without re-picking resends those indexes.
	 */
	private void setUpWidght(UserBorrower userBorrower) {
		mineMessageName.setText(userBorrower.getName());
		mineMessagePhone.setText(userBorrower.getMobile());
		mineMessageId.setText(userBorrower.getIdcard());
		// Moves the cursor to the end of the pre-filled ID number.
		mineMessageId.setSelection(mineMessageId.getText().length());
		mineMessageCity.setText(userBorrower.getCitycode());
		mineMessageMarried.setText(userBorrower.getIsmarry());
		marriPosition = FileUtil.getSpinnerPosition(marryData,
				userBorrower.getIsmarry());
		mineMessageWenhua.setText(userBorrower.getEducation());
		wenhuaPosition = FileUtil.getSpinnerPosition(wenhuaData,
				userBorrower.getEducation());
	}

	/**
	 * Shows the loading dialog that handleUiMessage later hides. It serializes the borrower with
	 * HttpDataMsgUtil, wraps it with the ModifyUserMessage service number and sends it as a POST.
	 * The TypeToken gives RequestController the generic BaseResult<HashMap<String, String>> type,
	 * which handleUiMessage casts msg.obj back to. The reply is routed through mUiHandler.
	 */
	private void loadData(UserBorrower userBorrower) {
		showLoadingDialog();
		String dataMag = HttpDataMsgUtil.getUserMessageModifyDataMasg(userBorrower);
		RequestParams params = HttpDataMsgUtil.getBasicRequestData(
				SerCodeAndNo.ModifyUserMessage.getNo(), dataMag, null, null, null);
		Type type = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		RequestController<BaseResult<HashMap<String, String>>> request = new RequestController<BaseResult<HashMap<String, String>>>(
				context, type, mUiHandler, 0);
		request.loadData(HttpRequest.HttpMethod.POST, "", params, tag);
	}
}
