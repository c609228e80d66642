/*
 * Collects the borrower's answers for a policy-backed loan application and submits them to the
 * server. Each question is a tap-to-pick label: one shared picker dialog opens with that
 * question's option list, and the tapped index is stored in a choice field. Two of the answers
 * also show or hide follow-up rows. The submit button checks that every visible answer is filled
 * in, writes the answers into the UserBorrower of the Apply passed in through the intent, and
 * sends it. Server replies come back through handleUiMessage, which on success moves to the next
 * step and on some refusal codes redirects to a small-loan flow.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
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
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.PhoneNoticeDialog;

import java.util.HashMap;

/**
 * 保单贷款界面
 */
public class PolicyLoanActivity extends BaseTitleActivity implements
		OnClickListener, OnItemClickListener {

	/**
	 * Loan application received through the intent extras under the key apply; submitLoan fills in
	 * its borrower and sends the whole object.
	 */
	private Apply apply;
	/**
	 * Notice dialog opened when the server reply code is 0002; its clicks go to this activity's
	 * onClick.
	 */
	private PhoneNoticeDialog phoneNoticeDialog;

	/**
	 * Tap targets for the picker questions; their text is the chosen option label, and validation
	 * checks that text rather than the choice fields.
	 */
	TextView hasCreditCardView, insuranceView, lifeInsuranceTypeView, houseView,
			carView, loanRecordView, creditSituationView;

	/**
	 * lifeInsuranceLayout holds the life-insurance type row; the other three hold the policy
	 * detail rows. Their visibility decides which insurance fields are validated and submitted.
	 */
	LinearLayout lifeInsuranceLayout, insuranceDetailLayout, commercialLayout1,
			commercialLayout2;

	EditText insuranceYearEdit, commercialPeriodEdit, monthPayEdit;

	private Button nextButton;

	/**
	 * Credit card number row, visible only when the credit card answer is at index 1.
	 */
	LinearLayout creditCardLayout;
	
	EditText creditCardEdit;

	/**
	 * Created on first use and shared by all seven pickers, so onItemClick relies on pickerType to
	 * know which question the tapped row answers.
	 */
	ChooseDialog chooseDialog;

	/**
	 * Option labels loaded from resources in setUpDatas; an item's position in its array is the
	 * value saved in the matching choice field.
	 */
	String[] creditCardOptions, commercialInsuranceOptions, lifeInsuranceOptions,
			carOptions, houseOptions, loanRecordOptions, creditSituationOptions;

	/**
	 * Picker in use: 1 credit card, 2 commercial insurance, 3 life insurance type, 6 house, 7 car,
	 * 8 loan record, 9 credit situation. Each click listener sets it before the dialog can return
	 * a tap.
	 */
	int pickerType;
	/**
	 * Rebuilt every time a picker opens, around that question's option array.
	 */
	ArrayAdapter adapter;

	public final int SELECT_YES = 1, SELECT_NO = 2;
	// 保存数据地方
	private int creditCardChoice = -1, commercialInsuranceChoice = -1,
			lifeInsuranceChoice = -1, carChoice = -1, houseChoice = -1, loanRecordChoice = -1,
			creditSituationChoice = -1;

	/**
	 * The order matters: views must be found before listeners and data use them, and
	 * restoreBorrowerForm runs last because it reads the option arrays loaded by setUpDatas.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_loan);
		setUpViews();
		setUpDatas();
		setListenner();
		restoreBorrowerForm();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Dismissed for every message, so the dialog shown by submitLoan closes on success and on
		// failure alike.
		hideLoadingDialog();
		// what == 1 carries a reply whose request is chosen by arg1; what == 2 only shows a
		// load-failure toast.
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			case 1:
				BaseResult success = (BaseResult) msg.obj;
				if (isSuccess(success)) {
					showToastShort("申请成功");
					startActivitywithnoBundle(LoanStep4Activity.class);
				} else {
					// Reply code 0002 opens a notice dialog that cannot be cancelled by the user,
					// so the only way out is its click, which goes to this activity's onClick.
					if (success != null && "0002".equals(success.getResponseCode())) {
						phoneNoticeDialog = new PhoneNoticeDialog(context);
						phoneNoticeDialog.show();
						phoneNoticeDialog.setCancelable(false);
						phoneNoticeDialog.setMessage("您所填写的信息不适合当前产品，建议使用小额贷款");
						phoneNoticeDialog.setOnClickListener(PolicyLoanActivity.this);
					}
					// 失败
					if (success != null && success.getResponseCode() != null
							&& success.getResponseCode().equals("0004")) {
						// Reply code 0004 first asks for fresh borrower data, which returns
						// through the arg1 == 2 branch below. Then, if the result map has a url,
						// it opens the jump screen with a Product whose company field carries that
						// url and whose name comes from the map.
						HashMap<String, Object> map = (HashMap<String, Object>) success
								.getResult();
						HttpRequestUtils.loadPersonData(context, mUiHandler,
								tag, 2);
						if (map.containsKey("url") && map.get("url") != null) {
							Bundle bundle = new Bundle();
							Product product = new Product();
							product.setCompany((String) map.get("url"));
							product.setName((String) map.get("name"));
							bundle.putParcelable("product", product);
							startActivity(LittleLoanJumpActivity.class, bundle);
						}
					}
				}
				break;
			case 2:
				// Reply to loadPersonData: the borrower is stored as JSON in UserInfoPref, which
				// is where restoreBorrowerForm reads its saved values from.
				BaseResult personSuccess = (BaseResult) msg.obj;
				if (isSuccess(personSuccess) && personSuccess.getResult() != null) {
					UserBorrower userBorrower = (UserBorrower) personSuccess
							.getResult();
					if (userBorrower != null) {
						UserInfoPref.getPreferences().setPersonMessage(
								GsonUtils.getInstance().getGson().toJson(userBorrower));
					}
				}
				break;
			}
			break;
		case 2:
			showToastShort("加载失败");
			break;
		}
	}

	@Override
	protected void setUpDatas() {
		creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		commercialInsuranceOptions = getResources().getStringArray(R.array.shangye_baoxian);
		lifeInsuranceOptions = getResources().getStringArray(R.array.shouxian_type);
		carOptions = getResources().getStringArray(R.array.car);
		houseOptions = getResources().getStringArray(R.array.house);
		loanRecordOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		creditSituationOptions = getResources().getStringArray(R.array.xingyong);
		// When extras are present they must hold an Apply under the key apply, or an
		// IllegalArgumentException ends the screen's creation.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.apply = (Apply) bundle.getSerializable("apply");
			if (apply == null) {
				throw new IllegalArgumentException("apply 不能为空");
			}
		}
		
		// Sets the title from the product_id value: "0" gives the speed loan title, "1" or an
		// empty value gives the enterprise loan title, and any other value leaves the title
		// unchanged.
		String productId = (String) CreditApplication.getInstance().getValue("product_id");
		if(!TextUtils.isEmpty(productId)) {
			switch (productId) {
			case "0":
				mTitle.setText("极速贷款");
				break;
			case "1":
				mTitle.setText("企业贷款");
				break;					
			}
		} else {
			mTitle.setText("企业贷款");
		}
	}

	@Override
	protected void setListenner() {

		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String hasXinyongka = hasCreditCardView.getText().toString().trim();
				String buyBaoxian = insuranceView.getText().toString().trim();
				String shouxianType = lifeInsuranceTypeView.getText().toString().trim();
				String toubaoyear = insuranceYearEdit.getText().toString().trim();
				String issue = commercialPeriodEdit.getText().toString().trim();
				String issueMoney = monthPayEdit.getText().toString().trim();
				String house = houseView.getText().toString().trim();
				String hasCar = carView.getText().toString().trim();
				String hasLoanRecord = loanRecordView.getText().toString().trim();
				String xingyong = creditSituationView.getText().toString().trim();
				String creditCardNo = creditCardEdit.getText().toString().trim();

				// Checks run in form order and stop at the first problem, so only one toast shows
				// per tap.
				if (TextUtils.isEmpty(hasXinyongka)) {
					showToastShort("信用卡选项不能为空");
					return;
				}
				
				// The card number is checked only while its row is visible and only if it is not
				// empty, so a blank number passes. It must be 16 to 20 characters long: 15 or 21
				// is rejected, 16 passes.
				if (creditCardLayout.getVisibility() == View.VISIBLE &&
						!TextUtils.isEmpty(creditCardNo) &&
						(creditCardNo.length() < 16 || creditCardNo.length() > 20)) {
					showToastLong("信用卡号长度应在16-20位之间");
					return;
				}
				
				if (TextUtils.isEmpty(buyBaoxian)) {
					showToastShort("商业险选项不能为空");
					return;
				}

				// These checks mirror the visibility set by picker 2: when both rows are visible
				// (life insurance), four fields are required; when only the detail row is visible
				// (property insurance), three fields are required; when the detail row is hidden,
				// no policy fields are checked.
				if (lifeInsuranceLayout.getVisibility() == View.VISIBLE
						&& insuranceDetailLayout.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(shouxianType)) {
						showToastShort("寿险类型选项不能为空");
						return;
					}
					if (TextUtils.isEmpty(toubaoyear)) {
						showToastShort("投保年限选项不能为空");
						return;
					}
					if (TextUtils.isEmpty(issue)) {
						showToastShort("期数不能为空");
						return;
					}
					if (TextUtils.isEmpty(issueMoney)) {
						showToastShort("缴纳保费金额选项不能为空");
						return;
					}
				} else if (lifeInsuranceLayout.getVisibility() == View.GONE
						&& insuranceDetailLayout.getVisibility() == View.VISIBLE) {

					if (TextUtils.isEmpty(toubaoyear)) {
						showToastShort("投保年限选项不能为空");
						return;
					}
					if (TextUtils.isEmpty(issue)) {
						showToastShort("期数不能为空");
						return;
					}
					if (TextUtils.isEmpty(issueMoney)) {
						showToastShort("缴纳保费金额选项不能为空");
						return;
					}
				}

				if (TextUtils.isEmpty(house)) {
					showToastShort("房产选项不能为空");
					return;
				}
				if (TextUtils.isEmpty(hasCar)) {
					showToastShort("车产选项不能为空");
					return;
				}
				if (TextUtils.isEmpty(hasLoanRecord)) {
					showToastShort("是否有成功贷款记录不能为空");
					return;
				}
				if (TextUtils.isEmpty(xingyong)) {
					showToastShort("信用情况不能为空");
					return;
				}
				// Logs the click with the button's code. The label is the page title joined to the
				// button name by an underscore, or an empty string when pageUrl is null.
				loadStatic(ClickBtNameAndvalue.product_policy_submit_bt.getCode(),
						pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.product_policy_submit_bt.getName());
				submitLoan(toubaoyear, issue, issueMoney, creditCardNo);
			}
		});

		// The seven picker listeners below differ only in pickerType and option array. show() runs
		// before setAdapter, so the list is filled after the dialog is already showing.
		hasCreditCardView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 1;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, creditCardOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});
		insuranceView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 2;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, commercialInsuranceOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});
		lifeInsuranceTypeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 3;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, lifeInsuranceOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});

		houseView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 6;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, houseOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});

		carView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 7;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, carOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});

		loanRecordView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 8;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, loanRecordOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});

		creditSituationView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 9;
				chooseDialog.show();
				adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, creditSituationOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});
	}

	/**
	 * Copies the picked indexes into the borrower as strings, so a question never picked is sent
	 * as "-1". The policy fields and card number are copied only when their rows are visible,
	 * using the same visibility test as the validation. The module value from CreditApplication,
	 * or an empty string when it is absent, is set on the loan form when that form exists. The
	 * request is then sent, and its reply is handled in handleUiMessage.
	 */
	final void submitLoan(String toubaoyear, String issue,
			String issueMoney, String creditCardNo) {

		UserBorrower userBorrower = apply.getUserBorrower();
		userBorrower.setHavacreditcard(creditCardChoice + "");
		userBorrower.setHavacommercialinsurance(commercialInsuranceChoice + "");
		if (lifeInsuranceLayout.getVisibility() == View.VISIBLE
				&& insuranceDetailLayout.getVisibility() == View.VISIBLE) {
			userBorrower.setLifeinsurancetype(lifeInsuranceChoice + "");
			userBorrower.setInsuranceYear(toubaoyear);
			userBorrower.setCommercialinsurancelong(issue);
			userBorrower.setMonthPay(issueMoney);
		}
		if (lifeInsuranceLayout.getVisibility() == View.GONE
				&& insuranceDetailLayout.getVisibility() == View.VISIBLE) {
			userBorrower.setInsuranceYear(toubaoyear);
			userBorrower.setCommercialinsurancelong(issue);
			userBorrower.setMonthPay(issueMoney);
		}
		userBorrower.setHavahouse(houseChoice + "");
		userBorrower.setHavacar(carChoice + "");
		userBorrower.setSuccessloan(loanRecordChoice + "");
		userBorrower.setCreditsituation(creditSituationChoice + "");
		if (creditCardLayout.getVisibility() == View.VISIBLE) {
			userBorrower.setCardno(creditCardNo);
		}
		apply.setUserBorrower(userBorrower);
		String module = "";
		if (CreditApplication.getInstance().hasValue("module")) {
			module = (String) CreditApplication.getInstance().getValue("module");
		}
		if (apply.getLoanForm() != null) {
			apply.getLoanForm().setModule(module);
		}
		showLoadingDialog();
		// The last argument, 1, is the same number that the arg1 == 1 branch of handleUiMessage
		// checks for.
		HttpRequestUtils.loadApply2(apply, context, mUiHandler, tag, 1);
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		hasCreditCardView = (TextView) findViewById(R.id.loan_hasXinyogka);
		insuranceView = (TextView) findViewById(R.id.loan_buyBaoxian);
		lifeInsuranceLayout = (LinearLayout) findViewById(R.id.souxian_linear1);
		lifeInsuranceTypeView = (TextView) findViewById(R.id.loan_shouxian_type);
		insuranceDetailLayout = (LinearLayout) findViewById(R.id.souxian_linear2);
		insuranceYearEdit = (EditText) findViewById(R.id.loan_toubaoTime);
		commercialLayout1 = (LinearLayout) findViewById(R.id.caixian_linear1);
		commercialPeriodEdit = (EditText) findViewById(R.id.loan_issue);
		commercialLayout2 = (LinearLayout) findViewById(R.id.caixian_linear2);
		monthPayEdit = (EditText) findViewById(R.id.loan_issue_money);
		houseView = (TextView) findViewById(R.id.loan_house);
		carView = (TextView) findViewById(R.id.loan_car);
		loanRecordView = (TextView) findViewById(R.id.loan_hasLoanRecord);
		creditSituationView = (TextView) findViewById(R.id.loan_xingyong);
		nextButton = (Button) findViewById(R.id.loan_next);

		creditCardLayout = (LinearLayout) findViewById(R.id.creditCard_linear);
		creditCardEdit = (EditText) findViewById(R.id.loan_creditCardNo);
	}

	/**
	 * The dialog is dismissed first. The tapped position is then saved into the choice field named
	 * by pickerType, and the matching label is shown.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		chooseDialog.dismiss();
		switch (pickerType) {
		case 1:
			creditCardChoice = position;
			hasCreditCardView.setText(creditCardOptions[position]);
			// Index 1 of the credit card options shows the card number row; any other index hides
			// it, though the number typed so far stays in the field.
			if (position == 1) {
				creditCardLayout.setVisibility(View.VISIBLE);
			} else {
				creditCardLayout.setVisibility(View.GONE);
			}
			break;
		case 2:
			commercialInsuranceChoice = position;
			insuranceView.setText(commercialInsuranceOptions[position]);
			// Position 1 shows the life type row and the detail rows; position 2 shows only the
			// detail rows; any other position hides them all, so none of the policy fields are
			// validated or sent.
			if (position == 1) {
				lifeInsuranceLayout.setVisibility(View.VISIBLE);
				insuranceDetailLayout.setVisibility(View.VISIBLE);
				commercialLayout1.setVisibility(View.VISIBLE);
				commercialLayout2.setVisibility(View.VISIBLE);
			} else if (position == 2) {
				lifeInsuranceLayout.setVisibility(View.GONE);
				insuranceDetailLayout.setVisibility(View.VISIBLE);
				commercialLayout1.setVisibility(View.VISIBLE);
				commercialLayout2.setVisibility(View.VISIBLE);
			} else {
				lifeInsuranceLayout.setVisibility(View.GONE);
				insuranceDetailLayout.setVisibility(View.GONE);
				commercialLayout1.setVisibility(View.GONE);
				commercialLayout2.setVisibility(View.GONE);
			}
			break;
		case 3:
			lifeInsuranceChoice = position;
			lifeInsuranceTypeView.setText(lifeInsuranceOptions[position]);
			break;
		case 6:
			houseChoice = position;
			houseView.setText(houseOptions[position]);
			break;
		case 7:
			carChoice = position;
			carView.setText(carOptions[position]);
			break;
		case 8:
			loanRecordChoice = position;
			loanRecordView.setText(loanRecordOptions[position]);
			break;
		case 9:
			creditSituationChoice = position;
			creditSituationView.setText(creditSituationOptions[position]);
			break;
		}

	}

	/**
	 * Fills the form from the borrower JSON saved in UserInfoPref, if there is any. The labels are
	 * shown as stored, and each choice field is recovered by looking the stored label up in its
	 * option array with FileUtil.indexOfString.
	 */
	private void restoreBorrowerForm() {
		String borrow_data=UserInfoPref.getPreferences().getPersonMessage();
		if(!TextUtils.isEmpty(borrow_data)){
			UserBorrower borrow = GsonUtils.getInstance().getGson().fromJson(borrow_data, UserBorrower.class);
			hasCreditCardView.setText(borrow.getHavacreditcard());
			insuranceView.setText(borrow.getHavacommercialinsurance());
			// Here visibility is chosen by matching the stored label text, not an index, and it
			// reproduces the three cases of picker 2 in onItemClick.
			if (!TextUtils.isEmpty(borrow.getHavacommercialinsurance())) {
		         if (borrow.getHavacommercialinsurance().equals("买了寿险")) {
		            lifeInsuranceLayout.setVisibility(View.VISIBLE);
		            insuranceDetailLayout.setVisibility(View.VISIBLE);
		            commercialLayout1.setVisibility(View.VISIBLE);
		            commercialLayout2.setVisibility(View.VISIBLE);
		          } else if (borrow.getHavacommercialinsurance().equals("买了财险")) {
		            lifeInsuranceLayout.setVisibility(View.GONE);
		            insuranceDetailLayout.setVisibility(View.VISIBLE);
		            commercialLayout1.setVisibility(View.VISIBLE);
		            commercialLayout2.setVisibility(View.VISIBLE);
		          } else {
		            lifeInsuranceLayout.setVisibility(View.GONE);
		            insuranceDetailLayout.setVisibility(View.GONE);
		            commercialLayout1.setVisibility(View.GONE);
		            commercialLayout2.setVisibility(View.GONE);
		          }
		        }
			
			// The card number is restored only when the restored credit card index is 1, the same
			// index that shows the row in onItemClick. The cursor is then moved to the end of the
			// restored number.
			creditCardChoice = FileUtil.indexOfString(creditCardOptions, borrow.getHavacreditcard());
			if (creditCardChoice == 1) {
				creditCardLayout.setVisibility(View.VISIBLE);
				creditCardEdit.setText(borrow.getCardno());
				creditCardEdit.setSelection(creditCardEdit.getText().toString().length());
			}
			houseChoice = FileUtil.indexOfString(houseOptions, borrow.getHavahouse());
			commercialInsuranceChoice = FileUtil.indexOfString(commercialInsuranceOptions, borrow.getHavacommercialinsurance());
			lifeInsuranceChoice = FileUtil.indexOfString(lifeInsuranceOptions, borrow.getLifeinsurancetype());
			carChoice = FileUtil.indexOfString(carOptions, borrow.getHavacar());
			loanRecordChoice = FileUtil.indexOfString(loanRecordOptions, borrow.getSuccessloan());
			creditSituationChoice = FileUtil.indexOfString(creditSituationOptions, borrow.getCreditsituation());
	
			lifeInsuranceTypeView.setText(borrow.getLifeinsurancetype());
			insuranceYearEdit.setText(borrow.getInsuranceYear());
			commercialPeriodEdit.setText(borrow.getCommercialinsurancelong());
			monthPayEdit.setText(borrow.getMonthPay());
			houseView.setText(borrow.getHavahouse());
			carView.setText(borrow.getHavacar());
			loanRecordView.setText(borrow.getSuccessloan());
			creditSituationView.setText(borrow.getCreditsituation());
		}
	}

	/**
	 * Only the 0002 notice dialog registers this activity as its click listener. Any click closes
	 * that dialog and opens the small-loan screen.
	 */
	@Override
	public void onClick(View v) {
		if (phoneNoticeDialog != null) {
			phoneNoticeDialog.dismiss();
		}
		startActivitywithnoBundle(LittleLoanActivity.class);
	}
}
