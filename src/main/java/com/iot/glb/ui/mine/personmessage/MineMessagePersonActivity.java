/*
 * Runs a screen where the signed-in borrower views and edits a profile form and sends it to the
 * server. onCreate binds the views first, then setUpDatas loads the option arrays and fills the
 * form from a serialized UserBorrower passed as the "usermessage" extra, then setListenner
 * attaches one listener per picker field plus the save button. Each picker selection arrives in
 * onItemClick, which uses the shared pickerType to decide which text view and which index field to
 * update. submitUserMessage sends the borrower through RequestController. The reply comes back on
 * mUiHandler to handleUiMessage, which on success stores the borrower locally, flags the "mine"
 * page for refresh and returns to MainActivity.
 */
package com.iot.glb.ui.mine.personmessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.PickerDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 个人信息维护界面
 */
public class MineMessagePersonActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener {

	// 控件
	EditText nameEdit, phoneEdit, idCardEdit, incomeEdit, enterJourEdit,
			schoolEdit; // 姓名、电话、身份证、月收入、流水、学校

	/**
	 * Rows for the student identity. Only one of the student, employed and enterprise groups is
	 * made visible at a time, chosen by the identity value in onItemClick or fillForm.
	 */
	private LinearLayout studentLayout1, studentLayout2, studentLayout3,
			studentLayout4;// 教育信息
	private LinearLayout employedLayout1, employedLayout2, employedLayout3,
			employedLayout4;// 上班族
	private LinearLayout enterpriseLayout1, enterpriseLayout2,
			enterpriseLayout3, enterpriseLayout4;// 企业主
	/**
	 * Picker-backed fields: each shows the chosen option's text, while the option's position is
	 * kept in the matching index field below.
	 */
	TextView cityText, incomePatternText, workTimeText, fundText,
			socialSecurityText, marriedText, identityText, companyTypeText,
			registAddressText, educationText, businessTimeText,
			licenseTimeText, creditCardText, carText, houseTypeText,
			loanRecordText, creditText, schoolTimeText, schoolEducationText;
	/**
	 * Gets a SaveClickListener in setListenner.
	 */
	private Button saveButton;

	// 变量
	private Country selectedCountry; // 选择的国家
	/**
	 * Filled from the launching intent, then rebuilt from the form by SaveClickListener; it is what
	 * gets sent by submitUserMessage and stored locally after a successful save.
	 */
	UserBorrower borrower; // 个人信息model
	// 状态值
	public final int saveMessageWhat = 1;
	/**
	 * Both message constants are used as switch labels in handleUiMessage, so they must stay
	 * compile-time constants (final with a literal initializer).
	 */
	public final int loadFailMessageWhat = 2;
	/**
	 * Dismissed at the start of onItemClick, so it must already be created and showing by the time
	 * an item click arrives.
	 */
	PickerDialog pickerDialog;
	ArrayAdapter adapter;

	// 数据存储
	String[] marriedOptions = null;
	/**
	 * Also loaded from the same wenhua_status array as schoolEducationOptions, so a position in
	 * one is valid in the other.
	 */
	String[] educationOptions = null;
	// 选择选项
	int marriedIndex = -1, educationIndex = -1;
	/**
	 * Chooses the branch in onItemClick: 1 married, 2 education, 3 to 7 income, work time, fund,
	 * social security and identity, 8 to 11 business years, licence time, place and company type,
	 * 12 to 16 credit card, house, car, loan record and credit, 17 school education, 18 admission
	 * time. It must be set before the dialog's item is clicked; any other value only closes the
	 * dialog.
	 */
	int pickerType = -1;
	/**
	 * Position of the chosen option in the matching options array; -1 means nothing has been
	 * picked or matched yet.
	 */
	int incomePatternIndex = -1, workTimeIndex = -1, fundIndex = -1,
			securityIndex = -1, jobTypeIndex = -1, businessYearIndex = -1,
			licenseTimeIndex = -1, placeIndex = -1, companyTypeIndex = -1,
			creditCardIndex = -1, houseIndex = -1, carIndex = -1,
			loanRecordIndex = -1, creditIndex = -1, schoolEducationIndex = -1,
			schoolTimeIndex = -1;
	private int carNoIndex = -1, carUseIndex = -1, carTimeIndex = -1;
	/**
	 * Filled in setUpDatas from string-array resources; fund, security, credit card and loan
	 * record all read base_spinner_boolean, so they share one option list.
	 */
	String[] souruTypes, workTimes, fundOptions, securityOptions, jobTypes,
			businessYearOptions, businessTimeOptions, placeOptions, companyTypeOptions,
			creditCardOptions, houseOptions, carOptions, loanRecordOptions, creditOptions,
			schoolEducationOptions, schoolTimeOptions;
	private String[] carNoOptions, carUseOptions, carTimeOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setUpViews has to run before setUpDatas, because setUpDatas and fillForm write into the
		// bound views; listeners are attached last, after the fields exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_messge_person);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的资料");

