/*
 * An Android screen where the user enters a loan bill by hand and sends it to the server. onCreate
 * binds the widgets in setUpViews, then setUpDatas reads the intent extras (an optional
 * BillProduct and an "other organization" flag) and shows the matching organization section, and
 * then setListenner wires the pickers and the submit button. The repayment mode picked in
 * onItemClick ("0" monthly, "1" daily) decides which fields validateInput requires. The day wheel
 * stores a zero-based day in selectedDay. submitBill builds a HandBill from the fields and these
 * values and posts it through HttpRequestUtils, and handleUiMessage reacts to the reply.
 */
package com.iot.glb.ui.bill;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;

import com.bigkoo.pickerview.TimePickerView;
import com.iot.glb.R;
import com.iot.glb.adapter.DayWheelAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillProduct;
import com.iot.glb.bean.HandBill;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.KeyboardUtil;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.widght.ChooseDayWheelDialog;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.MyTimesPickerView;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * 描述：手动记账界面
 */
public class BillHandAccountActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, ChooseDayWheelDialog.ConfirmClickListener {

    private ImageView orgImage;
    private TextView orgNameView;
    private EditText userNameInput;
    private EditText billNameInput;
    private EditText loanMoneyInput;
    TextView loanTimeView;
    private TextView repayTypeView;
    TextView repayTimeView;
    private EditText repayAmountInput;
    private TextView repayDayView;
    private EditText companyNameInput;
    private EditText totalIssueInput;
    private EditText orgNameInput;
    private EditText currentIssueInput;
    private Button submitButton;

    private LinearLayout monthLayout;
    private LinearLayout dayLayout;
    private LinearLayout commonOrgLayout;
    private LinearLayout otherOrgLayout;


