/*
 * Shows the detail page for one of the user's own loan applications and updates it from the user's
 * actions. The page reads a LoanList from the launching Intent, fetches its LoanDetail, and then
 * lays the screen out by product type and status code. Several TextViews change both their wording
 * and their click action depending on whether showRejectState or showRepaidState ran, so the click
 * listeners choose what to do by reading the text back. Every network request goes out with
 * mUiHandler and comes back to handleUiMessage, where msg.arg1 tells the replies apart: the
 * detail, urging the review, a feedback message, a failed outcome and a received outcome.
 */
package com.iot.glb.ui.mine.loan;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.MineProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanDetail;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.creditcard.CreditGuideActivity;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.ui.loan.speed.TemplateSixActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.MyCountDownTimer;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.widght.HotPhoneDialog;
import com.iot.glb.widght.MineApplyProductDialog;
import com.iot.glb.widght.ReceivedLoanDialog;
import com.iot.glb.widght.WeixinDialog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

/**
 * 信用贷款详情
 */
public class MineLoanDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Request codes handed to HttpRequestUtils and matched against msg.arg1 in handleUiMessage;
     * the loan outcome feedback is sent as codeTwo + 1 (3) and codeTwo + 2 (4), which are the
     * literal cases 3 and 4 there.
     */
    public final int codeOne = 1, codeTwo = 2;
    private ImageView loanImage;
    private TextView loanName;
    private TextView timeText;
    private TextView introduceText;
    private TextView statusText;
    private LinearLayout progressLayout;
    TextView progressText;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private LinearLayout applyLayout;
    TextView applyText;
    private LinearLayout urgentLayout;
    private TextView urgentText;
    private LinearLayout feedbackLayout;
    EditText feedbackEdit;
    private TextView feedbackButton;
    private LinearLayout repayNoticeLayout;
    TextView repayNoticeText;
    private LinearLayout repayUpLayout;
    private TextView repayText;
    private TextView helpText;
    private LinearLayout bottomLayout;
    private TextView rejectButton;
    private TextView approveButton;
    /**
     * Read from the "loan_list" extra in setUpDatas; its ids are sent with the detail, urge,
     * feedback and outcome requests, and its contact fields feed the service dialogs.
     */
    LoanList loanList;
    /**
     * Stays null until the detail reply succeeds, so applyOther and the repay and help listeners
     * check it for null before use.
     */
    LoanDetail loanDetail;
    private WeixinDialog weixinDialog;
    private HotPhoneDialog hotPhoneDialog;
    ReceivedLoanDialog receivedDialog;
    /**
     * Counts down the 24 hours after the application is created before urging the review is
     * allowed; it writes the remaining time straight into urgentText.
     */
    private MyCountDownTimer countDownTimer;
    private MineApplyProductDialog applyProductDialog;
    /**
     * Each is a server string of the form "title|content" used by the confirm dialog; showDetail
     * turns a null value into "", which makes the dialog fall back to its built-in wording.
     */
    String failInfo = "";
    String successInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in this order because setUpDatas and setListenner both use the views that
        // setUpViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditloan_detail);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * Binds every view to a field; the layout ids differ from the field names, so check the id
     * when changing a view.
     */
    @Override
    protected void setUpViews() {
        super.setUpViews();
        loanImage = (ImageView) findViewById(R.id.creditloan_image);
        loanName = (TextView) findViewById(R.id.credit_name);
        timeText = (TextView) findViewById(R.id.credit_time);
        introduceText = (TextView) findViewById(R.id.credit_introduce1);
        statusText = (TextView) findViewById(R.id.credit_title1);
        progressLayout = (LinearLayout) findViewById(R.id.jingdu_linear);
        progressText = (TextView) findViewById(R.id.credit_jingdu);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_linear);
        phoneText = (TextView) findViewById(R.id.credit_phone);
        applyLayout = (LinearLayout) findViewById(R.id.shenqin_linear);
        applyText = (TextView) findViewById(R.id.credit_shenqin);
        urgentLayout = (LinearLayout) findViewById(R.id.jiaji_linear);
        urgentText = (TextView) findViewById(R.id.credit_jiaji);
        feedbackLayout = (LinearLayout) findViewById(R.id.qingsu_linear);
        feedbackEdit = (EditText) findViewById(R.id.credit_qingsutext);
        feedbackButton = (TextView) findViewById(R.id.credit_qingsu);
        repayNoticeLayout = (LinearLayout) findViewById(R.id.huankuannotice_linear);
        repayNoticeText = (TextView) findViewById(R.id.credit_notice2);
        repayUpLayout = (LinearLayout) findViewById(R.id.huankuanup_linear);
        repayText = (TextView) findViewById(R.id.credit_huankuan2);
        helpText = (TextView) findViewById(R.id.credit_help);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        rejectButton = (TextView) findViewById(R.id.wei_tongguo);
        approveButton = (TextView) findViewById(R.id.yi_tongguo);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("贷款详情");
        // The urge button starts out selected and disabled; showDetail re-enables it only once the
        // application is more than 24 hours old and has not been urged yet.
        urgentText.setSelected(true);
        urgentText.setEnabled(false);
        // Without the "loan_list" extra no request is sent, and the page stays empty apart from
        // its title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("loan_list")) {
            loanList = (LoanList) getIntent().getExtras().getSerializable("loan_list");
            // The key exists but holds null, so the page fails fast here rather than failing later
            // on loanList.getId().
            if (loanList == null) {
                throw new IllegalArgumentException("贷款list不能为空");
            }
            // handleUiMessage hides this dialog when the reply arrives, whichever reply it is.
            showLoadingDialog();
            HttpRequestUtils.loadLoanDetailData(loanList.getId(), context, mUiHandler, tag);
        }
    }

    @Override
    protected void setListenner() {
        // These listeners choose their action by reading the view's current text, so the literals
        // compared here must match exactly what showRejectState and showRepaidState write.
        progressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("申请其他极速贷款产品".equals(progressText.getText().toString())) {
                    applyOther();
                } else if (progressText.getText().toString().startsWith("设置还款提醒")) {
                    openRepayNotice();
                } else {
                    openApplyResult();
                }
                feedbackEdit.clearFocus();
            }
        });
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactService();
                feedbackEdit.clearFocus();
            }
        });

        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "客服咨询热线" comes from showRejectState and the "快速进入" prefix from showRepaidState;
                // any other text, such as the othercomment set by showDetail, leads to applyOther.
                if ("客服咨询热线".equals(applyText.getText().toString())) {
                    contactService();
                } else if (applyText.getText().toString().startsWith("快速进入")) {
                    openApplyResult();
                } else {
                    applyOther();
                }
                feedbackEdit.clearFocus();
            }
        });
        urgentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urgeReview();
                feedbackEdit.clearFocus();
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tracked click reports its code together with the page title, an underscore
                // and the button name; for example a title "X" gives "X_" plus the name, and an
                // empty string is used when pageUrl is null.
                loadStatic(ClickBtNameAndvalue.say_something_bt.getCode(), pageUrl == null ? "" : pageUrl.get(
                        "title") + "_" + ClickBtNameAndvalue.say_something_bt.getName());
                String feedback = feedbackEdit.getText().toString();
                if (TextUtils.isEmpty(feedback)) {
                    showToastShort("请输入倾诉内容");
                } else {
                    // Sent with codeTwo, so the reply is handled in the codeTwo case, which clears
                    // the input box after a success.
                    HttpRequestUtils.loadUserExit(loanList.getProductid(), feedback, "1", "", context, mUiHandler,
                            tag, codeTwo);
                }
                feedbackEdit.clearFocus();
            }
        });

        repayNoticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "贷款结果查询" is written by showRejectState and "申请其他产品，获取更高额度" by showRepaidState;
                // the initial text falls through to the repayment reminder.
                if ("贷款结果查询".equals(repayNoticeText.getText().toString())) {
                    openApplyResult();
                } else if ("申请其他产品，获取更高额度".equals(repayNoticeText.getText().toString())) {
                    applyOther();
                } else {
                    openRepayNotice();
                }
                feedbackEdit.clearFocus();
            }
        });

        repayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatic(ClickBtNameAndvalue.go_to_repay_bt.getCode(), pageUrl == null ? "" : pageUrl.get(
                        "title") + "_" + ClickBtNameAndvalue.go_to_repay_bt.getName());
                feedbackEdit.clearFocus();
                // Nothing happens until the detail has loaded and includes a payment URL.
                if (loanDetail != null && !TextUtils.isEmpty(loanDetail.getAndroidpaymenturl())) {
                    Product product = new Product();
                    product.setName("去还款");
                    // The payment URL is carried in the company field of a Product named "去还款",
                    // which is the form ScheduleJumpActivity receives.
                    product.setCompany(loanDetail.getAndroidpaymenturl());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    startActivity(ScheduleJumpActivity.class, bundle);
                }
            }
        });
        // Clears the placeholder while the box has focus and restores it when focus leaves; the
        // many clearFocus calls in the other listeners trigger this restore.
        feedbackEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    feedbackEdit.setHint("");
                } else {
                    feedbackEdit.setHint("我要留言,我要倾诉");
                }
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatic(ClickBtNameAndvalue.weitongguo_shenhe_bt.getCode(), pageUrl == null ? "" :
                        pageUrl.get("title") + "_" + ClickBtNameAndvalue.weitongguo_shenhe_bt.getName());
                // The confirm dialog is created on first use and shared by the reject and approve
                // buttons; each of them overwrites its text, its listener and its tag before the
                // user can confirm.
                if (receivedDialog == null) {
                    receivedDialog = new ReceivedLoanDialog(context);
                }
                receivedDialog.show();
                // Example: "A|B" gives title A and content B, while "" (split gives one element)
                // or "A|B|C" (three elements) falls back to the default wording.
                String[] item = failInfo.split("\\|");
                if (item.length == 2) {
                    receivedDialog.setTitleText(item[0]);
                    receivedDialog.setContentText(item[1]);
                } else {
                    receivedDialog.setTitleText("请确认您的贷款是否未通过审核");
                    receivedDialog.setContentText("根据您的选择改变当前申请状态且无法再次更改");
                }
                receivedDialog.setOnConfirmListener(MineLoanDetailActivity.this);
                // The tag "0" marks a failed review; onClick sends it as code 3, and the reply
                // switches the page to the rejected layout.
                receivedDialog.setConfirmTag((Object) "0");
            }
        });
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatic(ClickBtNameAndvalue.tongguo_shenhe_bt.getCode(), pageUrl == null ? "" :
                        pageUrl.get("title") + "_" + ClickBtNameAndvalue.tongguo_shenhe_bt.getName());
                if (receivedDialog == null) {
                    receivedDialog = new ReceivedLoanDialog(context);
                }
                receivedDialog.show();
                String[] item = successInfo.split("\\|");
                if (item.length == 2) {
                    receivedDialog.setTitleText(item[0]);
                    receivedDialog.setContentText(item[1]);
                } else {
                    receivedDialog.setTitleText("请确认您是否成功收到贷款");
                    receivedDialog.setContentText("根据您的选择改变当前申请状态且无法再次更改");
                }
                receivedDialog.setOnConfirmListener(MineLoanDetailActivity.this);
                // The tag "1" marks money received; onClick sends it as code 4, and the reply
                // switches the page to the repaid layout.
                receivedDialog.setConfirmTag((Object) "1");
            }
        });

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackEdit.clearFocus();
                loadStatic(ClickBtNameAndvalue.help_bt.getCode(), pageUrl == null ? "" : pageUrl.get(
                        "title") + "_" + ClickBtNameAndvalue.help_bt.getName());
                // The guide opens only when the detail includes a strategy URL, and it is launched
                // with category "4".
                if (loanDetail != null && !TextUtils.isEmpty(loanDetail.getStrategyurl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("category", "4");
                    bundle.putString("url", loanDetail.getStrategyurl());
                    startActivity(CreditGuideActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // The loading dialog is hidden before any dispatch, so it closes on every reply,
        // successful or not.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        // what 1 is a delivered reply, told apart by arg1, and what 2 is a failed load, which only
        // shows a toast.
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 0:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult)) {
                            // A successful reply without a result leaves loanDetail null and the
                            // layout untouched.
                            if (((BaseResult) msg.obj).getResult() == null) {
                                return;
                            }
                            loanDetail = (LoanDetail) baseResult.getResult();
                            showDetail(loanDetail);
                            GlideImageUtil.loadImage(context, ((LoanDetail) baseResult.getResult()).getImagepath(),
                                    loanImage);
                        }
                        break;
                    // Reply to the urge request sent by urgeReview; after a success the button is
                    // locked as "已催审" and any products that came back are offered in the dialog.
                    case codeOne:
                        BaseResultList baseResultListOne = (BaseResultList) msg.obj;
                        if (isSuccessList(baseResultListOne)) {
                            showToastShort("催审成功");
                            urgentText.setSelected(true);
                            urgentText.setEnabled(false);
                            urgentText.setText("已催审");
                            ResultList chuiList = baseResultListOne.getResultList();
                            if (chuiList != null) {
                                List<Product> chuiProduct = chuiList.getRows();
                                if (chuiProduct != null && chuiProduct.size() > 0) {
                                    if (applyProductDialog == null) {
                                        applyProductDialog = new MineApplyProductDialog(context);
                                    }
                                    applyProductDialog.show();
                                    applyProductDialog.setBackgroundImage(R.drawable
                                            .apply_bg_urgent);
                                    // Custom dialog text comes from the "loanUrgent" key of the
                                    // result map, and the built-in sentence is used when it is
                                    // missing or empty.
                                    String information = (String) ((HashMap) baseResultListOne.getResult()).get
                                            ("loanUrgent");
                                    applyProductDialog.setMessage(TextUtils.isEmpty(information) ? "已将您的加急催审需求发送给审核机构，据说以下机构当天可放款哦~" :
                                            information);
                                    MineProductDialogAdapter adapter = new MineProductDialogAdapter(chuiProduct,
                                            context, R.layout.item_mine_product_dialog);
                                    applyProductDialog.setAdapter(adapter);
                                    bindAdapterClick(adapter);
                                }
                            }
                        }
                        break;
                    // Reply to the feedback sent from feedbackButton; the text is cleared only
                    // after a success, so a failed send keeps what the user typed.
                    case codeTwo:
                        BaseResultList baseResultListTwo = (BaseResultList) msg.obj;
                        if (isSuccessList(baseResultListTwo)) {
                            showToastShort("倾诉成功");
                            feedbackEdit.setText("");
                        }
                        break;
                    // Reply to a confirmed failed review (tag "0"), even though the local variable
                    // is named listSuccess.
                    case 3:
                        BaseResultList listSuccess = (BaseResultList) msg.obj;
                        if (isSuccessList(listSuccess)) {
                            if (receivedDialog != null) {
                                receivedDialog.dismiss();
                            }
                            // Hiding the bottom buttons keeps the outcome from being reported a
                            // second time on this screen.
                            bottomLayout.setVisibility(View.GONE);
                            showRejectState();
                            statusText.setText("审核\n失败");
                            introduceText.setText("本次申请审核失败，请换个产品申请");
                            ResultList resultList = listSuccess.getResultList();
                            if (resultList != null) {
                                List<Product> rows = resultList.getRows();
                                if (rows != null && rows.size() > 0) {
                                    if (applyProductDialog == null) {
                                        applyProductDialog = new MineApplyProductDialog(context);
                                    }
                                    applyProductDialog.show();
                                    applyProductDialog.setBackgroundImage(R.drawable
                                            .apply_bg_not_passed);
                                    String information = (String) ((HashMap) listSuccess.getResult()).get
                                            ("loanFail");
                                    applyProductDialog.setMessage(TextUtils.isEmpty(information) ? "别气馁，已为您匹配4家贷款机构，高通过率，赶紧去申请吧~" : information);
                                    MineProductDialogAdapter adapter = new MineProductDialogAdapter(rows,
                                            context, R.layout.item_mine_product_dialog);
                                    applyProductDialog.setAdapter(adapter);
                                    bindAdapterClick(adapter);
                                }
                            }
                        }
                        break;
                    // Reply to a confirmed receipt of money (tag "1"), even though the local
                    // variable is named rejectList.
                    case 4:
                        BaseResultList rejectList = (BaseResultList) msg.obj;
                        if (isSuccessList(rejectList)) {
                            if (receivedDialog != null) {
                                receivedDialog.dismiss();
                            }
                            bottomLayout.setVisibility(View.GONE);
                            // Relies on loanDetail being loaded, since showRepaidState reads
                            // this.loanDetail's loan purpose.
                            showRepaidState(loanDetail);
                            statusText.setText("放款\n成功");
                            introduceText.setText("恭喜您贷款成功，要记得按时还款哦");
                            ResultList resultList = rejectList.getResultList();
                            if (resultList != null) {
                                List<Product> rows = resultList.getRows();
                                if (rows != null && rows.size() > 0) {
                                    if (applyProductDialog == null) {
                                        applyProductDialog = new MineApplyProductDialog(context);
                                    }
                                    applyProductDialog.show();
                                    applyProductDialog.setBackgroundImage(R.drawable
                                            .apply_bg_received);
                                    String information = (String) ((HashMap) rejectList.getResult()).get
                                            ("loanSuccess");
                                    applyProductDialog.setMessage(TextUtils.isEmpty(information) ? "恭喜您贷款成功！推荐申请以下产品，尊享更高额度特权" : information);
                                    MineProductDialogAdapter adapter = new MineProductDialogAdapter(rows,
                                            context, R.layout.item_mine_product_dialog);
                                    applyProductDialog.setAdapter(adapter);
                                    bindAdapterClick(adapter);
                                }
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
    public void onClick(View view) {
        switch (view.getId()) {
            // The WeChat and hotline dialogs both use this activity as their confirm listener, and
            // the clicked view's tag carries the LoanList.
            case R.id.dialog_confirm_weixin:
                if (weixinDialog != null) {
                    weixinDialog.dismiss();
                }
                LoanList weixin = (LoanList) view.getTag();
                if (weixin != null) {
                    String weChatCode = weixin.getWeixinno();
                    if (TextUtils.isEmpty(weChatCode)) {
                        showToastShort("公众号为空");
                    } else {
                        // Copies the WeChat account name to the clipboard so the user can paste it
                        // into WeChat.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(weChatCode);
                        showToastShort("复制到剪切板成功");
                    }
                }
                break;
            case R.id.dialog_confirm_btn:
                if (hotPhoneDialog != null) {
                    hotPhoneDialog.dismiss();
                }
                LoanList phone = (LoanList) view.getTag();
                if (phone != null) {
                    String phoneNumber = phone.getCreditorphone();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.dialog_loan_confirm:
                String code = (String) view.getTag();
                // Tag "1" is sent as code 4 and any other tag as code 3; handleUiMessage maps 4 to
                // the repaid layout and 3 to the rejected layout.
                if ("1".equals(code)) {
                    showLoadingDialog();
                    HttpRequestUtils.loadLoanFeedBackParamsData(loanList.getProductid(), loanList.getId(),
                            code, context, mUiHandler, tag, codeTwo + 2);
                } else {
                    showLoadingDialog();
                    HttpRequestUtils.loadLoanFeedBackParamsData(loanList.getProductid(), loanList.getId(),
                            code, context, mUiHandler, tag, codeTwo + 1);
                }
                break;
            default:
                break;
        }
    }

    private void showDetail(LoanDetail loanDetail) {
        // null values are stored as "", so the split in the confirm buttons returns one element
        // and the default wording is used.
        failInfo = loanDetail.getFailinfo() == null ? "" : loanDetail.getFailinfo();
        successInfo = loanDetail.getSuccessinfo() == null ? "" : loanDetail.getSuccessinfo();
        GlideImageUtil.loadImage(context, loanDetail.getImagepath(), loanImage);
        timeText.setText(loanDetail.getCreatetime());
        loanName.setText(loanDetail.getLoanpurpose());
        // Initial text only; showRejectState or showRepaidState may replace it below, and that
        // change also changes what clicking it does.
        applyText.setText(this.loanDetail.getOthercomment());
        String productType = loanDetail.getProducttype();
        // Product type "2" understands only status 2 (under review, with the reject and approve
        // buttons shown), 4 (rejected) and 6 (paid out); other statuses leave the layout as it was
        // inflated.
        if ("2".equals(productType)) {
            introduceText.setText(loanDetail.getInstruction());
            if (loanDetail.getUserbstate() != null) {
                if ("2".equals(loanDetail.getUserbstate())) {
                    statusText.setText("审核中");
                    bottomLayout.setVisibility(View.VISIBLE);
                } else if ("4".equals(loanDetail.getUserbstate())) {
                    statusText.setText("审核\n失败");
                    showRejectState();
                } else if ("6".equals(loanDetail.getUserbstate())) {
                    statusText.setText("放款\n成功");
                    showRepaidState(loanDetail);
                }
            }
        } else if ("3".equals(productType)) {
            // Type "3" never offers the reject and approve buttons; statuses 3 and 6 to 8 use the
            // repaid layout, 4, 5 and 9 use the rejected layout, and 0 to 2 only set the labels.
            bottomLayout.setVisibility(View.GONE);
            if (loanDetail.getUserbstate() != null) {
                switch (loanDetail.getUserbstate()) {
                    case "0":
                        statusText.setText("已提交");
                        introduceText.setText(loanDetail.getInstruction());
                        break;
                    case "1":
                        statusText.setText("申请中");
                        introduceText.setText(loanDetail.getInstruction());
                        break;
                    case "2":
                        statusText.setText("审核中");
                        introduceText.setText(loanDetail.getInstruction());
                        break;
                    case "3":
                        statusText.setText("审核\n通过");
                        introduceText.setText(loanDetail.getInstruction());
                        showRepaidState(loanDetail);
                        break;
                    case "4":
                        statusText.setText("审核\n失败");
                        introduceText.setText(loanDetail.getInstruction());
                        showRejectState();
                        break;
                    case "5":
                        statusText.setText("放款\n失败");
                        introduceText.setText(loanDetail.getInstruction());
                        showRejectState();
                        break;
                    case "6":
                        statusText.setText("放款\n成功");
                        introduceText.setText(loanDetail.getInstruction());
                        showRepaidState(loanDetail);
                        break;
                    case "7":
                        statusText.setText("还款中");
                        introduceText.setText(loanDetail.getInstruction());
                        showRepaidState(loanDetail);
                        break;
                    case "8":
                        statusText.setText("已还清");
                        introduceText.setText(loanDetail.getInstruction());
                        showRepaidState(loanDetail);
                        break;
                    case "9":
                        statusText.setText("放弃\n贷款");
                        introduceText.setText(loanDetail.getInstruction());
                        showRejectState();
                        break;
                    default:
                        break;
                }
            }
        }
        // Both state layouts hide urgentLayout, so the urge logic runs only for statuses that
        // called neither of them.
        if (urgentLayout.getVisibility() != View.GONE) {
            // Any userpress other than "0", null included, counts as already urged.
            if (!"0".equals(loanDetail.getUserpress())) {
                urgentText.setSelected(true);
                urgentText.setEnabled(false);
                urgentText.setText("已催审");
            } else if ("0".equals(loanDetail.getUserpress())) {
                // Applications older than 24 hours may be urged at once; newer ones wait on a
                // countdown that ends when the application turns 24 hours old.
                int hourOne = TimeUtils.getHoursSince(loanDetail.getCreatetime());
                if (hourOne > 24) {
                    urgentText.setSelected(false);
                    urgentText.setEnabled(true);
                } else {
                    try {
                        long oldTime = TimeUtils.parseDate(loanDetail.getCreatetime()).getTime(); // 申请时间
                        long currentTime = System.currentTimeMillis(); // 当前时间
                        // Remaining time is 86,400,000 ms minus the time elapsed since creation;
                        // for an application made 10 hours ago that is 86,400,000 - 36,000,000 =
                        // 50,400,000 ms, counted down in steps of one second.
                        long millisInFuture = 24 * 1000 * 60 * 60 - (currentTime - oldTime);
                        countDownTimer = new MyCountDownTimer(millisInFuture, 1000, urgentText, tag, false);
                        countDownTimer.start();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets the texts that the click listeners test for: progress goes to other products, applyText
     * to the hotline and repayNoticeText to the result query.
     */
    private void showRejectState() {
        urgentLayout.setVisibility(View.GONE);
        progressText.setText("申请其他极速贷款产品");
        phoneLayout.setVisibility(View.GONE);
        repayNoticeLayout.setVisibility(View.VISIBLE);
        applyText.setText("客服咨询热线");
        repayNoticeText.setText("贷款结果查询");
    }

    /**
     * Sets the texts that the click listeners test for: progress goes to the repayment reminder,
     * applyText to the product shortcut and repayNoticeText to other products.
     */
    private void showRepaidState(LoanDetail loanDetail) {
        urgentLayout.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.GONE);
        repayNoticeLayout.setVisibility(View.VISIBLE);
        progressText.setText("设置还款提醒");
        phoneText.setText("客服咨询热线");
        // Reads the loan purpose from the field, not from the parameter; only the part before the
        // first "-" is kept, so "ABC-xyz" becomes "快速进入ABC" and a purpose without "-" is used
        // whole.
        String text = this.loanDetail.getLoanpurpose();
        String[] result = text.split("-");
        if (result != null && result.length >= 1) {
            applyText.setText("快速进入" + result[0]);
        }
        repayNoticeText.setText("申请其他产品，获取更高额度");
        // The reminder label shows whether a reminder is already set: isprompt "1" means set, and
        // any other value means not set.
        if ("1".equals(loanDetail.getIsprompt())) {
            progressText.setText("设置还款提醒(已设置)");
        } else {
            progressText.setText("设置还款提醒(未设置)");
        }
    }

    /**
     * The WeChat dialog is preferred whenever the loan has a WeChat account; otherwise the hotline
     * dialog is used if there is a phone number, and with neither nothing opens.
     */
    final void contactService() {
        loadStatic(ClickBtNameAndvalue.call_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title")
                + "_" + ClickBtNameAndvalue.call_bt.getName());
        // Both dialogs are created on first use and then reused, and they report the confirm click
        // back to onClick.
        if (!TextUtils.isEmpty(loanList.getWeixinno())) {
            if (weixinDialog == null) {
                weixinDialog = new WeixinDialog(context);
            }
            weixinDialog.show();
            weixinDialog.setOnConfirmListener(this);
            weixinDialog.setLoanList(loanList);
            weixinDialog.setFirstMethodText("方法1:打开" + loanList.getLoanpurpose() + "APP直接查询");
            weixinDialog.setSecondMethodText("方法2:复制" + loanList.getLoanpurpose() + "微信公众号,关注后向客服咨询");
        } else if (!TextUtils.isEmpty(loanList.getCreditorphone())) {
            if (hotPhoneDialog == null) {
                hotPhoneDialog = new HotPhoneDialog(context);
            }
            hotPhoneDialog.show();
            hotPhoneDialog.setPhoneText("咨询热线:" + loanList.getCreditorphone());
            hotPhoneDialog.setOnConfirmListener(this);
            hotPhoneDialog.setLoanList(loanList);
            feedbackEdit.clearFocus();
        }
    }

    /**
     * The largeloan value of the loaded detail decides the target; with no detail loaded, or any
     * other value, the user goes to the general suggestion list.
     */
    final void applyOther() {
        loadStatic(ClickBtNameAndvalue.apply_other_bt.getCode(), pageUrl == null ? "" :
                pageUrl.get("title") + "_" + ClickBtNameAndvalue.apply_other_bt.getName());
        if (loanDetail != null && "1".equals(loanDetail.getLargeloan())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", loanDetail);
            startActivity(TemplateSixActivity.class, bundle);
        } else if (loanDetail != null && "2".equals(loanDetail.getLargeloan())) {
            Bundle bundle = new Bundle();
            Product product = new Product();
            product.setId(loanDetail.getRefproductid());
            product.setDefaultmoney("5000");
            bundle.putParcelable("product", product);
            bundle.putString("loan_money", "5000");
            bundle.putString("loan_limit", "12");
            bundle.putString("product_id", "0");
            bundle.putString("templet ", "1");
            startActivity(LittleLoanDetailActivity.class, bundle);
        } else if (loanDetail != null && "3".equals(loanDetail.getLargeloan())) {
            Product product = new Product();
            product.setId(loanDetail.getRefproductid());
            product.setCompany(loanDetail.getOtherurl());
            Bundle bundle = new Bundle();
            bundle.putParcelable("product", product);
            startActivity(LittleLoanJumpActivity.class, bundle);
        } else {
            startActivitywithnoBundle(LoanSuggestNewActivity.class);
        }
    }

    /**
     * Sends the urge request with codeOne; a success disables the button in handleUiMessage.
     */
    final void urgeReview() {
        loadStatic(ClickBtNameAndvalue.cuishen_bt.getCode(), pageUrl == null ? "" :
                pageUrl.get("title") + "_" + ClickBtNameAndvalue.cuishen_bt.getName());
        if (loanList != null) {
            showLoadingDialog();
            HttpRequestUtils.loadLoanChuiData(loanList.getId(), context, mUiHandler, tag, codeOne);
        }
    }

    /**
     * Passes the whole LoanList to the reminder screen, and shows "加载失败" if it is missing.
     */
    final void openRepayNotice() {
        loadStatic(ClickBtNameAndvalue.repay_notice_bt.getCode(), pageUrl == null ? "" :
                pageUrl.get("title") + "_" + ClickBtNameAndvalue.repay_notice_bt.getName());
        if (loanList != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("loan_list", loanList);
            startActivity(SetRepaymentActivity.class, bundle);
        } else {
            showToastShort("加载失败");
        }
    }

    final void openApplyResult() {
        loadStatic(ClickBtNameAndvalue.apply_result_bt.getCode(), pageUrl == null ? "" :
                pageUrl.get("title") + "_" + ClickBtNameAndvalue.apply_result_bt.getName());
        // jumptype "3" opens the in-app progress screen; otherwise a non-null jump URL opens it in
        // the jump page under the loan's purpose as name, and with neither nothing happens.
        if (loanList != null && "3".equals(loanList.getJumptype())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("loan_list", loanList);
            startActivity(ScheduleActivity.class, bundle);
        } else if (loanList != null && loanList.getJumpurl() != null) {
            Bundle bundle = new Bundle();
            Product product = new Product();
            product.setName(loanList.getLoanpurpose());
            product.setCompany(loanList.getJumpurl());
            bundle.putParcelable("product", product);
            startActivity(ScheduleJumpActivity.class, bundle);
        }

    }

    /**
     * Opens a product chosen from the suggestion dialog; the product type id and the templet value
     * decide which detail or application flow starts.
     */
    private void openProduct(Product product) {
        // For producttypeid "0", an empty templet opens the small-loan detail and any templet
        // opens the speed-loan detail.
        if ("0".equals(product.getProducttypeid())) {
            if (product != null && TextUtils.isEmpty(product.getTemplet())) {
                if (product != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    bundle.putString("loan_money", "");
                    bundle.putString("loan_limit", "");
                    bundle.putString("product_id", "0");
                    startActivity(LittleLoanDetailActivity.class, bundle);
                } else {
                    showToastShort("产品为空");
                }
            } else {
                if (product != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    bundle.putString("loan_money", "");
                    bundle.putString("loan_limit", "");
                    bundle.putString("product_id", "0");
                    startActivity(SpeedLoanDetailActivity.class, bundle);
                } else {
                    showToastShort("产品为空");
                }
            }
        } else {
            // For other product types, templet "5" opens the speed-loan detail, other templets
            // start the multi-step application, and an empty templet opens the small-loan detail.
            if (product != null && !TextUtils.isEmpty(product.getTemplet())) {
                if ("5".equals(product.getTemplet())) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    bundle.putString("loan_money", "");
                    bundle.putString("loan_limit", "");
                    bundle.putString("product_id", "0");
                    startActivity(SpeedLoanDetailActivity.class, bundle);
                } else {
                    if (product != null) {
                        // This flow takes its parameters from CreditApplication rather than from
                        // the Bundle, so earlier values are cleared before the new ones are
                        // stored.
                        CreditApplication.clearParams();
                        CreditApplication.putParam("loan_money", "");
                        CreditApplication.putParam("loan_limit", "");
                        CreditApplication.putParam("product_id", "1");
                        CreditApplication.putParam("templet ", product.getTemplet());
                        CreditApplication.putParam("product", product);
                        startActivity(LoanStep1Activity.class, new Bundle());
                    } else {
                        showToastShort("产品为空");
                    }
                }
            } else {
                if (product != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    bundle.putString("loan_money", "");
                    bundle.putString("loan_limit", "");
                    bundle.putString("product_id", "0");
                    startActivity(LittleLoanDetailActivity.class, bundle);
                } else {
                    showToastShort("产品为空");
                }
            }
        }
    }

    /**
     * Must be called after applyProductDialog exists; each call replaces the item listener so that
     * it reads from the adapter just shown.
     */
    private void bindAdapterClick(final MineProductDialogAdapter adapter) {
        applyProductDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product product = (Product) adapter.getItem(position);
                openProduct(product);
            }
        });
    }
}