		// All option arrays are loaded before fillForm runs further down, because fillForm looks
		// each stored value up in these arrays to rebuild the index fields.
		marriedOptions = getResources().getStringArray(R.array.married_status);
		educationOptions = getResources().getStringArray(R.array.wenhua_status);
		souruTypes = getResources().getStringArray(R.array.souru_type);
		workTimes = getResources().getStringArray(R.array.work_time);
		fundOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		securityOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		jobTypes = getResources().getStringArray(R.array.job_type3);

		businessYearOptions = getResources().getStringArray(R.array.yinye_nianxian);
		businessTimeOptions = getResources().getStringArray(R.array.yinye_time);
		placeOptions = getResources().getStringArray(R.array.yinye_place);
		companyTypeOptions = getResources().getStringArray(R.array.company_type);

		creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		carNoOptions = getResources().getStringArray(R.array.car_no);
		carUseOptions = getResources().getStringArray(R.array.car_use);
		carTimeOptions = getResources().getStringArray(R.array.car_time);
		carOptions = getResources().getStringArray(R.array.car);
		houseOptions = getResources().getStringArray(R.array.house);
		loanRecordOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		creditOptions = getResources().getStringArray(R.array.xingyong);
		
		schoolEducationOptions = getResources().getStringArray(R.array.wenhua_status);
		schoolTimeOptions = getResources().getStringArray(R.array.school_time);

