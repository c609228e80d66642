/*
 * Collects the borrower's credit card, property, car and credit answers on one loan form, then
 * submits them with the Apply object passed in through the intent extras. onCreate finds the
 * views, loads the option arrays and the apply, and wires the listeners. It then refills the form
 * from the cached borrower JSON. Each selector text opens a shared ChooseDialog and records its
 * own number in chooseType, so onItemClick knows which field and index to update. The visibility
 * of the credit card and car sub-layouts is shared state: choices toggle it, and both validation
 * and submitLoanApply read it to decide which fields are required and sent. Network replies come
 * back through handleUiMessage.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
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
 * Registered as the item listener of every chooser dialog and as the button listener of the notice
 * dialog, which is why it implements both interfaces.
 */
public class CarLoanActivity extends BaseTitleActivity implements
		OnClickListener, AdapterView.OnItemClickListener {
	TextView creditCardText, houseTypeText, carTypeText,carNoText,carUseText,
			carAgeText, loanRecordText, creditSituationText;
	LinearLayout creditCardLayout, carNoLayout, carValueLayout;
	private LinearLayout carUseLayout, carAgeLayout;
	EditText creditCardNoInput, carValueInput;
	private Button nextButton;
	private TextView carNoLabel, carValueLabel;
	ChooseDialog chooseDialog;
	// 判断是哪一个
	int chooseType;
	/**
	 * Replaced with a new adapter each time a selector opens, so it always holds the options of
	 * the field last chosen.
	 */
	ArrayAdapter adapter;
	String[] creditCardOptions,carNoOptions,carUseOptions,carAgeOptions, carTypeOptions, houseTypeOptions, loanRecordOptions, creditSituationOptions;
	public final int yesValue = 1;
	public final int noValue = 2;
	/**
	 * Selected position in each option array, -1 until a choice is made or restored.
	 * submitLoanApply sends these positions as strings, so choosing the second house option sends
	 * "1".
	 */
	private int creditCardIndex = -1, houseTypeIndex = -1, carNoIndex = -1, carUseIndex = -1, carAgeIndex = -1, carTypeIndex = -1,loanRecordIndex = -1, creditSituationIndex = -1;
	private Apply apply;
	private PhoneNoticeDialog phoneNoticeDialog;

	/**
	 * The order matters. setUpDatas fills the option arrays that restoreBorrowerInfo searches, and
	 * restoreBorrowerInfo writes into the views found by setUpViews, so restoring must come last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_loan);

		setUpViews();
		setUpDatas();
		setListenner();

		restoreBorrowerInfo();
	}

	/**
	 * Every reply first hides the loading dialog shown by submitLoanApply. what 1 is a finished
	 * request, and arg1 tells the two request tags apart: 1 is the apply sent by loadApply2, and 2
	 * is the borrower data reloaded by loadPersonData below.
	 */
	@Override
	protected void handleUiMessage(Message pMsg) {
		super.handleUiMessage(pMsg);
		hideLoadingDialog();
		switch (pMsg.what) {
			case 1://请求成功
				switch (pMsg.arg1) {
					case 1:
						BaseResult tloadApplyResult = (BaseResult) pMsg.obj;
						if (isSuccess(tloadApplyResult)) {
							showToastShort("申请成功");
							startActivitywithnoBundle(LoanStep4Activity.class);
						} else if (tloadApplyResult != null && "0002".equals(tloadApplyResult.getResponseCode())) {
							phoneNoticeDialog = new PhoneNoticeDialog(context);
							phoneNoticeDialog.show();
							phoneNoticeDialog.setCancelable(false);
							phoneNoticeDialog.setMessage("您所填写的信息不适合当前产品，建议使用小额贷款");
							phoneNoticeDialog.setOnButtonClickListener(this);
						}else if(null != tloadApplyResult && null != tloadApplyResult.getResponseCode() && tloadApplyResult.getResponseCode().equals("0004")){
							// The "0004" branch refreshes the cached borrower data with request
							// tag 2. When the result map carries a non-null url, it also opens
							// LittleLoanJumpActivity with a Product whose company field holds the
							// url and whose name comes from the map.
							HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 2);
							HashMap<String,String> result = (HashMap<String, String>) tloadApplyResult.getResult();
							if(result.containsKey("url") && null != result.get("url")){//H5
								Bundle bundle = new Bundle();
								Product product = new Product();
								product.setCompany(result.get("url"));
								product.setName(result.get("name"));
								bundle.putParcelable("product",product);
								startActivity(LittleLoanJumpActivity.class, bundle);
							}
						}
						break;
					// Stores the refreshed borrower as JSON in preferences, the same cache
					// restoreBorrowerInfo reads the next time this screen is created.
					case 2:
						BaseResult UserBorrowerResult = (BaseResult)pMsg.obj;
						if(isSuccess(UserBorrowerResult) && UserBorrowerResult.getResult() != null){
							UserBorrower userBorrower = (UserBorrower) UserBorrowerResult.getResult();
							if(userBorrower != null){
								UserInfoPref.getPreferences().setPersonMessage(GsonUtils.getInstance().getGson().toJson(userBorrower));
							}
						}
						break;
				}
				break;
			// A failed request of either tag only shows a toast; the form and the cache stay as
			// they were.
			case 2://请求失败
				showToastShort("加载失败");
				break;
			default:
				break;
		}


	}

	@Override
	protected void setUpDatas() {
		// Credit card and loan record read the same boolean array, so both choosers list the same
		// options, and position 1 of that array is the one that reveals the card number field.
		creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		carNoOptions = getResources().getStringArray(R.array.car_no);
		carUseOptions = getResources().getStringArray(R.array.car_use);
		carAgeOptions = getResources().getStringArray(R.array.car_time);
		carTypeOptions = getResources().getStringArray(R.array.car);
		houseTypeOptions = getResources().getStringArray(R.array.house);
		loanRecordOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		creditSituationOptions = getResources().getStringArray(R.array.xingyong);

		// 获取Intent传递过来的数据
		Bundle bundle = getIntent().getExtras();

		// When extras exist they must carry a non-null apply, because submitLoanApply uses apply
		// without a null check.
		if (null != bundle) {
			apply = (Apply) bundle.getSerializable("apply");
			if (apply == null) {
				throw new IllegalArgumentException("apply 不能为空");
			}

		}

		// Only product ids "0" and "1" change the title here. Any other non-empty id leaves the
		// title as the base class set it, while a missing id gets the same title as "1".
		String productId = (String) CreditApplication.getInstance().getAttribute("product_id");
		if (!TextUtils.isEmpty(productId)) {
			switch (productId) {
				case "0":
					mTitle.setText("极速贷款");
					break;
				case "1":
					mTitle.setText("大额贷款");
					break;
			}
		}else{
			mTitle.setText("大额贷款");
		}

	}

	@Override
	protected void setListenner() {
		// Checks the fields in screen order and stops at the first problem with a toast. Only when
		// every check passes does it log the click and submit.
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String creditCard = creditCardText.getText().toString().trim();
				String houseType = houseTypeText.getText().toString().trim();
				String car = carTypeText.getText().toString().trim();
				String carNo = carNoText.getText().toString().trim();
				String carValue = carValueInput.getText().toString().trim();
				String carUse = carUseText.getText().toString().trim();
				String carAge = carAgeText.getText().toString().trim();
				String loanRecord = loanRecordText.getText().toString().trim();
				String creditSituation = creditSituationText.getText().toString().trim();
				String creditCardNo = creditCardNoInput.getText().toString().trim();

				if (TextUtils.isEmpty(creditCard)) {
					showToastShort("信用卡选项不能为空");
					return;
				}
				// The card number is optional: an empty number passes, while a non-empty one must
				// be 16 to 20 characters long. So 15 digits are rejected and 20 are accepted.
				if (creditCardLayout.getVisibility() == View.VISIBLE) {
					if (!TextUtils.isEmpty(creditCardNo)) {
						if (creditCardNo.length() < 16
								|| creditCardNo.length() > 20) {
							showToastLong("信用卡号长度应在16-20位之间");
							return;
						}
					}
				}

				if (TextUtils.isEmpty(houseType)) {
					showToastShort("名下房产选项不能为空");
					return;
				}

				if (TextUtils.isEmpty(car)) {
					showToastShort("车产选项不能为空");
					return;
				}
				// Which car fields are required follows the layouts shown by the car type choice.
				// With the plate layout visible, plate, value, use and age are all needed.
				if (carNoLayout.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(carNo)) {
						showToastShort("车辆牌照选项不能为空");
						return;
					}
					if (TextUtils.isEmpty(carValue)) {
						showToastShort("车辆估值选项不能为空");
						return;
					}
					if (TextUtils.isEmpty(carUse)) {
						showToastShort("车辆用途选项不能为空");
						return;
					}
					if (TextUtils.isEmpty(carAge)) {
						showToastShort("车龄时间选项不能为空");
						return;
					}
				}else if (carNoLayout.getVisibility() == View.GONE && carValueLayout.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(carValue)) {
						showToastShort("车辆估值选项不能为空");
						return;
					}
				}

				if (TextUtils.isEmpty(loanRecord)) {
					showToastShort("是否有成功贷款记录不能为空");
					return;
				}

				if (TextUtils.isEmpty(creditSituation)) {
					showToastShort("信用情况不能为空");
					return;
				}
				// Logs the submit click. The label is the page title joined to the button name
				// with an underscore, or empty when pageUrl is null.
				loadStatic(ClickBtNameAndvalue.product_car_submit_bt.getCode(),pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.product_car_submit_bt.getName());
				submitLoanApply(carValue, creditCardNo);
			}
		});

		// Every selector follows this pattern: reuse one lazily created ChooseDialog, set
		// chooseType before showing it, and give the dialog a fresh adapter over that field's
		// options. The numbers are 1 to 8, with 6 belonging to car type.
		creditCardText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseType = 1;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context,
						R.layout.simple_spinner_item, creditCardOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(CarLoanActivity.this);

			}
		});

		houseTypeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseType = 2;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context,
						R.layout.simple_spinner_item, houseTypeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(CarLoanActivity.this);

			}
		});

		carNoText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseType = 3;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context,
						R.layout.simple_spinner_item, carNoOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(CarLoanActivity.this);
			}
		});

		carUseText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseType = 4;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context,
						R.layout.simple_spinner_item, carUseOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(CarLoanActivity.this);
			}
		});
		carAgeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseType = 5;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context,
						R.layout.simple_spinner_item, carAgeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(CarLoanActivity.this);
			}
		});

		loanRecordText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseType = 7;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context,
						R.layout.simple_spinner_item, loanRecordOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(CarLoanActivity.this);

			}
		});

		creditSituationText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseType = 8;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context,
						R.layout.simple_spinner_item, creditSituationOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(CarLoanActivity.this);

			}
		});

		carTypeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseType = 6;
				chooseDialog.show();
				adapter = new ArrayAdapter<>(context,
						R.layout.simple_spinner_item, carTypeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(CarLoanActivity.this);

			}
		});
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();

		creditCardText = (TextView) findViewById(R.id.loan_hasXinyogka);
		houseTypeText = (TextView) findViewById(R.id.loan_house_type);
		carTypeText = (TextView) findViewById(R.id.loan_car);
		carNoLayout = (LinearLayout) findViewById(R.id.car_linear1);
		carNoLabel=(TextView)findViewById(R.id.linear1_text);
		carNoText = (TextView) findViewById(R.id.loan_carNo);
		carValueLayout = (LinearLayout) findViewById(R.id.car_linear2);
		carValueLabel=(TextView)findViewById(R.id.linear2_text);
		carValueInput=(EditText)findViewById(R.id.loan_carMoney);
		carUseLayout = (LinearLayout) findViewById(R.id.car_linear3);
		carUseText = (TextView) findViewById(R.id.loan_carUser);
		carAgeLayout = (LinearLayout) findViewById(R.id.car_linear4);
		carAgeText = (TextView) findViewById(R.id.loan_carTime);
		loanRecordText = (TextView) findViewById(R.id.loan_hasLoanRecord);
		creditSituationText = (TextView) findViewById(R.id.loan_xingyong);
		nextButton = (Button) findViewById(R.id.loan_next);
		creditCardLayout = (LinearLayout) findViewById(R.id.creditCard_linear);
		creditCardNoInput = (EditText) findViewById(R.id.loan_creditCardNo);
	}

	/**
	 * Dismisses the dialog, then uses the chooseType set by the last opened selector to decide
	 * which text, index and layouts to update.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		chooseDialog.dismiss();
		switch (chooseType) {
		case 1:
			creditCardIndex = position;
			creditCardText.setText(creditCardOptions[position]);
			// Position 1 reveals the card number input, and any other choice hides it. While it is
			// hidden, the number is neither validated nor sent.
			if (position == 1) {
				creditCardLayout.setVisibility(View.VISIBLE);
			} else {
				creditCardLayout.setVisibility(View.GONE);
			}
			break;

		case 2:
			houseTypeIndex = position;
			houseTypeText.setText(houseTypeOptions[position]);
			break;

		case 3:
			carNoIndex = position;
            carNoText.setText(carNoOptions[position]);
            break;

        case 4:
			carUseIndex = position;
            carUseText.setText(carUseOptions[position]);
            break;

        case 5:
			carAgeIndex = position;
            carAgeText.setText(carAgeOptions[position]);
            break;

		case 6:
			carTypeIndex = position;
			carTypeText.setText(carTypeOptions[position]);
			// Position 1 shows all four car layouts, position 2 shows only the value layout, and
			// any other position hides them all. Validation and submitLoanApply both follow these
			// visibilities.
			if(position==1){//有车
                carNoLayout.setVisibility(View.VISIBLE);
				carValueLayout.setVisibility(View.VISIBLE);
                carUseLayout.setVisibility(View.VISIBLE);
                carAgeLayout.setVisibility(View.VISIBLE);
            }else if(position==2){//有车已抵押
                carNoLayout.setVisibility(View.GONE);
				carValueLayout.setVisibility(View.VISIBLE);
                carUseLayout.setVisibility(View.GONE);
                carAgeLayout.setVisibility(View.GONE);
            }else{
                carNoLayout.setVisibility(View.GONE);
				carValueLayout.setVisibility(View.GONE);
                carUseLayout.setVisibility(View.GONE);
                carAgeLayout.setVisibility(View.GONE);
            }
			break;

		case 7:
			loanRecordIndex = position;
			loanRecordText.setText(loanRecordOptions[position]);
			break;

		case 8:
			creditSituationIndex = position;
			creditSituationText.setText(creditSituationOptions[position]);
			break;

		default:
			break;
		}
	}

	/**
	 * Refills the form from the borrower JSON cached in preferences and does nothing when that
	 * cache is empty. Texts are shown as stored, and each index is recovered by looking the stored
	 * text up in its option array with FileUtil.indexOfString.
	 */
	private void restoreBorrowerInfo() {
		String personMessage = UserInfoPref.getPreferences().getPersonMessage();
		if (!TextUtils.isEmpty(personMessage)) {
			UserBorrower userBorrower = GsonUtils.getInstance().getGson().fromJson(personMessage, UserBorrower.class);
			creditCardText.setText(userBorrower.getHavacreditcard());
			creditCardIndex = FileUtil.indexOfString(creditCardOptions, userBorrower.getHavacreditcard());
			// Mirrors onItemClick: the card number is shown and filled, with the cursor placed at
			// its end, only when the stored answer sits at position 1.
			if (creditCardIndex == 1) {
				creditCardLayout.setVisibility(View.VISIBLE);
				creditCardNoInput.setText(userBorrower.getCardno());
				creditCardNoInput.setSelection(creditCardNoInput.getText().toString().length());
			}
			houseTypeText.setText(userBorrower.getHavahouse());
			houseTypeIndex = FileUtil.indexOfString(houseTypeOptions, userBorrower.getHavahouse());
			carNoText.setText(userBorrower.getVehicleaddress());
			carNoIndex = FileUtil.indexOfString(carNoOptions, userBorrower.getVehicleaddress());
			carUseIndex = FileUtil.indexOfString(carUseOptions, userBorrower.getCaruse());
			carAgeIndex = FileUtil.indexOfString(carAgeOptions, userBorrower.getCarage());
			carTypeIndex = FileUtil.indexOfString(carTypeOptions, userBorrower.getHavacar());
			loanRecordIndex = FileUtil.indexOfString(loanRecordOptions, userBorrower.getSuccessloan());
			creditSituationIndex = FileUtil.indexOfString(creditSituationOptions, userBorrower.getCreditsituation());
			carValueInput.setText(userBorrower.getCarvalue());
			carUseText.setText(userBorrower.getCaruse());
			carAgeText.setText(userBorrower.getCarage());

			carTypeText.setText(userBorrower.getHavacar());
			// Here the car layouts are chosen by comparing the trimmed stored text against two
			// fixed option strings, not by index. They are left untouched when the stored value is
			// empty.
			if(!TextUtils.isEmpty(userBorrower.getHavacar())){
				if (userBorrower.getHavacar().trim().equals("名下有车")) {
					carNoLayout.setVisibility(View.VISIBLE);
					carValueLayout.setVisibility(View.VISIBLE);
					carUseLayout.setVisibility(View.VISIBLE);
					carAgeLayout.setVisibility(View.VISIBLE);
				} else if (userBorrower.getHavacar().trim().equals("有车但车已被抵押")) {
					carNoLayout.setVisibility(View.GONE);
					carValueLayout.setVisibility(View.VISIBLE);
					carUseLayout.setVisibility(View.GONE);
					carAgeLayout.setVisibility(View.GONE);
				} else {
					carNoLayout.setVisibility(View.GONE);
					carValueLayout.setVisibility(View.GONE);
					carUseLayout.setVisibility(View.GONE);
					carAgeLayout.setVisibility(View.GONE);
				}
			}
			loanRecordText.setText(userBorrower.getSuccessloan());
			creditSituationText.setText(userBorrower.getCreditsituation());
		}
	}

	/**
	 * Button handler of the notice dialog opened for response "0002". It closes the dialog if one
	 * exists, then opens LittleLoanActivity.
	 */
	@Override
	public void onClick(View v) {
		if(null != phoneNoticeDialog){
			phoneNoticeDialog.dismiss();
		}
		startActivitywithnoBundle(LittleLoanActivity.class);
	}

	/**
	 * Writes the selected indices and typed values into the borrower held by apply, then sends the
	 * request. The reply arrives in handleUiMessage with arg1 set to 1.
	 */
	final void submitLoanApply(String carValue, final String cardNo) {

		UserBorrower userBorrower = apply.getUserBorrower();

		userBorrower.setHavacreditcard(creditCardIndex + "");
		userBorrower.setHavahouse(houseTypeIndex + "");
		userBorrower.setHavacar(carTypeIndex + "");


        // Fields behind a hidden layout are not set here, so the borrower keeps whatever value it
        // already held for them.
        if (carNoLayout.getVisibility() == View.VISIBLE) {
			userBorrower.setVehicleaddress(carNoIndex + "");
        }

        if (carValueLayout.getVisibility() == View.VISIBLE) {
			userBorrower.setCarvalue(carValue);
        }
        if (carUseLayout.getVisibility() == View.VISIBLE) {
			userBorrower.setCaruse(carUseIndex + "");
        }

        if (carAgeLayout.getVisibility() == View.VISIBLE) {
			userBorrower.setCarage(carAgeIndex + "");
        }

        if (creditCardLayout.getVisibility() == View.VISIBLE) {
			userBorrower.setCardno(cardNo);
		}

		userBorrower.setSuccessloan(loanRecordIndex + "");
		userBorrower.setCreditsituation(creditSituationIndex + "");


		apply.setUserBorrower(userBorrower);


        // module stays an empty string when the application holds no "module" attribute, and it is
        // applied only when the apply has a loan form.
        String module = "";

		if (CreditApplication.getInstance().hasAttribute("module")) {
			module = (String) CreditApplication.getInstance().getAttribute("module");
		}

		if (apply.getLoanForm() != null) {
			apply.getLoanForm().setModule(module);
		}

		// The loading dialog shown here is hidden in handleUiMessage when the request returns,
		// whatever the result.
		showLoadingDialog();
		HttpRequestUtils.loadApply2(apply, context, mUiHandler, tag, 1);

    }

}
