/*
 * Shows a loan application form, checks it when the next button is pressed, works out the
 * repayment figures and sends the application. The form is filled from values stored in
 * CreditApplication, the saved user profile and the intent extras. Each server reply comes back to
 * handleUiMessage through mUiHandler, and msg.arg1 picks the request it belongs to: 0 sends a
 * code, 1 logs in, 2 applies and 3 reloads personal data. Without a member token, submitting logs
 * in first, and the login reply then sends the stored application. The job, loan-use and term
 * pickers share one ChooseDialog, and clickPosition tells onItemClick which field to fill.
 */
package com.iot.glb.ui.loan;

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
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.LoanStep4Activity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.utils.ImageLoaderUtil;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.ProductNoticeDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnItemClickListener so the activity itself can be the single item listener for the
 * shared ChooseDialog.
 */
public class TemplateFiveActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    private EditText loanPhone;
    private EditText loanCode;
    /**
     * The countdown starts when a code is requested and is stopped on a load failure or when the
     * reply reports an unfinished loan.
     */
    private GetMessageButton loanGetMessage;


    private EditText loanName;
    private EditText loanId;
    private EditText money;

    private TextView loanZhiye;

    private TextView danwei;

    private TextView loanUserType;
    // 借款时长
    private TextView limitTime;
    /**
     * Holds the verification-code row. It is hidden when a member token exists, and submit asks
     * for a code only while it is visible.
     */
    private LinearLayout messageLinear;
    private Button next;
    private String[] yongtu;

    private String[] zhiye;
    private ChooseDialog chooseDialog;
    private ArrayAdapter adapter;
    /**
     * Index into yongtu of the chosen loan use, or -1 until one is picked; it is sent as the loan
     * purpose.
     */
    private int yongtuPosition = -1;

    /**
     * Index into zhiye. It is preset by setUpWidght (0 or 2) or matched by setUpBaseWidght, and it
     * stays -1 when no match is found.
     */
    private int zhiyePosition = -1;

    /**
     * Tells onItemClick which field opened the shared dialog: 1 is job, 2 is loan use and 3 is
     * loan term.
     */
    private int clickPosition = -1;
    private IntestListAdapter mAdapter;
    // 申请接口需要 month字段
    private String monthMoney; //每月还款金额
    private String totalIntest;// 利息总和
    private String totalMoney;
    /**
     * The dialog lists proListData, but onItemClick reads proList at the same position, so both
     * lists must keep the same order and length.
     */
    private ArrayList<InterestList> proList;  //利息列表
    private ArrayList<InterestList> proListData;  //利息列表
    /**
     * The selected term. It starts from the "interest" extra, and its type, credit date and
     * monthly interest drive the submit calculation.
     */
    private InterestList interestList;   //选中的时间
    /**
     * Read from CreditApplication under "product". Its id goes into the loan form, and its target
     * chooses the amount unit and the scaling.
     */
    private Product product;

    /**
     * Kept as a field because after a login reply, case 1 sends the application built on the last
     * submit.
     */
    private Apply apply;
    public final int MSG_UI_LOAD_SUCCESS = 1;  //加载成功
    public final int MSG_UI_LOAD_FAILE = 2; //加载失败

    private ProductNoticeDialog noticeDialog;
    private ProductDialogAdapter dialogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before setUpDatas fills them and before setListenner attaches
        // listeners, so this order is required.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_template5);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Every reply, success or failure, closes the loading dialog before it is handled.
        hideLoadingDialog();
        switch (msg.what) {
            case MSG_UI_LOAD_SUCCESS:
                switch (msg.arg1) {
                    // Reply to the code request. "0000" means the code was sent. The notice dialog
                    // also appears when the stored user name is non-empty and differs from the
                    // phone typed in. A reply whose map has "hasuncompletloan" other than "0"
                    // stops the countdown instead.
                    case 0:
                        BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (result != null && result.getResponseCode() != null && result.getResponseCode().equals("0000")) {
                            showToastShort("验证码已经发送到" + loanPhone.getText().toString() + ",请注意查收!");
                            String mobile = UserInfoPref.getInstance().getUserName();
                            if (!TextUtils.isEmpty(mobile) && !UserInfoPref.getInstance().getUserName().equals(loanPhone.getText().toString())) {
                                noticeDialog = new ProductNoticeDialog(context);
                                noticeDialog.show();
                            }
                        } else if (result != null && result.getResult() != null && result.getResult().containsKey("hasuncompletloan") && !result.getResult().get("hasuncompletloan").equals("0")) {
                            loanGetMessage.stopCountdown();
                            showToastLong("您有未完成的贷款，请完成后再申请");
                        }
                        break;
                    // The login reply must carry a "token". The token is saved with the typed
                    // phone as the user name, the "mine_need_update" flag is set, and the stored
                    // application is then sent as request 2.
                    case 1: //登录
                        BaseResult<HashMap<String, String>> resulthash = (BaseResult<HashMap<String, String>>) msg.obj;
                        boolean isSuccess = isSuccess(resulthash);
                        if (isSuccess && resulthash.getResult().containsKey("token")) {
                            String token = resulthash.getResult().get("token");
                            UserInfoPref.getInstance().setMemberToken(token).setUserName(loanPhone.getText().toString());
                            CreditApplication.getInstance().putValue("mine_need_update", true);
                            showLoadingDialog();
                            HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, 2);
                        }
                        break;
                    // Reply to the application request.
                    case 2: // 申请
                        BaseResultList<HashMap<String, String>, ProductDialogBean> results = (BaseResultList<HashMap<String, String>, ProductDialogBean>) msg.obj;
                        isSuccess = isSuccessList(results);
                        // 更新个人信息
                        HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 3);
                        if (isSuccess) {
                            showToastShort("申请成功");
                            startActivitywithnoBundle(LoanStep4Activity.class);
                        } else if (!(results == null || results.getResponseCode() == null) && results.getResponseCode().equals("0004")) {
                            HashMap<String, String> map = results.getResult();
                            if (map.containsKey("url") && map.get("url") != null) {
                                Bundle bundle = new Bundle();
                                Product product = new Product();
                                product.setCompany(map.get("url"));
                                product.setName(map.get("name"));
                                product.setId(this.product.getId());
                                bundle.putParcelable("product", product);
                                startActivity(LittleLoanJumpActivity.class, bundle);
                            }
                        } else if (!(results == null || results.getResponseCode() == null) && results.getResponseCode().equals("0005") &&
                                !(results.getResultList() == null || results.getResultList().getRows() == null)) {
                            List<ProductDialogBean> bean = results.getResultList().getRows();
                            if (noticeDialog == null) {
                                noticeDialog = new ProductNoticeDialog(context);
                            }
                            noticeDialog.show();
                            noticeDialog.setNoticeText("未获取到您的定位信息\n推荐您选择以下产品");
                            dialogAdapter = new ProductDialogAdapter(bean, context, R.layout.item_product_dialog);
                            noticeDialog.setGridViewAdapter(dialogAdapter);
                            noticeDialog.setGridViewOnItemClick(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if(noticeDialog!=null){
                                        noticeDialog.dismiss();
                                    }
                                    // Here product is the activity field, not a local. The chosen
                                    // entry overwrites its name and company, the id is kept, and
                                    // later uses of the field see these new values.
                                    ProductDialogBean bean = (ProductDialogBean) dialogAdapter.getItem(position);
                                    product.setName(bean.getName());
                                    product.setCompany(bean.getCompany());
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("product", product);
                                    startActivity(LittleLoanJumpActivity.class, bundle);

                                }
                            });
                        }
                        break;
                    // On success the borrower is stored as JSON in UserInfoPref. setUpBaseWidght
                    // reads it back to prefill the form next time.
                    case 3: // 更新个人数据
                        BaseResult<UserBorrower> userResult = (BaseResult<UserBorrower>) msg.obj;
                        isSuccess = isSuccess(userResult);
                        if (isSuccess) {
                            if (userResult.getResult() != null) {
                                UserBorrower borrower = userResult.getResult();
                                if (borrower != null) {
                                    UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson(borrower));
                                }
                            }
                        }
                        break;
                }
                break;
            // Stops the countdown on any failed request, not only the code request.
            case MSG_UI_LOAD_FAILE:
                loanGetMessage.stopCountdown();
                showToastShort("加载失败");
                break;
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        loanPhone = (EditText) findViewById(R.id.loan_phone);
        loanCode = (EditText) findViewById(R.id.loan_code);
        loanGetMessage = (GetMessageButton) findViewById(R.id.loan_getMessage);
        loanName = (EditText) findViewById(R.id.loan_name);
        loanId = (EditText) findViewById(R.id.loan_id);
        money = (EditText) findViewById(R.id.loan_money);
        loanZhiye = (TextView) findViewById(R.id.loan_zhiye);
        danwei = (TextView) findViewById(R.id.loan_danwei);
        loanUserType = (TextView) findViewById(R.id.loan_userType);
        limitTime = (TextView) findViewById(R.id.loan_limitTime);
        next = (Button) findViewById(R.id.loan_next);
        messageLinear = (LinearLayout) findViewById(R.id.message_linear);
    }

    @Override
    protected void setUpDatas() {
        // The arrays and product must be loaded first: setUpBaseWidght looks up zhiye and
        // setUpWidght reads the product target.
        yongtu = getResources().getStringArray(R.array.loan_use);
        zhiye = getResources().getStringArray(R.array.job_type);
        product = (Product) CreditApplication.getInstance().getValue("product");
        // setUpWidght runs second, so its phone and preset job replace the values setUpBaseWidght
        // took from the saved profile.
        setUpBaseWidght();
        setUpWidght();
        if (!TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
            messageLinear.setVisibility(View.GONE);
        }
        // The amount always comes from "loan_money" and can't be edited here.
        money.setEnabled(false);
    }

    @Override
    protected void setListenner() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and only the first failing one shows a toast. Nothing
                // is sent unless every check passes.
                String phoneString = loanPhone.getText().toString().trim();
                String codeString = loanCode.getText().toString().trim();
                String nameString = loanName.getText().toString().trim();
                String idString = loanId.getText().toString().trim();
                String zhiyeString = loanZhiye.getText().toString().trim();
                String useString = loanUserType.getText().toString().trim();
                String moneyString = money.getText().toString().trim();
                if (TextUtils.isEmpty(phoneString)) {
                    showToastShort("电话不能为空");
                } else if (phoneString.length() != 11) {
                    showToastShort("电话号码应为11位");
                } else if (messageLinear.getVisibility() == View.VISIBLE && TextUtils.isEmpty(codeString)) {
                    showToastShort("验证码不能为空");
                } else if (TextUtils.isEmpty(nameString)) {
                    showToastShort("姓名不能为空");
                } else if (nameString.length() < 2) {
                    showToastShort("姓名长度不能小于2");
                } else if (TextUtils.isEmpty(idString)) {
                    showToastShort("身份证不能为空");
                } else if (idString.length() != 18) {
                    showToastShort("身份证长度为18");
                } else if (!IDCardUtils.isValidIdCard(idString)) {
                    showToastShort("身份证无效,不是合法的身份证号码");
                } else if (TextUtils.isEmpty(zhiyeString)) {
                    showToastShort("职业不能为空");
                } else if (TextUtils.isEmpty(useString)) {
                    showToastShort("贷款用途不能为空");
                } else if (TextUtils.isEmpty(moneyString)) {
                    showToastShort("贷款金额不能为空");
                }  else if (FileUtil.getAgeByIdCard(idString) < 18) {
                    showToastShort("您年龄小于18岁，请移步小额贷款申请");
                } else if (!FileUtil.isAgeWithin65(idString)) {
                    showToastShort("身份证年龄应在18-65岁之间");
                } else {
                    // 网络请求
                    UserBorrower userBorrower = new UserBorrower();
                    userBorrower.setName(nameString);
                    userBorrower.setMobile(phoneString);
                    userBorrower.setIdcard(idString);
                    userBorrower.setUsertype(zhiyePosition + "");
                    userBorrower.setZhiyePosition(zhiyePosition + "");

                    // This local hides the field of the same name, so the string field still holds
                    // the value from the intent extra.
                    double totalIntest;
                    // A repayment type of "1" uses FileUtil.totalFlatInterest and any other type uses
                    // FileUtil.sumDecreasingInterest. Both take the entered amount, the term in months and
                    // the monthly rate of the chosen term.
                    if(interestList.getType().equals("1")){
                        totalIntest = FileUtil.totalFlatInterest(Double.parseDouble(moneyString), Integer.parseInt(interestList.getCreditdate()), interestList.getMonthinterest()) ;
                    } else {
                        totalIntest = FileUtil.sumDecreasingInterest(Double.parseDouble(moneyString), Integer.parseInt(interestList.getCreditdate()), interestList.getMonthinterest()) ;
                    }
                    // Adds the principal and interest and rounds to one decimal. For example, 5000
                    // plus 312.37 gives "5312.4".
                    totalMoney =  String.format("%.1f", Double.parseDouble(moneyString) + totalIntest);
                    // For a product with target "2" the principal and the total interest are both
                    // multiplied by 10000 before the monthly amount is worked out, while the total
                    // uses them unscaled. For example, 5 and 0.6 give a total of "5.6", and
                    // FileUtil.calculateAverage receives 50000 and 6000.
                    double scale = (product.getTarget() != null && product.getTarget().equals("2")) ? 10000 : 1;
                    // The monthly amount takes the principal and interest (scaled for target "2")
                    // and the term in months, parsed from the credit date.
                    monthMoney = String.format("%.1f",FileUtil.calculateAverage(Double.parseDouble(moneyString) * scale, totalIntest * scale, Integer.parseInt(interestList.getCreditdate())));

                    // The product type is fixed to "5" for this form. The purpose is the picked
                    // index, so an unpicked purpose would be sent as "-1".
                    LoanForm loanForm = new LoanForm();
                    loanForm.setLoanpurpose(yongtuPosition + "");
                    loanForm.setLoanamount(moneyString);
                    loanForm.setLoanlong(interestList.getCreditdate());
                    loanForm.setRepaymentmonth(monthMoney);
                    loanForm.setRepaymentamount(totalMoney);
                    loanForm.setProducttypeId("5");
                    loanForm.setProductId(product.getId());

                    apply = new Apply();
                    apply.setLoanForm(loanForm);
                    apply.setUserBorrower(userBorrower);
                    apply = new Apply();
                    apply.setLoanForm(loanForm);
                    apply.setUserBorrower(userBorrower);
                    // The profile with age and sex from the ID card is reported only while the
                    // user has no member token, that is, before the login below.
                    if (TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
                        FileUtil.reportUserProfile(TemplateFiveActivity.this, FileUtil.getAgeByIdCard(idString), FileUtil.getSexByIdCard(idString));
                    }
                    // With a token the application goes straight out as request 2. Without one,
                    // login is request 1, and its reply in case 1 sends the application.
                    if (!TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
                        showLoadingDialog();
                        HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, 2);
                    } else {
                        HttpRequestUtils.loadLogin(phoneString, codeString, context, mUiHandler, tag, 1);
                    }
                }

            }
        });

        // Leaving the ID field only warns. The same checks are repeated on submit and block it
        // there.
        loanId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String idString = loanId.getText().toString().trim();
                    if (idString.length() != 18) {
                        showToastShort("身份证为18位");
                    } else if (!FileUtil.isAgeWithin65(idString)) {
                        showToastShort("身份证年龄应在18-65岁之间");
                    }
                }
            }
        });

        // Checks the phone, then starts the countdown before the request so repeated taps are held
        // off while the request is in flight.
        loanGetMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = loanPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastShort("手机号不能为空");
                } else if (phone.length() != 11) {
                    showToastShort("手机号应为11位");
                } else {
                    loanGetMessage.startCountdown();
                    Product p = (Product) CreditApplication.getInstance().getValue("product");
                    // 表示贷款通过验证码发送给用户
                    loadGetMessage(phone, "3", p.getId());
                }
            }
        });

        // The shared dialog is created once. clickPosition and a fresh adapter are set each time,
        // so the same dialog can serve any picker.
        loanZhiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                clickPosition = 1;
                chooseDialog.show();
                adapter = new ArrayAdapter(context, R.layout.simple_spinner_item, zhiye);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(TemplateFiveActivity.this);
            }
        });

        loanUserType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                clickPosition = 2;
                chooseDialog.show();
                adapter = new ArrayAdapter(context, R.layout.simple_spinner_item, yongtu);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(TemplateFiveActivity.this);
            }
        });
        // The term picker lists proListData and switches the dialog to medium height when there
        // are more than five entries.
        limitTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = 3;
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                chooseDialog.show();
                mAdapter = new IntestListAdapter(proListData, context, R.layout.simple_spinner_item);
                chooseDialog.setAdapter(mAdapter);
                chooseDialog.setOnItemClickListener(TemplateFiveActivity.this);
                if(proListData.size() > 5) {
                    chooseDialog.setMediumHeight();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chooseDialog.dismiss();
        switch (clickPosition) {
            case 1:
                loanZhiye.setText(zhiye[position]);
                zhiyePosition = position;
                break;
            case 2:
                loanUserType.setText(yongtu[position]);
                yongtuPosition = position;
                break;
            case 3:
                limitTime.setText(proList.get(position).getCreditdate() + "个月");
                interestList = proList.get(position);
                break;
        }
    }

    /**
     * A missing or empty "product_id" and "0" both give the fast-loan title. "0" also presets the
     * job to index 0, "1" presets it to index 2, and "3" only sets a title.
     */
    private void setUpWidght() {
        String productID = (String)CreditApplication.getInstance().getValue("product_id");
        if(TextUtils.isEmpty(productID)){
            mTitle.setText("极速贷款");
        }else{
            switch (productID){
                case "0":
                    // 快速小额贷款
                    mTitle.setText("极速贷款");
                    loanZhiye.setText("上班族");
                    zhiyePosition = 0;
                    break;
                case "1":
                    // 快速大额贷款
                    mTitle.setText("大额贷款");
                    loanZhiye.setText("企业主");
                    zhiyePosition = 2;
                    break;
                case "3" :
                    mTitle.setText("车贷房贷");
                    break;
                default :
                    break;
            }
        }
        // This value is also parsed as a double below, so "loan_money" must hold a number string.
        String moneys =  (String) CreditApplication.getInstance().getValue("loan_money");
        money.setText(moneys);
        // Once a user name is stored, the phone field is locked to it with the cursor at the end.
        if (!TextUtils.isEmpty(UserInfoPref.getInstance().getUserName())) {
            loanPhone.setText(UserInfoPref.getInstance().getUserName());
            loanPhone.setSelection(loanPhone.getText().toString().length());
            loanPhone.requestFocus();
            loanPhone.setEnabled(false);
        }

        proList = (ArrayList<InterestList>)CreditApplication.getInstance().getValue("interestList");
        // The picker shows the lists built by FileUtil.appendMonthUnit, while the selection is
        // read from the raw proList.
        proListData = FileUtil.appendMonthUnit(proList);
        limitTime.setText((String) CreditApplication.getInstance().getValue("loan_limit") + "个月");

        // The intent must carry extras with "interest", "loan_month_money" and "total_interest".
        // The last is parsed, so a missing value fails here.
        interestList = getIntent().getExtras().getParcelable("interest");
        monthMoney = getIntent().getExtras().getString("loan_month_money");
        totalIntest = getIntent().getExtras().getString("total_interest");
        // Unrounded sum: "5000" and "312.5" give "5312.5". Submit replaces it with a one-decimal
        // figure.
        totalMoney = "" + (Double.parseDouble(moneys) + Double.parseDouble(totalIntest));

        // Target "2" shows the amount in 万 units, which is the case that submit scales by 10000.
        if (product.getTarget() != null && product.getTarget().equals("2")) {
            danwei.setText("万");
        } else {
            danwei.setText("元");
        }
    }

    /**
     * Prefills phone, name, ID and job from the profile that case 3 saved. The stored user type is
     * looked up in zhiye, and with no match the job text is cleared so the user must pick one.
     */
    private void setUpBaseWidght() {
        // 判断是否是第一次申请
        String userMessage = UserInfoPref.getInstance().getPersonMessage();
        if (!TextUtils.isEmpty(userMessage)) {
            UserBorrower userBorrower = GsonUtils.getInstance().getGson().fromJson(userMessage, UserBorrower.class);
            loanPhone.setText(userBorrower.getMobile());
            if(!TextUtils.isEmpty(loanPhone.getText().toString())){
                loanPhone.setSelection(loanPhone.getText().toString().length());
            }
            loanName.setText(userBorrower.getName());
            loanId.setText(userBorrower.getIdcard());
            loanZhiye.setText(userBorrower.getUsertype());
            zhiyePosition = FileUtil.indexOfString(zhiye, userBorrower.getUsertype());
            if (zhiyePosition == -1) {
                loanZhiye.setText("");
            }
        }
    }

    private void loadGetMessage(String phone, String types, String productid) {
        // Builds the request body from the phone, code type and product id, wrapped with the
        // ValidateCode service number.
        String dataMsg = HttpDataMsgUtil.getPhoneMassageDataMasg(phone, types, productid);
        HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ValidateCode.getNo(), dataMsg, null, null);

        // The anonymous TypeToken subclass keeps the full generic reply type, which erasure would
        // otherwise lose, so the reply can be parsed into BaseResult<HashMap<String, String>>.
        Type type = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        // Passes 0 as the request number, the same number handleUiMessage uses for its
        // code-sending branch.
        RequestController<BaseResult<HashMap<String, String>>> request = new RequestController<BaseResult<HashMap<String, String>>>(context, type, mUiHandler, 0);
        request.loadData(params, tag);
    }

}
