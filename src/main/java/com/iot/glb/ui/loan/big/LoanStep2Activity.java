/*
 * Runs the second step of a loan application: it collects either employment or business details,
 * plus social security, provident fund and work city, checks them, and forwards the updated Apply
 * to the next screen. onCreate binds the views, then fills the option arrays, prefills from cached
 * borrower JSON, reads the Apply from the intent and chooses which field group is shown, and only
 * then wires the listeners. Eight picker fields share one ChooseDialog; pickerTarget records which
 * field opened it so onItemClick knows where to write the chosen entry. The work city comes back
 * from CountryChooseActivity as an activity result. On submit, saveAndNext stores the chosen
 * option indices in the Apply's UserBorrower and picks the next activity from a cached template
 * value.
 */
package com.iot.glb.ui.loan.big;

import java.math.BigDecimal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.ChooseDialog;

/**
 * The raw-type suppression covers the adapter field, which is declared as a plain ArrayAdapter and
 * rebuilt with a different option array for each picker.
 */
@SuppressWarnings("rawtypes")
public class LoanStep2Activity extends BaseTitleActivity implements OnItemClickListener {
	// 上班族
	LinearLayout employedLayout1;
	EditText incomeEdit;
	TextView incomeTypeText;// 收入形式
	private LinearLayout employedLayout2;
	private LinearLayout employedLayout3;
	TextView workTimeText;// 当前公司工作年限
	private LinearLayout employedLayout4;
	TextView companyTypeText;// 公司类型
	// 企业
	private LinearLayout enterpriseLayout1;
	TextView businessTimeText;// 经营年限
	private LinearLayout enterpriseLayout2;
	TextView licenseTimeText;// 营业执照日期
	private LinearLayout enterpriseLayout3;
	EditText monthlyFlowEdit;
	private LinearLayout enterpriseLayout4;
	TextView registerPlaceText;// 注册经营地址
	TextView socialSecurityText;// 社保选项
	TextView providentFundText;// 公积金
	TextView workCityText;// 工作城市
	private Button nextButton;
	private Apply apply;
	private String productId;
	String[] incomeTypeOptions, workTimeOptions, socialSecurityOptions, providentFundOptions, businessYearsOptions,
			licenseTimeOptions, registerPlaceOptions, companyTypeOptions;
	/**
	 * Each index starts at -1 and is set only by onItemClick or by the prefill lookup; saveAndNext
	 * stores these indices, not the displayed text, so a field never picked or matched is saved as
	 * "-1".
	 */
	private int incomeTypeIndex = -1;
	private int workTimeIndex = -1;
	private int socialSecurityIndex = -1;
	private int providentFundIndex = -1;
	private int businessTimeIndex = -1;
	private int licenseTimeIndex = -1;
	private int registerPlaceIndex = -1;
	private int companyTypeIndex = -1;
	/**
	 * Set by a picker's click listener just before the dialog opens and read by onItemClick; a
	 * value outside 1 to 8 makes a selection change nothing but close the dialog.
	 */
	int pickerTarget = -1;// 1:incomeType;2:workTime;3:socialSecurity;4:providentFund;5:businessTimeText;6:licenseTimeText;7:registerPlaceText;8:companyTypeText	
	
	/**
	 * Created lazily on the first picker click and then reused by every picker, so its adapter and
	 * listener are replaced on each opening.
	 */
	ChooseDialog chooseDialog;
	