    ChooseDialog repayTypeDialog;
    MyTimesPickerView timePicker;
    ChooseDayWheelDialog dayWheelDialog;
    String[] repayTypes;
    /**
     * Set only when the extras carry "BILLPRODUCT"; stays null otherwise, and submitBill then sets
     * no organization unless otherOrgEnabled is true.
     */
    private BillProduct billProduct;
    /**
     * Zero-based wheel index, so it stays 0 and is sent as "1" if the user never confirms a day.
     */
    private int selectedDay;
    public final int modeOne = 1;
    public final int modeTwo = 2;
    public final String modeZeroValue = "0";
    public final String modeOneValue = "1";
    /**
     * When true the user types the organization name instead of using billProduct; read from the
     * extras in setUpDatas.
     */
    private boolean otherOrgEnabled = false;
    // 还款方式：0 按月，1 按日
    private String repayMode = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_account);
        // Order matters: setUpDatas writes into views found here, and setListenner uses the
        // timePicker created in setUpDatas.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // what 1 carries the bill submission reply and what 2 a load failure; both hide the
        // loading dialog shown by submitBill.
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 0:
                        hideLoadingDialog();
                        BaseResult result = (BaseResult) msg.obj;
                        // A null result hides the dialog but shows no message and leaves the
                        // screen open.
                        if (result != null) {
                            if (isSuccess(result)) {
                                showToastShort("手动记账成功");
                                setResult(RESULT_OK);
                                // The activity finishes before the "bill_update" event is posted,
                                // so only other subscribers refresh.
                                context.finish();
                                EventBus.getDefault().post("bill_update");
                            } else {
                                showToastShort(result.getResponseDesc());
                            }
                        }
                        break;
                }
                break;
            case 2:
                hideLoadingDialog();
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("手动记账");
        // Created here rather than in setListenner, because setListenner registers its select
        // listener without a null check.
        timePicker = new MyTimesPickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        repayTypes = getResources().getStringArray(R.array.repay_type);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("BILLPRODUCT")) {
                billProduct = (BillProduct) bundle.getSerializable("BILLPRODUCT");
                // A present but null product is treated as a programming error and crashes the
                // screen.
                if (billProduct == null) {
                    throw new IllegalArgumentException("账单机构不能为空");
                }
                orgNameView.setText(billProduct.getOrgname());
                GlideImageUtil.loadImage(context, billProduct.getImagepath(), orgImage);
            }
            // If there are no extras at all, neither organization layout has its visibility
            // changed and the layout defaults apply.
            otherOrgEnabled = bundle.getBoolean("biii_other_orgn", false);
            if (otherOrgEnabled) {
                commonOrgLayout.setVisibility(View.GONE);
                otherOrgLayout.setVisibility(View.VISIBLE);
            } else {
                commonOrgLayout.setVisibility(View.VISIBLE);
                otherOrgLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListenner() {
        repayTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused. The adapter and listener are set again on
                // each click, after show.
                if (repayTypeDialog == null) repayTypeDialog = new ChooseDialog(context);
                repayTypeDialog.show();
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, repayTypes);
                repayTypeDialog.setAdapter(adapter);
                repayTypeDialog.setOnItemClickListener(BillHandAccountActivity.this);
            }
        });
        loanTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePicker != null) {
                    KeyboardUtil.hideKeyboard(BillHandAccountActivity.this);
                    timePicker.show();
                    // One picker serves both date fields. The target view recorded here is the one
                    // the select listener fills, so it must be set on every click.
                    timePicker.setTargetView(loanTimeView);
                }
            }
        });
        repayTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePicker != null) {
                    timePicker.show();
                    timePicker.setTargetView(repayTimeView);
                }
            }
        });
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                ((TextView) timePicker.getTargetView()).setText(TimeUtils.formatDate(date));
            }
        });
        repayDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily and reused. The confirm callback lands in onConfirmWithWheel,
                // which reads the day from this same instance.
                if (dayWheelDialog == null) dayWheelDialog = new ChooseDayWheelDialog(context);
                dayWheelDialog.show();
                DayWheelAdapter adapter = new DayWheelAdapter(context, R.layout.wheel_flow_item);
                dayWheelDialog.setWheelAdapter(adapter);
                dayWheelDialog.setConfirmClickListener(BillHandAccountActivity.this);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBill();
            }
        });
    }

    final void submitBill() {
        String username = userNameInput.getText().toString();
        String orgname = orgNameInput.getText().toString();
        String billname = billNameInput.getText().toString();
        String loanmoney = loanMoneyInput.getText().toString();
        String loantime = loanTimeView.getText().toString();
        String billtype = repayTypeView.getText().toString();
        String paytime = repayTimeView.getText().toString();
        String payamount = repayAmountInput.getText().toString();
        String paydate = repayDayView.getText().toString();
        // The monthly repayment amount comes from companyNameInput; validateInput reports it as
        // the monthly repayment field.
        String repaymentmoney = companyNameInput.getText().toString();
        String allnum = totalIssueInput.getText().toString();
        String curnum = currentIssueInput.getText().toString();
        // Argument order must match validateInput's signature, where orgname comes last.
        if (validateInput(username, billname, loanmoney, loantime, billtype, paytime, payamount, paydate, repaymentmoney, allnum, curnum,orgname)) {
            HandBill handBill = new HandBill();
            // In other-organization mode the id is the literal "other" and the name is the typed
            // one. Otherwise both come from billProduct, and a click event with its org id is
            // recorded through loadStatic.
            if (otherOrgEnabled) {
                handBill.setOrgid("other");
                handBill.setOrgname(orgname);
                // The event label is the page title plus the button name, or an empty string when
                // pageUrl is null.
                loadStatic(ClickBtNameAndvalue.bill_list_manual_import_submit_bt.getCode(), pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.bill_list_manual_import_submit_bt.getName());
            }else if (billProduct != null) {
                handBill.setOrgname(billProduct.getOrgname());
                handBill.setOrgid(billProduct.getOrgid());
                loadStatic(ClickBtNameAndvalue.bill_list_manual_import_submit_bt.getCode(), pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.bill_list_manual_import_submit_bt.getName(),"",billProduct.getOrgid());
            }
            handBill.setUsername(username);
            handBill.setBillname(billname);
            handBill.setLoanmoney(loanmoney);
            handBill.setLoantime(loantime);
            handBill.setPaytime(paytime);
            // Sends the mode code ("0" or "1"), not the displayed type text that was validated.
            handBill.setBilltype(repayMode);
            handBill.setPayamount(payamount);
            handBill.setRepaymentmoney(repaymentmoney);
            // Converts the zero-based wheel index to a day of the month, e.g. index 14 becomes
            // "15".
            handBill.setRepaymentmonthday(selectedDay + 1 + "");
            handBill.setAllnum(allnum);
            handBill.setNum(curnum);
            showLoadingDialog();
            setDialogCannotCansel(false);
            // The reply comes back through mUiHandler to handleUiMessage.
            HttpRequestUtils.loadHandBill(handBill, context, mUiHandler, tag, 0);
        }
    }

    /**
     * Checks the fields in a fixed order. The first empty one shows its toast and returns false,
     * so the user sees one message at a time.
     */
    private boolean validateInput(String username, String billname, String loanmoney, String loantime, String billtype, String paytime, String payamount, String paydate, String repaymentmoney, String allnum, String curnum, String orgname) {
        if (TextUtils.isEmpty(username)) {
            showToastShort("用户名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(billname)) {
            showToastShort("账单名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(loanmoney)) {
            showToastShort("申请金额不能为空");
            return false;
        }
        if (TextUtils.isEmpty(loantime)) {
            showToastShort("借款时间不能为空");
            return false;
        }
        // billtype is the displayed text, empty until a type is chosen, even though repayMode
        // already defaults to "0". The user must therefore open the type dialog before submitting.
        if (TextUtils.isEmpty(billtype)) {
            showToastShort("还款类型不能为空");
            return false;
        }
        // The organization name is required only in other-organization mode; otherwise
        // orgNameInput is ignored.
        if (otherOrgEnabled && TextUtils.isEmpty(orgname)) {
            showToastShort("贷款机构不能为空");
            return false;
        }
        // Daily mode requires the repayment time and amount; the monthly-only fields are not
        // checked.
        if ("1".equals(repayMode)) {
            if (TextUtils.isEmpty(paytime)) {
                showToastShort("还款时间不能为空");
                return false;
            }
            if (TextUtils.isEmpty(payamount)) {
                showToastShort("还款金额不能为空");
                return false;
            }
        } else if ("0".equals(repayMode)) {
            if (TextUtils.isEmpty(paydate)) {
                showToastShort("还款日不能为空");
                return false;
            }
            if (TextUtils.isEmpty(repaymentmoney)) {
                showToastShort("月还款额不能为空");
                return false;
            }
            if (TextUtils.isEmpty(allnum)) {
                showToastShort("总期数不能为空");
                return false;
            }
        } else {
            // Any other mode value fails without a toast, so the submit click appears to do
            // nothing.
            return false;
        }
        return true;
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        orgImage = (ImageView) findViewById(R.id.image);
        orgNameView = (TextView) findViewById(R.id.name);
        userNameInput = (EditText) findViewById(R.id.loan_name);
        billNameInput = (EditText) findViewById(R.id.bill_name);
        loanMoneyInput = (EditText) findViewById(R.id.loan_money);
        loanTimeView = (TextView) findViewById(R.id.loan_applytime);
        repayTypeView = (TextView) findViewById(R.id.loan_repayType);
        repayTimeView = (TextView) findViewById(R.id.loan_repayTime);
        repayAmountInput = (EditText) findViewById(R.id.loan_repaymoney);
        repayDayView = (TextView) findViewById(R.id.loan_repayDay);
        companyNameInput = (EditText) findViewById(R.id.loan_companyName);
        totalIssueInput = (EditText) findViewById(R.id.loan_totalIssue);
        currentIssueInput = (EditText) findViewById(R.id.loan_currentIssue);
        dayLayout = (LinearLayout) findViewById(R.id.ll_day);
        monthLayout = (LinearLayout) findViewById(R.id.ll_month);
        submitButton = (Button) findViewById(R.id.search);
        commonOrgLayout = (LinearLayout) findViewById(R.id.ll_commom_orgn);
        otherOrgLayout = (LinearLayout) findViewById(R.id.ll_other_orgn);
        orgNameInput = (EditText) findViewById(R.id.et_loan_name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (repayTypeDialog != null) {
            repayTypeDialog.dismiss();
        }
        // The list position becomes the mode string directly, e.g. position 1 gives "1" (daily). A
        // position past 1 sets the mode but changes no text or layout, and validateInput then
        // rejects it.
        repayMode = position + "";
        switch (position) {
            case 0:
                repayTypeView.setText("按月");
                // Only the section for the chosen mode is shown; the hidden section's fields keep
                // their values but are not validated.
                monthLayout.setVisibility(View.VISIBLE);
                dayLayout.setVisibility(View.GONE);
                break;
            case 1:
                repayTypeView.setText("按日");
                monthLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Left empty; the chosen day is read in onConfirmWithWheel.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onConfirmWithWheel(AbstractWheel wheel) {
        // getCurrentDay is zero-based, so index 0 is displayed as "每月1日" and later sent as "1" by
        // submitBill.
        selectedDay = dayWheelDialog.getCurrentDay();
        repayDayView.setText("每月" + (selectedDay + 1) + "日");
    }
}
