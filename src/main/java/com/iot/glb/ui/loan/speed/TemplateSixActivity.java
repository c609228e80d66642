/*
 * Collects a borrower's phone, SMS or voice code, name, ID card, occupation, loan purpose, amount
 * and term, checks them and hands them on as an Apply to LoanStep2Activity. onCreate finds the
 * views, prefills them from stored preferences and the app-wide value store, then requests the
 * amount and term options. Network replies come back through handleUiMessage, which branches on
 * msg.arg1. All four pickers share one ChooseDialog, and choiceType tells onItemClick which list a
 * tapped position belongs to. A stored member token decides the path: with one, the code row is
 * hidden and submitApply opens the next step at once; without one, submitApply logs in first and
 * the login reply opens it.
 */
package com.iot.glb.ui.loan.speed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.iot.glb.R;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.IntestListAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.LoanDetail;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.LoanStep2Activity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.ProductNoticeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人资质
 */
public class TemplateSixActivity extends BaseTitleActivity implements OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Rebuilt from moneyDisplayList each time the amount picker opens; dateAdapter is rebuilt the
     * same way for terms.
     */
    MoneyAdapter moneyAdapter;
    DateAdapter dateAdapter;

    

    /**
     * The phone number doubles as the login name: it is sent with the code to log in, stored as
     * user name after login, and set as the JPush alias.
     */
    EditText phoneEdit;
    EditText codeEdit;
    /**
     * First requests SMS codes; once its countdown finishes, voiceSent switches later clicks to
     * voice codes.
     */
    GetMessageButton getMessageButton;
    EditText nameEdit;
    EditText idCardEdit;
    TextView moneyText;
    TextView occupationText;
    TextView userTypeText;
    /**
     * Holds the verification code row; it is hidden when a member token is already stored, which
     * also drops the code check on submit.
     */
    LinearLayout messageLayout;
    private TextView limitTimeText;
    private Button nextButton;


    /**
     * One dialog shared by all four pickers, created on first use; its adapter and item listener
     * are replaced each time it opens.
     */
    ChooseDialog chooseDialog;
    /**
     * Loaded from resources in setUpDatas; picker positions index these arrays directly.
     */
    String[] jobTypes;
    String[] loanUses;
    ArrayAdapter spinnerAdapter;
    private ArrayList<InterestList> interestList;
    private ArrayList<InterestList> filteredInterestList;
    private InterestList selectedInterest;
    private IntestListAdapter interestAdapter;
    /**
     * Built by submitApply before the login request and read again by the login reply branch, so
     * both paths forward the same form.
     */
    private Apply apply;
    private String repaymentMonth;
    private String reservedText;
    private ProductNoticeDialog productNoticeDialog;
    private ProductDialogAdapter productDialogAdapter;
    /**
     * Set only from the "detail" intent extra; submitApply reads its product id, so the screen
     * expects that extra.
     */
    private LoanDetail loanDetail;
    public final int optionOne = 1;
    public final int optionTwo = 2;
    /**
     * Positions in loanUses and jobTypes, -1 until something is chosen; submitApply sends them as
     * decimal text, e.g. the third job type goes out as "2".
     */
    private int loanPurposeIndex = -1;
    private int jobTypeIndex = -1;
    private String repaymentAmount;
    int choiceType = -1;//1 职业  2 贷款用途  3 贷款期限  4 贷款金额

    /**
     * Raw amounts from the server, used for the submitted value, while moneyDisplayList holds the
     * same entries with a unit for the picker; both start empty, so the amount picker reports a
     * load failure until the reply arrives.
     */
    ArrayList<Money> moneyList = new ArrayList<>();
    ArrayList<Money> moneyDisplayList = new ArrayList<>();


    /**
     * Same pairing for loan terms: the raw list feeds the submitted term and the display list
     * feeds the picker.
     */
    private ArrayList<DefaultDate> creditDateList = new ArrayList<>();
    ArrayList<DefaultDate> creditDateDisplayList = new ArrayList<>();
    /**
     * Position picked in the display list, used to index the raw list at submit; 0 matches the
     * first entry shown after loading.
     */
    int moneyIndex = 0;
    private int creditDateIndex = 0;
    /**
     * Becomes true when the first countdown ends, and nothing here sets it back, so later code
     * requests are voice calls.
     */
    boolean voiceSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_template6);
        // setUpViews must run first, because setUpDatas writes into the views and setListenner
        // attaches handlers to them.
        setUpViews();
        setUpDatas();
        setListenner();
        // The dialog stays up until handleUiMessage runs, which hides it before looking at any
        // message.
        showLoadingDialog();
        // Requests the amount and term choices; the arg1 branches in handleUiMessage use the same
        // numbers as the last argument of each request, here 2.
        HttpRequestUtils.loadLoanMoneyAndTimeData("3", context, mUiHandler, tag, 2);

    }


    /**
     * Dispatches replies: msg.what 1 carries a reply object whose kind is picked by msg.arg1 (0
     * SMS code, 1 login, 2 amount and term options, 4 voice code), and msg.what 2 is handled as a
     * failure.
     */
    @Override
    @SuppressWarnings({"deprecation", "rawtypes", "unchecked", "unused"})
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Placed before the switch, so any reply, success or not, closes the loading dialog.
        hideLoadingDialog();
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 1:
                        BaseResult temp = (BaseResult) msg.obj;
                        // Only a successful reply that carries a token counts as a login; anything
                        // else does nothing and the user stays on this screen.
                        if (isSuccess(temp) && ((HashMap) temp.getResult()).containsKey("token")) {
                            String useId = (String) ((HashMap) temp.getResult()).get("token");
                            // Stores the token with the phone and ID card typed here, so later
                            // visits hide the code row and prefill and lock the phone field.
                            UserInfoPref.getInstance().setMemberToken(useId).setUserName(phoneEdit.getText().toString()).setIdCard(idCardEdit.getText().toString());
                            MobclickAgent.onProfileSignIn(phoneEdit.getText().toString());
                            CreditApplication.getInstance().putValue("mine_need_update", true);
                            Set<String> tags = new LinkedHashSet<String>();
                            tags.add(phoneEdit.getText().toString());
                            tags.add(useId);
                            //调用JPush API设置Alias
                            JPushInterface.setAliasAndTags(getApplicationContext(), phoneEdit.getText().toString(), null, mTagsCallback);
                            // apply was built by submitApply just before the login request, so the
                            // next step gets the same form the user submitted.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("apply", apply);
                            startActivity(LoanStep2Activity.class, bundle);
                        }


                        break;
                    case 0: {
                        BaseResult msgCode = (BaseResult) msg.obj;
                        // Success means response code "0000"; any other reply falls through to the
                        // unfinished-loan check below.
                        if (msgCode != null && msgCode.getResponseCode() != null && msgCode.getResponseCode().equals("0000")) {
                            showToastShort("验证码已经发送到" + phoneEdit.getText().toString() + ",请注意查收!");
                            // When a user name is already stored and differs from the phone
                            // entered, a notice dialog opens; its confirm button calls this
                            // activity's onClick, which goes to LittleLoanActivity.
                            if (!TextUtils.isEmpty(UserInfoPref.getInstance().getUserName()) && !UserInfoPref.getInstance().getUserName().equals(phoneEdit.getText().toString())) {
                                productNoticeDialog = new ProductNoticeDialog(context);
                                productNoticeDialog.show();
                                productNoticeDialog.setOnConfirmClickListener(this);

                            }
                        } else if (msgCode != null && msgCode.getResult() != null && ((HashMap) msgCode.getResult()).containsKey("hasuncompletloan")
                                && !"0".equals((String) ((HashMap) msgCode.getResult()).get("hasuncompletloan"))) {
                            // A reply whose hasuncompletloan value is anything but "0" resets the
                            // countdown started on click and tells the user to finish the open
                            // loan first.
                            getMessageButton.resetCountDown();
                            showToastLong("您有未完成的贷款，请完成后再申请");
                        }

                    }
                    break;
                    case 4:
                        if (isSuccess(((BaseResult) msg.obj))) {
                            showToastShort("系统将拨打您的电话,播报语音验证码");
                        }

                        break;
                    case 2: {
                        // Replaces both raw lists and their display copies; the first entry of
                        // each becomes the shown default, matching moneyIndex and creditDateIndex
                        // of 0, e.g. amount 5 shows as "5万" and term 12 as "12个月".
                        MoneyResult result = (MoneyResult) msg.obj;
                        if (result != null && result.getResponseCode() != null && result.getResponseCode().equals("0000") && result.getResult() != null) {
                            moneyList = result.getResult().getProductmoney();
                            moneyDisplayList = FileUtil.appendMoneyUnit(moneyList, 1);
                            creditDateList = result.getResult().getProductcreditdate();
                            creditDateDisplayList = FileUtil.appendMonthUnitToDates(creditDateList);

                            if (moneyList != null && moneyList.size() > 0) {
                                moneyText.setText(moneyList.get(0).getMoney() + "万");
                            }
                            if (creditDateList != null && creditDateList.size() > 0) {
                                limitTimeText.setText(creditDateList.get(0).getCreditdate() + "个月");

                            }
                        }
                    }
                    break;
                    default:
                        break;

                }


                break;
            case 2:
                // The failure path resets the code countdown whatever the request was, so a failed
                // options load also resets the code button.
                getMessageButton.resetCountDown();
                showToastShort("加载失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setUpDatas() {
        loanUses = getResources().getStringArray(R.array.loan_use);
        jobTypes = getResources().getStringArray(R.array.job_type4);
        // jobTypes must be loaded before fillBorrowerInfo, which looks up the stored occupation in
        // it; loadProductInfo runs after and can override the occupation and phone set there.
        fillBorrowerInfo();
        loadProductInfo();
        // A stored member token means the user is logged in, so the code row is hidden; the submit
        // check and submitApply both depend on that.
        if (!TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
            messageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListenner() {
        // Checks run in order and stop at the first failure with a toast; submitApply is called
        // only when every check passes.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern is anchored at both ends and allows only CJK unified ideographs and
                // '.', so find() succeeds only if every character qualifies: "张三" passes, "Zhang
                // San" fails, and an empty name is caught earlier.
                Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5.]*$");//校验中文姓名
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                String name = nameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();
                String occupation = occupationText.getText().toString().trim();
                String userType = userTypeText.getText().toString().trim();
                String money = moneyText.getText().toString().trim();
                Matcher matcher = pattern.matcher(name);
                if (TextUtils.isEmpty(phone)) {
                    showToastShort("电话不能为空");
                } else if (phone.length() != 11) {
                    showToastShort("电话号码应为11位");
                } else if (messageLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
                    showToastShort("验证码不能为空");
                } else if (TextUtils.isEmpty(name)) {
                    showToastShort("姓名不能为空");
                } else if (name.length() < 2) {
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
                } else if (TextUtils.isEmpty(money)) {
                    showToastShort("贷款金额不能为空");
                } else if (FileUtil.getAgeByIdCard(idCard) < 18) {
                    showToastShort("您年龄小于18岁，请移步小额贷款申请");
                } else if (!FileUtil.isAgeWithin65(idCard)) {
                    showToastShort("身份证年龄应在18-65岁之间");
                } else {
                    // The amount sent is taken from moneyList by moneyIndex, the position picked
                    // in the display list, so both lists must stay index-aligned. Any non-empty
                    // list uses the pick; with an empty list the amount sent is always "2".
                    submitApply(phone, code, name, idCard, moneyList != null && moneyList.size() > 0 ? moneyList.get(moneyIndex).getMoney() + "" : "2");

                }
            }
        });
        // Warns when the field loses focus but blocks nothing; the submit checks repeat these
        // rules.
        idCardEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String idCard = idCardEdit.getText().toString().trim();
                    if (idCard.length() != 18) {
                        showToastShort("身份证为18位");
                    } else if (!FileUtil.isAgeWithin65(idCard)) {
                        showToastShort("身份证年龄应在18-65岁之间");
                    }
                }
            }
        });
        getMessageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastShort("手机号不能为空");
                } else if (phone.length() != 11) {
                    showToastShort("手机号应为11位");
                } else if (!voiceSent) {
                    getMessageButton.startCountDown();
                    String productId = ((Product) CreditApplication.getInstance().getValue("product")).getId();
                    HttpRequestUtils.loadGetMessage(phone,"3", productId, context, mUiHandler, tag, 0);
                } else {
                    showLoadingDialog();
                    getMessageButton.startCountDown();
                    HttpRequestUtils.loadVoiceSend(phone, "3",context, mUiHandler, tag, 4);
                }

            }
        });

        // Each picker sets choiceType before showing the shared dialog, so onItemClick knows which
        // array the tapped position indexes.
        occupationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                choiceType = 1;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, jobTypes);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(TemplateSixActivity.this);
                // Short job lists get a wrap-content height; the loan-use list below switches to
                // medium height above five entries.
                if (jobTypes.length < 5) {
                    chooseDialog.setWrapHeight();
                }
            }
        });
        userTypeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                choiceType = 2;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, loanUses);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(TemplateSixActivity.this);
                if (loanUses.length > 5) {
                    chooseDialog.setMediumHeight();
                }
            }
        });
        limitTimeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no term options yet, because the request is pending or failed, the picker
                // does not open.
                if (creditDateDisplayList == null || creditDateDisplayList.size() == 0) {
                    showToastShort("加载失败");
                } else {
                    choiceType = 3;
                    if (chooseDialog == null) {
                        chooseDialog = new ChooseDialog(context);
                    }
                    chooseDialog.show();
                    chooseDialog.show();
                    // Shows the display copies with units; the position picked later indexes the
                    // raw list at submit.
                    dateAdapter = new DateAdapter(creditDateDisplayList, context, R.layout.simple_spinner_item);
                    if (creditDateDisplayList != null && creditDateDisplayList.size() > 5) {
                        chooseDialog.setMediumHeight();
                    }
                    chooseDialog.setAdapter(dateAdapter);
                    chooseDialog.setOnItemClickListener(TemplateSixActivity.this);
                }
            }
        });

        moneyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moneyDisplayList == null || moneyDisplayList.size() == 0) {
                    showToastShort("加载失败");

                } else {
                    choiceType = 4;
                    if (chooseDialog == null) {
                        chooseDialog = new ChooseDialog(context);
                    }
                    chooseDialog.show();
                    moneyAdapter = new MoneyAdapter(moneyDisplayList, context, R.layout.simple_spinner_item);
                    if (moneyDisplayList != null && moneyDisplayList.size() > 5) {
                        chooseDialog.setMediumHeight();
                    }
                    chooseDialog.setAdapter(moneyAdapter);
                    chooseDialog.setOnItemClickListener(TemplateSixActivity.this);
                }
            }
        });
        // Fires when a countdown runs out; from then on the button offers voice codes.
        getMessageButton.setOnCountDownFinishListener(new GetMessageButton.onCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                voiceSent = true;
                getMessageButton.setText("语音验证码");
            }
        });

    }

    /**
     * 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The dialog closes first; the position then goes to the field named by choiceType, e.g.
        // choiceType 4 with position 1 shows moneyDisplayList's second entry and sets moneyIndex
        // to 1.
        chooseDialog.dismiss();
        switch (choiceType) {
            case 1:
                occupationText.setText(jobTypes[position]);
                jobTypeIndex = position;
                break;
            case 2:
                userTypeText.setText(loanUses[position]);
                loanPurposeIndex = position;
                break;
            case 3:
                if (creditDateDisplayList != null && creditDateDisplayList.size() > position) {
                    limitTimeText.setText(creditDateDisplayList.get(position).getCreditdate());
                }
                // The index is stored for submitApply, which reads creditDateList with it.
                creditDateIndex = position;
                break;
            case 4:
                if (moneyDisplayList != null && moneyDisplayList.size() > position) {
                    moneyText.setText(moneyDisplayList.get(position).getMoney());
                }
                moneyIndex = position;
                break;
        }
    }

    private void loadProductInfo() {
        // The "product_id" value picks the title and a preset occupation: "0" presets jobTypes
        // index 0, "1" presets index 2, other non-empty ids leave the title unchanged, and no id
        // gives the large-loan title.
        String productId = (String) CreditApplication.getInstance().getValue("product_id");
        if (!TextUtils.isEmpty(productId)) {
            switch (productId) {
                case "0":
                    mTitle.setText("极速贷款");
                    occupationText.setText("上班族");
                    jobTypeIndex = 0;
                    break;
                case "1":
                    mTitle.setText("大额贷款");
                    occupationText.setText("企业主");
                    jobTypeIndex = 2;
                    break;
            }
        } else {
            mTitle.setText("大额贷款");
        }

        // A stored user name is the phone saved at login, so the field is filled with it and
        // locked, replacing whatever fillBorrowerInfo put there.
        if (!TextUtils.isEmpty(UserInfoPref.getInstance().getUserName())) {
            phoneEdit.setText(UserInfoPref.getInstance().getUserName());
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
            phoneEdit.requestFocus();
            phoneEdit.setEnabled(false);
        }
        interestList = (ArrayList<InterestList>) CreditApplication.getInstance().getValue("interestList");
        filteredInterestList = FileUtil.appendMonthUnit(interestList);
        // loanDetail is set only from the "detail" extra; submitApply needs it for the product id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loanDetail = (LoanDetail) bundle.getSerializable("detail");
        }
    }

    /**
     * 填充个人信息
     */
    private void fillBorrowerInfo() {
        // Stored borrower JSON prefills the form; when it is absent or empty, nothing changes.
        String borrowerString = UserInfoPref.getInstance().getPersonMessage();
        if (!TextUtils.isEmpty(borrowerString)) {
            UserBorrower userBorrower = GsonUtils.getInstance().getGson().fromJson(borrowerString, UserBorrower.class);
            phoneEdit.setText(userBorrower.getMobile());
            if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                phoneEdit.setSelection(phoneEdit.getText().toString().length());
            }
            nameEdit.setText(userBorrower.getName());
            idCardEdit.setText(userBorrower.getIdcard());
            occupationText.setText(userBorrower.getUsertype());
            // The occupation text is kept only if it matches a jobTypes entry; with no match the
            // index is -1 and the text is cleared, so the submit check asks for it.
            jobTypeIndex = FileUtil.indexOfString(jobTypes, userBorrower.getUsertype());
            if (jobTypeIndex == -1) {
                occupationText.setText("");
            }
        }

    }


    /**
     * Reached through the product notice dialog's confirm button, the one place here that
     * registers this activity as a click listener; it opens LittleLoanActivity.
     */
    @Override
    public void onClick(View v) {
        startActivitywithnoBundle(LittleLoanActivity.class);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        phoneEdit = (EditText) findViewById(R.id.loan_phone);
        codeEdit = (EditText) findViewById(R.id.loan_code);
        getMessageButton = (GetMessageButton) findViewById(R.id.loan_getMessage);
        nameEdit = (EditText) findViewById(R.id.loan_name);
        idCardEdit = (EditText) findViewById(R.id.loan_id);
        moneyText = (TextView) findViewById(R.id.loan_money);
        occupationText = (TextView) findViewById(R.id.loan_zhiye);
        userTypeText = (TextView) findViewById(R.id.loan_userType);
        limitTimeText = (TextView) findViewById(R.id.loan_limitTime);
        nextButton = (Button) findViewById(R.id.loan_next);
        messageLayout = (LinearLayout) findViewById(R.id.message_linear);

    }

    /**
     * Packs the validated input into an Apply, then opens LoanStep2Activity at once when a member
     * token is stored, or logs in first and leaves opening it to the login reply.
     */
    final void submitApply(String phone, String code, String name, String idCard, String money) {
        UserBorrower userBorrower = new UserBorrower();
        userBorrower.setName(name);
        userBorrower.setMobile(phone);
        userBorrower.setIdcard(idCard);
        // Occupation is sent as its jobTypes index text, the same value in both fields, e.g. the
        // preset for product "0" goes out as "0".
        userBorrower.setUsertype(jobTypeIndex + "");
        userBorrower.setZhiyePosition(jobTypeIndex + "");
        LoanForm loanForm = new LoanForm();
        // The loan purpose goes out as its loanUses index text, set by the purpose picker.
        loanForm.setLoanpurpose(loanPurposeIndex + "");

        loanForm.setLoanamount(money);
        // Same rule as the amount: the term comes from creditDateList at creditDateIndex whenever
        // the list is not empty, otherwise "12" is sent.
        loanForm.setLoanlong(creditDateList != null && creditDateList.size() > 0 ? creditDateList.get(creditDateIndex).getCreditdate() + "" : "12");

        loanForm.setRepaymentmonth(repaymentMonth);
        loanForm.setRepaymentamount(repaymentAmount);
        loanForm.setProductId(loanDetail.getRefproductid());
        apply = new Apply();
        apply.setLoanForm(loanForm);
        apply.setUserBorrower(userBorrower);

        // Age and sex derived from the ID card are reported only for users without a token, before
        // their login here.
        if (TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
            FileUtil.reportUserProfile(this, FileUtil.getAgeByIdCard(idCard), FileUtil.getSexByIdCard(idCard));
        }
        if (!TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("apply", apply);
            startActivity(LoanStep2Activity.class, bundle);
        } else {

            showLoadingDialog();
            // The login reply, arg1 1 in handleUiMessage, stores the token and opens the next step
            // with this apply; a reply without a token leaves the user on this screen.
            HttpRequestUtils.loadLogin(phone, code, context, mUiHandler, tag, 1);
        }
    }


}
