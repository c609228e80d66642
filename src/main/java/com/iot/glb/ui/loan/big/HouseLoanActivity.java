/*
 * Collects a borrower's answers on credit card, property, car, past loans and credit situation,
 * then submits them as a loan application. One shared chooser dialog serves eight answer fields.
 * pickerType records which field opened it, so onItemClick can write the picked position into the
 * matching *Choice index and the field's text. At start-up, borrower JSON saved in UserInfoPref
 * pre-fills the fields and indices. Picking a house type shows or hides the property rows. The
 * next button checks the visible fields, then submitApply copies the indices into the Apply taken
 * from the launching intent and sends it; handleUiMessage routes the server replies.
 */
package com.iot.glb.ui.loan.big;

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
 * Implements OnClickListener so the activity can be the confirm listener of the phone notice
 * dialog, and OnItemClickListener so it can receive picks from the shared chooser dialog.
 */
public class HouseLoanActivity extends BaseTitleActivity implements
		View.OnClickListener , AdapterView.OnItemClickListener{
	
	/**
	 * Created on the first field click and reused afterwards; each field click swaps in its own
	 * adapter before the user picks.
	 */
	ChooseDialog chooseDialog;
	ArrayAdapter optionsAdapter;
	/**
	 * Set by a field's click listener before the dialog shows and read in onItemClick: 1 credit
	 * card, 2 house type, 3 house age, 4 house certificate, 5 house place, 6 car, 7 loan record, 8
	 * credit situation.
	 */
	int pickerType;
	TextView creditCardText;
	TextView houseTypeText;
	LinearLayout houseAgeLayout;
	private TextView houseAgeLabel;
	TextView houseAgeText;
	LinearLayout houseValueLayout;
	private TextView houseValueLabel;
	EditText houseValueInput;
	private LinearLayout houseCertLayout;
	TextView houseCertText;
	private LinearLayout housePlaceLayout;
	TextView housePlaceText;
	TextView carText;
	TextView loanRecordText;
	TextView creditSituationText;
	private Button nextButton;
	LinearLayout creditCardLayout;
	EditText creditCardInput;

	private Apply apply;

	String[] creditCardOptions;
	String[] houseTypeOptions;
	String[] houseAgeOptions;
	String[] houseCertOptions;
	String[] housePlaceOptions;
	String[] carOptions;
	String[] successLoanOptions;
	String[] creditSituationOptions;
	public final int valueOne = 1;
	public final int valueTwo = 2;
	/**
	 * Positions in the matching option arrays, with -1 meaning nothing has been picked.
	 * submitApply sends them as strings, so an untouched field is sent as "-1".
	 */
	private int creditCardChoice = -1;
	private int houseTypeChoice = -1;
	private int houseAgeChoice = -1;
	private int houseCertChoice = -1;
	private int housePlaceChoice = -1;
	private int carChoice = -1;
	private int loanRecordChoice = -1;
	private int creditSituationChoice = -1;
	private PhoneNoticeDialog phoneNoticeDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_loan);
		// Views must exist before the data and listener steps write to or attach to them.
		setUpViews();
		setUpDatas();
		setListenner();
	    // Runs after setUpDatas because it looks up saved answers in the option arrays that
	    // setUpDatas loads.
	    loadBorrowerInfo();
	}
	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Every reply or failure closes the loading dialog that submitApply opened, whichever
		// branch follows.
		hideLoadingDialog();
		switch (msg.what) {
		case 1:
			// arg1 is the tag given to the request: 1 for loadApply2 in submitApply, 2 for
			// loadPersonData.
			switch (msg.arg1) {
			case 1:
				BaseResult payResult = (BaseResult) msg.obj;
				if(isSuccess(payResult)){
					showToastShort("申请成功");
					startActivitywithnoBundle(LoanStep4Activity.class);
				}else if(payResult != null && "0002".equals(payResult.getResponseCode())){
					phoneNoticeDialog  = new PhoneNoticeDialog(context);
					phoneNoticeDialog.show();
					phoneNoticeDialog.setCancelable(false);
					phoneNoticeDialog.setMessage("您所填写的信息不适合当前产品，建议使用小额贷款");
					phoneNoticeDialog.setOnConfirmListener(this);
				}else if(payResult!=null&&payResult.getResponseCode()!=null&&payResult.getResponseCode().equals("0004")){
					HashMap<String, Object> hashMap = (HashMap<String, Object>) payResult.getResult();
					HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 2);
					if(hashMap.containsKey("url")&&hashMap.get("url")!=null){
						Bundle mBundle = new Bundle();
						Product product = new Product();
						product.setCompany((String)hashMap.get("url"));
						product.setName((String)hashMap.get("name"));
						mBundle.putParcelable("product", product);
						startActivity(LittleLoanJumpActivity.class, mBundle);
					}
				}
				break;
			case 2:
				BaseResult userResult = (BaseResult) msg.obj;
				if(isSuccess(userResult)&&userResult.getResult() !=null){
					UserBorrower user11  = (UserBorrower) userResult.getResult();
					if(user11!=null){
						// Saves the fetched borrower as JSON, the same store that loadBorrowerInfo
						// reads to pre-fill the form.
						UserInfoPref.getPreferences().setPersonMessage(GsonUtils.getInstance().getGson().toJson(user11));
					}
				}
				break;
			default:
				break;
			}
			break;
		case 2:
			showToastShort("加载失败");
			break;
		default:
			break;
		}
	}
	@Override
	protected void setUpDatas() {
		// The credit card and loan record pickers both use base_spinner_boolean, so position 1
		// means the same choice in both.
		creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		houseAgeOptions = getResources().getStringArray(R.array.house_age);
		houseCertOptions = getResources().getStringArray(R.array.house_zheng);
		housePlaceOptions = getResources().getStringArray(R.array.house_place);
		carOptions = getResources().getStringArray(R.array.car);
		houseTypeOptions = getResources().getStringArray(R.array.house);
		successLoanOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		creditSituationOptions = getResources().getStringArray(R.array.xingyong);
		
		Bundle bundle = getIntent().getExtras();
		// With no extras, apply stays null. With extras that lack "apply", creation stops with an
		// exception.
		if(bundle!=null){
		     apply = (Apply) bundle.getSerializable("apply");
		     if (apply == null ){
		     	throw new IllegalArgumentException("apply 不能为空");
		     }
		}
		// "0" and "1" pick the two titles, and an empty id falls back to the second title; any
		// other id leaves the title unchanged.
		String productid = (String) CreditApplication.getInstance().getValue("product_id");
		if(!TextUtils.isEmpty(productid)){
			switch (productid) {
			case "0":
				mTitle.setText("极速贷款");
				break;
			case "1":
				mTitle.setText("大额贷款");
				break;
			default:
				break;
			}
		}else{
			mTitle.setText("大额贷款");
		}
	}

	@Override
	protected void setListenner() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All checks read the displayed texts, but submitApply sends the stored *Choice
				// indices instead.
				String creaditcard =creditCardText.getText().toString().trim();
				String housetype = houseTypeText.getText().toString().trim();
				String houseage = houseAgeText.getText().toString().trim();
				String housevalue= houseValueInput.getText().toString().trim();
				String housecard = houseCertText.getText().toString().trim();
				String houseplace = housePlaceText.getText().toString().trim();
				String houseCar = carText.getText().toString().trim();
				String success = loanRecordText.getText().toString().trim();
				String xinyong = creditSituationText.getText().toString().trim();
				String creditCardNo = creditCardInput.getText().toString().trim();
				// 校验数据
				if (TextUtils.isEmpty(creaditcard)) {
					showToastShort("信用卡选项不能为空");
				} else if(creditCardLayout.getVisibility()==View.VISIBLE&&!TextUtils.isEmpty(creditCardNo)&&((creditCardNo.length()<16)||(creditCardNo.length()>20))){
					showToastLong("信用卡号长度应在16-20位之间");
				}else if (TextUtils.isEmpty(housetype)) {
					showToastShort("名下房产选项不能为空");
				} else {
					// Which property fields are required follows the rows shown for the house
					// type. A visible age row requires age, value, certificate and place. With the
					// age row gone but the value row shown, value, certificate and place are
					// required. With all rows hidden, none are.
					if(houseAgeLayout.getVisibility()==View.VISIBLE){
						if(TextUtils.isEmpty(houseage)){
							showToastShort("房产年龄选项不能为空");
							return;
						}
						if(TextUtils.isEmpty(housevalue)){
							showToastShort("房产估值不能为空");
							return;
						}
						if(TextUtils.isEmpty(housecard)){
							showToastShort("房产证选项不能为空");
							return;
						}
						if(TextUtils.isEmpty(houseplace)){
							showToastShort("房产位置选项不能为空");
							return;
						}
					}else if(houseAgeLayout.getVisibility()==View.GONE&&houseValueLayout.getVisibility()==View.VISIBLE){
						if(TextUtils.isEmpty(housevalue)){
							showToastShort("房产估值不能为空");
							return;
						}
						if(TextUtils.isEmpty(housecard)){
							showToastShort("房产证选项不能为空");
							return;
						}
						if(TextUtils.isEmpty(houseplace)){
							showToastShort("房产位置选项不能为空");
							return;
						}
					}
					if (TextUtils.isEmpty(houseCar)) {
						showToastShort("车产选项不能为空");
					} else if (TextUtils.isEmpty(success)) {
						showToastShort("是否有成功贷款记录不能为空");
					} else if (TextUtils.isEmpty(xinyong)) {
						showToastShort("信用情况不能为空");
					} else {
						// The ternary covers the whole label: an empty string when pageUrl is
						// null, otherwise the page title, "_" and the button name.
						loadStatic(ClickBtNameAndvalue.product_house_submit_bt.getCode(), pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.product_house_submit_bt.getName());
						submitApply(housevalue,creditCardNo);
					}
				}
			}
		});
		creditCardText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every field listener follows the same steps: create the dialog once, set
				// pickerType before showing, rebuild the adapter from that field's options, and
				// point item clicks back at this activity.
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 1;
				chooseDialog.show();
				optionsAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, creditCardOptions);
				chooseDialog.setAdapter(optionsAdapter);
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});
		houseTypeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 2;
				chooseDialog.show();
				optionsAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, houseTypeOptions);
				chooseDialog.setAdapter(optionsAdapter);
				
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});
		houseAgeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 3;
				chooseDialog.show();
				optionsAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, houseAgeOptions);
				chooseDialog.setAdapter(optionsAdapter);
				
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});
		houseCertText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 4;
				chooseDialog.show();
				optionsAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, houseCertOptions);
				chooseDialog.setAdapter(optionsAdapter);
				
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});
		housePlaceText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 5;
				chooseDialog.show();
				optionsAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, housePlaceOptions);
				chooseDialog.setAdapter(optionsAdapter);
				
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});
		carText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 6;
				chooseDialog.show();
				optionsAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, carOptions);
				chooseDialog.setAdapter(optionsAdapter);
				
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});
		loanRecordText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 7;
				chooseDialog.show();
				optionsAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, successLoanOptions);
				chooseDialog.setAdapter(optionsAdapter);
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});
		creditSituationText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseDialog==null){
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 8;
				chooseDialog.show();
				optionsAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, creditSituationOptions);
				chooseDialog.setAdapter(optionsAdapter);
				
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		creditCardText = (TextView) findViewById(R.id.loan_hasXinyogka);
		houseTypeText = (TextView) findViewById(R.id.loan_house_type);
		houseAgeLayout = (LinearLayout) findViewById(R.id.shangpu_linear1);
		houseAgeLabel = (TextView) findViewById(R.id.linear1_text);
		houseAgeText = (TextView) findViewById(R.id.loan_age);
		houseValueLayout = (LinearLayout) findViewById(R.id.shangpu_linear2);
		houseValueLabel = (TextView) findViewById(R.id.linear2_text);
		houseValueInput = (EditText) findViewById(R.id.loan_money);
		houseCertLayout = (LinearLayout) findViewById(R.id.shangpu_linear3);
		houseCertText = (TextView) findViewById(R.id.loan_fangcanzheng);
		housePlaceLayout = (LinearLayout) findViewById(R.id.shangpu_linear4);
		housePlaceText = (TextView) findViewById(R.id.loan_place);
		carText = (TextView) findViewById(R.id.loan_car);
		loanRecordText = (TextView) findViewById(R.id.loan_hasLoanRecord);
		creditSituationText = (TextView) findViewById(R.id.loan_xingyong);
		nextButton = (Button) findViewById(R.id.loan_next);
		creditCardLayout = (LinearLayout) findViewById(R.id.creditCard_linear);
		creditCardInput = (EditText) findViewById(R.id.loan_creditCardNo);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog is dismissed before the pick is applied, so every pick closes it whatever
		// pickerType is.
		chooseDialog.dismiss();
		switch (pickerType) {
		case 1:
			creditCardChoice = position;
			creditCardText.setText(creditCardOptions[position]);
			// Position 1 of the boolean options reveals the card number row; any other pick hides
			// it.
			if(position==1){
				creditCardLayout.setVisibility(View.VISIBLE);
			}else{
				creditCardLayout.setVisibility(View.GONE);
			}
			break;
		case 2:
		    houseTypeChoice = position;
			houseTypeText.setText(houseTypeOptions[position]);
			// Position 1 and position 2 show all four property rows, with the labels changed
			// between residential and shop wording. Positions 3 and 4 hide only the age row. Any
			// other position, such as 0, hides all four. Hidden rows keep their text, but
			// submitApply does not copy them.
			if(position==1){
				this.houseAgeLayout.setVisibility(View.VISIBLE);
				houseValueLayout.setVisibility(View.VISIBLE);
				houseCertLayout.setVisibility(View.VISIBLE);
			    housePlaceLayout.setVisibility(View.VISIBLE);
			    houseAgeLabel.setText("住宅房龄");
			    houseValueLabel.setText("房产估值");
			}else if(position==2){
				this.houseAgeLayout.setVisibility(View.VISIBLE);
				houseValueLayout.setVisibility(View.VISIBLE);
				houseCertLayout.setVisibility(View.VISIBLE);
				housePlaceLayout.setVisibility(View.VISIBLE);
				houseAgeLabel.setText("商铺房龄");
				houseValueLabel.setText("商铺估值");
			}else if(position==3||position==4){
				this.houseAgeLayout.setVisibility(View.GONE);
				houseValueLayout.setVisibility(View.VISIBLE);
				houseCertLayout.setVisibility(View.VISIBLE);
				housePlaceLayout.setVisibility(View.VISIBLE);
				houseValueLabel.setText("房产估值");
			}else{
				this.houseAgeLayout.setVisibility(View.GONE);
				houseValueLayout.setVisibility(View.GONE);
				houseCertLayout.setVisibility(View.GONE);
				housePlaceLayout.setVisibility(View.GONE);
			}
			break;
		case 3:
			houseAgeChoice = position;
			houseAgeText.setText(houseAgeOptions[position]);
			break;
		case 4:
			houseCertChoice = position;
			this.houseCertText.setText(houseCertOptions[position]);
			break;
		case 5:
			housePlaceChoice = position;
			housePlaceText.setText(housePlaceOptions[position]);
			break;
		case 6:
			carChoice = position;
			carText.setText(carOptions[position]);
			break;
		case 7:
			loanRecordChoice = position;
			loanRecordText.setText(successLoanOptions[position]);
			break;
		case 8:
			creditSituationChoice = position;
			creditSituationText.setText(creditSituationOptions[position]);
			break;
		default:
			break;
		}
	
	}
	private void loadBorrowerInfo(){
		String borrowerInfoStr = UserInfoPref.getPreferences()
				.getPersonMessage();
		// Nothing is pre-filled when no borrower JSON has been saved, and the indices then stay at
		// -1.
		if (!TextUtils.isEmpty(borrowerInfoStr)) {
			UserBorrower borrower = GsonUtils.getInstance().getGson()
					.fromJson(borrowerInfoStr, UserBorrower.class);
			creditCardText.setText(borrower.getHavacreditcard());
			houseTypeText.setText(borrower.getHavahouse());
			String houseType = borrower.getHavahouse();
			if(!TextUtils.isEmpty(houseType)){
				// Matches the house type by its text rather than by position. These four branches
				// give the same row layout that onItemClick gives for positions 1, 2, 3 or 4, and
				// the rest.
				if(houseType.equals("商品住宅")){
					houseAgeLayout.setVisibility(View.VISIBLE);
					houseValueLayout.setVisibility(View.VISIBLE);
					houseCertLayout.setVisibility(View.VISIBLE);
				    housePlaceLayout.setVisibility(View.VISIBLE);
				    houseAgeLabel.setText("住宅房龄");
				    houseValueLabel.setText("房产估值");
				}else if(houseType.equals("商铺")){
					houseAgeLayout.setVisibility(View.VISIBLE);
					houseValueLayout.setVisibility(View.VISIBLE);
					houseCertLayout.setVisibility(View.VISIBLE);
					housePlaceLayout.setVisibility(View.VISIBLE);
					houseAgeLabel.setText("商铺房龄");
					houseValueLabel.setText("商铺估值");
				}else if(houseType.equals("办公楼")||houseType.equals("厂房")){
					houseAgeLayout.setVisibility(View.GONE);
					houseValueLayout.setVisibility(View.VISIBLE);
					houseCertLayout.setVisibility(View.VISIBLE);
				    housePlaceLayout.setVisibility(View.VISIBLE);
				    houseValueLabel.setText("房产估值");
				}else{
					houseAgeLayout.setVisibility(View.GONE);
					houseValueLayout.setVisibility(View.GONE);
					houseCertLayout.setVisibility(View.GONE);
					housePlaceLayout.setVisibility(View.GONE);
				}
			}
			// Turns each saved answer text back into a position in its option array, so
			// submitApply sends an index even if the user changes nothing.
			creditCardChoice = FileUtil.indexOfString(creditCardOptions, borrower.getHavacreditcard());
			// Index 1 matches the position onItemClick uses to reveal the card number row. The
			// saved number is filled in and the cursor is moved to its end.
			if(creditCardChoice==1){
				creditCardLayout.setVisibility(View.VISIBLE);
				creditCardInput.setText(borrower.getCardno());
				creditCardInput.setSelection(creditCardInput.getText().toString().length());
			}
			houseTypeChoice = FileUtil.indexOfString(houseTypeOptions, borrower.getHavahouse());
			houseAgeChoice = FileUtil.indexOfString(houseAgeOptions, borrower.getHouseage());
			houseCertChoice = FileUtil.indexOfString(houseCertOptions, borrower.getHavehouselince());
			housePlaceChoice = FileUtil.indexOfString(housePlaceOptions, borrower.getHouseaddress());
			carChoice = FileUtil.indexOfString(carOptions, borrower.getHavacar());
			loanRecordChoice = FileUtil.indexOfString(successLoanOptions, borrower.getSuccessloan());
			creditSituationChoice = FileUtil.indexOfString(creditSituationOptions, borrower.getCreditsituation());
			houseAgeText.setText(borrower.getHouseage());
			houseValueInput.setText(borrower.getHousevalue());
			houseCertText.setText(borrower.getHavehouselince());
			housePlaceText.setText(borrower.getHouseaddress());
			carText.setText(borrower.getHavacar());
			loanRecordText.setText(borrower.getSuccessloan());
			creditSituationText.setText(borrower.getCreditsituation());
		}
	}
	@Override
	public void onClick(View v) {
		if(phoneNoticeDialog!=null){
			phoneNoticeDialog.dismiss();
		}
		startActivitywithnoBundle(LittleLoanActivity.class);
	}
	/**
	 * Writes the picked indices as strings, not the option texts, into the Apply's borrower.
	 */
	final void submitApply(String housevalue,String creditCardNo) {
		UserBorrower borrower = apply.getUserBorrower();
		borrower.setHavacreditcard(creditCardChoice+"");
		borrower.setHavahouse(houseTypeChoice+"");
		// Age, value, certificate, place and card number are written only when their rows are
		// visible. A hidden field keeps whatever value the borrower object already held.
		if(houseAgeLayout.getVisibility()==View.VISIBLE){
			borrower.setHouseage(houseAgeChoice+"");
		}
		if(houseValueLayout.getVisibility()==View.VISIBLE){
			borrower.setHousevalue(housevalue);
		}
		if(houseCertLayout.getVisibility()==View.VISIBLE){
			borrower.setHavehouselince(houseCertChoice+"");
		}
		if(housePlaceLayout.getVisibility()==View.VISIBLE){
			borrower.setHouseaddress(housePlaceChoice+"");
		}
		borrower.setHavacar(carChoice+"");
		borrower.setSuccessloan(loanRecordChoice+"");
		borrower.setCreditsituation(creditSituationChoice+"");
		if(creditCardLayout.getVisibility()==View.VISIBLE){
			borrower.setCardno(creditCardNo);
		}
		apply.setUserBorrower(borrower);
		String productId = "";
		// The module stays an empty string unless the application store holds a "module" key. It
		// is set only when the Apply has a loan form.
		if(CreditApplication.getInstance().hasKey("module")){
	  	     productId = (String) CreditApplication.getInstance().getValue("module");
	     }
		if(apply.getLoanForm()!=null)
		apply.getLoanForm().setModule(productId);
		// The loading dialog opened here is closed in handleUiMessage. Request tag 1 makes the
		// reply land in the arg1 1 branch.
		showLoadingDialog();
		HttpRequestUtils.loadApply2(apply,context, mUiHandler, tag,1);
	}
}
