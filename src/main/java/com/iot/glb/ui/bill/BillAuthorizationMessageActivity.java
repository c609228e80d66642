/*
 * Collects an account and an SMS code for one bill institution and sends them through
 * HttpRequestUtils.loadBillLoginData, with the code in the argument slot where the password form
 * puts its password. onCreate binds the views, then reads the BillProduct extra, then attaches the
 * submit handler. Replies reach handleUiMessage, which on success posts "bill_update" on EventBus
 * so the bill list refreshes, and then closes the screen with RESULT_OK.
 */
package com.iot.glb.ui.bill;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillProduct;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.widght.GetMessageButton;

import org.greenrobot.eventbus.EventBus;

public class BillAuthorizationMessageActivity extends BaseTitleActivity {

    private LinearLayout parentLayout;
    private LinearLayout loginLayout;
    EditText accountInput;  // 账号
    private TextView realNameText;  // 真实姓名

    EditText smsCodeInput;  // 短信验证码
    private GetMessageButton getMessageButton;  // 获取短信验证码
    private LinearLayout identifyLayout;  // 验证码布局
    private EditText imageCodeInput;  // 图形验证码输入框
    private ImageView imageCodeView;  // 图形验证码

    private Button loginButton;  // 登录按钮
    BillProduct product;

    /**
     * Message what codes tested in handleUiMessage. As final ints with constant initialisers, they
     * are valid switch case labels.
     */
    public final int resultWhat = 1;
    public final int loadFailedWhat = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_souquan_message);
        setUpViews();
        // setUpDatas comes before setListenner, so product is already read when the submit handler
        // is attached.
        setUpDatas();
        setListenner();
    }

    /**
     * The spinner is always hidden first. On success the bill list is told to refresh and the
     * screen closes with RESULT_OK; on failure the result is not set and the screen stays open.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoadingDialog();
        switch (msg.what) {
            case resultWhat:
                switch (msg.arg1) {
                    case 0:
                        BaseResult result = (BaseResult) msg.obj;
                        if(isSuccess(result)){
                            EventBus.getDefault().post("bill_update");
                            showToastShort("授权成功");
                            setResult(RESULT_OK);
                            context.finish();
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
                String account = accountInput.getText().toString();
                String sms = smsCodeInput.getText().toString();
                // The account is checked before the SMS code, so only the first empty field is
                // reported. The request goes out only when both fields are filled.
                if(TextUtils.isEmpty(account)){
                    showToastShort("账号不能为空");
                } else if(TextUtils.isEmpty(sms)){
                    showToastShort("短信验证码不能为空");
                } else {
                    // handleUiMessage hides this dialog again when any reply message arrives.
                    showLoadingDialog();
                    // The institution's orgid selects which bill source the account and code are
                    // checked against.
                    HttpRequestUtils.loadBillLoginData(product.getOrgid(), account, sms, context, mUiHandler, tag, 0);
                }
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        loginLayout = (LinearLayout) findViewById(R.id.login_loginlayout);

        accountInput = (EditText) findViewById(R.id.login_name);
        realNameText = (TextView) findViewById(R.id.realname_name);

        smsCodeInput = (EditText) findViewById(R.id.message_code);
        getMessageButton = (GetMessageButton) findViewById(R.id.login_getMessage);
        identifyLayout = (LinearLayout) findViewById(R.id.identify_linear);
        imageCodeInput = (EditText) findViewById(R.id.image_input);
        imageCodeView = (ImageView) findViewById(R.id.image_code);

        loginButton = (Button) findViewById(R.id.login);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("授权");
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("BILLPRODUCT")){
            product = (BillProduct) bundle.getSerializable("BILLPRODUCT");
            // A BILLPRODUCT key that holds null is rejected here. Without the key, product is left
            // null.
            if(product == null){
                throw new IllegalArgumentException("账单机构不能为空");
            }
        }
    }

}
