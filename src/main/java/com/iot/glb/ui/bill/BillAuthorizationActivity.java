/*
 * Presents a login form for one bill institution, which arrives as a serialized BillProduct, and
 * submits the entered account and password through HttpRequestUtils.loadBillLoginData. onCreate
 * binds the views, then reads the product, then attaches the click handlers, because the last two
 * steps depend on the bound views. Replies come back through handleUiMessage, which on success
 * posts "bill_update" on EventBus and closes with RESULT_OK. A manual-import link opens
 * BillHandAccountActivity instead, and onActivityResult passes on its RESULT_OK, so the caller
 * sees success either way.
 */
package com.iot.glb.ui.bill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillProduct;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GlideImageUtil;

import org.greenrobot.eventbus.EventBus;

public class BillAuthorizationActivity extends BaseTitleActivity {

    private LinearLayout parentLayout;
    private LinearLayout loginLayout;
    EditText nameInput;  // 账号输入框
    EditText passwordInput;  // 密码输入框
    TextView passEye;  // 密码可见按钮
    CheckBox agreementCheck;  // 同意协议
    private TextView agreementLink;  // 协议链接
    private TextView handBill;  // 手工账单
    private ImageView logo;  // logo

    private CheckBox secondCheck;

    private Button loginButton;  // 登录按钮
    BillProduct product;
    /**
     * Message what codes tested in handleUiMessage. They are final ints with constant
     * initialisers, which lets them serve as switch case labels.
     */
    public final int resultWhat = 1;
    public final int loadFailedWhat = 2;

    public static final String extraType = "extra_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_souquan);
        setUpViews();
        // Must run after setUpViews, since it hides handBill and loads the logo into a view that
        // has to be bound already.
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The loading dialog is dismissed for every incoming message, so any reply ends the
        // spinner shown on submit.
        hideLoadingDialog();
        switch (msg.what) {
            case resultWhat:
                switch (msg.arg1) {
                    case 0:
                        BaseResult result = (BaseResult) msg.obj;
                        // A null result shows nothing. A non-success result shows the server's
                        // description as the toast.
                        if(result != null){
                            if(isSuccess(result)){
                                // 通知刷新账单
                                EventBus.getDefault().post("bill_update");
                                showToastShort("授权成功");
                                // Setting RESULT_OK before finishing tells the opening screen that
                                // authorization succeeded.
                                setResult(RESULT_OK);
                                context.finish();
                            } else {
                                showToastShort(result.getResponseDesc());
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case loadFailedWhat:
                showToastShort("加载失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListenner() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a product the click does nothing, because both the statistic and the
                // request need its orgid.
                if (product != null) {
                    // The statistic label is the page title, then "_", then the button name, so
                    // title "A" and name "B" give "A_B". With no pageUrl the label is empty.
                    loadStatic(ClickBtNameAndvalue.bill_list_select_submit_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.bill_list_select_submit_bt.getName(), "", product.getOrgid());
                    String account = nameInput.getText().toString();
                    String pass = passwordInput.getText().toString();
                    // The checks run in the order agreement, account, password, so only the first
                    // failure is toasted. The request is sent only when all three pass.
                    if(!agreementCheck.isChecked()){
                        showToastShort("请先同意数据解析协议");
                    } else if(TextUtils.isEmpty(account)){
                        showToastShort("账号不能为空");
                    } else if(TextUtils.isEmpty(pass)){
                        showToastShort("密码不能为空");
                    } else {
                        showLoadingDialog();
                        HttpRequestUtils.loadBillLoginData(product.getOrgid(), account, pass, context, mUiHandler, tag, 0);
                    }
                }
            }
        });
        passEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passEye.setSelected(!passEye.isSelected());
                // The selected state of passEye records which mode is active: selected shows plain
                // text, unselected masks it as a password.
                if (passEye.isSelected()) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Changing the input type can move the caret, so it is put back at the end of
                    // the typed text.
                    passwordInput.setSelection(passwordInput.length());
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setSelection(passwordInput.length());
                }
            }
        });
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("category", "示例数据解析协议");
                bundle1.putString("url", "https://h5.example/iotglb-openapi/html/xieyi/shouquanxieyi_jqb.html?appname=示例&company=ExampleCo");
                startActivity(UrlJumpActivity.class, bundle1);
            }
        });
        handBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same label scheme as the submit button, here with the manual-import
                // button's code and name.
                loadStatic(ClickBtNameAndvalue.bill_list_manual_import_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.bill_list_manual_import_bt.getName(), "", product.getOrgid());
                Bundle bundle = new Bundle();
                bundle.putSerializable("BILLPRODUCT",product);
                // Request code 0 is the value matched in onActivityResult.
                startActivityNeedResult(BillHandAccountActivity.class,bundle,0);
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        loginLayout = (LinearLayout) findViewById(R.id.login_loginlayout);

        nameInput = (EditText) findViewById(R.id.login_name);
        passwordInput = (EditText) findViewById(R.id.login_pass);
        passEye = (TextView) findViewById(R.id.pass_eye);
        agreementCheck = (CheckBox) findViewById(R.id.mobile_check);
        agreementLink = (TextView) findViewById(R.id.mobile_xieyi);
        handBill = (TextView) findViewById(R.id.hand_bill);

        secondCheck = (CheckBox) findViewById(R.id.mobile_check2);

        loginButton = (Button) findViewById(R.id.login);
        logo = (ImageView) findViewById(R.id.iv_head);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("授权");
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("BILLPRODUCT")){
            product = (BillProduct) bundle.getSerializable("BILLPRODUCT");
            if(product != null){
                mTitle.setText(product.getOrgname()+"授权");
                // An importable value of "10" hides the manual-import link.
                if ("10".equals(product.getImportable())) {
                    handBill.setVisibility(View.GONE);
                }
                GlideImageUtil.loadImage(BillAuthorizationActivity.this, product.getImagepath(), logo);
            }else {
                // A BILLPRODUCT key that holds null is rejected. With no key at all, product stays
                // null and the submit button does nothing.
                throw new IllegalArgumentException("账单机构不能为空");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from the manual-import screen closes this screen too, with the same result.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            context.finish();
        }
    }

}
