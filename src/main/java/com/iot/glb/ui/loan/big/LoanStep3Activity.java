/*
 * Collects five picker answers and an optional credit-card number, writes them onto the borrower
 * inside the Apply received in the intent, and submits it. onCreate builds the views, loads the
 * option arrays and the Apply, attaches the listeners, and then refills the fields from the cached
 * borrower JSON. All five text fields share one ChooseDialog. pickerType records which field
 * opened it, so onItemClick knows which array and which choice index to update. The submit reply
 * arrives in handleUiMessage, which moves to step 4 on success, offers the small-loan flow on code
 * 0002, or opens a jump page on 0004.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * Step 3 of the big-loan form. It listens for its own phone-notice button through onClick and for
 * dialog list picks through onItemClick.
 */
public class LoanStep3Activity extends BaseTitleActivity implements OnClickListener, OnItemClickListener {
    TextView creditCardText, houseText, carText, marriedText, cultureText;
    private Button nextButton;

    LinearLayout creditCardLayout;
    EditText creditCardNoEdit;

    ChooseDialog chooseDialog;

    /**
     * Option lists for the five pickers. The credit-card and married pickers load the same boolean
     * array.
     */
    String[] creditCardOptions, carOptions, houseOptions, marriedOptions, cultureOptions;
    ArrayAdapter optionAdapter;

    /**
     * Picker selector, valued 1 to 5 in field order from credit card to culture. Each field sets
     * it before showing the dialog, and onItemClick reads it to route the chosen position.
     */
    int pickerType;

    private Apply apply;

