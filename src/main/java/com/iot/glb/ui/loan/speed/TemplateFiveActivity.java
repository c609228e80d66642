/*
 * Collects a borrower's phone, SMS code, name, ID number, job type, loan purpose and term for one
 * loan product, then submits the application. It prefills the form from a saved JSON profile,
 * values in the CreditApplication store ("product", "product_id", "loan_money", "interestList",
 * "loan_limit") and the intent extras. onCreate runs setUpViews, setUpDatas and setListenner in
 * that order, because filling and wiring both need the bound views. A valid submit builds an
 * Apply. Without a member token it logs in first (request code 1), and the token reply then sends
 * the stored Apply (code 2), which in turn triggers a profile refresh (code 3). Every reply comes
 * back through handleUiMessage, keyed by msg.what and msg.arg1, and one ChooseDialog serves all
 * three pickers through pickerMode.
 */
package com.iot.glb.ui.loan.speed;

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

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.iot.glb.R;
import com.iot.glb.adapter.IntestListAdapter;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.LoanStep4Activity;
import com.iot.glb.utils.ClickBtNameAndvalue;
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
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the notice dialog's button and as the item listener for the
 * shared choice dialog, so both callbacks below depend on which dialog registered it.
 */
public class TemplateFiveActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    EditText phoneInput;
    EditText codeInput;
    GetMessageButton messageButton;
    EditText nameInput;
    EditText idInput;
    EditText moneyInput;
    TextView jobTypeView;
    TextView userTypeView;
    TextView limitTimeView;
    Button nextButton;
    /**
     * Filled from resource arrays; the pickers store the chosen position, not the text, so order
     * in the arrays defines the submitted indexes.
     */
    String[] loanUses;
    String[] jobTypes;
    ArrayAdapter spinnerAdapter;
    /**
     * Created lazily on first picker use and reused by the job, purpose and term pickers; only its
     * adapter and pickerMode change between them.
     */
    ChooseDialog chooseDialog;
    /**
     * Read from the application store and may be null; request code paths then fall back to
     * product id "39".
     */
    Product product;
    /**
     * Built in submitApply and kept in a field so that a successful login reply can send the same
     * application.
     */
    private Apply apply;
    /**
     * interestList holds the raw rates. interestOptions is its display copy from
     * FileUtil.appendMonthUnit, and onItemClick picks from interestList by the position clicked in
     * interestOptions, so the two must stay aligned position by position.
     */
    private ArrayList<InterestList> interestList;
    ArrayList<InterestList> interestOptions;

    /**
     * Set from the intent extras or the term picker; when null, submitApply skips the interest
     * calculation and sends an empty loan length.
     */
    private InterestList selectedInterest;
    private TextView unitView;
    LinearLayout messageLayout;

    /**
     * Passed as the last argument of HttpRequestUtils calls and returned as msg.arg1, which is how
     * handleUiMessage tells the login reply (1) from the apply reply (2).
     */
    public final int codeOne = 1;
    public final int codeTwo = 2;
    /**
     * Start from the intent extras; submitApply overwrites repaymentMonth and totalRepayment only
     * when a term is selected, otherwise totalRepayment stays null.
     */
    private String repaymentMonth;
    private String totalInterest;
    private String totalRepayment;
    @Override
    protected void setUpDatas() {
        loanUses = getResources().getStringArray(R.array.loan_use);
        jobTypes = getResources().getStringArray(R.array.job_type);
        product = (Product) CreditApplication.getInstance().getValue("product");


        // Saved profile is applied before product info so that a product_id of "0" or "1" can
        // override the saved job type and its index.
        fillSavedUserInfo();
        setUpProductInfo();
        // A logged-in user needs no SMS code, so the code row is hidden; submit validation checks
        // the code only while this row is visible.
        if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
            messageLayout.setVisibility(View.GONE);
        }
        // The amount comes from "loan_money" in setUpProductInfo and cannot be edited here.
        moneyInput.setEnabled(false);
    }

    private void setUpProductInfo() {
        String productId = (String) CreditApplication.getInstance().getValue("product_id");
        if (!TextUtils.isEmpty(productId)) {
            // Only "0" and "1" change the title and preset the job type, with indexes 0 and 2 into
            // jobTypes; any other non-empty id leaves both untouched.
            switch (productId) {
                case "0":
                    mTitle.setText("极速贷款");
                    jobTypeView.setText("上班族");
                    userTypeIndex = 0;
                    break;
                case "1":
                    mTitle.setText("大额贷款");
                    jobTypeView.setText("企业主");
                    userTypeIndex = 2;
                    break;
            }
        } else {
            mTitle.setText("极速贷款");
        }
        String loanMoney = (String) CreditApplication.getInstance().getValue("loan_money");
        moneyInput.setText(loanMoney);
        // A stored user name replaces any profile phone and locks the field, so the logged-in
        // number is the one submitted.
        if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getUserName())) {
            phoneInput.setText(UserInfoPref.getPreferences().getUserName());
            phoneInput.setSelection(phoneInput.getText().toString().length());
            phoneInput.requestFocus();
            phoneInput.setEnabled(false);
        }


        // Without a rate list in the store the term picker is disabled and the term shown comes
        // only from "loan_limit".
        if (CreditApplication.getInstance().hasValue("interestList")) {
            interestList = (ArrayList<InterestList>) CreditApplication.getInstance().getValue("interestList");
            interestOptions = FileUtil.appendMonthUnit(interestList);

        } else {
            limitTimeView.setEnabled(false);
        }
        limitTimeView.setText((String) CreditApplication.getInstance().getValue("loan_limit") + "个月");
        // Extras can replace the rate and monthly figure with values computed on the previous
        // screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedInterest = bundle.getParcelable("interest");
            repaymentMonth = bundle.getString("loan_month_money");
            totalInterest = bundle.getString("total_interest");
        }
        // Target "2" shows the amount in units of ten thousand (万), matching the ×10000 scale
        // applied in submitApply; every other case shows 元.
        if (product != null && product.getTarget() != null) {
            if ("2".equals(product.getTarget())) {
                unitView.setText("万");
            } else {
                unitView.setText("元");
            }
        } else {
            unitView.setText("元");
        }


    }

    /**
     * 设置已保存的  个人信息
     */
    private void fillSavedUserInfo() {
        // The profile is JSON written by handleUiMessage after a profile fetch, decoded with the
        // shared Gson instance.
        String userInfo = UserInfoPref.getPreferences().getPersonMessage();
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = GsonUtils.getInstance().getGson();
            UserBorrower userBorrower = gson.fromJson(userInfo, UserBorrower.class);
            phoneInput.setText(userBorrower.getMobile());
            if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                phoneInput.setSelection(phoneInput.getText().toString().length());
            }
            nameInput.setText(userBorrower.getName());
            idInput.setText(userBorrower.getIdcard());
            jobTypeView.setText(userBorrower.getUsertype());
            // A saved job type not found in jobTypes yields -1, and the job field is cleared so
            // validation forces a new choice.
            userTypeIndex = FileUtil.indexOfString(jobTypes, userBorrower.getUsertype());
            if (userTypeIndex == -1) {
                jobTypeView.setText("");
            }
        }
    }
    @Override
    protected void setUpViews() {

        // Binds every view field; this must precede setUpDatas and setListenner, which dereference
        // them.
        super.setUpViews();

        phoneInput = (EditText) findViewById(R.id.loan_phone);
        codeInput = (EditText) findViewById(R.id.loan_code);
        messageButton = (GetMessageButton) findViewById(R.id.loan_getMessage);
        nameInput = (EditText) findViewById(R.id.loan_name);
        idInput = (EditText) findViewById(R.id.loan_id);
        moneyInput = (EditText) findViewById(R.id.loan_money);
        jobTypeView = (TextView) findViewById(R.id.loan_zhiye);
        unitView = (TextView) findViewById(R.id.loan_danwei);
        userTypeView = (TextView) findViewById(R.id.loan_userType);
        limitTimeView = (TextView) findViewById(R.id.loan_limitTime);
        nextButton = (Button) findViewById(R.id.loan_next);
        messageLayout = (LinearLayout) findViewById(R.id.message_linear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_template5);
        setUpViews();
        setUpDatas();
        setListenner();

    }

    @Override
    protected void setListenner() {
        // Checks run in order and the first failure shows one toast and stops; only when all pass
        // is the click logged and the application submitted.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = "";
                String code = "";
                String name = "";
                String id = "";
                String zhye = "";
                String usetype = "";
                String moneyNum = "";
                // Anchored pattern accepting only CJK ideographs and dots, so find() succeeds only
                // when the whole trimmed name matches; for example "张三" passes and "Zhang" fails.
                // The empty case is caught earlier.
                String pattern = "^[\u4e00-\u9fa5.]*$";
                Pattern p = Pattern.compile(pattern);
                phone = phoneInput.getText().toString().trim();
                code = codeInput.getText().toString().trim();
                name = nameInput.getText().toString().trim();
                id = idInput.getText().toString().trim();
                zhye = jobTypeView.getText().toString().trim();
                usetype = userTypeView.getText().toString().trim();
                moneyNum = moneyInput.getText().toString().trim();
                Matcher m = p.matcher(name);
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
                } else if (!m.find()) {
                    showToastShort("请输入正确的中文姓名");
                } else if (TextUtils.isEmpty(id)) {
                    showToastShort("身份证不能为空");
                } else if (id.length() != 18) {
                    showToastShort("身份证长度为18");
                } else if (!IDCardUtils.isValidIdCard(id)) {
                    showToastShort("身份证无效,不是合法的身份证号码");
                } else if (TextUtils.isEmpty(zhye)) {
                    showToastShort("职业不能为空");
                } else if (TextUtils.isEmpty(usetype)) {
                    showToastShort("贷款用途不能为空");
                } else if (TextUtils.isEmpty(moneyNum)) {
                    showToastShort("贷款金额不能为空");
                } else if (FileUtil.getAgeByIdCard(id) < 18) {
                    showToastShort("您年龄小于18岁，请移步小额贷款申请");
                } else if (!FileUtil.isAgeWithin65(id)) {
                    showToastShort("身份证年龄应在18-65岁之间");
                } else {
                    // Records the click with the page title from pageUrl, or an empty label when
                    // pageUrl is null.
                    loadStatic(ClickBtNameAndvalue.product_tempfive_confirm_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.product_tempfive_confirm_bt.getName());
                    submitApply(phone, code, name, id, moneyNum);
                }
            }
        });
        // Only warns when the ID field loses focus; the blocking checks are in the submit handler.
        idInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String s = idInput.getText().toString().trim();
                    if (s.length() != 18) {
                        showToastShort("身份证为18位");
                    } else {
                        if (!FileUtil.isAgeWithin65(s)) {
                            showToastShort("身份证年龄应在18-65岁之间");
                        }
                    }
                }
            }
        });
        // Validates the phone, then starts the countdown and requests a text code (reply arg1 0),
        // or a voice code (arg1 4) once voiceCodeEnabled is set. Product id comes from the store
        // first, then the product field, then "39".
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    showToastShort("手机号不能为空");
                }else if(phone.length()!=11){
                    showToastShort("手机号应为11位");
                }else {
                    if (!voiceCodeEnabled) {
                        messageButton.startCountDown();
                        Product currentProduct = (Product) CreditApplication.getInstance().getValue("product");
                        HttpRequestUtils.loadGetMessage(phone, "3", currentProduct != null ? currentProduct.getId() : (product == null ? "39" : product.getId()), context, mUiHandler, tag, 0);
                    } else {
                        showLoadingDialog();
                        messageButton.startCountDown();
                        HttpRequestUtils.loadVoiceSend(phone, "3", context, mUiHandler, tag, 4);
                    }
                }
            }
        });

        jobTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                // Mode 1 tells onItemClick to write a job type and userTypeIndex.
                pickerMode = 1;
                chooseDialog.show();

                spinnerAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, jobTypes);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(TemplateFiveActivity.this);

            }
        });
        userTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }

                // Mode 2 tells onItemClick to write a loan purpose and loanPurposeIndex.
                pickerMode = 2;
                chooseDialog.show();

                spinnerAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, loanUses);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(TemplateFiveActivity.this);

            }
        });
        limitTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 3 selects a term; the adapter is rebuilt on each open from interestOptions.
                pickerMode = 3;

                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                chooseDialog.show();
                interestAdapter = new IntestListAdapter(interestOptions, context, R.layout.simple_spinner_item);
                chooseDialog.setAdapter(interestAdapter);
                chooseDialog.setOnItemClickListener(TemplateFiveActivity.this);

                // More than five terms switch the dialog to a medium height.
                if (null != interestOptions && interestOptions.size() > 5) {
                    chooseDialog.setMediumHeight();
                }

            }
        });
        // After the first countdown the button switches to voice codes for the rest of this
        // activity's life; nothing sets the flag back.
        messageButton.setOnCountDownFinishListener(new GetMessageButton.onCountDownFinishListener() {

            @Override
            public void onCountDownFinish() {
                voiceCodeEnabled = true;
                messageButton.setText("语音验证码");
            }
        });
    }

    IntestListAdapter interestAdapter;

    /**
     * Builds the Apply from the validated fields and either sends it or logs in first, depending
     * on whether a member token is stored.
     */
    final void submitApply(String phone, String code, String name, String id, String loanMoney) {
        UserBorrower userBorrower = new UserBorrower();
        userBorrower.setName(name);
        userBorrower.setMobile(phone);
        userBorrower.setIdcard(id);
        // The same job index is sent as both user type and job position.
        userBorrower.setUsertype(userTypeIndex + "");
        userBorrower.setZhiyePosition(userTypeIndex + "");

        double interestMoney = 0;
        if (null != selectedInterest) {
            // Type "1" uses FileUtil.totalFlatInterest and any other type sumDecreasingInterest.
            // Both take the amount, the term in months and the monthly rate.
            if ("1".equals(selectedInterest.getType())) {
                interestMoney = FileUtil.totalFlatInterest(Double.parseDouble(loanMoney), Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
            } else {
                interestMoney =
                        FileUtil.sumDecreasingInterest(Double.parseDouble(loanMoney), Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
            }

            // Unscaled total with one decimal: amount "5" and interest 0.3 give "5.3".
            totalRepayment = String.format("%.1f", (Double.parseDouble(loanMoney)+interestMoney));
            // For a product with target "2" the amount and the interest are both multiplied by
            // 10000 before the monthly figure is worked out over the term. For example, 5 becomes
            // 50000.
            double scale = (product != null && "2".equals(product.getTarget())) ? 10000 : 1;
            // With target "2", amount 5 and interest 0.3 over 12 months, calculateAverage receives
            // 50000, 3000 and 12.
            repaymentMonth = String.format("%.1f", FileUtil.calculateAverage(Double.parseDouble(loanMoney)*scale, interestMoney*scale, Integer.parseInt(selectedInterest.getCreditdate())));
        }
        LoanForm loanForm = new LoanForm();
        // Index from the purpose picker, sent as text; -1 if nothing was picked.
        loanForm.setLoanpurpose(this.loanPurposeIndex + "");

        loanForm.setLoanamount(loanMoney);

        loanForm.setLoanlong(null==selectedInterest?"":selectedInterest.getCreditdate());
        loanForm.setRepaymentmonth(repaymentMonth);
        loanForm.setRepaymentamount(totalRepayment);
        String module = "";
        if (CreditApplication.getInstance().hasValue("module")) {

            module = (String) CreditApplication.getInstance().getValue("module");
        }
        loanForm.setModule(module);
        // Product type "5" is fixed for this form.
        loanForm.setProducttypeId("5");
        loanForm.setProductId(product == null ? "39" : product.getId());
        apply = new Apply();
        apply.setLoanForm(loanForm);
        apply.setUserBorrower(userBorrower);
        if (TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
            // This runs only before login, and is passed the age and the sex taken from the ID
            // number.
            FileUtil.reportUserProfile(this, FileUtil.getAgeByIdCard(id), FileUtil.getSexByIdCard(id));
        }

        // Logged in: send the application now under codeTwo. Otherwise log in under codeOne, and
        // the handler sends apply once the reply carries a token.
        if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
            showLoadingDialog();
            HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, codeTwo);
        } else {
            showLoadingDialog();

            HttpRequestUtils.loadLogin(phone, code, context, mUiHandler, tag, codeOne);
        }

    }

    /**
     * -1 means no picker choice yet; userTypeIndex can also be set from the saved profile or
     * product_id.
     */
    private int loanPurposeIndex = -1;
    private int userTypeIndex = -1;
    /**
     * 1:职业身份
     * 2:贷款用途
     * 3:申请期限
     */
    int pickerMode = -1;

    ProductDialogAdapter productDialogAdapter;
    ProductNoticeDialog noticeDialog;
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoadingDialog();
        switch (msg.what) {
            case 2:
                messageButton.stopCountDown();
                showToastShort("加载失败");
                break;
            case 1:
                switch (msg.arg1) {
                    case 0:
                        BaseResult messageResult = (BaseResult) msg.obj;
                        // "0000" means the code was sent. If the stored user name differs from the
                        // entered phone, a notice dialog opens whose button leads to
                        // LittleLoanActivity through onClick. A map flag "hasuncompletloan" other
                        // than "0" stops the countdown and warns instead.
                        if (messageResult != null && messageResult.getResponseCode() != null && messageResult.getResponseCode().equals("0000")) {
                            showToastShort("验证码已经发送到" + phoneInput.getText().toString() + ",请注意查收!");
                            if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getUserName()) && !UserInfoPref.getPreferences().getUserName().equals(phoneInput.getText().toString())) {
                                noticeDialog = new ProductNoticeDialog(context);
                                noticeDialog.show();
                                noticeDialog.setOnButtonClickListener((View.OnClickListener) this);
                            }
                        } else if (messageResult != null && messageResult.getResult() != null
                                && ((HashMap) messageResult.getResult()).containsKey("hasuncompletloan")
                                && !"0".equals(((HashMap) messageResult.getResult()).get("hasuncompletloan"))) {
                            messageButton.stopCountDown();
                            showToastLong("您有未完成的贷款，请完成后再申请");
                        }
                        break;
                    // On a token the session is stored with phone and ID, analytics sign-in is
                    // recorded, the mine page is flagged for refresh, the phone is set as push
                    // alias, and the pending apply is sent. A reply without a token ends here.
                    case codeOne:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult)) {
                            HashMap hashMap = (HashMap) baseResult.getResult();
                            if (hashMap.containsKey("token")) {
                                String token = (String) hashMap.get("token");
                                UserInfoPref.getPreferences().setMemberToken(token).setUserName(phoneInput.getText().toString()).setIdCard(idInput.getText().toString());
                                MobclickAgent.onProfileSignIn(phoneInput.getText().toString());
                                CreditApplication.getInstance().putValue("mine_need_update", true);
                                Set<String> tags = new LinkedHashSet<String>();
                                tags.add(phoneInput.getText().toString());
                                tags.add(token);
                                JPushInterface.setAliasAndTags(getApplicationContext(), phoneInput.getText().toString(), null, mTagsCallback);
                                showLoadingDialog();
                                HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, codeTwo);
                            }
                        }
                        break;
                    // The profile is refreshed under code 3 on every apply reply, success or not;
                    // success then moves to LoanStep4Activity.
                    case codeTwo:
                        BaseResultList baseResultList = (BaseResultList) msg.obj;
                        boolean succcess = isSuccessList(baseResultList);
                        HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 3);
                        if (succcess) {
                            showToastShort("申请成功");
                            startActivitywithnoBundle(LoanStep4Activity.class);
                        } else {
                            //失败
                            if(baseResultList!=null&&baseResultList.getResponseCode()!=null&&baseResultList.getResponseCode().equals("0004")){
                                HashMap hashMap=(HashMap)baseResultList.getResult();
                                if(hashMap.containsKey("url")&&hashMap.get("url")!=null){
                                    Bundle bundle=new Bundle();
                                    if(hashMap!=null&&hashMap.containsKey("id")){
                                        bundle.putString("id",(String)hashMap.get("id"));
                                    }
                                    // When product is non-null this is the same object as the
                                    // field, so the setters below also change the activity's
                                    // product.
                                    Product jumpProduct = product == null ? new Product() : product;
                                    jumpProduct.setCompany((String)hashMap.get("url"));
                                    jumpProduct.setName((String)hashMap.get("name"));
                                    jumpProduct.setId(jumpProduct.getId());
                                    bundle.putParcelable("product",jumpProduct);
                                    startActivity(LittleLoanJumpActivity.class,bundle);
                                }
                            }else if(baseResultList!=null&&baseResultList.getResponseCode()!=null&&baseResultList.getResponseCode().equals("0005")){
                                if(baseResultList.getResultList()!=null){
                                    if(baseResultList.getResultList().getRows()!=null){
                                        final List<ProductDialogBean> productDialogBeans=baseResultList.getResultList().getRows();
                                        if(noticeDialog==null){
                                            noticeDialog = new ProductNoticeDialog(context);
                                        }
                                        noticeDialog.show();
                                        noticeDialog.setOnButtonClickListener((View.OnClickListener) this);
                                        noticeDialog.setNoticeText("机构未受理您的订单\n" +
                                                "推荐您选择以下产品");
                                        productDialogAdapter = new ProductDialogAdapter(productDialogBeans, context, R.layout.item_product_dialog);
                                        noticeDialog.setAdapter(productDialogAdapter);
                                        noticeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                if (noticeDialog != null) {
                                                    noticeDialog.dismiss();
                                                }
                                                ProductDialogBean productDialogBean=(ProductDialogBean) productDialogAdapter.getItem(position);
                                                Product jumpProduct = product == null ? new Product() : product;
                                                jumpProduct.setName(productDialogBean.getName());
                                                jumpProduct.setCompany(productDialogBean.getCompany());
                                                jumpProduct.setId(productDialogBean.getId());
                                                jumpProduct.setTips(productDialogBean.getTips());
                                                jumpProduct.setPhone(productDialogBean.getPhone());
                                                Bundle bundle=new Bundle();
                                                bundle.putParcelable("product",jumpProduct);
                                                startActivity(LittleLoanJumpActivity.class,bundle);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        break;
                    // The fetched profile is saved as JSON, which fillSavedUserInfo reads on the
                    // next open.
                    case 3:
                        BaseResult baseResult2 = (BaseResult) msg.obj;
                        if (isSuccess(baseResult2)) {
                            if (baseResult2.getResult() != null) {
                                UserBorrower result = (UserBorrower) baseResult2.getResult();
                                Gson gson = GsonUtils.getInstance().getGson();
                                if (result != null) {
                                    UserInfoPref.getPreferences().setPersonMessage(gson.toJson(result));
                                }
                            }
                        }
                        break;
                    // Reply to the voice code request; only success shows a toast.
                    case 4:
                        baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult)) {
                            showToastShort("系统将拨打您的电话,播报语音验证码");
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chooseDialog.dismiss();
        switch (pickerMode) {
            case 1:
                jobTypeView.setText(jobTypes[position]);
                userTypeIndex = position;
                break;
            case 2:
                userTypeView.setText(loanUses[position]);
                loanPurposeIndex = position;
                break;
            case 3:
                limitTimeView.setText(interestList.get(position).getCreditdate() + "个月");
                selectedInterest = interestList.get(position);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        startActivitywithnoBundle(LittleLoanActivity.class);
    }

    /**
     * False until the code button's first countdown ends; read by the code button to choose text
     * or voice.
     */
    boolean voiceCodeEnabled = false;
}
