/*
 * Runs the first step of a loan application: it collects phone, SMS or voice code, name, ID card,
 * occupation, loan purpose, amount and term, then checks them in a fixed order. onCreate binds
 * views, restores cached borrower and product data, wires listeners and requests the amount and
 * term lists, whose replies reach handleUiMessage. One shared ChooseDialog serves four pickers,
 * and dialogType tells onItemClick which text and index to store. submitLoanApply turns those
 * indices into an Apply. It opens LoanStep2Activity at once when a member token exists; otherwise
 * it logs in first and handleLoginResult opens step 2.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.iot.glb.R;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.GetMessageButton.onCountDownFinishListener;
import com.iot.glb.widght.PhoneNoticeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoanStep1Activity extends BaseTitleActivity implements OnItemClickListener {

	EditText phoneInput;
	EditText codeInput;
	GetMessageButton getMessageButton;
	EditText nameInput;
	EditText idCardInput;
	TextView moneyText;
	TextView occupationText;
	TextView userTypeText;
	private TextView limitTimeText;
	private Button nextButton;
	LinearLayout messageLayout;
	ChooseDialog chooseDialog;
	String[] loanUses; // 贷款的用途
	String[] jobTypes; // 职业类型
	Product product;
	private Apply apply;
	private PhoneNoticeDialog phoneNoticeDialog; // 用户名更改为新的手机号码提示
	/**
	 * firstType and secondType are final ints with constant initializers, which lets onItemClick
	 * use them as switch case labels beside the literal 3 (term) and 4 (amount).
	 */
	public final int firstType = 1; // 职业类型的标识码
	public final int secondType = 2; // 贷款用途或需求的标识码
	/**
	 * -1 means nothing picked yet; submitLoanApply sends it as the string "-1" if the user never
	 * opens the purpose picker.
	 */
	private int loanPurposeIndex = -1; // 贷款用途选择下的索引
	/**
	 * Starts at -1 and may be set by restoreSavedBorrower, by a product preset in
	 * restoreCachedProduct, or by the occupation picker.
	 */
	private int userTypeIndex = -1; // 职业选择下的索引
	int dialogType = -1; // 点击哪个对话框
	ArrayAdapter spinnerAdapter; // 贷款的用途或职业的适配器
	MoneyAdapter moneyAdapter; // 贷款金额的适配器
	ArrayList<Money> moneyList = new ArrayList<Money>(); // 贷款金额
	/**
	 * moneyItems holds the display entries built from moneyList; moneyIndex is chosen by position
	 * in moneyItems and later read from moneyList, so the two are used as parallel lists.
	 */
	ArrayList<Money> moneyItems = new ArrayList<Money>();
	DateAdapter dateAdapter; // 贷款期限的适配器
	private ArrayList<DefaultDate> creditDateList = new ArrayList<DefaultDate>(); // 贷款期限
	/**
	 * creditDateItems and creditDateList are paired the same way through creditDateIndex.
	 */
	ArrayList<DefaultDate> creditDateItems = new ArrayList<DefaultDate>();

	private String savedName;
	private String savedCode;
	/**
	 * Index 0 matches the first amount shown by handleUiMessage after the list loads, so an
	 * untouched picker submits the displayed value.
	 */
	int moneyIndex = 0; // 贷款金额下标
	private int creditDateIndex = 0; // 贷款期限默认为第一个
	private String savedPassword;

	/**
	 * Becomes true once the first code countdown ends. From then on, the code button requests a
	 * voice code instead of an SMS.
	 */
	boolean voiceCodeEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_step1);
		 // Views must be bound before setUpDatas and setListenner use the fields.
		 setUpViews();
		 setUpDatas();
		 setListenner();
		 showLoadingDialog();
		 // The trailing 2 is the request code that handleUiMessage matches against msg.arg1 to
		 // fill the amount and term lists.
		 HttpRequestUtils.loadLoanMoneyAndTimeData("3", context, mUiHandler,
		 tag, 2);
	}
	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// The loading dialog is hidden for every reply, including the SMS reply, whose request
		// never showed it.
		hideLoadingDialog();
		switch (msg.what) {
		case 1: // 请求成功
			switch (msg.arg1) {
			case 0:// 获取短信验证码
				BaseResult result = (BaseResult) msg.obj;
				if (isSuccess(result)) {
					showToastShort("验证码已经发送到"
							+ phoneInput.getText().toString() + ",请注意查收!");
					// After a successful send, a stored user name that differs from the typed
					// phone triggers a notice about the account's number changing.
					if (!TextUtils.isEmpty(UserInfoPref.getPreferences()
							.getUserName())
							&& !UserInfoPref.getPreferences().getUserName()
							.equals(phoneInput.getText().toString())) {
						phoneNoticeDialog = new PhoneNoticeDialog(context);
						phoneNoticeDialog.show();
					}
				} else {
					// Only a failure whose result map holds hasuncompletloan with a value other
					// than "0" stops the countdown. Other failures leave it running.
					if (result != null
							&& result.getResult() != null
							&& ((HashMap<String, String>) result.getResult()).containsKey("hasuncompletloan")
							&& !"0".equals(((HashMap<String, String>) result.getResult()).get("hasuncompletloan"))) {
						getMessageButton.stopCountDown();
						showToastLong("您有未完成的贷款，请完成后再申请");
					}
				}
				break;
			case 1:// 登录
				BaseResult loginResult = (BaseResult) msg.obj;
				if (isSuccess(loginResult)) {
					handleLoginResult(loginResult);
				}
				break;
			case 2:// 获取贷款金额和时间
				MoneyResult moneyResult = (MoneyResult) msg.obj;
				// Only response code "0000" with a non-null result replaces the lists. Otherwise
				// the cached amount and term texts stay on screen.
				if (moneyResult != null 
				&& moneyResult.getResponseCode()!=null 
				&& moneyResult.getResponseCode().equals("0000")
				&& moneyResult.getResult() != null) {
					moneyList = moneyResult.getResult().getProductmoney();
					moneyItems = FileUtil.appendMoneyUnit(moneyList, 1);
					creditDateList = moneyResult.getResult().getProductcreditdate();
					creditDateItems = FileUtil.appendMonthUnitToDates(creditDateList);
					if (moneyList != null && moneyList.size() > 0) {
						// Shows the first entry, matching the default indices 0 used at submit
						// time.
						moneyText.setText(moneyList.get(0).getMoney() + "万");
					}
					if (creditDateList != null && creditDateList.size() > 0) {
						limitTimeText.setText(creditDateList.get(0).getCreditdate() + "个月");
					}
				}
				break;
			case 4: // 获取语音验证码
				BaseResult voiceResult = (BaseResult) msg.obj;
				if (isSuccess(voiceResult)) {
					showToastShort("系统将拨打您的电话,播报语音验证码");
				}
				break;
			default:
				break;
			}
			break;
		case 2: // 请求失败
			// Any failed request stops the countdown, not only the code request.
			getMessageButton.stopCountDown();
			showToastShort("加载失败");

			break;
		default:
			break;
		}
	}

	@Override
	protected void setUpDatas() {
		 loanUses = getResources().getStringArray(R.array.loan_use);
		 jobTypes = getResources().getStringArray(R.array.job_type);
		 // jobTypes must be loaded first, because restoreSavedBorrower looks the saved occupation
		 // up in it. restoreCachedProduct runs afterwards, so a product preset overrides the saved
		 // occupation.
		 restoreSavedBorrower();
		 restoreCachedProduct();
		 // A stored member token means the user is logged in, so the code row is hidden. The
		 // next-button check then skips the code because the layout is no longer VISIBLE.
		 if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
			 messageLayout.setVisibility(View.GONE);
		 }
	}

	@Override
	protected void setListenner() {
		nextButton.setOnClickListener(new OnClickListener() {// 下一步

					@Override
					public void onClick(View v) {
						Pattern pattern = Pattern
								.compile("^[\u4e00-\u9fa5.]*$");
						String phone = phoneInput.getText().toString().trim();
						String code = codeInput.getText().toString().trim();
						String realName = nameInput.getText().toString().trim();
						String idCard = idCardInput.getText().toString().trim();
						String occupation = occupationText.getText().toString()
								.trim();
						String userType = userTypeText.getText().toString()
								.trim();
						String loanMoney = moneyText.getText().toString().trim();
						Matcher matcher = pattern.matcher(realName);

						// Checks run in order and the first failing one shows its toast and stops;
						// submission happens only when every check passes.
						if (TextUtils.isEmpty(phone)) {
							showToastShort("电话不能为空");
						} else if (phone.length() != 11) {
							showToastShort("电话号码应为11位");
						} else if (messageLayout.getVisibility() == View.VISIBLE
								&& TextUtils.isEmpty(code)) {
							showToastShort("验证码不能为空");
						} else if (TextUtils.isEmpty(realName)) {
							showToastShort("姓名不能为空");
						} else if (realName.length() < 2) {
							showToastShort("姓名长度不能小于2");
						} else if (!matcher.find()) {
							showToastShort("请输入正确的中文姓名");
						} else if (TextUtils.isEmpty(idCard)) {
							showToastShort("身份证不能为空");
						} else if (idCard.length() != 18) {
							showToastShort("身份证长度为18");
						} else if (!IDCardUtils.isValidIdCard(idCard)) {
							showToastShort("身份证无效,不是合法的身份证号码");
						} else if (TextUtils.isEmpty(occupation)) {
							showToastShort("职业不能为空");
						} else if (TextUtils.isEmpty(userType)) {
							showToastShort("贷款用途不能为空");
						} else if (TextUtils.isEmpty(loanMoney)) {
							showToastShort("贷款金额不能为空");
						} else if (FileUtil.getAgeByIdCard(idCard) < 18) {
							showToastShort("您年龄小于18岁，请移步小额贷款申请");
						} else if(!FileUtil.isAgeWithin65(idCard)){
							showToastShort("身份证年龄应在18-65岁之间");
						} else {

							// The statistics label is "" when pageUrl is null, otherwise the page
							// title, "_" and the button name.
							loadStatic(
									ClickBtNameAndvalue.product_next_bt
											.getCode(),
									null == pageUrl ? "" : pageUrl.get("title")
											+ "_"
											+ ClickBtNameAndvalue.product_next_bt
													.getName());

							// The money index is used whenever the list holds at least one
							// entry; with an empty list the amount falls back to "2".
							submitLoanApply(
									phone,
									code,
									realName,
									idCard,
									null != moneyList && moneyList.size() > 0 ? ""
											+ moneyList.get(moneyIndex).getMoney()
											: "2");

						}
					}
				});
		idCardInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when the ID field loses focus. It warns but blocks nothing; the next
				// button repeats the checks.
				if (!hasFocus) {
					String idCard = idCardInput.getText().toString().trim();
					if (idCard.length() != 18) {
						showToastShort("身份证为18位");
					} else if(!FileUtil.isAgeWithin65(idCard)){
						showToastShort("身份证年龄应在18-65岁之间");
					}
					
				}

			}
		});
		getMessageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					showToastShort("手机号不能为空");
				} else if (phone.length() != 11) {
					showToastShort("手机号应为11位");
				} else {
					// Before the first countdown finishes, this sends an SMS request (code 0);
					// afterwards it sends a voice request (code 4). Both pass "3" as the type and
					// start the countdown.
					if(!voiceCodeEnabled){
						getMessageButton.startCountDown();
						loadStatic(
								ClickBtNameAndvalue.product_get_message_bt
										.getCode(),
								null == pageUrl ? "" : pageUrl.get("title")
										+ "_"
										+ ClickBtNameAndvalue.product_get_message_bt
												.getName());
						// product must be non-null here; it comes from the "product" cache entry
						// read in restoreCachedProduct.
						HttpRequestUtils.loadGetMessage(phone, "3",
								product.getId(), context, mUiHandler, tag, 0);
					}else{
						showLoadingDialog();
						getMessageButton.startCountDown();
						HttpRequestUtils.loadVoiceSend(phone, "3", context, mUiHandler, tag, 4);
					}
					
				}
			}
		});
		occupationText.setOnClickListener(new OnClickListener() {// 职业类型

					@Override
					public void onClick(View v) {
						if (null == chooseDialog) {
							chooseDialog = new ChooseDialog(context);
						}
						dialogType = firstType;
						chooseDialog.show();
						// A new adapter and listener are set on each open because the same dialog
						// is reused by all four pickers.
						spinnerAdapter = new ArrayAdapter<String>(context,
								R.layout.simple_spinner_item, jobTypes);
						chooseDialog.setAdapter(spinnerAdapter);
						chooseDialog.setOnItemClickListener(LoanStep1Activity.this);
						// Fewer than 5 job types shrink the dialog to wrap its content; the
						// purpose picker uses medium height for more than 5 entries.
						if (jobTypes.length < 5) {
							chooseDialog.setWrapHeight();
						}
					}
				});
		userTypeText.setOnClickListener(new OnClickListener() { // 贷款用途

					@Override
					public void onClick(View v) {
						if (null == chooseDialog) {
							chooseDialog = new ChooseDialog(context);
						}
						dialogType = secondType;
						chooseDialog.show();
						spinnerAdapter = new ArrayAdapter<String>(context,
								R.layout.simple_spinner_item, loanUses);
						chooseDialog.setAdapter(spinnerAdapter);
						chooseDialog.setOnItemClickListener(LoanStep1Activity.this);
						if (loanUses.length > 5) {
							chooseDialog.setMediumHeight();
						}

					}
				});
		limitTimeText.setOnClickListener(new OnClickListener() {// 贷款期限

					@Override
					public void onClick(View v) {
						// The term picker will not open until the term list has loaded from the
						// request in onCreate.
						if (creditDateItems == null
								|| creditDateItems.size() == 0) {
							showToastShort("加载失败");
							return;
						}
						dialogType = 3;
						if (null == chooseDialog) {
							chooseDialog = new ChooseDialog(context);
						}
						chooseDialog.show();
						chooseDialog.show();
						dateAdapter = new DateAdapter(creditDateItems, context,
								R.layout.simple_spinner_item);
						if (null != creditDateItems && creditDateItems.size() > 5) {
							chooseDialog.setMediumHeight();
						}
						chooseDialog.setAdapter(dateAdapter);
						chooseDialog.setOnItemClickListener(LoanStep1Activity.this);
					}
				});
		moneyText.setOnClickListener(new OnClickListener() {// 贷款金额

					@Override
					public void onClick(View v) {
						// Same guard for amounts: without a loaded list the picker stays closed.
						if (moneyItems == null || moneyItems.size() == 0) {
							showToastShort("加载失败");
							return;
						}
						dialogType = 4;
						if (null == chooseDialog) {
							chooseDialog = new ChooseDialog(context);
						}
						chooseDialog.show();
						moneyAdapter = new MoneyAdapter(moneyItems, context,
								R.layout.simple_spinner_item);
						if (null != moneyItems && moneyItems.size() > 5) {
							chooseDialog.setMediumHeight();
						}
						chooseDialog.setAdapter(moneyAdapter);
						chooseDialog.setOnItemClickListener(LoanStep1Activity.this);

					}
				});
		getMessageButton
				.setOnCountDownFinishListener(new onCountDownFinishListener() {

					@Override
					public void onCountDownFinish() {
						
						// Switches the code button to voice mode for all later clicks.
						voiceCodeEnabled = true;
						getMessageButton.setText("语音验证码");

					}
				});
		
	}

	/**
	 * 提交贷款申请信息
	 * 
	 * @param phone
	 * @param code
	 * @param name
	 * @param idCard
	 * @param money
	 */
	final void submitLoanApply(String phone, String code, String name,
			String idCard, String money) {
		UserBorrower userBorrower = new UserBorrower();
		userBorrower.setName(name);
		userBorrower.setMobile(phone);
		userBorrower.setIdcard(idCard);
		// The occupation index is sent as both usertype and zhiyePosition, as a decimal string,
		// for example "2".
		userBorrower.setUsertype("" + userTypeIndex);
		userBorrower.setZhiyePosition("" + userTypeIndex);
		LoanForm loanForm = new LoanForm();
		loanForm.setLoanpurpose("" + loanPurposeIndex);
		loanForm.setLoanamount(money);
		// Mirrors the amount rule: with an empty term list the term falls back to "6" months.
		loanForm.setLoanlong(null != creditDateList && creditDateList.size() > 0 ? ""
				+ creditDateList.get(creditDateIndex).getCreditdate() : "6");
		// Reads product.getId() again, so a cached product is required to submit.
		loanForm.setProductId(product.getId());
		apply = new Apply();
		apply.setLoanForm(loanForm);
		apply.setUserBorrower(userBorrower);
		// The age and sex from the ID card are reported only for users not yet logged in, before
		// the login request is made.
		if (TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
			FileUtil.reportUserProfile(this, FileUtil.getAgeByIdCard(idCard), FileUtil.getSexByIdCard(idCard));
		}
		// With a token, step 2 opens directly. Without one, a login request (code 1) follows, and
		// handleLoginResult opens step 2 with the apply built above.
		if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("apply", apply);
			startActivity(LoanStep2Activity.class, bundle);
		} else {
			showLoadingDialog();
			HttpRequestUtils.loadLogin(phone, code, context, mUiHandler, tag, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog is dismissed first; dialogType, set by the picker that opened it, decides
		// which field takes the choice.
		chooseDialog.dismiss();
		switch (dialogType) {
		case firstType:
			occupationText.setText(jobTypes[position]);
			userTypeIndex = position;
			break;
		case secondType:
			userTypeText.setText(loanUses[position]);
			loanPurposeIndex = position;
			break;
		case 3:
			// The display text comes from creditDateItems only when the position is in range;
			// creditDateIndex is stored either way and later indexes creditDateList.
			if (creditDateItems != null && creditDateItems.size() > position) {
				limitTimeText.setText(creditDateItems.get(position).getCreditdate());
			}
			creditDateIndex = position;
			break;
		case 4:
			if (moneyItems != null && moneyItems.size() > position) {
				moneyText.setText(moneyItems.get(position).getMoney());
			}
			moneyIndex = position;
			break;
		default:
			break;
		}
	}

	private void restoreCachedProduct() {
		// The cached term value is shown with the month suffix appended.
		limitTimeText.setText((String) CreditApplication.getInstance().getCachedObject("loan_limit")+ "个月");
		product = (Product) CreditApplication.getInstance().getCachedObject(
				"product");
		String productId = (String) CreditApplication
				.getCachedObject("product_id");
			// Without a product id the title comes from the cached product's name, if one is
			// cached.
			if (TextUtils.isEmpty(productId)) {
				if (null != product) {
					mTitle.setText(product.getName());
				}
			} else {
				// Ids "0" and "1" preset the title and occupation and set userTypeIndex directly
				// to 0 or 2. Id "3" only sets the title, and other ids change nothing.
				switch (productId) {
				case "0":
					mTitle.setText("极速贷款");
					occupationText.setText("上班族");
					userTypeIndex = 0;
					break;
				case "1":
					mTitle.setText("大额贷款");
					occupationText.setText("企业主");
					userTypeIndex = 2;
					break;
				case "3":
					mTitle.setText("车贷房贷");
					
					break;
				default:
					break;
				}
			}
		String loanMoney = (String)CreditApplication.getInstance().getCachedObject("loan_money");
		moneyText.setText(loanMoney);
		// A stored user name fills the phone field, puts the cursor at its end and disables
		// editing.
		if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getUserName())) {
			phoneInput.setText(UserInfoPref.getPreferences().getUserName());
			phoneInput.setSelection(phoneInput.getText().toString().length());
			phoneInput.requestFocus();
			phoneInput.setEnabled(false);
		}
	}
	
	private void restoreSavedBorrower(){
		// The saved borrower is stored as JSON and parsed with Gson into a UserBorrower.
		String personMsg = UserInfoPref.getPreferences().getPersonMessage();
		if(!TextUtils.isEmpty(personMsg)){
			UserBorrower userBorrower = GsonUtils.getInstance().getGson().fromJson(personMsg, UserBorrower.class);
			phoneInput.setText(userBorrower.getMobile());
			if(!TextUtils.isEmpty(phoneInput.getText().toString())){
				phoneInput.setSelection(phoneInput.getText().toString().length());
			}
			nameInput.setText(userBorrower.getName());
			idCardInput.setText(userBorrower.getIdcard());
			occupationText.setText(userBorrower.getUsertype());
			// A saved occupation not found in jobTypes yields -1, and its text is cleared below so
			// no unlisted value stays shown.
			userTypeIndex = FileUtil.indexOfString(jobTypes, userBorrower.getUsertype());
			if(userTypeIndex==-1){
				occupationText.setText("");
			}
		}
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		phoneInput = (EditText) findViewById(R.id.loan_phone);
		codeInput = (EditText) findViewById(R.id.loan_code);
		getMessageButton = (GetMessageButton) findViewById(R.id.loan_getMessage);
		nameInput = (EditText) findViewById(R.id.loan_name);
		idCardInput = (EditText) findViewById(R.id.loan_id);
		moneyText = (TextView) findViewById(R.id.loan_money);
		occupationText = (TextView) findViewById(R.id.loan_zhiye);
		userTypeText = (TextView) findViewById(R.id.loan_userType);
		limitTimeText = (TextView) findViewById(R.id.loan_limitTime);
		nextButton = (Button) findViewById(R.id.loan_next);
		messageLayout = (LinearLayout) findViewById(R.id.message_linear);
	}

	/**
	 * 处理登录结果，登陆成功进入下一步
	 * 
	 * @param loginResult
	 */
	private void handleLoginResult(BaseResult<HashMap<String, String>> loginResult) {
		// Continues only when the reply holds a "token" key; otherwise the screen stays with the
		// loading dialog already hidden.
		if (loginResult.getResult().containsKey("token")) {
			String token = loginResult.getResult().get("token");
			// Stores the token and saves the typed phone as user name along with the ID card, so
			// later visits skip the code row and lock the phone field.
			UserInfoPref.getPreferences().setMemberToken(token)
					.setUserName(phoneInput.getText().toString())
					.setIdCard(idCardInput.getText().toString());
			MobclickAgent.onProfileSignIn(phoneInput.getText().toString());
			CreditApplication.getInstance().addCacheData("mine_need_update",
					true);
			Set<String> sets = new LinkedHashSet<String>();
			sets.add(phoneInput.getText().toString());
			sets.add(token);
			// The push alias is set to the phone number; no tags are passed.
			JPushInterface.setAliasAndTags(getApplicationContext(), phoneInput
					.getText().toString(), null, mTagsCallback);

			Bundle bundle = new Bundle();
			// apply was built by submitLoanApply before the login request was sent, so it is ready
			// here.
			bundle.putSerializable("apply", apply);
			startActivity(LoanStep2Activity.class, bundle);
		}
	}
}