    private PhoneNoticeDialog phoneNoticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_step3);
        setUpViews();
        setUpDatas();
        setListenner();
        restoreSavedBorrower();
    }

    /**
     * An apply reply is handled only when both msg.what and msg.arg1 equal this value. A msg.what
     * equal to failCode shows a generic load-failure toast.
     */
    public final int applyCode = 1;
    public final int failCode = 2;

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The loading dialog opened by saveAndApply is closed for every incoming message, whether
        // it reports success or failure.
        hideLoadingDialog();

        switch (msg.what) {
            case applyCode:
                switch (msg.arg1) {
                    // arg1 is applyCode, the request code the apply request was sent with.
                    case applyCode:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult)) {
                            showToastShort("申请成功");
                            startActivitywithnoBundle(LoanStep4Activity.class);
                        } else if (baseResult != null && "0002".equals(baseResult.getResponseCode())) {
                            phoneNoticeDialog = new PhoneNoticeDialog(context);
                            phoneNoticeDialog.show();
                            phoneNoticeDialog.setCancelable(false);
                            phoneNoticeDialog.setMessage("您所填写的信息不适合当前产品，建议使用小额贷款");
                            phoneNoticeDialog.setButtonClickListener(this);
                        } else if (baseResult != null && baseResult.getResponseCode() != null && baseResult.getResponseCode().equals("0004")) {
                            // Code 0004 expects the result to be a map. A Product carries its url
                            // in the company field and its name into LittleLoanJumpActivity. With
                            // no url, nothing happens and no toast is shown.
                            HashMap result = (HashMap) baseResult.getResult();
                            if (result.containsKey("url") && result.get("url") != null) {
                                Bundle bundle = new Bundle();
                                Product product = new Product();
                                product.setCompany((String) result.get("url"));
                                product.setName((String) result.get("name"));
                                bundle.putParcelable("product", product);
                                startActivity(LittleLoanJumpActivity.class, bundle);
                            }
                        }
                        break;
                    default:
                        break;

                }
                break;
            case failCode: {
                showToastShort("加载失败");
            }
            break;
            default:
                break;
        }
    }


    @Override
    protected void setUpViews() {
        super.setUpViews();
        creditCardText = (TextView) findViewById(R.id.loan_hasXinyogka);
        houseText = (TextView) findViewById(R.id.loan_hasHouse);
        carText = (TextView) findViewById(R.id.loan_hasCar);
        marriedText = (TextView) findViewById(R.id.loan_maried);
        cultureText = (TextView) findViewById(R.id.loan_wenhua);
        nextButton = (Button) findViewById(R.id.loan_next);
        creditCardLayout = (LinearLayout) findViewById(R.id.creditCard_linear);
        creditCardNoEdit = (EditText) findViewById(R.id.loan_creditCardNo);
    }

    @Override
    protected void setUpDatas() {
        creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        carOptions = getResources().getStringArray(R.array.car);
        houseOptions = getResources().getStringArray(R.array.house);
        marriedOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        cultureOptions = getResources().getStringArray(R.array.xingyong);
        // The Apply passed from the previous step is required, and the activity fails fast when it
        // is absent.
        apply = (Apply) getIntent().getExtras().getSerializable("apply");
        if (apply == null) {
            throw new IllegalArgumentException("apply 不能为空");
        }
        // The title follows the global product_id. "0" gives the speed-loan title, while "1" or an
        // empty id gives the big-loan title. Any other id leaves the title unchanged.
        String productId = (String) CreditApplication.getInstance().getValue("product_id");
        if (!TextUtils.isEmpty(productId)) {
            switch (productId) {
                case "0":
                    mTitle.setText("极速贷款");
                    break;
                case "1":
                    mTitle.setText("大额贷款");
                    break;
            }
        } else {
            mTitle.setText("大额贷款");
        }
    }

    /**
     * Indices into the option arrays, with -1 meaning nothing has been picked. saveAndApply sends
     * these indices, not the displayed text. For example, picking the second house option sets
     * houseChoice to 1, which is sent as "1".
     */
    private int creditCardChoice = -1, carChoice = -1, houseChoice = -1, marriedChoice = -1, cultureChoice = -1;

    @Override
    protected void setListenner() {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and only the first failure shows a toast.
                String creditCardStr = creditCardText.getText().toString().trim();
                String houseStr = houseText.getText().toString().trim();
                String carStr = carText.getText().toString().trim();
                String marriedStr = marriedText.getText().toString().trim();
                String cultureStr = cultureText.getText().toString().trim();
                String creditCardNoStr = creditCardNoEdit.getText().toString().trim();

                // The card number is checked only while its layout is visible, and an empty number
                // passes. A 15-digit or 21-digit number is rejected, while 0, 16 or 20 digits are
                // accepted.
                if (TextUtils.isEmpty(creditCardStr)) {
                    showToastShort("信用卡选项不能为空");
                } else if (creditCardLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(creditCardNoStr)
                        && (creditCardNoStr.length() < 16 || creditCardNoStr.length() > 20)) {
                    showToastLong("信用卡号长度应在16-20位之间");
                } else if (TextUtils.isEmpty(houseStr)) {
                    showToastShort("房产选项不能为空");
                } else if (TextUtils.isEmpty(carStr)) {
                    showToastShort("车产选项不能为空");
                } else if (TextUtils.isEmpty(marriedStr)) {
                    showToastShort("是否有成功贷款记录选项不能为空");
                } else if (TextUtils.isEmpty(cultureStr)) {
                    showToastShort("信用情况选项为空");
                } else {

                    // Logs the submit click. The label is "" when pageUrl is null, otherwise the
                    // page title, an underscore and the button name.
                    loadStatic(ClickBtNameAndvalue.product_submit_bt.getCode(),
                            pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.product_submit_bt.getName());
                    //申请过程
                    saveAndApply(creditCardNoStr);
                }
            }
        });

        creditCardText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on first use and reused. Each field replaces its adapter
                // and listener, so every opening shows only that field's options.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerType = 1;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, creditCardOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep3Activity.this);
            }
        });

        houseText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerType = 2;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, houseOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep3Activity.this);
            }
        });

        carText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerType = 3;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, carOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep3Activity.this);
            }
        });

        marriedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerType = 4;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, marriedOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep3Activity.this);
            }
        });

        cultureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerType = 5;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, cultureOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep3Activity.this);
            }
        });
    }

    /**
     * Copies the five choice indices onto the borrower as strings. An unpicked field is sent as
     * "-1". The card number is written only when its layout is visible; otherwise the borrower
     * keeps whatever card number it already had. The app-wide "module" value, or "" when absent,
     * goes into the loan form if there is one. Then the loading dialog is shown and the apply
     * request is sent with applyCode.
     */
    final void saveAndApply(String creditCardNoStr) {
        UserBorrower userBorrower = apply.getUserBorrower();
        userBorrower.setHavacreditcard(creditCardChoice + "");
        userBorrower.setHavahouse(houseChoice + "");
        userBorrower.setHavacar(carChoice + "");
        userBorrower.setSuccessloan(marriedChoice + "");
        userBorrower.setCreditsituation(cultureChoice + "");

        if (creditCardLayout.getVisibility() == View.VISIBLE) {
            userBorrower.setCardno(creditCardNoStr);
        }
        apply.setUserBorrower(userBorrower);
        String channel = "";
        if (CreditApplication.getInstance().hasValue("module")) {
            channel = (String) CreditApplication.getInstance().getValue("module");
        }
        if (apply.getLoanForm() != null){
            apply.getLoanForm().setModule(channel);
        }
        showLoadingDialog();

        HttpRequestUtils.loadApply2(apply, context, mUiHandler, tag, applyCode);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The dialog is dismissed first. The position then updates both the shown text and the
        // stored index for the field selected by pickerType.
        chooseDialog.dismiss();
        switch (pickerType) {
            case 1:
                creditCardText.setText(creditCardOptions[position]);
                creditCardChoice = position;
                // Position 1 of the credit-card list reveals the card-number input. Any other
                // position hides it, so no card number is sent, although the typed text stays in
                // the box.
                if (position == 1) {
                    creditCardLayout.setVisibility(View.VISIBLE);
                } else {
                    creditCardLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                houseText.setText(houseOptions[position]);
                houseChoice = position;
                break;
            case 3:
                carText.setText(carOptions[position]);
                carChoice = position;
                break;
            case 4:
                marriedText.setText(marriedOptions[position]);
                marriedChoice = position;
                break;
            case 5:
                cultureText.setText(cultureOptions[position]);
                cultureChoice = position;
                break;

        }
    }

    /**
     * 从缓存中恢复数据
     */
    private void restoreSavedBorrower() {
        // Reads the borrower JSON cached by step 4. Each saved field is shown as text as-is and
        // looked up in the matching option array to recover its index. This runs after setUpDatas,
        // so the arrays are already loaded. With no cached data, the fields stay empty and every
        // index stays -1.
        String savedBorrowerStr = UserInfoPref.getInstance().getPersonMessage();
        if (!TextUtils.isEmpty(savedBorrowerStr)) {
            UserBorrower borrower = GsonUtils.getInstance().getGson().fromJson(savedBorrowerStr, UserBorrower.class);
            creditCardText.setText(borrower.getHavacreditcard());
            creditCardChoice = FileUtil.indexOfString(creditCardOptions, borrower.getHavacreditcard());

            // The saved card number is restored, with the cursor placed at its end, only when the
            // credit-card answer maps to index 1, matching the rule in onItemClick.
            if (creditCardChoice == 1) {
                creditCardLayout.setVisibility(View.VISIBLE);
                creditCardNoEdit.setText(borrower.getCardno());
                creditCardNoEdit.setSelection(creditCardNoEdit.getText().toString().length());
            }

            houseText.setText(borrower.getHavahouse());
            houseChoice = FileUtil.indexOfString(houseOptions, borrower.getHavahouse());
            carText.setText(borrower.getHavacar());
            carChoice = FileUtil.indexOfString(carOptions, borrower.getHavacar());
            marriedText.setText(borrower.getSuccessloan());
            marriedChoice = FileUtil.indexOfString(marriedOptions, borrower.getSuccessloan());
            cultureText.setText(borrower.getCreditsituation());
            cultureChoice = FileUtil.indexOfString(cultureOptions, borrower.getCreditsituation());
        }

    }

    /**
     * Handles the button of the 0002 notice dialog by closing it and sending the user to the
     * small-loan flow.
     */
    @Override
    public void onClick(View view) {
        if (phoneNoticeDialog != null){
            phoneNoticeDialog.dismiss();
        }
        startActivitywithnoBundle(LittleLoanActivity.class);
    }
}
