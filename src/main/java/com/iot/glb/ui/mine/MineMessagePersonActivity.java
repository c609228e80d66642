/*
 * Shows the user's profile form, fills it from a UserBorrower passed in the launching Intent, and
 * sends the edited profile to the server. onCreate binds the views, then loads the option arrays
 * and fills the form, then attaches the listeners; this order matters because setUpWidght writes
 * into views and looks values up in arrays that must already exist. Each picker view sets
 * clickPosition and opens the one shared ChooseDialog, and onItemClick uses that code to write the
 * chosen text into the view and the chosen index into a per-field position field. Saving validates
 * the typed text, builds a new UserBorrower from the non-empty views, and posts it in loadData.
 * The reply comes back through mUiHandler to handleUiMessage, which on success stores the record
 * and returns to HomeActivity.
 */
package com.iot.glb.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.ui.main.HomeActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.ChooseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The activity is itself the item-click listener for every picker, so all eighteen lists funnel
 * into one onItemClick that tells them apart only by clickPosition.
 */
public class MineMessagePersonActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
	private EditText mineMessageName, mineMessagePhone, mineMessageId;
	private TextView mineMessageCity, mineMessageMarried, mineMessageWenhua;
	private Button save;
	/**
	 * handleUiMessage switches on these codes in msg.what; under MSG_UI_LOAD_SUCCESS it acts only
	 * on arg1 == 0, the same number loadData passes to RequestController.
	 */
	public final int MSG_UI_LOAD_SUCCESS = 1, MSG_UI_LOAD_FAILE = 2;
	private ArrayAdapter adapter;
	/**
	 * Option lists loaded from string-array resources in setUpDatas; onItemClick indexes into them
	 * with the row the user tapped, and setUpWidght searches them to turn stored text back into an
	 * index.
	 */
	private String[] marryData = null, shouruxingshi, dangqianWorkTime, gongjijing, shebao, zhiye, nianxian, zhizaoTime, zuchePlace, companyType, xinyongka, carNo, carUser, carTime, house, car, xinyongjilu,
			daikuanRecord, education, wenhuaData = null, schoolTime;
	/**
	 * Each position holds the chosen row of its list, or -1 until the user picks a row or
	 * setUpWidght finds a match; on save, the selection-backed fields send this number as a string
	 * rather than the text shown. clickPosition records which picker opened the dialog (1 to 18),
	 * and onItemClick switches on it.
	 */
	private int marriPosition = -1, wenhuaPosition = -1, clickPosition = -1, souruPosition = -1, workPosition = -1, gongjijingPosition = -1, shebaoPosition = -1, zhiyePosition = -1,
			nianxianPosition = -1, zhizaoPosition = -1, zuchePosition = -1, companyPosition = -1, xinyongkaPosition = -1, housePosition = -1, carNoPosition = -1, carUsePosition = -1,
			cartTimePosition = -1, carPosition = -1, daikuanPosition = -1, xingyongjiluPosition = -1, educationPosition = -1, schoolTimePosition = -1;
	/**
	 * Created on the first picker click and then reused; every picker replaces its adapter and
	 * listener before use, so the dialog keeps no list of its own between clicks.
	 */
	private ChooseDialog chooseDialog;
	private EditText loanYuesouru, loanLiushuiTime, loanSchool;
	private TextView loanSouruxingshi, loanCar, loanHasLoanRecord, loanXingyong, loanWorkTime, loanJingyingTime, loanZhizhaoTime, loanPlace, loanCompanyType,
			loanHasXinyogka, loanHouseType, mineMessageGongjijing, mineMessageShenfen, mineMessageShebao, loanEducation, loanSchoolTime;
	/**
	 * Row groups for the three kinds of user type: shangban rows, qiye rows and school rows. Case
	 * 7 of onItemClick and setUpWidght show exactly one group and hide the other two.
	 */
	private LinearLayout schoolLinear3, schoolLinear2, schoolLinear1, shangbanLinear1, shangbanLinear2, shangbanLinear3, shangbanLinear4, qiyeLinear1, qiyeLinear2, qiyeLinear3, qiyeLinear4, messageLinear;
	/**
	 * First the record from the Intent, used to fill the form; the save click replaces it with a
	 * freshly built record, and that new object is what handleUiMessage writes to preferences.
	 */
	private UserBorrower userBorrower;
	/**
	 * Set only from a RESULT_OK reply of CountryChooseActivity; just its name is copied into the
	 * city view.
	 */
	private Country country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_messge_person);
		// Views must be bound before setUpDatas, because setUpWidght writes into them.
		this.setUpViews();
		// Listeners go on last, after the arrays they show are loaded.
		this.setUpDatas();
		this.setListenner();
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的资料");
		// Every array is read before setUpWidght runs below, since the index lookups there search
		// these arrays.
		marryData = getResources().getStringArray(R.array.married_status);
		wenhuaData = getResources().getStringArray(R.array.wenhua_status);
		shouruxingshi = getResources().getStringArray(R.array.souru_type);
		dangqianWorkTime = getResources().getStringArray(R.array.work_time);
		// Several yes/no fields share the base_spinner_boolean array, so the same row index means
		// the same answer across them.
		gongjijing = getResources().getStringArray(R.array.base_spinner_boolean);
		shebao = getResources().getStringArray(R.array.base_spinner_boolean);
		zhiye = getResources().getStringArray(R.array.job_type3);
		nianxian = getResources().getStringArray(R.array.yinye_nianxian);
		zhizaoTime = getResources().getStringArray(R.array.yinye_time);
		zuchePlace = getResources().getStringArray(R.array.yinye_place);
		companyType = getResources().getStringArray(R.array.company_type);
		xinyongka = getResources().getStringArray(R.array.base_spinner_boolean);
		carNo = getResources().getStringArray(R.array.car_no);
		carUser = getResources().getStringArray(R.array.car_use);
		carTime = getResources().getStringArray(R.array.car_time);
		car = getResources().getStringArray(R.array.car);
		house = getResources().getStringArray(R.array.house);
		daikuanRecord = getResources().getStringArray(R.array.base_spinner_boolean);
		xinyongjilu = getResources().getStringArray(R.array.xingyong);
		// Education uses the same array as wenhuaData, which lets case 2 of onItemClick copy the
		// wenhua index and text straight into the education picker.
		education = getResources().getStringArray(R.array.wenhua_status);
		schoolTime = getResources().getStringArray(R.array.school_time);

		// The form is filled only when the caller put a Serializable under "usermessage";
		// otherwise every view keeps its layout text and every position stays -1.
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("usermessage")) {
			userBorrower = (UserBorrower) bundle.getSerializable("usermessage");
			setUpWidght(userBorrower);
		}
		
		// The phone number is shown but cannot be edited here; the save click still reads it and
		// checks it is 11 characters.
		mineMessagePhone.setEnabled(false);

	}

	@Override
	protected void handleUiMessage(Message msg) {
		// The loading dialog shown in loadData is hidden first, for every kind of reply, before
		// the base class and the switch handle it.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_LOAD_SUCCESS:
			switch (msg.arg1) {
			case 0:
				// The unchecked cast relies on loadData building its request with the same
				// BaseResult<HashMap<String, String>> type token.
				BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
				boolean isSuccess = isSuccess(result);
				// Nothing happens on a reply the base isSuccess check rejects, other than what
				// isSuccess itself may show; the form stays open for another try.
				if (isSuccess) {
					showToastShort("修改成功");
					Intent intent = new Intent(context, HomeActivity.class);
					// CLEAR_TOP brings an existing HomeActivity back to the top of the task and
					// closes any activities stacked above it, this one included.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// 表示需要刷新我的界面
					CreditApplication.getInstance().putValue("mine_need_update", true);
					// The saved JSON is the record built on the save click, so picker fields hold
					// index strings such as "1", while fields typed in by hand hold their raw
					// text.
					UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson(userBorrower));
					context.finish();

				}
				break;
			}
			break;
		// Failure replies only show a toast; the form and its positions are left as they were.
		case MSG_UI_LOAD_FAILE:
			showToastShort("加载失败");
			break;
		}

	}

	@Override
	protected void setListenner() {
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The checks only reject text that is present and badly sized, so every field may
				// be left empty. For example, the name "王" (length 1) fails, a 10-digit phone
				// fails, and a 17-character ID fails; only the first failing check shows a toast.
				String name = mineMessageName.getText().toString();
				String phone = mineMessagePhone.getText().toString();
				String id = mineMessageId.getText().toString();
				if (!TextUtils.isEmpty(name) && name.length() < 2) {
					showToastShort("姓名长度不能小于2位");
				} else if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
					showToastShort("手机号不正确");
				} else if (!TextUtils.isEmpty(id) && id.length() != 18) {
					showToastShort("身份证号不正确");
				} else {

					// A new object is built rather than editing the incoming one, so any field
					// whose view is empty is simply not set on it.
					userBorrower = new UserBorrower();
					if (!TextUtils.isEmpty(mineMessageName.getText().toString())) {
						userBorrower.setName(mineMessageName.getText().toString());
					}
					if (!TextUtils.isEmpty(mineMessagePhone.getText().toString())) {
						userBorrower.setMobile(mineMessagePhone.getText().toString());
					}
					if (!TextUtils.isEmpty(mineMessageId.getText().toString())) {
						userBorrower.setIdcard(mineMessageId.getText().toString());
					}
					if (!TextUtils.isEmpty(mineMessageCity.getText().toString())) {
						// The city field sends whatever the view shows: either the stored citycode
						// text from setUpWidght or a Country name picked in onActivityResult.
						userBorrower.setCitycode(mineMessageCity.getText().toString());
					}
					if (!TextUtils.isEmpty(mineMessageMarried.getText().toString())) {
						// Picker fields send the stored index, not the shown text. Picking the
						// second marital row sends "1"; a view filled from stored text whose
						// lookup did not match sends whatever number setUpWidght stored for it.
						userBorrower.setIsmarry(marriPosition + "");
					}
					if (!TextUtils.isEmpty(mineMessageWenhua.getText().toString())) {
						// Education can be set twice; the later setEducation from loanEducation
						// wins when both views have text, and case 2 of onItemClick keeps the two
						// indexes equal.
						userBorrower.setEducation(wenhuaPosition + "");
					}
					if (!TextUtils.isEmpty(mineMessageShenfen.getText().toString())) {
						userBorrower.setUsertype(zhiyePosition + "");
					}
					if (!TextUtils.isEmpty(loanSouruxingshi.getText().toString())) {
						userBorrower.setIncomepatton(souruPosition + "");
					}
					if (!TextUtils.isEmpty(loanYuesouru.getText().toString())) {
						// Income, the statement time and the school name are free text and are
						// sent exactly as typed.
						userBorrower.setIncome(loanYuesouru.getText().toString());
					}
					if (!TextUtils.isEmpty(loanCompanyType.getText().toString())) {
						userBorrower.setCompanytype(companyPosition + "");
					}
					if (!TextUtils.isEmpty(loanWorkTime.getText().toString())) {
						userBorrower.setCurrentlong(workPosition + "");
					}
					if (!TextUtils.isEmpty(loanJingyingTime.getText().toString())) {
						userBorrower.setBusinesslong(nianxianPosition + "");
					}
					if (!TextUtils.isEmpty(loanZhizhaoTime.getText().toString())) {
						userBorrower.setLicenselong(zhizaoPosition + "");
					}
					if (!TextUtils.isEmpty(loanLiushuiTime.getText().toString())) {
						userBorrower.setEnterjour(loanLiushuiTime.getText().toString());
					}
					if (!TextUtils.isEmpty(loanPlace.getText().toString())) {
						userBorrower.setRegistaddress(zuchePosition + "");
					}
					if (!TextUtils.isEmpty(mineMessageGongjijing.getText().toString())) {
						userBorrower.setHavareserfund(gongjijingPosition + "");
					}
					if (!TextUtils.isEmpty(mineMessageShebao.getText().toString())) {
						userBorrower.setHavaresersecur(shebaoPosition + "");
					}
					if (!TextUtils.isEmpty(loanHasXinyogka.getText().toString())) {
						userBorrower.setHavacreditcard(xinyongkaPosition + "");
					}
					if (!TextUtils.isEmpty(loanHouseType.getText().toString())) {
						userBorrower.setHavahouse(housePosition + "");

					}
					if (!TextUtils.isEmpty(loanCar.getText().toString())) {
						userBorrower.setHavacar(carPosition + "");
					}
					if (!TextUtils.isEmpty(loanHasLoanRecord.getText().toString())) {
						userBorrower.setSuccessloan(daikuanPosition + "");
					}
					if (!TextUtils.isEmpty(loanXingyong.getText().toString())) {
						userBorrower.setCreditsituation(xingyongjiluPosition + "");
					}
					if (!TextUtils.isEmpty(loanSchool.getText().toString())) {
						userBorrower.setSchool(loanSchool.getText().toString());
					}
					if (!TextUtils.isEmpty(loanEducation.getText().toString())) {
						userBorrower.setEducation(educationPosition + "");
					}
					if (!TextUtils.isEmpty(loanSchoolTime.getText().toString())) {
						userBorrower.setAdmissiontime(schoolTimePosition + "");
					}
					// The request is only started after all validation has passed; its reply
					// arrives later in handleUiMessage.
					loadData(userBorrower);
				}
			}
		});
		mineMessageMarried.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// clickPosition must be set before any row can be tapped, because onItemClick
				// reads it to decide which field the tap belongs to.
				clickPosition = 1;
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseDialog.show();
				// The list is set after show(), and the listener is set again every time, so the
				// shared dialog always shows the list for the view that was tapped last.
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, marryData);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		mineMessageWenhua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickPosition = 2;
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseDialog.show();
				// This picker builds a local adapter, so the adapter field keeps the value from
				// whichever picker used it before.
				ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, wenhuaData);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		mineMessageCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, CountryChooseActivity.class);
				// Request code 1 is the one onActivityResult matches to read back the chosen
				// Country.
				startActivityForResult(intent, 1);
			}
		});
		loanSouruxingshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				// Same pattern for every picker from here on: reuse or create the dialog, set the
				// picker's code (3 for income type), show the list, and route taps to onItemClick.
				clickPosition = 3;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, shouruxingshi);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);

			}
		});
		loanWorkTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 4;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, dangqianWorkTime);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);

			}
		});
		mineMessageGongjijing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 5;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, gongjijing);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);

			}
		});
		mineMessageShebao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 6;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, shebao);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);

			}
		});
		mineMessageShenfen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 7;
				chooseDialog.show();
				// The zhiye list is the user type; the row picked here also decides, in case 7 of
				// onItemClick, which group of rows is visible.
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, zhiye);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanJingyingTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 8;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, nianxian);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanZhizhaoTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 9;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, zhizaoTime);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanPlace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 10;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, zuchePlace);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanCompanyType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 11;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, companyType);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanHasXinyogka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 12;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, xinyongka);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanHouseType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 13;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, house);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 14;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, car);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanHasLoanRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 15;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, daikuanRecord);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanXingyong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 16;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, xinyongjilu);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanEducation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 17;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, education);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanSchoolTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);

				}
				clickPosition = 18;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, schoolTime);
				chooseDialog.setAdapter(adapter);
				// Only the school-time list calls setMediumHeight, so this is the one picker whose
				// dialog height is capped.
				chooseDialog.setMediumHeight();
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The dialog closes before the selection is applied, whichever picker opened it.
		chooseDialog.dismiss();
		// clickPosition still holds the code of the picker that opened the dialog, so position is
		// an index into that picker's own array.
		switch (clickPosition) {
		case 1:
			mineMessageMarried.setText(marryData[position]);
			marriPosition = position;
			break;
		case 2:
			mineMessageWenhua.setText(wenhuaData[position]);
			wenhuaPosition = position;
			// A wenhua pick also fills the education picker, because both fields read the same
			// resource array and their indexes line up.
			educationPosition = position;
			loanEducation.setText(education[position]);
			break;
		case 3:
			souruPosition = position;
			loanSouruxingshi.setText(shouruxingshi[position]);
			break;
		case 4:
			workPosition = position;
			loanWorkTime.setText(dangqianWorkTime[position]);
			break;
		case 5:
			gongjijingPosition = position;
			mineMessageGongjijing.setText(gongjijing[position]);
			break;
		case 6:
			shebaoPosition = position;
			mineMessageShebao.setText(shebao[position]);
			break;
		case 7:
			zhiyePosition = position;
			mineMessageShenfen.setText(zhiye[position]);
			// Rows 0 and 3 show the shangban group, rows 1 and 2 show the qiye group, and row 4
			// shows the school group; any other row changes the user type text but leaves
			// visibility as it was.
			if (position == 0 || position == 3) {
				shangbanLinear1.setVisibility(View.VISIBLE);
				shangbanLinear2.setVisibility(View.VISIBLE);
				shangbanLinear3.setVisibility(View.VISIBLE);
				shangbanLinear4.setVisibility(View.VISIBLE);
				qiyeLinear1.setVisibility(View.GONE);
				qiyeLinear2.setVisibility(View.GONE);
				qiyeLinear3.setVisibility(View.GONE);
				qiyeLinear4.setVisibility(View.GONE);
				schoolLinear1.setVisibility(View.GONE);
				schoolLinear2.setVisibility(View.GONE);
				schoolLinear3.setVisibility(View.GONE);
			} else if (position == 1 || position == 2) {
				shangbanLinear1.setVisibility(View.GONE);
				shangbanLinear2.setVisibility(View.GONE);
				shangbanLinear3.setVisibility(View.GONE);
				shangbanLinear4.setVisibility(View.GONE);
				qiyeLinear1.setVisibility(View.VISIBLE);
				qiyeLinear2.setVisibility(View.VISIBLE);
				qiyeLinear3.setVisibility(View.VISIBLE);
				qiyeLinear4.setVisibility(View.VISIBLE);
				schoolLinear1.setVisibility(View.GONE);
				schoolLinear2.setVisibility(View.GONE);
				schoolLinear3.setVisibility(View.GONE);
			} else if (position == 4) {
				shangbanLinear1.setVisibility(View.GONE);
				shangbanLinear2.setVisibility(View.GONE);
				shangbanLinear3.setVisibility(View.GONE);
				shangbanLinear4.setVisibility(View.GONE);
				qiyeLinear1.setVisibility(View.GONE);
				qiyeLinear2.setVisibility(View.GONE);
				qiyeLinear3.setVisibility(View.GONE);
				qiyeLinear4.setVisibility(View.GONE);
				schoolLinear1.setVisibility(View.VISIBLE);
				schoolLinear2.setVisibility(View.VISIBLE);
				schoolLinear3.setVisibility(View.VISIBLE);
			}
			break;
		case 8:
			loanJingyingTime.setText(nianxian[position]);
			nianxianPosition = position;
			break;
		case 9:
			loanZhizhaoTime.setText(zhizaoTime[position]);
			zhizaoPosition = position;
			break;
		case 10:
			loanPlace.setText(zuchePlace[position]);
			zuchePosition = position;
			break;
		case 11:
			loanCompanyType.setText(companyType[position]);
			companyPosition = position;
			break;
		case 12:
			loanHasXinyogka.setText(xinyongka[position]);
			xinyongkaPosition = position;
			break;
		case 13:
			loanHouseType.setText(house[position]);
			housePosition = position;
			break;
		case 14:
			loanCar.setText(car[position]);
			carPosition = position;
			break;
		case 15:
			loanHasLoanRecord.setText(daikuanRecord[position]);
			daikuanPosition = position;
			break;
		case 16:
			loanXingyong.setText(xinyongjilu[position]);
			xingyongjiluPosition = position;
			break;
		case 17:
			educationPosition = position;
			loanEducation.setText(education[position]);
			break;
		case 18:
			schoolTimePosition = position;
			loanSchoolTime.setText(schoolTime[position]);
			break;
		// Reached only if the dialog fires before any picker has set a code, while clickPosition
		// is still -1; nothing changes.
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled choice leaves the city view unchanged.
			if (resultCode == RESULT_OK) {
				country = (Country) data.getSerializableExtra("country");
				// A reply without a "country" extra is ignored, so the city view keeps its
				// previous text.
				if (country != null) {
					mineMessageCity.setText(country.getName());
				}
			}
			break;
		}

	}

	/**
	 * Fills every view from the stored record and recovers each picker's index by searching its
	 * array for the stored text, so a save with no new picks still has positions to send.
	 */
	private void setUpWidght(UserBorrower userBorrower) {
		mineMessageName.setText(userBorrower.getName());
		mineMessagePhone.setText(userBorrower.getMobile());
		mineMessageId.setText(userBorrower.getIdcard());
		mineMessageCity.setText(userBorrower.getCitycode());
		mineMessageMarried.setText(userBorrower.getIsmarry());
		// The view shows the stored text, and the index is looked up from that text so that a save
		// with no new pick still sends an index. The index is only as good as the match
		// indexOfString finds in the array.
		marriPosition = FileUtil.indexOfString(marryData, userBorrower.getIsmarry());
		mineMessageWenhua.setText(userBorrower.getEducation());
		wenhuaPosition = FileUtil.indexOfString(wenhuaData, userBorrower.getEducation());
		// The user type index is looked up here, but the group visibility below is chosen by
		// comparing the stored text itself.
		zhiyePosition = FileUtil.indexOfString(zhiye, userBorrower.getUsertype());
		mineMessageShenfen.setText(userBorrower.getUsertype());

		// The stored user type is trimmed and compared as text: one pair of values shows the
		// shangban rows, another pair shows the qiye rows, and a single value shows the school
		// rows. A null or unmatched type leaves every group as the layout declares it.
		if (userBorrower.getUsertype() != null && (userBorrower.getUsertype().trim().equals("上班族") || userBorrower.getUsertype().trim().equals("自由职业"))) {
			shangbanLinear1.setVisibility(View.VISIBLE);
			shangbanLinear2.setVisibility(View.VISIBLE);
			shangbanLinear3.setVisibility(View.VISIBLE);
			shangbanLinear4.setVisibility(View.VISIBLE);
			qiyeLinear1.setVisibility(View.GONE);
			qiyeLinear2.setVisibility(View.GONE);
			qiyeLinear3.setVisibility(View.GONE);
			qiyeLinear4.setVisibility(View.GONE);
			schoolLinear1.setVisibility(View.GONE);
			schoolLinear2.setVisibility(View.GONE);
			schoolLinear3.setVisibility(View.GONE);
		} else if (userBorrower.getUsertype() != null && (userBorrower.getUsertype().trim().equals("个体户") || userBorrower.getUsertype().trim().equals("企业主"))) {
			shangbanLinear1.setVisibility(View.GONE);
			shangbanLinear2.setVisibility(View.GONE);
			shangbanLinear3.setVisibility(View.GONE);
			shangbanLinear4.setVisibility(View.GONE);
			qiyeLinear1.setVisibility(View.VISIBLE);
			qiyeLinear2.setVisibility(View.VISIBLE);
			qiyeLinear3.setVisibility(View.VISIBLE);
			qiyeLinear4.setVisibility(View.VISIBLE);
			schoolLinear1.setVisibility(View.GONE);
			schoolLinear2.setVisibility(View.GONE);
			schoolLinear3.setVisibility(View.GONE);
		} else if (userBorrower.getUsertype() != null && userBorrower.getUsertype().trim().equals("学生")) {
			shangbanLinear1.setVisibility(View.GONE);
			shangbanLinear2.setVisibility(View.GONE);
			shangbanLinear3.setVisibility(View.GONE);
			shangbanLinear4.setVisibility(View.GONE);
			qiyeLinear1.setVisibility(View.GONE);
			qiyeLinear2.setVisibility(View.GONE);
			qiyeLinear3.setVisibility(View.GONE);
			qiyeLinear4.setVisibility(View.GONE);
			schoolLinear1.setVisibility(View.VISIBLE);
			schoolLinear2.setVisibility(View.VISIBLE);
			schoolLinear3.setVisibility(View.VISIBLE);
		}

		// Income type and company type follow the same rule as above: show the stored text, then
		// search its array for the matching index.
		loanSouruxingshi.setText(userBorrower.getIncomepatton());
		souruPosition = FileUtil.indexOfString(shouruxingshi, userBorrower.getIncomepatton());
		// Free-text fields (income, statement time, school) get no index, because the save click
		// sends their text directly.
		loanYuesouru.setText(userBorrower.getIncome());

		loanCompanyType.setText(userBorrower.getCompanytype());
		companyPosition = FileUtil.indexOfString(companyType, userBorrower.getCompanytype());

		loanWorkTime.setText(userBorrower.getCurrentlong());
		workPosition = FileUtil.indexOfString(dangqianWorkTime, userBorrower.getCurrentlong());
		loanJingyingTime.setText(userBorrower.getBusinesslong());
		nianxianPosition = FileUtil.indexOfString(nianxian, userBorrower.getBusinesslong());
		loanZhizhaoTime.setText(userBorrower.getLicenselong());
		zhizaoPosition = FileUtil.indexOfString(zhizaoTime, userBorrower.getLicenselong());
		loanLiushuiTime.setText(userBorrower.getEnterjour());
		loanPlace.setText(userBorrower.getRegistaddress());
		zuchePosition = FileUtil.indexOfString(zuchePlace, userBorrower.getRegistaddress());

		mineMessageGongjijing.setText(userBorrower.getHavareserfund());
		gongjijingPosition = FileUtil.indexOfString(gongjijing, userBorrower.getHavareserfund());
		mineMessageShebao.setText(userBorrower.getHavaresersecur());
		shebaoPosition = FileUtil.indexOfString(shebao, userBorrower.getHavaresersecur());

		loanHasXinyogka.setText(userBorrower.getHavacreditcard());
		xinyongkaPosition = FileUtil.indexOfString(xinyongka, userBorrower.getHavacreditcard());
		loanHouseType.setText(userBorrower.getHavahouse());
		housePosition = FileUtil.indexOfString(house, userBorrower.getHavahouse());
		loanCar.setText(userBorrower.getHavacar());
		carPosition = FileUtil.indexOfString(car, userBorrower.getHavacar());

		loanHasLoanRecord.setText(userBorrower.getSuccessloan());
		daikuanPosition = FileUtil.indexOfString(daikuanRecord, userBorrower.getSuccessloan());
		loanXingyong.setText(userBorrower.getCreditsituation());
		xingyongjiluPosition = FileUtil.indexOfString(xinyongjilu, userBorrower.getCreditsituation());
		loanSchool.setText(userBorrower.getSchool());
		// The education picker is filled from the same stored education value as the wenhua view
		// above, so both start with the same text and index.
		loanEducation.setText(userBorrower.getEducation());
		educationPosition = FileUtil.indexOfString(education, userBorrower.getEducation());
		loanSchoolTime.setText(userBorrower.getAdmissiontime());
		// After this last lookup, every picker's position matches its stored text as well as
		// indexOfString can find it.
		schoolTimePosition=FileUtil.indexOfString(schoolTime, userBorrower.getAdmissiontime());

	}

	@Override
	protected void setUpViews() {
		// The base setup runs first, since setUpDatas later writes mTitle.
		super.setUpViews();
		// Each cast must match the widget type in activity_mine_messge_person; picker fields are
		// TextViews that only take taps, while typed fields are EditTexts.
		mineMessageName = (EditText) findViewById(R.id.mine_message_name);
		mineMessagePhone = (EditText) findViewById(R.id.mine_message_phone);
		mineMessageId = (EditText) findViewById(R.id.mine_message_id);
		mineMessageCity = (TextView) findViewById(R.id.mine_message_city);
		mineMessageMarried = (TextView) findViewById(R.id.mine_message_married);
		mineMessageWenhua = (TextView) findViewById(R.id.mine_message_wenhua);
		save = (Button) findViewById(R.id.mine_message_save);
		mineMessageShenfen = (TextView) findViewById(R.id.mine_message_shenfen);
		shangbanLinear1 = (LinearLayout) findViewById(R.id.shangban_linear1);
		loanSouruxingshi = (TextView) findViewById(R.id.loan_souruxingshi);
		shangbanLinear2 = (LinearLayout) findViewById(R.id.shangban_linear2);
		loanYuesouru = (EditText) findViewById(R.id.loan_yuesouru);
		shangbanLinear4 = (LinearLayout) findViewById(R.id.shangban_linear4);
		loanCompanyType = (TextView) findViewById(R.id.loan_companyType);
		shangbanLinear3 = (LinearLayout) findViewById(R.id.shangban_linear3);
		loanWorkTime = (TextView) findViewById(R.id.loan_workTime);
		qiyeLinear1 = (LinearLayout) findViewById(R.id.qiye_linear1);
		loanJingyingTime = (TextView) findViewById(R.id.loan_jingyingTime);
		qiyeLinear2 = (LinearLayout) findViewById(R.id.qiye_linear2);
		loanZhizhaoTime = (TextView) findViewById(R.id.loan_zhizhaoTime);
		qiyeLinear3 = (LinearLayout) findViewById(R.id.qiye_linear3);
		loanLiushuiTime = (EditText) findViewById(R.id.loan_liushuiTime);
		qiyeLinear4 = (LinearLayout) findViewById(R.id.qiye_linear4);
		loanPlace = (TextView) findViewById(R.id.loan_place);
		mineMessageGongjijing = (TextView) findViewById(R.id.mine_message_gongjijing);
		mineMessageShebao = (TextView) findViewById(R.id.mine_message_shebao);
		loanHasXinyogka = (TextView) findViewById(R.id.loan_hasXinyogka);
		loanHouseType = (TextView) findViewById(R.id.loan_house_type);
		loanCar = (TextView) findViewById(R.id.loan_car);
		loanHasLoanRecord = (TextView) findViewById(R.id.loan_hasLoanRecord);
		loanXingyong = (TextView) findViewById(R.id.loan_xingyong);
		schoolLinear1 = (LinearLayout) findViewById(R.id.school_linear1);
		loanSchool = (EditText) findViewById(R.id.loan_school);
		schoolLinear2 = (LinearLayout) findViewById(R.id.school_linear2);
		loanEducation = (TextView) findViewById(R.id.loan_education);
		schoolLinear3 = (LinearLayout) findViewById(R.id.school_linear3);
		loanSchoolTime = (TextView) findViewById(R.id.loan_schoolTime);
	}

	/**
	 * Sends the profile as one request and returns at once; the loading dialog shown here stays up
	 * until handleUiMessage hides it when the reply arrives.
	 */
	private void loadData(UserBorrower userBorrower) {
		showLoadingDialog();
		// The record is turned into the message body first, and then wrapped with the
		// modify-profile service number into the request parameters.
		String mag = HttpDataMsgUtil.getUserMessageModifyDataMasg(userBorrower);

		HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ModifyUserMessage.getNo(), mag, null, null);
		// The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
		// build a BaseResult<HashMap<String, String>> for the cast in handleUiMessage.
		Type type = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		// The reply is delivered through mUiHandler, and the number 0 given here is the one
		// handleUiMessage checks in msg.arg1 under MSG_UI_LOAD_SUCCESS.
		RequestController<BaseResult<HashMap<String, String>>> request = new RequestController<BaseResult<HashMap<String, String>>>(context, type, mUiHandler, 0);
		// The request is tagged with the tag field inherited from the base class.
		request.loadData(params, tag);
	}
}