	private Country selectedCountry;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_step2);
		// setUpViews must run first, because setUpDatas writes prefilled values into the views and
		// toggles the layout groups, and setListenner attaches listeners to the same views.
		setUpViews();
		setUpDatas();
		setListenner();
	}
	
	
	ArrayAdapter adapter;
	
	/**
	 * 设置点击事件
	 */
	@Override
	protected void setListenner() {
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only income type and income are trimmed here; the other values are validated
				// exactly as displayed, and monthly flow is trimmed only for its numeric check
				// below.
				String incomeType = incomeTypeText.getText().toString().trim();
				String income = incomeEdit.getText().toString().trim();
				String companyType = companyTypeText.getText().toString();
				String workTime = workTimeText.getText().toString();
				String businessTime = businessTimeText.getText().toString();
				String licenseTime = licenseTimeText.getText().toString();
				String monthlyFlow = monthlyFlowEdit.getText().toString();
				String registerPlace = registerPlaceText.getText().toString();
				String socialSecurity = socialSecurityText.getText().toString();
				String providentFund = providentFundText.getText().toString();
				String workCity = workCityText.getText().toString();
				
				// Visibility of the first employed row stands for the whole group, because every
				// visibility toggle in this class switches all four employed rows together and the
				// four enterprise rows the opposite way.
				if (employedLayout1.getVisibility()==View.VISIBLE) {
					if (TextUtils.isEmpty(incomeType)) {
						showToastShort("收入形式不能为空");
						return;
					}
					
					if(TextUtils.isEmpty(income)){
						showToastShort("收入不能为空");
						return;
					}
					// BigDecimal parsing rejects non-numeric text such as "abc" with
					// NumberFormatException, which is reported with the same message as a
					// too-small value; "999.5" is rejected, while "1000" passes because compareTo
					// returns 0.
					try {
						if(new BigDecimal(income).compareTo(new BigDecimal(1000)) < 0){
							showToastShort("收入不能为少于1000");
							return;
						}
					} catch (NumberFormatException e) {
						showToastShort("收入不能为少于1000");
						return;
					}
					
					if(TextUtils.isEmpty(companyType)){
						showToastShort("公司类型不能为空");
						return;
					}
					
					if(TextUtils.isEmpty(workTime)){
						showToastShort("当前公司工作年限不能为空");
						return;
					}
					
					
				}else {
					if(TextUtils.isEmpty(businessTime)){
						showToastShort("经营年限不能为空");
						return;
					}
					
					if(TextUtils.isEmpty(licenseTime)){
						showToastShort("营业执照时间不能为空");
						return;
					}
					
					if(TextUtils.isEmpty(monthlyFlow)){
						showToastShort("每月流水不能为空");
						return;
					}
					// The monthly flow has the same minimum of 1000 as income. The text is trimmed
					// only for this comparison.
					try {
						if(new BigDecimal(monthlyFlow.trim()).compareTo(new BigDecimal(1000)) < 0){
							showToastShort("每月流水不能少于1000");
							return;
						}
					} catch (NumberFormatException e) {
						showToastShort("每月流水不能少于1000");
						return;
					}
					
					if(TextUtils.isEmpty(registerPlace)){
						showToastShort("注册经营地不能为空");
						return;
					}
				}
				
				
				
				// The shared fields are checked in order, and only the first empty one is
				// reported; nothing is saved until all three hold text.
				if(TextUtils.isEmpty(socialSecurity)){
					showToastShort("社保选项不能为空");
				}else if(TextUtils.isEmpty(providentFund)){
					showToastShort("公积金选项不能为空");
				}else if(TextUtils.isEmpty(workCity)){
					showToastShort("工作城市不能为空");
				}else {
					// Records the button click; the label joins the page title with the button
					// name, or is empty when pageUrl is null.
					loadStatic(ClickBtNameAndvalue.product_two_next_bt.getCode(), (pageUrl == null)?"":(pageUrl.get("title")+"_"+ClickBtNameAndvalue.product_two_next_bt.getName()));//统计按钮点击
					// Both income and monthly flow are passed, but saveAndNext uses only the one
					// belonging to the visible group.
					saveAndNext(income, monthlyFlow,workCity);
				}
			}
		});
		
		
		incomeTypeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each picker follows the same pattern: make sure the dialog exists, set
				// pickerTarget, show the dialog, give it a fresh adapter over this field's
				// options, and point its item clicks back at this activity.
				if(chooseDialog == null){
			    	chooseDialog = new ChooseDialog(context);
			    }
				pickerTarget = 1;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item,incomeTypeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
			}
		});
		
		workTimeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog == null){
			    	chooseDialog = new ChooseDialog(context);
			    }
				pickerTarget = 2;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item,workTimeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
			}
		});
		
		socialSecurityText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog == null){
			    	chooseDialog = new ChooseDialog(context);
			    }
				pickerTarget = 3;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item,socialSecurityOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
			}
		});
		
		providentFundText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog == null){
			    	chooseDialog = new ChooseDialog(context);
			    }
				pickerTarget = 4;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item,providentFundOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
			}
		});
		
		businessTimeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog == null){
			    	chooseDialog = new ChooseDialog(context);
			    }
				pickerTarget = 5;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item,businessYearsOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
			}
		});
		
		licenseTimeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog == null){
			    	chooseDialog = new ChooseDialog(context);
			    }
				pickerTarget = 6;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item,licenseTimeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
			}
		});
		
		registerPlaceText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog == null){
			    	chooseDialog = new ChooseDialog(context);
			    }
				pickerTarget = 7;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item,registerPlaceOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
			}
		});
		
		companyTypeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog == null){
			    	chooseDialog = new ChooseDialog(context);
			    }
				pickerTarget = 8;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item,companyTypeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
			}
		});
		
		workCityText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 1 here must match the check in onActivityResult, or the chosen city
				// is ignored.
				Intent intent = new Intent(context,CountryChooseActivity.class);
				startActivityForResult(intent, 1);
			}
		});
	}
	
	
	/**
	 * 根据不同的职业显示不同的布局
	 * */
	private void updateLayoutVisibility(String zhiyePosition) {
		// Position "0" or "3" shows the employed rows; any other value, including null, shows the
		// enterprise rows.
		if ("0".equals(zhiyePosition)||"3".equals(zhiyePosition)) {
			employedLayout1.setVisibility(View.VISIBLE);
			employedLayout2.setVisibility(View.VISIBLE);
			employedLayout3.setVisibility(View.VISIBLE);
			employedLayout4.setVisibility(View.VISIBLE);
			enterpriseLayout1.setVisibility(View.GONE);
			enterpriseLayout2.setVisibility(View.GONE);
			enterpriseLayout3.setVisibility(View.GONE);
			enterpriseLayout4.setVisibility(View.GONE);
		}else {
			employedLayout1.setVisibility(View.GONE);
			employedLayout2.setVisibility(View.GONE);
			employedLayout3.setVisibility(View.GONE);
			employedLayout4.setVisibility(View.GONE);
			enterpriseLayout1.setVisibility(View.VISIBLE);
			enterpriseLayout2.setVisibility(View.VISIBLE);
			enterpriseLayout3.setVisibility(View.VISIBLE);
			enterpriseLayout4.setVisibility(View.VISIBLE);
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The dialog is closed before the switch, so it closes even when pickerTarget matches no
		// case; position indexes the option array that was shown for that target.
		chooseDialog.dismiss();
		
		switch (pickerTarget) {
			case 1:
				incomeTypeIndex = position;
				incomeTypeText.setText(incomeTypeOptions[position]);
				break;
				
			case 2:
				workTimeIndex = position;
				workTimeText.setText(workTimeOptions[position]);
				break;
				
			case 3:
				socialSecurityIndex = position;
				socialSecurityText.setText(providentFundOptions[position]);
				break;
				
			case 4:
				providentFundIndex = position;
				providentFundText.setText(socialSecurityOptions[position]);
				break;
				
			case 5:
				businessTimeText.setText(businessYearsOptions[position]);
				businessTimeIndex = position;
				break;
				
			case 6:
				licenseTimeText.setText(licenseTimeOptions[position]);
				licenseTimeIndex = position;
				break;
				
			case 7:
				registerPlaceText.setText(registerPlaceOptions[position]);
				registerPlaceIndex = position;
				break;
				
			case 8:
				companyTypeText.setText(companyTypeOptions[position]);
				companyTypeIndex = position;
				break;

		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for request 1 is handled; a cancelled pick leaves the current
		// city text unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {// 选择国家
			selectedCountry = (Country) data.getSerializableExtra("country");
			// A missing "country" extra leaves the text as it was, but selectedCountry is still
			// overwritten with null.
			if (selectedCountry != null) {
				workCityText.setText(selectedCountry.getName());
			}
		}
	}
	
	/**
	 * 设置界面控件
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void setUpViews() {
		// Runs after setContentView in onCreate, so every lookup targets the step-two layout.
		super.setUpViews();
		employedLayout1 = (LinearLayout) findViewById(R.id.shangban_linear1);
		incomeTypeText = (TextView) findViewById(R.id.loan_souruxingshi);
		employedLayout2 = (LinearLayout) findViewById(R.id.shangban_linear2);
		incomeEdit = (EditText) findViewById(R.id.loan_yuesouru);
		employedLayout3 = (LinearLayout) findViewById(R.id.shangban_linear3);
		employedLayout4 = (LinearLayout) findViewById(R.id.shangban_linear4);
		workTimeText = (TextView) findViewById(R.id.loan_workTime);
		companyTypeText = (TextView) findViewById(R.id.loan_companyType);
		
		enterpriseLayout1 = (LinearLayout) findViewById(R.id.qiye_linear1);
		businessTimeText = (TextView) findViewById(R.id.loan_jingyingTime);
		enterpriseLayout2 = (LinearLayout)findViewById(R.id.qiye_linear2);
		licenseTimeText = (TextView) findViewById(R.id.loan_zhizhaoTime);
		enterpriseLayout3 = (LinearLayout) findViewById(R.id.qiye_linear3);
		monthlyFlowEdit = (EditText) findViewById(R.id.loan_liushuiTime);
		enterpriseLayout4 = (LinearLayout) findViewById(R.id.qiye_linear4);
		registerPlaceText = (TextView) findViewById(R.id.loan_place);
		socialSecurityText = (TextView) findViewById(R.id.loan_jiola_shebao);
		providentFundText = (TextView) findViewById(R.id.loan_jiaolagongjijing);
		workCityText = (TextView) findViewById(R.id.loan_workCity);
		
		nextButton = (Button) findViewById(R.id.loan_next);
	}
	
	@Override
	protected void setUpDatas() {
		mTitle.setText("企业贷款");
		// The option arrays must be loaded before loadBorrowerInfo, because it maps cached text
		// back to indices in these arrays.
		incomeTypeOptions = getResources().getStringArray(R.array.souru_type);
		workTimeOptions = getResources().getStringArray(R.array.work_time);
		socialSecurityOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		providentFundOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		businessYearsOptions = getResources().getStringArray(R.array.yinye_nianxian);
		licenseTimeOptions = getResources().getStringArray(R.array.yinye_time);
		registerPlaceOptions = getResources().getStringArray(R.array.yinye_place);
		companyTypeOptions = getResources().getStringArray(R.array.company_type);
		loadBorrowerInfo();
		// When extras exist, an Apply under "apply" is required and its absence throws at once
		// instead of failing later.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			apply = (Apply) bundle.getSerializable("apply");
			if (null == apply) {
				throw new IllegalArgumentException("apply 不能为空");
			}
		}
		CreditApplication.getInstance();
		productId = ((String)CreditApplication.getValue("product_id"));
		// TextUtils.isEmpty treats null as empty, so a missing product id gets the same title as
		// "1"; any other non-empty id keeps the title set at the top of this method.
		if (!TextUtils.isEmpty(productId)) {
			switch (productId) {
			case "0":
				mTitle.setText("极速贷款");
				break;
			case "1":
				mTitle.setText("大额贷款");
				break;
			}
		}else {
			mTitle.setText("大额贷款");
		}
		// This runs after loadBorrowerInfo, so the group chosen from the Apply's zhiyePosition
		// overrides the one chosen from the cached user type.
		updateLayoutVisibility(apply.getUserBorrower().getZhiyePosition());
		
	}
	
	
	/**
	 * 读取缓存的借款人信息
	 */
	private void loadBorrowerInfo() {
		// With no cached data nothing is prefilled and every index stays -1.
		String borrowerData = UserInfoPref.getInstance().getPersonMessage();
		if (!TextUtils.isEmpty(borrowerData)) {
			UserBorrower userBorrower = GsonUtils.getInstance().getGson().fromJson(borrowerData, UserBorrower.class);
			incomeTypeText.setText(userBorrower.getIncomepatton());
			// The index is recovered by matching the cached text against the option array, so it
			// stays tied to whatever text is shown in the field.
			incomeTypeIndex = FileUtil.indexOfString(incomeTypeOptions, userBorrower.getIncomepatton());
			incomeEdit.setText(userBorrower.getIncome());
			// The cursor is moved to the end only when an income exists, while the monthly-flow
			// cursor below is moved without that check.
			if (!TextUtils.isEmpty(userBorrower.getIncome())) {
				incomeEdit.setSelection(incomeEdit.getText().toString().length());
			}
			// The user type is trimmed before comparison; null or any other value selects the
			// enterprise rows.
			if (null != userBorrower.getUsertype() && (userBorrower.getUsertype().trim().equals("上班族")||userBorrower.getUsertype().trim().equals("自由职业"))) {
				employedLayout1.setVisibility(View.VISIBLE);
				employedLayout2.setVisibility(View.VISIBLE);
				employedLayout3.setVisibility(View.VISIBLE);
				employedLayout4.setVisibility(View.VISIBLE);
				enterpriseLayout1.setVisibility(View.GONE);
				enterpriseLayout2.setVisibility(View.GONE);
				enterpriseLayout3.setVisibility(View.GONE);
				enterpriseLayout4.setVisibility(View.GONE);
			}else{
				employedLayout1.setVisibility(View.GONE);
				employedLayout2.setVisibility(View.GONE);
				employedLayout3.setVisibility(View.GONE);
				employedLayout4.setVisibility(View.GONE);
				enterpriseLayout1.setVisibility(View.VISIBLE);
				enterpriseLayout2.setVisibility(View.VISIBLE);
				enterpriseLayout3.setVisibility(View.VISIBLE);
				enterpriseLayout4.setVisibility(View.VISIBLE);
			}
			
			workTimeText.setText(userBorrower.getCurrentlong());
			workTimeIndex = FileUtil.indexOfString(workTimeOptions, userBorrower.getCurrentlong());
			companyTypeText.setText(userBorrower.getCompanytype());
			companyTypeIndex = FileUtil.indexOfString(companyTypeOptions, userBorrower.getCompanytype());
			businessTimeText.setText(userBorrower.getBusinesslong());
			businessTimeIndex = FileUtil.indexOfString(businessYearsOptions, userBorrower.getBusinesslong());
			licenseTimeText.setText(userBorrower.getLicenselong());
			licenseTimeIndex = FileUtil.indexOfString(licenseTimeOptions, userBorrower.getLicenselong());
			monthlyFlowEdit.setText(userBorrower.getEnterjour());
			monthlyFlowEdit.setSelection(monthlyFlowEdit.getText().toString().length());
			registerPlaceText.setText(userBorrower.getRegistaddress());
			registerPlaceIndex = FileUtil.indexOfString(registerPlaceOptions, userBorrower.getRegistaddress());
			socialSecurityText.setText(userBorrower.getHavaresersecur());
			socialSecurityIndex = FileUtil.indexOfString(socialSecurityOptions, userBorrower.getHavaresersecur());
			providentFundText.setText(userBorrower.getHavareserfund());
			providentFundIndex = FileUtil.indexOfString(providentFundOptions, userBorrower.getHavareserfund());
			// The cached city code is shown as text; selectedCountry stays null until a city is
			// picked in this session.
			workCityText.setText(userBorrower.getCitycode());
		}
	}


	/**
	 * 保存第二步填写的信息并继续下一步
	 * */
	final void saveAndNext( String income, String enterJour, String cityCode) {
		// The UserBorrower inside apply is changed in place, so the later setUserBorrower call
		// stores the same object back.
		UserBorrower userBorrower = apply.getUserBorrower();
		// Only the visible group's fields are overwritten; the other group keeps whatever values
		// apply already held. Indices are saved as decimal strings, so picking the third option
		// saves "2", while income and monthly flow keep the text as entered.
		if (employedLayout1.getVisibility() == View.VISIBLE) {
			userBorrower.setIncomepatton(""+incomeTypeIndex);
			userBorrower.setIncome(income);
			userBorrower.setCompanytype(""+companyTypeIndex);
			userBorrower.setCurrentlong(""+workTimeIndex);
		} else {
			userBorrower.setBusinesslong(""+businessTimeIndex);
			userBorrower.setLicenselong(""+licenseTimeIndex);
			userBorrower.setEnterjour(enterJour);
			userBorrower.setRegistaddress(""+registerPlaceIndex);
		}
		
		// The provident fund, social security and city values are saved for both groups; the city
		// value is whatever text the city field showed.
		userBorrower.setHavareserfund(""+providentFundIndex);
		userBorrower.setHavaresersecur(""+socialSecurityIndex);
		userBorrower.setCitycode(cityCode);
		
		LoanForm loanForm = apply.getLoanForm();
		
		apply.setUserBorrower(userBorrower);
		Bundle bundle = new Bundle();
		CreditApplication.getInstance();
		// The template value decides the next screen: "3", "4" and "2" go to the house, car and
		// policy screens with the matching product type id; any other value, including null, goes
		// to LoanStep3Activity.
		String templet = (String) CreditApplication.getValue("templet ");
		if ("3".equals(templet)) {
			loanForm.setProducttypeId("3");//房贷
			apply.setLoanForm(loanForm);
			bundle.putSerializable("apply", apply);
			startActivity(HouseLoanActivity.class, bundle);
		}else if ("4".equals(templet)) {
			loanForm.setProducttypeId("4");//车贷
			apply.setLoanForm(loanForm);
			bundle.putSerializable("apply", apply);
			startActivity(CarLoanActivity.class, bundle);
		}else if ("2".equals(templet)) {
			loanForm.setProducttypeId("2");//保单贷款
			apply.setLoanForm(loanForm);
			bundle.putSerializable("apply", apply);
			startActivity(PolicyLoanActivity.class, bundle);
		}else {
			// Uses the same split as updateLayoutVisibility: zhiyePosition "0" or "3" gives
			// product type "0", so "3" maps to "0", while "1" or null maps to "1".
			loanForm.setProducttypeId("0".equals(userBorrower.getZhiyePosition())||"3".equals(userBorrower.getZhiyePosition())?"0":"1");
			apply.setLoanForm(loanForm);
			bundle.putSerializable("apply", apply);
			startActivity(LoanStep3Activity.class, bundle);
		}
	}

}