		// 个人信息填充
		Bundle bundle = getIntent().getExtras();
		// Without a "usermessage" extra, borrower stays null and the form stays empty until a save
		// builds it from the form.
		if (bundle != null && bundle.containsKey("usermessage")) {
			// fillForm dereferences the borrower right away, so a null value stored under this key
			// would throw there.
			borrower = (UserBorrower) bundle.getSerializable("usermessage");
			fillForm(borrower);
		}
		// Runs after fillForm, so the stored phone is still shown but can't be edited.
		phoneEdit.setEnabled(false); // 电话不可修改
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Runs first for every reply, success or failure, to close the dialog opened in
		// submitUserMessage.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
			// RequestController sends what 1 (saveMessageWhat) for a parsed reply and 2
			// (loadFailMessageWhat) for a failure. The 0 that submitUserMessage passes comes back
			// as arg1.
			case saveMessageWhat :
				switch (msg.arg1) {
					case 0 :
						// On a result that isn't a success, control falls to the break below and
						// the screen stays open with the entered data.
						if (isSuccess((BaseResult) msg.obj)) {
							showToastShort("修改成功");
							// 跳到MainActivity，刷新「我的」数据

							Intent intent = new Intent(context, MainActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity back to the
							// top and closes the activities above it, instead of stacking a second
							// copy.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							
							CreditApplication.getInstance();
							// Flag read elsewhere in the app to know that the "mine" page must
							// reload its data.
							CreditApplication.putValue("mine_need_update", true);
							// 保存借款人信息到本地
							UserInfoPref.getPreferences().setPersonMessage(
									GsonUtils.getInstance().getGson()
											.toJson(borrower));
							// The return skips the outer break; this activity is closed after the
							// borrower has been saved locally.
							context.finish();
							return;
						}
						break;
				}
				break;
			case loadFailMessageWhat :
				// Only the toast is shown; the form and borrower keep their current values so the
				// user can save again.
				showToastShort("加载失败");
				break;
		}
	}

	@Override
	protected void setListenner() {
		// Each listener gets this activity so it can reach its fields and pickers.
		saveButton.setOnClickListener(new SaveClickListener(this)); // 保存
		marriedText.setOnClickListener(new MarriedClickListener(this)); // 婚姻状况
		educationText.setOnClickListener(new EducationClickListener(this)); // 文化程度
		cityText.setOnClickListener(new CityClickListener(this)); // 城市
		incomePatternText.setOnClickListener(new IncomePatternClickListener(this)); // 收入方式
		workTimeText.setOnClickListener(new WorkTimeClickListener(this)); // 工作时间
		fundText.setOnClickListener(new FundClickListener(this)); // 是否缴纳公积金
		socialSecurityText.setOnClickListener(new SecurityClickListener(this)); // 是否缴纳社保
		identityText.setOnClickListener(new IdentityClickListener(this)); // 选择身份
		businessTimeText.setOnClickListener(new BusinessTimeClickListener(this)); // 经营时间
		licenseTimeText.setOnClickListener(new LicenseTimeClickListener(this)); // 营业执照
		registAddressText.setOnClickListener(new RegistPlaceClickListener(this)); // 注册地点
		companyTypeText.setOnClickListener(new CompanyTypeClickListener(this)); // 公司类别
		creditCardText.setOnClickListener(new CreditCardClickListener(this)); // 信用卡
		houseTypeText.setOnClickListener(new HouseClickListener(this)); // 房子信息
		carText.setOnClickListener(new CarClickListener(this)); // 车辆信息
		loanRecordText.setOnClickListener(new LoanRecordClickListener(this)); // 国内借款记录
		creditText.setOnClickListener(new CreditClickListener(this)); // 信用情况
		schoolEducationText.setOnClickListener(new SchoolEducationClickListener(this)); // 学校员工的学历
		schoolTimeText.setOnClickListener(new SchoolTimeClickListener(this)); // 入学时间
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog is closed before the choice is applied, whatever pickerType holds.
		pickerDialog.dismiss();
		switch (pickerType) {
			case 1 : // 婚姻状况
				marriedText.setText(marriedOptions[position]);
				marriedIndex = position;
				break;
			case 2 : // 文化程度
				educationText.setText(educationOptions[position]);
				educationIndex = position;
				// A general education pick is mirrored into the school education field; this is
				// valid because both arrays come from the same resource, so position 2 in one is
				// position 2 in the other.
				schoolEducationIndex = position;
				schoolEducationText.setText(schoolEducationOptions[position]);
				break;
			case 3 : // 收入方式
				incomePatternIndex = position;
				incomePatternText.setText(souruTypes[position]);
				break;
			case 4 : // 工作时间
				workTimeIndex = position;
				workTimeText.setText(workTimes[position]);
				break;
			case 5 : // 是否缴纳公积金
				fundIndex = position;
				fundText.setText(fundOptions[position]);
				break;
			case 6 : // 是否缴纳社保
				securityIndex = position;
				socialSecurityText.setText(securityOptions[position]);
				break;
			case 7 : // 身份职业类型
				jobTypeIndex = position;
				identityText.setText(jobTypes[position]);
				// The identity position picks the visible group: 0 or 3 employed rows, 1 or 2
				// enterprise rows, 4 student rows. Example: picking position 3 shows the four
				// employed rows and hides the enterprise and student rows. Other positions leave
				// the rows as they were.
				if (position == 0 || position == 3) { // 上班族
					employedLayout1.setVisibility(View.VISIBLE);
					employedLayout2.setVisibility(View.VISIBLE);
					employedLayout3.setVisibility(View.VISIBLE);
					employedLayout4.setVisibility(View.VISIBLE);
					enterpriseLayout1.setVisibility(View.GONE);
					enterpriseLayout2.setVisibility(View.GONE);
					enterpriseLayout3.setVisibility(View.GONE);
					enterpriseLayout4.setVisibility(View.GONE);
					studentLayout1.setVisibility(View.GONE);
					studentLayout2.setVisibility(View.GONE);
					studentLayout3.setVisibility(View.GONE);
				} else if (position == 1 || position == 2) { // 企业主
					employedLayout1.setVisibility(View.GONE);
					employedLayout2.setVisibility(View.GONE);
					employedLayout3.setVisibility(View.GONE);
					employedLayout4.setVisibility(View.GONE);
					enterpriseLayout1.setVisibility(View.VISIBLE);
					enterpriseLayout2.setVisibility(View.VISIBLE);
					enterpriseLayout3.setVisibility(View.VISIBLE);
					enterpriseLayout4.setVisibility(View.VISIBLE);
					studentLayout1.setVisibility(View.GONE);
					studentLayout2.setVisibility(View.GONE);
					studentLayout3.setVisibility(View.GONE);
				} else if (position == 4) { // 学生
					employedLayout1.setVisibility(View.GONE);
					employedLayout2.setVisibility(View.GONE);
					employedLayout3.setVisibility(View.GONE);
					employedLayout4.setVisibility(View.GONE);
					enterpriseLayout1.setVisibility(View.GONE);
					enterpriseLayout2.setVisibility(View.GONE);
					enterpriseLayout3.setVisibility(View.GONE);
					enterpriseLayout4.setVisibility(View.GONE);
					studentLayout1.setVisibility(View.VISIBLE);
					studentLayout2.setVisibility(View.VISIBLE);
					studentLayout3.setVisibility(View.VISIBLE);
				}
				break;
			case 8 : // 经营年限
				businessTimeText.setText(businessYearOptions[position]);
				businessYearIndex = position;
				break;
			case 9 : // 营业执照办理时间
				licenseTimeText.setText(businessTimeOptions[position]);
				licenseTimeIndex = position;
				break;
			case 10 : // 经营所在地
				registAddressText.setText(placeOptions[position]);
				placeIndex = position;
				break;
			case 11 : // 公司类型
				companyTypeText.setText(companyTypeOptions[position]);
				companyTypeIndex = position;
				break;
				
			case 12 : // 有无信用卡
				creditCardText.setText(creditCardOptions[position]);
				creditCardIndex = position;
				break;
			case 13 : // 有无住房
				houseTypeText.setText(houseOptions[position]);
				houseIndex = position;
				break;
			case 14 : // 有无车
				carText.setText(carOptions[position]);
				carIndex = position;
				break;
			case 15 : // 国内借款记录
				loanRecordText.setText(loanRecordOptions[position]);
				loanRecordIndex = position;
				break;
			case 16 : // 是否有信用情况
				creditText.setText(creditOptions[position]);
				creditIndex = position;
				break;
			case 17 : // 学校员工的学历
				schoolEducationIndex = position;
				schoolEducationText.setText(schoolEducationOptions[position]);
				break;
			case 18 : // 入学时间
				schoolTimeIndex = position;
				schoolTimeText.setText(schoolTimeOptions[position]);
				break;
		}
	}

	/**
	 * 选择国家返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the country pick; other codes, or a result that isn't RESULT_OK, leave
		// the city as it was.
		if (requestCode == 1 && resultCode == RESULT_OK) { // 国家
			selectedCountry = (Country) data.getSerializableExtra("country");
			if (selectedCountry != null) {
				// Only the shown name changes here. selectedCountry keeps the whole picked object.
				cityText.setText(selectedCountry.getName());
			}
		}
	}

	/**
	 * 填充个人信息表单
	 * 
	 * @param userBorrower 借款人信息
	 */
	private void fillForm(UserBorrower userBorrower) {
		// Each picker field shows the stored text as is, and its index is the position of that
		// text in the options array. Example: if getIsmarry() equals marriedOptions[1],
		// marriedIndex becomes 1.
		nameEdit.setText(userBorrower.getName());
		phoneEdit.setText(userBorrower.getMobile());
		idCardEdit.setText(userBorrower.getIdcard());
		// The city view starts with the stored city code and only shows a country name after a new
		// pick in onActivityResult.
		cityText.setText(userBorrower.getCitycode());
		marriedText.setText(userBorrower.getIsmarry());
		marriedIndex = FileUtil.indexOfString(marriedOptions,userBorrower.getIsmarry());
		educationText.setText(userBorrower.getEducation());
		educationIndex = FileUtil.indexOfString(educationOptions,userBorrower.getEducation());
		jobTypeIndex = FileUtil.indexOfString(jobTypes, userBorrower.getUsertype());
		identityText.setText(userBorrower.getUsertype());
		// Chooses the same visible group as onItemClick does, but by identity text (trimmed)
		// rather than by position; a null or unrecognised identity leaves the rows as they are.
		if (userBorrower.getUsertype() != null && (userBorrower.getUsertype().trim().equals("上班族") 
				|| userBorrower.getUsertype().trim().equals("自由职业")) ) { // 上班族
			employedLayout1.setVisibility(View.VISIBLE);
			employedLayout2.setVisibility(View.VISIBLE);
			employedLayout3.setVisibility(View.VISIBLE);
			employedLayout4.setVisibility(View.VISIBLE);
			enterpriseLayout1.setVisibility(View.GONE);
			enterpriseLayout2.setVisibility(View.GONE);
			enterpriseLayout3.setVisibility(View.GONE);
			enterpriseLayout4.setVisibility(View.GONE);
			studentLayout1.setVisibility(View.GONE);
			studentLayout2.setVisibility(View.GONE);
			studentLayout3.setVisibility(View.GONE);
		} else if (userBorrower.getUsertype() != null && (userBorrower.getUsertype().trim().equals("个体户") 
				|| userBorrower.getUsertype().trim().equals("企业主")) ) { // 企业主
			employedLayout1.setVisibility(View.GONE);
			employedLayout2.setVisibility(View.GONE);
			employedLayout3.setVisibility(View.GONE);
			employedLayout4.setVisibility(View.GONE);
			enterpriseLayout1.setVisibility(View.VISIBLE);
			enterpriseLayout2.setVisibility(View.VISIBLE);
			enterpriseLayout3.setVisibility(View.VISIBLE);
			enterpriseLayout4.setVisibility(View.VISIBLE);
			studentLayout1.setVisibility(View.GONE);
			studentLayout2.setVisibility(View.GONE);
			studentLayout3.setVisibility(View.GONE);
		} else if (userBorrower.getUsertype() != null && userBorrower.getUsertype().trim().equals("学生")) { // 学生
			employedLayout1.setVisibility(View.GONE);
			employedLayout2.setVisibility(View.GONE);
			employedLayout3.setVisibility(View.GONE);
			employedLayout4.setVisibility(View.GONE);
			enterpriseLayout1.setVisibility(View.GONE);
			enterpriseLayout2.setVisibility(View.GONE);
			enterpriseLayout3.setVisibility(View.GONE);
			enterpriseLayout4.setVisibility(View.GONE);
			studentLayout1.setVisibility(View.VISIBLE);
			studentLayout2.setVisibility(View.VISIBLE);
			studentLayout3.setVisibility(View.VISIBLE);
		}
		
		incomePatternText.setText(userBorrower.getIncomepatton());
		// From here on, each text view shows the stored value and its index is found in the
		// matching options array, as for marital status above.
		incomePatternIndex = FileUtil.indexOfString(souruTypes, userBorrower.getIncomepatton());
		incomeEdit.setText(userBorrower.getIncome());
		companyTypeText.setText(userBorrower.getCompanytype());
		companyTypeIndex = FileUtil.indexOfString(companyTypeOptions, userBorrower.getCompanytype());
		workTimeText.setText(userBorrower.getCurrentlong());
		workTimeIndex = FileUtil.indexOfString(workTimes, userBorrower.getCurrentlong());
		businessTimeText.setText(userBorrower.getBusinesslong());
		businessYearIndex = FileUtil.indexOfString(businessYearOptions, userBorrower.getBusinesslong());
		licenseTimeText.setText(userBorrower.getLicenselong());
		licenseTimeIndex = FileUtil.indexOfString(businessTimeOptions, userBorrower.getLicenselong());
		enterJourEdit.setText(userBorrower.getEnterjour());
		registAddressText.setText(userBorrower.getRegistaddress());
		placeIndex = FileUtil.indexOfString(placeOptions, userBorrower.getRegistaddress());
		fundText.setText(userBorrower.getHavareserfund());
		fundIndex = FileUtil.indexOfString(fundOptions, userBorrower.getHavareserfund());
		socialSecurityText.setText(userBorrower.getHavaresersecur());
		securityIndex = FileUtil.indexOfString(securityOptions, userBorrower.getHavaresersecur());
		
		creditCardText.setText(userBorrower.getHavacreditcard());
		creditCardIndex = FileUtil.indexOfString(creditCardOptions, userBorrower.getHavacreditcard());
		houseTypeText.setText(userBorrower.getHavahouse());
		houseIndex = FileUtil.indexOfString(houseOptions, userBorrower.getHavahouse());
		carText.setText(userBorrower.getHavacar());
		carIndex = FileUtil.indexOfString(carOptions, userBorrower.getHavacar());
		loanRecordText.setText(userBorrower.getSuccessloan());
		loanRecordIndex = FileUtil.indexOfString(loanRecordOptions, userBorrower.getSuccessloan());
		creditText.setText(userBorrower.getCreditsituation());
		creditIndex = FileUtil.indexOfString(creditOptions, userBorrower.getCreditsituation());
		
		schoolEdit.setText(userBorrower.getSchool());
		// The school education field reuses the general education value, which matches case 2 of
		// onItemClick, where one pick fills both fields.
		schoolEducationText.setText(userBorrower.getEducation());
		schoolEducationIndex = FileUtil.indexOfString(schoolEducationOptions, userBorrower.getEducation());
		
		schoolTimeText.setText(userBorrower.getAdmissiontime());
		schoolTimeIndex = FileUtil.indexOfString(schoolTimeOptions, userBorrower.getAdmissiontime());
		
	}

	@Override
	protected void setUpViews() {
		// The base class setup runs first; onCreate calls this before setUpDatas and setListenner
		// because both use the fields bound here.
		super.setUpViews();
		nameEdit = (EditText) findViewById(R.id.mine_message_name);
		phoneEdit = (EditText) findViewById(R.id.mine_message_phone);
		idCardEdit = (EditText) findViewById(R.id.mine_message_id);
		cityText = (TextView) findViewById(R.id.mine_message_city);
		marriedText = (TextView) findViewById(R.id.mine_message_married);
		educationText = (TextView) findViewById(R.id.mine_message_wenhua);
		saveButton = (Button) findViewById(R.id.mine_message_save);
		identityText = (TextView) findViewById(R.id.mine_message_shenfen);
		employedLayout1 = (LinearLayout) findViewById(R.id.shangban_linear1);
		incomePatternText = (TextView) findViewById(R.id.loan_souruxingshi);
		employedLayout2 = (LinearLayout) findViewById(R.id.shangban_linear2);
		incomeEdit = (EditText) findViewById(R.id.loan_yuesouru);
		employedLayout4 = (LinearLayout) findViewById(R.id.shangban_linear4);
		companyTypeText = (TextView) findViewById(R.id.loan_companyType);
		employedLayout3 = (LinearLayout) findViewById(R.id.shangban_linear3);
		workTimeText = (TextView) findViewById(R.id.loan_workTime);
		enterpriseLayout1 = (LinearLayout) findViewById(R.id.qiye_linear1);
		businessTimeText = (TextView) findViewById(R.id.loan_jingyingTime);
		enterpriseLayout2 = (LinearLayout) findViewById(R.id.qiye_linear2);
		licenseTimeText = (TextView) findViewById(R.id.loan_zhizhaoTime);
		enterpriseLayout3 = (LinearLayout) findViewById(R.id.qiye_linear3);
		enterJourEdit = (EditText) findViewById(R.id.loan_liushuiTime);
		enterpriseLayout4 = (LinearLayout) findViewById(R.id.qiye_linear4);
		registAddressText = (TextView) findViewById(R.id.loan_place);
		fundText = (TextView) findViewById(R.id.mine_message_gongjijing);
		socialSecurityText = (TextView) findViewById(R.id.mine_message_shebao);

		creditCardText = (TextView) findViewById(R.id.loan_hasXinyogka);
		houseTypeText = (TextView) findViewById(R.id.loan_house_type);
		carText = (TextView) findViewById(R.id.loan_car);
		loanRecordText = (TextView) findViewById(R.id.loan_hasLoanRecord);
		creditText = (TextView) findViewById(R.id.loan_xingyong);
		
		studentLayout1 = (LinearLayout) findViewById(R.id.school_linear1);
		schoolEdit = (EditText) findViewById(R.id.loan_school);
		studentLayout2 = (LinearLayout) findViewById(R.id.school_linear2);
		schoolEducationText = (TextView) findViewById(R.id.loan_education);
		studentLayout3 = (LinearLayout) findViewById(R.id.school_linear3);
		schoolTimeText = (TextView) findViewById(R.id.loan_schoolTime);
		
	}

	/**
	 * 保存信息到服务器
	 * 
	 * @param userBorrower 借款人信息
	 */
	final void submitUserMessage(UserBorrower userBorrower) {
		// Closed again by hideLoadingDialog at the start of handleUiMessage.
		showLoadingDialog();
		String dataContent = HttpDataMsgUtil
				.getUserMessageModifyDataMasg(userBorrower);
		// Wraps the borrower payload in the common request envelope under the ModifyUserMessage
		// service number.
		HashMap<String, String> data = HttpDataMsgUtil.getBasicRequestData(
				SerCodeAndNo.ModifyUserMessage.getNo(), dataContent, null,
				null);
		// The Type from BorrowerTypeToken tells RequestController how to parse the reply that
		// handleUiMessage later casts to BaseResult.
		Type requestType = new BorrowerTypeToken(this).getType();
		RequestController<BaseResult> requestController = new RequestController<>(
				context, requestType, mUiHandler, 0);
		requestController.loadData(data, tag);
	}

}
