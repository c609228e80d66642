/*
 * Shows a loan recommendation form and turns it into a product search. The form is prefilled from
 * a cached borrower profile, from the saved filter on the server and from the cached Baidu
 * location, and loan amount and term options come from the server. Every network reply arrives in
 * handleMessage, keyed by the request id passed as the last argument to HttpRequestUtils. On
 * submit, a user without a member token first logs in by SMS or voice code (id 3), and that reply
 * starts the product query (id 4). A logged-in user goes straight to the query, and a non-empty
 * result opens LoanSearchResultActivity.
 */
package com.iot.glb.ui.loan;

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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.iot.glb.R;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.base.BaseTitleFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.FilterBean;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.ui.loan.suggest.LoanSearchResultActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.LocationfailDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener, for the location dialog's confirm button, and as the item
 * listener of the shared ChooseDialog, whose meaning depends on pickerType.
 */
public class LoanHomeFragment extends BaseTitleFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    EditText nameEdit;
    EditText idCardEdit;
    TextView jobText;
    TextView cityText;
    ScrollView scrollView;
    private LinearLayout timeLinear;
    TextView creditCardText;
    TextView phoneTimeText;
    LinearLayout phoneLinear;
    EditText phoneEdit;
    private LinearLayout captchaLinear;
    EditText codeEdit;
    GetMessageButton messageButton;
    private LinearLayout messageLinear;
    private Button nextButton;

    /**
     * Values of msg.what that handleMessage splits on; the request id is carried separately in
     * msg.arg1.
     */
    public final int loadSuccessCode = 1;
    public final int loadFailCode = 2;

    public static LoanHomeFragment newInstance() {
        LoanHomeFragment fragment = new LoanHomeFragment();
        return fragment;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        titleText.setText("贷款推荐");
        backButton.setVisibility(View.GONE);
        loadCachedUser();
        initialized = true;
        loadData();
    }


    @Override
    protected void handleMessage(Message msg) {
        hideLoading();
        super.handleMessage(msg);
        switch (msg.what) {

            case loadSuccessCode:
                switch (msg.arg1) {
                    // Reply to the SMS code request sent by messageButton; the toast repeats the
                    // number currently in phoneEdit.
                    case 0:
                        BaseResult getCode = (BaseResult) msg.obj;
                        if (checkResult(getCode)) {
                            showToast("验证码已经发送到" + phoneEdit.getText().toString() + ",请注意查收!");
                        }
                        break;
                    case 1:
                        // dataLoaded is set before the response is checked, so loadData will not
                        // request the options again even when the response code is not "0000".
                        dataLoaded = true;
                        MoneyResult moneyResult = (MoneyResult) msg.obj;
                        if (moneyResult != null && moneyResult.getResponseCode() != null && moneyResult.getResponseCode().equals("0000") && moneyResult.getResult() != null) {
                            moneyList = moneyResult.getResult().getProductmoney();
                            // The raw lists keep the values sent to the server, while the option
                            // lists built by FileUtil are what the pickers display.
                            moneyOptions = FileUtil.appendMoneyUnit(moneyList, 2);
                            dateList = moneyResult.getResult().getProductcreditdate();
                            dateOptions = FileUtil.appendMonthUnitToDates(dateList);

                            if (moneyResult.getResult().getDefaultmoney() != null) {
                                // A null default leaves the current amount untouched, while an
                                // empty one falls back to "3000"; the term below works the same
                                // way with "12", shown as "12个月".
                                loanMoney = TextUtils.isEmpty(moneyResult.getResult().getDefaultmoney()) ? "3000" : moneyResult.getResult().getDefaultmoney();
                                moneyText.setText(loanMoney);
                            }
                            if (moneyResult.getResult().getDefaultcreditdate() != null) {
                                loanMonths = TextUtils.isEmpty(moneyResult.getResult().getDefaultcreditdate()) ? "12" : moneyResult.getResult().getDefaultcreditdate();
                                timeText.setText(loanMonths + "个月");
                            }

                        }
                        break;
                    case 2:
                        // Saved filter from the server; filterLoaded stops onResume from asking
                        // again once a valid one has been applied.
                        BaseResult filterBaseResult = (BaseResult) msg.obj;
                        if (checkResult(filterBaseResult)) {
                            filterLoaded = true;
                            applyFilter((FilterBean) filterBaseResult.getResult());
                        }
                        break;
                    case 3:
                        BaseResult result = (BaseResult) msg.obj;
                        // Login reply. The token is stored with the phone number as user name, the
                        // "mine" screen is flagged for refresh, the phone is registered as the
                        // push alias, and then the product query is sent with the filterBean built
                        // on submit.
                        if (checkResult(result) && ((HashMap) result.getResult()).containsKey("token")) {
                            String token = (String) ((HashMap) result.getResult()).get("token");
                            UserInfoPref.getPreferences().setMemberToken(token).setUserName(phoneEdit.getText().toString());
                            MobclickAgent.onProfileSignIn(phoneEdit.getText().toString());
                            CreditApplication.getInstance().update("mine_need_update", true);
                            Set<String> set = new LinkedHashSet<String>();
                            set.add(phoneEdit.getText().toString());
                            set.add(token);
                            JPushInterface.setAliasAndTags(context.getApplicationContext(), phoneEdit.getText().toString(), null, null);
                            showLoading();
                            HttpRequestUtils.loadFilterProductParamsData(filterBean, context, handler, tag, 4);
                        }
                        break;
                    case 4:
                        // Product query reply. Results are passed to LoanSearchResultActivity as
                        // JSON together with the category "6" and the amount and term the user
                        // chose; an empty or missing row list only shows a toast.
                        BaseResultList resultList = (BaseResultList) msg.obj;
                        if (checkResult(resultList)) {
                            CreditApplication.getInstance().update("module", StatisticsCode.FilterLoan.getNo());
                            ResultList loanContent = resultList.getResultList();
                            if (loanContent != null && loanContent.getRows() != null && loanContent.getRows().size() > 0) {
                                Bundle bundleFilter = new Bundle();
                                bundleFilter.putString("product", GsonUtils.getInstance().getGson().toJson(loanContent));
                                bundleFilter.putString("category", "6");
                                bundleFilter.putString("loan_money", this.loanMoney);
                                bundleFilter.putString("loan_limit", this.loanMonths);
                                openActivity(LoanSearchResultActivity.class, bundleFilter);
                            } else {
                                showToast("没有查询到产品");
                            }
                        }
                        break;
                    case 5:
                        // Reply to the voice code request; checkResult decides whether the call
                        // notice is shown.
                        BaseResult voiceSend = (BaseResult) msg.obj;
                        if (checkResult(voiceSend)) {
                            showToast("系统将拨打您的电话,播报语音验证码");
                        }
                        break;
                }


                break;

            // Any failed request lands here with one generic toast, whatever its request id.
            case loadFailCode:
                showToast("加载失败");
                break;
        }
    }

    @Override
    protected void setListeners() {
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is matched in onActivityResult, which reads the chosen Country
                // from the "country" extra.
                Intent intent = new Intent(context, CountryChooseActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        jobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                // The dialog lists jobTypeItems, while loadCachedUser and applyFilter match stored
                // values against jobTypes.
                pickerType = 2;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, jobTypeItems);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(LoanHomeFragment.this);
                // Short lists shrink the dialog to wrap its content.
                if (jobTypes.length < 6){
                    chooseDialog.setWrapHeight();
                }
            }
        });

        creditCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerType = 3;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, creditCardItems);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(LoanHomeFragment.this);
                if (creditCardItems.length < 6){
                    chooseDialog.setWrapHeight();
                }
            }
        });
        phoneTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerType = 4;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, phoneTimeOptions);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(LoanHomeFragment.this);
                if (phoneTimeOptions.length < 6){
                    chooseDialog.setWrapHeight();
                }
            }
        });
        moneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerType = 1;
                // Amount options exist only after the request with id 1 succeeded; until then the
                // picker shows a failure toast and does not open.
                if (moneyOptions == null || moneyOptions.size() == 0) {
                    showToast("加载失败");
                    return;
                }
                chooseDialog.show();
                moneyAdapter = new MoneyAdapter(moneyOptions, context, R.layout.simple_spinner_item);
                // Longer lists get a medium-height dialog instead of the default size.
                if (moneyOptions != null && moneyOptions.size() > 5) {
                    chooseDialog.setMediumHeight();
                }
                chooseDialog.setAdapter(moneyAdapter);
                chooseDialog.setOnItemClickListener(LoanHomeFragment.this);
            }
        });
        timeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerType = 0;
                // Same guard for the term options, which come from the same server reply as the
                // amounts.
                if (dateOptions == null || dateOptions.size() == 0) {
                    showToast("加载失败");
                    return;
                }
                chooseDialog.show();
                dateAdapter = new DateAdapter(dateOptions, context, R.layout.simple_spinner_item);
                if (dateOptions != null && dateOptions.size() > 5){
                    chooseDialog.setMediumHeight();
                }
                chooseDialog.setAdapter(dateAdapter);
                chooseDialog.setOnItemClickListener(LoanHomeFragment.this);
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must be non-empty and exactly 11 characters after trimming; other
                // characters are not checked here.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                } else if (phone.length() != 11) {
                    showToast("手机号应为11位");
                    return;
                }
                // While the SMS countdown runs the voice button is disabled. The finish listeners
                // below re-enable the other button, so only one kind of code can be requested at a
                // time.
                messageButton.startCountDown();
                voiceMessageButton.setEnabled(false);
                HttpRequestUtils.loadGetMessage(phone, "4", "", context, handler, tag, 0);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern accepts only characters in the common CJK ideograph range plus dots,
                // anchored at both ends, so find() tests the whole name.
                Pattern p = Pattern.compile("^[\u4e00-\u9fa5.]*$");//汉字和点
                String name = nameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();
                String zhiye = jobText.getText().toString().trim();
                String city = cityText.getText().toString().trim();
                String creditCard = creditCardText.getText().toString().trim();
                String phoneTime = phoneTimeText.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                Matcher m = p.matcher(name);
                // Checks run in order and stop at the first failure with its toast, so only one
                // message appears per tap.
                if (TextUtils.isEmpty(name)) {
                    showToast("姓名不能为空");
                } else if (name.length() < 2) {
                    showToast("姓名长度不能小于2");
                } else if (!m.find()) {
                    showToast("请输入正确的中文姓名");
                } else if (TextUtils.isEmpty(idCard)) {
                    showToast("身份证不能为空");
                } else if (idCard.length() != 18) {
                    showToast("身份证长度为18");
                } else if (!IDCardUtils.isValidIdCard(idCard)) {
                    showToast("身份证无效,不是合法的身份证号码");
                } else if (TextUtils.isEmpty(zhiye)) {
                    showToast("请选择职业身份");
                } else if (TextUtils.isEmpty(city)) {
                    showToast("请选择城市");
                } else if (TextUtils.isEmpty(creditCard)) {
                    showToast("请选择是否有信用卡");
                } else if (TextUtils.isEmpty(phoneTime)) {
                    showToast("请选择手机使用时长");
                } else if (phoneLinear.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (phoneLinear.getVisibility() == View.VISIBLE && phone.length() != 11) {
                    showToast("手机号长度应为11位");
                } else if (phoneLinear.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                } else {

                    // Indices such as jobIndex are sent as strings, while city, amount and term go
                    // as displayed or as chosen from the server lists.
                    filterBean = new FilterBean();
                    filterBean.setName(name);
                    filterBean.setIdcard(idCard);
                    filterBean.setUsertype("" + jobIndex);
                    filterBean.setCity(city);
                    filterBean.setHavacreditcard("" + creditCardIndex);
                    filterBean.setMobilelong("" + phoneTimeIndex);
                    filterBean.setLoanamount(loanMoney);
                    filterBean.setLoanlong(loanMonths);
                    filterBean.setMobilelong("" + phoneTimeIndex);
                    // The preference is cleared before the request is sent, whether or not the
                    // request succeeds.
                    UserInfoPref.getPreferences().setFilterLoan(false);
                    // Without a token the user logs in first; the login reply in handleMessage
                    // then sends this same filterBean with request id 4.
                    if (phoneLinear.getVisibility() == View.VISIBLE) {
                        showLoading();
                        HttpRequestUtils.loadLogin(phone, code, context, handler, tag, 3);
                    } else {
                        showLoading();
                        HttpRequestUtils.loadFilterProductParamsData(filterBean, context, handler, tag, 4);
                    }
                }
            }
        });

        voiceMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the SMS button, the number is not trimmed before the length check.
                String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                if (phone.length() != 11) {
                    showToast("手机号应为11位");
                    return;
                }
                showLoading();
                voiceMessageButton.startCountDown();
                // Mirrors the SMS button: the voice countdown disables SMS until its own finish
                // listener turns it back on.
                messageButton.setEnabled(false);
                HttpRequestUtils.loadVoiceSend(phone, "1", context, handler, tag, 5);
            }
        });

        // Each button's countdown end re-enables the other button that was disabled when it
        // started.
        messageButton.setOnCountDownFinishListener(new GetMessageButton.onCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                voiceMessageButton.setEnabled(true);
            }
        });

        voiceMessageButton.setOnCountDownFinishListener(new GetMessageButton.onCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                messageButton.setEnabled(true);
            }
        });

    }


    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_loan_home, null);
        moneyText = (TextView) rootView.findViewById(R.id.loan_money);
        timeText = (TextView) rootView.findViewById(R.id.loan_time);
        nameEdit = (EditText) rootView.findViewById(R.id.loan_realname);
        idCardEdit = (EditText) rootView.findViewById(R.id.loan_idcard);
        jobText = (TextView) rootView.findViewById(R.id.loan_zhiye);
        cityText = (TextView) rootView.findViewById(R.id.loan_city);
        scrollView = (ScrollView) rootView.findViewById(R.id.loan_scrollview);
        timeLinear = (LinearLayout) rootView.findViewById(R.id.timeLinear);
        creditCardText = (TextView) rootView.findViewById(R.id.loan_creditcard);
        phoneTimeText = (TextView) rootView.findViewById(R.id.loan_phoneTime);
        phoneLinear = (LinearLayout) rootView.findViewById(R.id.phone_linear);
        phoneEdit = (EditText) rootView.findViewById(R.id.loan_phone);
        messageLinear = (LinearLayout) rootView.findViewById(R.id.message_linear);
        captchaLinear = (LinearLayout) rootView.findViewById(R.id.voice_liear);
        codeEdit = (EditText) rootView.findViewById(R.id.loan_code);
        messageButton = (GetMessageButton) rootView.findViewById(R.id.loan_getMessage);
        voiceMessageButton = (GetMessageButton) rootView.findViewById(R.id.cannot_recieve);
        nextButton = (Button) rootView.findViewById(R.id.loan_next);
        super.createView(inflater);
        return rootView;
    }

    /**
     * Loads the picker arrays from resources and then fills name, ID card, job and credit card
     * from the profile JSON stored in UserInfoPref, if there is one.
     */
    private void loadCachedUser() {
        jobTypes = getResources().getStringArray(R.array.job_type3);
        jobTypeItems = getResources().getStringArray(R.array.job_type5);
        creditCardItems = getResources().getStringArray(R.array.base_spinner_boolean2);
        creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        phoneTimeOptions = getResources().getStringArray(R.array.phone_time);
        String personMessage = UserInfoPref.getPreferences().getPersonMessage();
        if (!TextUtils.isEmpty(personMessage)) {
            UserBorrower person = GsonUtils.getInstance().getGson().fromJson(personMessage, UserBorrower.class);
            nameEdit.setText(person.getName());
            idCardEdit.setText(person.getIdcard());
            jobText.setText(person.getUsertype());
            // A stored job type not found in jobTypes gives -1, and the field is cleared so the
            // submit check asks the user to choose again.
            jobIndex = FileUtil.indexOfString(jobTypes, person.getUsertype());
            if (jobIndex == -1) {
                jobText.setText("");
            }
            creditCardText.setText(person.getHavacreditcard());
            // The credit card answer is matched against creditCardOptions, not against the
            // creditCardItems shown in the picker, and a missing match is not cleared.
            creditCardIndex = FileUtil.indexOfString(creditCardOptions, person.getHavacreditcard());
        }

    }

    @Override
    protected void loadData() {
        if (!visibleToUser || !initialized) {
            return;
        }
        if (!dataLoaded) {
            showLoading();
            HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, handler, tag, 1);
            // The saved filter can be fetched only for a logged-in user; onResume retries it later
            // if the user logs in.
            if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
                HttpRequestUtils.loadFilterShowParamsData(context, handler, tag, 2);
            }
            // The city comes from the BDLocation cached in the application; if there is none or it
            // has no city, the dialog asks the user to enable location, with this fragment as its
            // confirm listener.
            if (CreditApplication.getInstance().hasKey("BAI_DU_LOCATION")) {
                BDLocation location = (BDLocation) CreditApplication.getInstance().getValue("BAI_DU_LOCATION");
                if (location != null && !TextUtils.isEmpty(location.getCity())) {
                    cityText.setText(location.getCity());
                } else {
                    if (locationFailDialog == null) {
                        locationFailDialog = new LocationfailDialog(context);
                    }
                    locationFailDialog.show();
                    locationFailDialog.setOnConfirmListener(this);
                }
            } else {
                if (locationFailDialog == null) {
                    locationFailDialog = new LocationfailDialog(context);
                }

                locationFailDialog.show();
                locationFailDialog.setOnConfirmListener(this);
            }
        }

    }

    private LocationfailDialog locationFailDialog;
    private boolean dataLoaded;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_confirm_btn:
                if (locationFailDialog != null) {
                    locationFailDialog.dismiss();
                }
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the city picker (request code 1) changes the city; a
        // cancelled pick keeps the current text.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Country country = (Country) data.getSerializableExtra("country");
            if (country != null) {
                cityText.setText(country.getName());
            }
        }
    }


    MoneyAdapter moneyAdapter;
    DateAdapter dateAdapter;
    /**
     * These indices default to 0, so a field filled in without going through the picker or a saved
     * value still sends index 0.
     */
    int jobIndex = 0;
    int creditCardIndex = 0;

    int phoneTimeIndex = 0;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        chooseDialog.dismiss();
        switch (pickerType) {
            case 0:
                // The display text comes from dateOptions, while loanMonths takes the raw term
                // from dateList at the same position, since both lists are built from one server
                // list.
                if (dateOptions != null && dateOptions.size() > i) {
                    timeText.setText(dateOptions.get(i).getCreditdate());
                }
                if (dateList != null && dateList.size() >= 0 && dateList.size() >= i) {
                    loanMonths = dateList.get(i).getCreditdate();
                    dateIndex = i;
                }
                break;
            case 1:
                if (moneyOptions != null && moneyOptions.size() > i) {
                    // The amount shown and the amount stored both come from moneyList at the
                    // chosen position.
                    moneyText.setText(moneyList.get(i).getMoney());
                }
                if (moneyList != null && moneyList.size() >= 0 && moneyList.size() >= i) {
                    loanMoney = moneyList.get(i).getMoney();
                    moneyIndex = i;
                }
                break;
            case 2:
                jobText.setText(jobTypeItems[i]);
                // The picker position is remapped for the server: position 1 is stored as 4 and
                // any other position as itself, so choosing the item at position 3 stores 3.
                if (i == 1) {
                    jobIndex = 4;
                } else {
                    jobIndex = i;
                }
                break;
            case 3:
                creditCardText.setText(creditCardItems[i]);
                // The index is inverted relative to the picker order: position 0 stores 1 and any
                // other position stores 0.
                if (i == 0) {
                    creditCardIndex = 1;
                } else {
                    creditCardIndex = 0;
                }
                // Posting the scroll to the handler lets it run after the dialog closes and the
                // layout settles, so the form is scrolled to the bottom.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case 4:
                phoneTimeIndex = i;
                phoneTimeText.setText(phoneTimeOptions[i]);
                // Choosing the phone usage time is the step that reveals the phone and code
                // section, and only for a user without a member token.
                if (TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
                    phoneLinear.setVisibility(View.VISIBLE);
                    messageLinear.setVisibility(View.VISIBLE);
                    captchaLinear.setVisibility(View.VISIBLE);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Fills the form from the server's saved filter; a null filter changes nothing. Cursors are
     * moved to the end of the prefilled text.
     */
    private void applyFilter(FilterBean filter) {
        if (filter != null) {
            nameEdit.setText(filter.getName());
            nameEdit.setSelection(nameEdit.getText().toString().length());
            idCardEdit.setText(filter.getIdcard());
            idCardEdit.setSelection(idCardEdit.getText().toString().length());
            jobText.setText(filter.getUsertype());
            // As in loadCachedUser, an unknown job type leaves jobIndex at -1 and clears the
            // field.
            jobIndex = FileUtil.indexOfString(jobTypes, filter.getUsertype());
            if (jobIndex == -1) {
                jobText.setText("");
            }
            creditCardText.setText(filter.getHavacreditcard());
            creditCardIndex = FileUtil.indexOfString(creditCardOptions, filter.getHavacreditcard());
            cityText.setText(filter.getCity());
            // Amount and term are replaced only when the saved values are non-empty, so the server
            // defaults from request id 1 stay otherwise.
            if (!TextUtils.isEmpty(filter.getLoanamount())) {
                moneyText.setText(filter.getLoanamount());
                loanMoney = filter.getLoanamount();
            }
            if (!TextUtils.isEmpty(filter.getLoanlong())) {
                loanMonths = filter.getLoanlong();
                timeText.setText(filter.getLoanlong() + "个月");
            }
            phoneTimeText.setText(filter.getMobilelong());
            // The saved phone usage time is shown as is, and its index is looked up in
            // phoneTimeOptions.
            phoneTimeIndex = FileUtil.indexOfString(phoneTimeOptions, filter.getMobilelong());
        }

    }

    String[] jobTypes;
    String[] jobTypeItems;
    String[] creditCardItems;
    private String[] creditCardOptions;
    String[] phoneTimeOptions;
    /**
     * -1 until a picker opens; then 0 term, 1 amount, 2 job, 3 credit card, 4 phone usage time.
     */
    int pickerType = -1;
    ArrayAdapter spinnerAdapter;
    private boolean initialized = false;
    private boolean filterLoaded;
    private boolean hasPendingLoad;
    GetMessageButton voiceMessageButton;
    /**
     * Built on each valid submit and kept so that the login reply can send the same query.
     */
    FilterBean filterBean;

    private ArrayList<Money> moneyList = new ArrayList<>();
    ArrayList<Money> moneyOptions = new ArrayList<>();
    private ArrayList<DefaultDate> dateList = new ArrayList<>();
    ArrayList<DefaultDate> dateOptions = new ArrayList<>();

    /**
     * Raw values sent to the server; the views show them with units, such as the "个月" suffix on
     * the term.
     */
    String loanMonths = "";
    String loanMoney = "";
    ChooseDialog chooseDialog;

    private TextView moneyText;
    private TextView timeText;
    private int moneyIndex = -1;
    private int dateIndex = -1;

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
            phoneLinear.setVisibility(View.GONE);
            messageLinear.setVisibility(View.GONE);
            captchaLinear.setVisibility(View.GONE);
        } else if(!TextUtils.isEmpty(phoneTimeText.getText().toString())){
            phoneLinear.setVisibility(View.VISIBLE);
            messageLinear.setVisibility(View.VISIBLE);
            captchaLinear.setVisibility(View.VISIBLE);
        }
        // A user who logged in elsewhere gets the saved filter on return, until one has been
        // applied.
        if (!filterLoaded && !TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
            HttpRequestUtils.loadFilterShowParamsData(context, handler, tag, 2);
        }
    }
}
