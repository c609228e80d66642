/*
 * Collects a borrower's phone, SMS code, Chinese name, ID number, job type and credit-card flag,
 * and submits them as a loan application for the product passed in the launching Intent. When no
 * member token is stored, the SMS section is shown: submitApply first logs in with the code, and
 * the login reply in handleUiMessage then sends the Apply object that submitApply left in the
 * apply field. Every network reply arrives in handleUiMessage, keyed by msg.arg1. The apply reply
 * chooses among three outcomes: a jump-notice dialog, an external or in-app product page, or a
 * dialog listing alternative products. The fields product, productId, userType, hasCredit and
 * voiceCodeSent are shared between the click handlers and these reply branches.
 */
package com.iot.glb.ui.loan.speed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.iot.glb.R;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.LoanStep4Activity;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.BaiduUtil;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.LocationfailDialog;
import com.iot.glb.widght.ProductNoticeDialog;
import com.iot.glb.widght.RealProductNoticeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the jump-notice dialog's confirm button and for the
 * location-failure dialog's settings button, and as the jump callback of RealProductNoticeDialog.
 */
public class RealProductActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RealProductNoticeDialog.OnJumpListener {
    EditText phoneEdit;
    EditText codeEdit;
    GetMessageButton messageButton;
    EditText nameEdit;
    TextView studentView;
    TextView workView;
    LinearLayout messageLinear;
    private Button nextButton;
    LinearLayout loginLinear;
    private TextView num2View;
    private TextView num3View;
    TextView hasCreditView;
    TextView noCreditView;
    private TextView num4View;
    EditText idEdit;
    Product product;
    ProductNoticeDialog noticeDialog;
    ProductDialogAdapter dialogAdapter;
    private Country country;
    private String loanMoney;
    private String loanLimit;
    /**
     * Request codes are passed to HttpRequestUtils and come back as msg.arg1. The other codes used
     * here are 0 for the SMS code, 3 for personal data and 4 for the voice code.
     */
    public final int requestLogin = 1;
    public final int requestApply = 2;
    private String[] jobTypes;
    private Apply apply;
    /**
     * Sent as the borrower's usertype string. It is 0 for the work option, and 1 or 4 for the
     * student option depending on the app-wide "student" flag.
     */
    int userType = 0;
    /**
     * Defaults to 1 so it agrees with hasCreditView, which setUpDatas selects at start; the
     * no-credit option sets it to 0.
     */
    int hasCredit = 1;
    /**
     * Becomes true once the SMS countdown finishes. Nothing in this class sets it back, so every
     * later press of the message button requests a voice code instead of an SMS code.
     */
    boolean voiceCodeSent = false;
    private RealProductNoticeDialog jumpNoticeDialog;
    /**
     * Filled from the "id" of a successful or "0004" apply reply, and forwarded to
     * LittleLoanJumpActivity.
     */
    private String productId;
    private LocationfailDialog locationFailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_message);
        setUpViews();
        setUpDatas();
        setListenner();
        // 填充上次的个人信息
        fillSavedBorrower();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Every reply, success or failure, ends the loading dialog started before the request.
        hideLoadingDialog();
        // what 1 carries a server reply whose request is identified by arg1; what 2 is a failed
        // request, which resets the SMS countdown so the user can retry.
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 0:
                        BaseResult<HashMap<String, String>> messageResult = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (messageResult != null && messageResult.getResponseCode() != null
                                && messageResult.getResponseCode().equals("0000")) {
                            // "0000" is the only code that counts as a sent SMS here. "0001" shows
                            // the server's description, and any other reply is checked for an
                            // unfinished loan.
                            showToastShort("验证码已经发送到" + phoneEdit.getText().toString() + ",请注意查收!");
                        } else if (messageResult != null && "0001".equals(messageResult.getResponseCode())) {
                            if (messageResult.getResponseDesc() != null) {
                                showToastShort(messageResult.getResponseDesc());
                            }
                        } else if (messageResult != null && messageResult.getResult() != null
                                && messageResult.getResult().containsKey("hasuncompletloan")
                                && !"0".equals(messageResult.getResult().get("hasuncompletloan"))) {
                            // The server refused the code because an earlier loan is still open,
                            // so the countdown is stopped so the button becomes usable again.
                            messageButton.resetCountDown();
                            showToastLong("您有未完成的贷款，请完成后再申请");
                        }
                        break;
                    case requestLogin:
                        BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (isSuccess(result) && result.getResult().containsKey("token")) {
                            String token = result.getResult().get("token");
                            // Stores the token with the phone and ID as typed, so a later visit
                            // takes the logged-in path in setUpDatas.
                            UserInfoPref.getPreferences().setMemberToken(token)
                                    .setUserName(phoneEdit.getText().toString()).setIdCard(idEdit.getText().toString());
                            MobclickAgent.onProfileSignIn(phoneEdit.getText().toString());
                            CreditApplication.getInstance().putValue("mine_need_update", true);
                            Set<String> tags = new LinkedHashSet<String>();
                            tags.add(phoneEdit.getText().toString());
                            tags.add(token);

                            // Registers the phone number as the push alias.
                            JPushInterface.setAliasAndTags(getApplicationContext(), phoneEdit.getText().toString(), null,
                                    mTagsCallback);
                            // The SMS section is visible only when the login came from
                            // submitApply, so the pending apply is sent right after the token is
                            // saved.
                            if (messageLinear.getVisibility() == View.VISIBLE) {
                                showLoadingDialog();
                                HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, requestApply);
                            }
                        }
                        break;
                    case requestApply:
                        BaseResultList<HashMap<String, String>, ProductDialogBean> applyResult = (BaseResultList<HashMap<String, String>, ProductDialogBean>) msg.obj;
                        if (isSuccessList(applyResult)) {

                            // 保存申请返回的id
                            HashMap<String, String> hashMap = applyResult.getResult();
                            if (hashMap != null && hashMap.containsKey("id")) {
                                // Saved for the dialog's confirm and jump handlers, which pass it
                                // on with the product.
                                productId = hashMap.get("id");
                            }

                            // 获取用户个人中心数据
                            HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 3);

                            // The dialog cannot be cancelled, so the user leaves only through its
                            // confirm button (onClick) or its jump callback (onNoticeJump).
                            jumpNoticeDialog = new RealProductNoticeDialog(context);
                            jumpNoticeDialog.show();
                            jumpNoticeDialog.setProductName(Html.fromHtml("<font color='#fc974a'>" + product.getName() + "</font>"));
                            jumpNoticeDialog.setCancelable(false);
                            jumpNoticeDialog.setConfirmListener((View.OnClickListener) this);
                            jumpNoticeDialog.setOnJumpListener((RealProductNoticeDialog.OnJumpListener) this);
                        } else if (applyResult != null && applyResult.getResponseCode() != null
                                && applyResult.getResponseCode().equals("0004")) {
                            // "0004" carries a product URL to open directly, and "0005" carries a
                            // list of other products. Any other failure code is ignored apart from
                            // the dialog already being hidden.
                            openProductUrl(applyResult);
                        } else if (applyResult != null && applyResult.getResponseCode() != null
                                && applyResult.getResponseCode().equals("0005")
                                && applyResult.getResultList() != null && applyResult.getResultList().getRows() != null) {
                            showProductList(applyResult);
                        }
                        break;
                    case 3:

                        BaseResult<UserBorrower> userResult = (BaseResult<UserBorrower>) msg.obj;
                        if (isSuccess(userResult) && userResult.getResult() != null) {
                            UserBorrower borrower = userResult.getResult();
                            // Serialises the whole borrower so that fillSavedBorrower can restore
                            // phone, name, ID and job type.
                            if (borrower != null)
                                UserInfoPref.getPreferences().setPersonMessage(
                                        GsonUtils.getInstance().getGson().toJson(borrower));
                        }
                        break;
                    case 4:
                        // 语音验证
                        BaseResult<HashMap<String, String>> voiceResult = (BaseResult<HashMap<String, String>>) msg.obj;
                        if (isSuccess(voiceResult)) {
                            showToastShort("系统将拨打您的电话,播报语音验证码");
                        }

                    // Case 4 has no break, so it falls into default, which only breaks.
                    default:
                        break;
                }

                break;

            case 2:
                messageButton.resetCountDown();
                showToastShort("加载失败");
                break;
        }

    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("完善信息");
        // These preselected options match the field defaults userType 0 and hasCredit 1.
        workView.setSelected(true);
        hasCreditView.setSelected(true);
        jobTypes = getResources().getStringArray(R.array.job_type3);
        // Supplies product, which submitApply and the dialog handlers use, together with the
        // amount and term that go into the LoanForm.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            product = bundle.getParcelable("product");
            loanMoney = bundle.getString("loan_money");
            loanLimit = bundle.getString("loan_limit");
        }

        // 如果用户已经登录，则不需要获取验证码
        if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
            messageLinear.setVisibility(View.GONE);
            phoneEdit.setText(UserInfoPref.getPreferences().getUserName());
            phoneEdit.setEnabled(false);
            loginLinear.setVisibility(View.GONE);
            num2View.setText("1");
            num3View.setText("2");
            num4View.setText("3");
        } else {
            phoneEdit.requestFocus();
            nameEdit.clearFocus();
            loginLinear.setVisibility(View.VISIBLE);
            num2View.setText("2");
            num3View.setText("3");
            num4View.setText("4");
        }
        // 获取百度定位城市
        if (CreditApplication.getInstance().containsKey("BAI_DU_LOCATION")) {
            BDLocation bdLocation = (BDLocation) CreditApplication.getInstance().getValue("BAI_DU_LOCATION");
            if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getCity())) {

            } else {
                new BaiduUtil(mUiHandler).start();
            }
        } else {
            new BaiduUtil(mUiHandler).start();
        }

        // 获取是否是学生
        if (CreditApplication.getInstance().containsKey("student")
                && (Boolean) CreditApplication.getInstance().getValue("student")) {
            studentView.setBackgroundResource(R.drawable.textview_getihu_selector);
        } else {

            studentView.setBackgroundResource(R.drawable.textview_schoole_selector);
        }

    }

    @Override
    protected void setListenner() {
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pattern accepts only CJK unified ideographs and dots across the whole
                // string. For example, a two-character Chinese name passes, while "Li" fails after
                // passing the length check.
                Pattern p = Pattern.compile("^[\u4E00-\u9FA5.]*$");// 全部为中文

                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                String name = nameEdit.getText().toString().trim();
                String idCard = idEdit.getText().toString().trim();
                Matcher m = p.matcher(name);
                // Checks run in order and only the first failure is shown. Phone checks apply only
                // while the login section is shown, and the code check only while the SMS section
                // is shown.
                if (loginLinear.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phone)) {
                    showToastShort("电话不能为空");
                } else if (loginLinear.getVisibility() == View.VISIBLE && phone.length() != 11) {
                    showToastShort("电话号码应为11位");
                } else if (messageLinear.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
                    showToastShort("验证码不能为空");
                } else if (TextUtils.isEmpty(name)) {
                    showToastShort("姓名不能为空");
                } else if (name.length() < 2) {
                    showToastShort("姓名长度不能小于2");
                } else if (!m.find()) {
                    showToastShort("请输入正确的中文姓名");
                } else if (TextUtils.isEmpty(idCard)) {
                    showToastShort("身份证不能为空");
                } else if (idCard.length() != 18) {
                    showToastShort("身份证长度为18");
                } else if (!IDCardUtils.isValidIdCard(idCard)) {
                    showToastShort("身份证无效,不是合法的身份证号码");
                } else {
                    // Logs the click with the label "title_buttonName", or with an empty label
                    // when pageUrl is null.
                    loadStatic(ClickBtNameAndvalue.fillmessage_apply_bt.getCode(),
                            pageUrl == null ? "" : pageUrl.get("title") + "_"
                                    + ClickBtNameAndvalue.fillmessage_apply_bt.getName());
                    submitApply(phone, code, name, idCard);
                }
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastShort("手机号不能为空");
                } else if (phone.length() != 11) {
                    showToastShort("手机号应为11位");
                } else {
                    // The first press sends an SMS code (type "3", with the product id or "");
                    // once a countdown has finished, presses request a voice code instead, with
                    // arg1 4.
                    if (!voiceCodeSent) {
                        messageButton.startCountDown();
                        loadStatic(ClickBtNameAndvalue.fillmessage_message_bt.getCode(),
                                pageUrl == null ? "" : pageUrl.get("title") + "_"
                                        + ClickBtNameAndvalue.fillmessage_message_bt.getName());
                        HttpRequestUtils.loadGetMessage(phone, "3", product == null ? "" : product.getId(), context, mUiHandler, tag, 0);
                    } else {
                        showLoadingDialog();
                        messageButton.startCountDown();
                        HttpRequestUtils.loadVoiceSend(phone, "1", context, mUiHandler, tag, 4);
                    }
                }
            }
        });
        studentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value depends on the app-wide flag at the time of the tap, so it is 1 when
                // "student" is true and 4 otherwise.
                if (CreditApplication.getInstance().containsKey("student")
                        && (Boolean) CreditApplication.getInstance().getValue("student")) {
                    userType = 1;
                } else {
                    userType = 4;
                }
                studentView.setSelected(true);
                workView.setSelected(false);
            }
        });
        workView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentView.setSelected(false);
                workView.setSelected(true);
                userType = 0;
            }
        });
        hasCreditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasCreditView.setSelected(true);
                noCreditView.setSelected(false);
                hasCredit = 1;
            }
        });
        noCreditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasCreditView.setSelected(false);
                noCreditView.setSelected(true);
                hasCredit = 0;
            }
        });
        messageButton.setOnCountDownFinishListener(new GetMessageButton.onCountDownFinishListener() {

            @Override
            public void onCountDownFinish() {
                // Switching to voice mode happens only when the countdown expires. A reset from a
                // failed request or an unfinished loan does not call this listener unless the
                // button itself does.
                voiceCodeSent = true;
                messageButton.setText("语音验证码");
            }
        });
    }

    /**
     * Restores the last borrower cached by the personal-data reply, if one exists, and maps its
     * job type onto the two buttons.
     */
    private void fillSavedBorrower() {
        String message = UserInfoPref.getPreferences().getPersonMessage();
        if (!TextUtils.isEmpty(message)) {
            UserBorrower savedBorrower = GsonUtils.getInstance().getGson()
                    .fromJson(message, UserBorrower.class);
            phoneEdit.setText(savedBorrower.getMobile());
            //将光标移至最后
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
            nameEdit.setText(savedBorrower.getName());
            nameEdit.setSelection(nameEdit.getText().toString().length());
            idEdit.setText(savedBorrower.getIdcard());
            // The result is the index of the saved text in R.array.job_type3, or -1 when it is not
            // there.
            userType = FileUtil.indexOfString(jobTypes, savedBorrower.getUsertype());
            // Indexes -1, 1, 2 and 3 fall to the else branch and select work with userType 0. Any
            // other index selects work only when the text is 上班族, and otherwise selects student
            // with userType 4.
            if (userType != -1 && userType != 1 && userType != 2 && userType != 3) {
                if (savedBorrower.getUsertype() != null
                        && savedBorrower.getUsertype().trim().equals("上班族")) {
                    workView.setSelected(true);
                    studentView.setSelected(false);
                    userType = 0;
                } else if (savedBorrower.getUsertype() != null) {
                    workView.setSelected(false);
                    studentView.setSelected(true);
                    userType = 4;
                }
            } else {
                // The student button is not cleared here; this relies on it starting unselected.
                workView.setSelected(true);
                userType = 0;
            }
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        phoneEdit = (EditText) findViewById(R.id.loan_phone);
        codeEdit = (EditText) findViewById(R.id.loan_code);
        messageButton = (GetMessageButton) findViewById(R.id.loan_getMessage);
        nameEdit = (EditText) findViewById(R.id.loan_name);
        studentView = (TextView) findViewById(R.id.loan_student);
        workView = (TextView) findViewById(R.id.loan_work);
        messageLinear = (LinearLayout) findViewById(R.id.message_linear);
        nextButton = (Button) findViewById(R.id.loan_next);
        loginLinear = (LinearLayout) findViewById(R.id.loan_loginLinear);
        num2View = (TextView) findViewById(R.id.loan_num2);
        num3View = (TextView) findViewById(R.id.loan_num3);
        hasCreditView = (TextView) findViewById(R.id.loan_hasCredit);
        noCreditView = (TextView) findViewById(R.id.loan_noCredit);
        num4View = (TextView) findViewById(R.id.loan_num4);
        idEdit = (EditText) findViewById(R.id.loan_id);
        // Must follow the findViewById calls, because it resizes the four option views through
        // their layout params.
        sizeButtons();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Comes from the location-failure dialog. Settings is opened with request code 2 so
            // that onActivityResult restarts the location lookup when the user comes back.
            case R.id.dialog_confirm_btn:// 位置服务设置
                if (locationFailDialog != null)
                    locationFailDialog.dismiss();
                try {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 2);
                }
                break;

            case R.id.dialog_confirm:

                if (jumpNoticeDialog != null) {
                    jumpNoticeDialog.dismiss();
                }
                // Stops the dialog's countdown before leaving; apart from this, the routing below
                // matches onNoticeJump.
                jumpNoticeDialog.stopCountDown();
                // A non-empty company is the product's target address. With androidtarget "1" it
                // opens in an external viewer and this activity stays open. Otherwise
                // LittleLoanJumpActivity gets the product and productId, and this activity
                // finishes.
                if (!TextUtils.isEmpty(product.getCompany())) {
                    Bundle bd = new Bundle();
                    bd.putParcelable("product", product);
                    bd.putString("id", productId);
                    if ("1".equals(product.getAndroidtarget())) {
                        Uri url = Uri.parse(product.getCompany());
                        Intent it = new Intent(Intent.ACTION_VIEW, url);
                        try {
                            startActivity(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        startActivity(LittleLoanJumpActivity.class, bd);
                        context.finish();
                    }
                } else {
                    // When there is no target address, the flow goes to LoanStep4Activity with
                    // "product_id" set to "0" in the app-wide store.
                    CreditApplication.getInstance().putValue("product_id", "0");
                    startActivitywithnoBundle(LoanStep4Activity.class);
                    context.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoticeJump() {
        if (jumpNoticeDialog != null) {
            jumpNoticeDialog.dismiss();
        }
        if (!TextUtils.isEmpty(product.getCompany())) {
            Bundle bd = new Bundle();
            bd.putParcelable("product", product);
            bd.putString("id", productId);
            if ("1".equals(product.getAndroidtarget())) {
                Uri url = Uri.parse(product.getCompany());
                Intent it = new Intent(Intent.ACTION_VIEW, url);
                try {
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startActivity(LittleLoanJumpActivity.class, bd);
                context.finish();
            }

        } else {
            CreditApplication.getInstance().putValue("product_id", "0");
            startActivitywithnoBundle(LoanStep4Activity.class);
            context.finish();
        }
    }

    /**
     * Gives each of the four option buttons half of the screen width minus 90dp, with a 240:84
     * aspect ratio. For example, a 1080 px screen at density 3 gives (1080 - 270) / 2 = 405 px
     * wide and 405 * 84 / 240 = 141 px high, using integer division.
     */
    private void sizeButtons() {
        int width[] = AppUtil.getScreenSize(context);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) studentView.getLayoutParams();
        params.width = (width[0] - DpPxConvertUtil.dip2px(context, 90.0F)) / 2;
        params.height = params.width * 84 / 240;
        studentView.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) workView.getLayoutParams();
        params.width = (width[0] - DpPxConvertUtil.dip2px(context, 90.0F)) / 2;
        params.height = params.width * 84 / 240;
        workView.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) hasCreditView.getLayoutParams();
        params.width = (width[0] - DpPxConvertUtil.dip2px(context, 90.0F)) / 2;
        params.height = params.width * 84 / 240;
        hasCreditView.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) noCreditView.getLayoutParams();
        params.width = (width[0] - DpPxConvertUtil.dip2px(context, 90.0F)) / 2;
        params.height = params.width * 84 / 240;
        noCreditView.setLayoutParams(params);
    }

    /**
     * 打开返回的产品地址
     */
    private void openProductUrl(BaseResultList<HashMap<String, String>, ProductDialogBean> result) {
        HashMap<String, String> hashMap = result.getResult();

        // Nothing happens unless the reply has a non-null "url". That URL replaces the product's
        // company, so the routing below uses it.
        if (hashMap.containsKey("url") && hashMap.get("url") != null) {
            Bundle bundle = new Bundle();
            product.setCompany(hashMap.get("url"));
            bundle.putParcelable("product", product);
            if (hashMap != null && hashMap.containsKey("id")) {
                bundle.putString("id", hashMap.get("id"));
                productId = hashMap.get("id");
            }
            if ("1".equals(product.getAndroidtarget())) {
                Uri url = Uri.parse(product.getCompany());
                Intent it = new Intent(Intent.ACTION_VIEW, url);
                try {
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startActivity(LittleLoanJumpActivity.class, bundle);
            }
            // Unlike the dialog paths, this one finishes the activity even after handing the URL
            // to an external viewer.
            context.finish();
        }
    }

    /**
     * 显示可选的产品列表
     */
    private void showProductList(
            BaseResultList<HashMap<String, String>, ProductDialogBean> result) {
        List<ProductDialogBean> list = result.getResultList().getRows();
        // The dialog is created once and reused, so a second "0005" reply replaces its adapter and
        // listeners.
        if (noticeDialog == null)
            noticeDialog = new ProductNoticeDialog(context);
        noticeDialog.show();
        noticeDialog.setMoreClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "more" link opens the full list screen without closing this one.
                startActivitywithnoBundle(LittleLoanActivity.class);
            }
        });
        HashMap<String, String> explainHashMap = result.getResult();
        if (explainHashMap != null && explainHashMap.containsKey("explain")) {
            String desc = explainHashMap.get("explain");
            noticeDialog.setExplain(desc);
        }
        dialogAdapter = new ProductDialogAdapter(list, context, R.layout.item_product_dialog);
        noticeDialog.setAdapter(dialogAdapter);
        noticeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (noticeDialog != null) {
                    noticeDialog.dismiss();
                }
                // Copies the chosen row's name, company, id, phone and tips into the current
                // product, so the jump screen sees the alternative. No productId is forwarded on
                // this path.
                ProductDialogBean dialogBean = (ProductDialogBean) dialogAdapter.getItem(position);
                product.setName(dialogBean.getName());
                product.setCompany(dialogBean.getCompany());
                product.setId(dialogBean.getId());
                product.setPhone(dialogBean.getPhone());
                product.setTips(dialogBean.getTips());
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", product);
                startActivity(LittleLoanJumpActivity.class, bundle);
                context.finish();
            }
        });
    }

    /**
     * 提交用户申请
     */
    final void submitApply(final String phone, String code, String name, String idcard) {
        // Builds the Apply object before any request and keeps it in the apply field, because on
        // the login path it is sent later by the requestLogin reply.
        UserBorrower borrower = new UserBorrower();
        borrower.setName(name);
        borrower.setMobile(phone);
        // userType and hasCredit go out as decimal strings, for example "4" and "0".
        borrower.setUsertype(userType + "");
        borrower.setHavacreditcard(hasCredit + "");
        borrower.setIdcard(idcard);
        LoanForm loanForm = new LoanForm();
        loanForm.setLoanamount(loanMoney);
        loanForm.setLoanlong(loanLimit);
        // Speed applications always use product type "0". The module comes from the app-wide
        // store, or is empty when no module was set.
        loanForm.setProducttypeId("0");
        loanForm.setProductId(product.getId());
        String module = "";
        if (CreditApplication.getInstance().containsKey("module")) {
            module = (String) CreditApplication.getInstance().getValue("module");
        }
        loanForm.setModule(module);
        apply = new Apply();
        apply.setLoanForm(loanForm);
        apply.setUserBorrower(borrower);
        // 验证码登录，登录后保存token
        if (messageLinear.getVisibility() == View.VISIBLE) { // 需要登录接口
            showLoadingDialog();
            HttpRequestUtils.loadLogin(phone, code, context, mUiHandler, tag, requestLogin);
        } else {
            showLoadingDialog();
            HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, requestApply);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is used only for the Settings screen opened from the location-failure
        // dialog, so returning from it retries the location lookup.
        if (requestCode == 2) {
            new BaiduUtil().start();
        }
    }

}
