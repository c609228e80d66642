/*
 * Edits an existing loan bill: the screen is filled from a bill detail and a list bill bean passed
 * in the launching intent's extras, the user changes fields through date pickers, a repayment-type
 * list and a day wheel, and a HandBill built from the fields is validated and sent through
 * HttpRequestUtils. The repayType string ("0" monthly, "1" daily) is shared state that picks the
 * visible layout, whether period counts are sent and which fields are required. The reply comes
 * back on the UI handler, where success closes the screen and posts "bill_update" on the EventBus.
 * onCreate must bind views before filling data, and fill data before attaching listeners.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;

import com.bigkoo.pickerview.TimePickerView;
import com.iot.glb.R;
import com.iot.glb.adapter.DayWheelAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillDetail;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.bean.HandBill;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.KeyboardUtil;
import com.iot.glb.utils.StringUtil;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.widght.ChooseDayWheelDialog;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.MyTimesPickerView;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * Acts as the item-click listener for the repayment-type list and as the confirm listener for the
 * day wheel, so both dialogs report back into this activity's state.
 */
public class BillChangeActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, ChooseDayWheelDialog.ConfirmClickListener {
    ChooseDialog chooseDialog;
    private TextView repayTypeView;
    private LinearLayout monthLayout;
    private LinearLayout dayLayout;
    /**
     * Loaded from R.array.repay_type; a list position is stored directly as the repayType code, so
     * position 0 must mean monthly and 1 daily.
     */
    String[] repayTypeNames;
    ChooseDayWheelDialog dayWheelDialog;
    /**
     * One picker serves both the loan time and the repayment time views; each click sets its
     * target view, and the select callback writes into whichever view was set last.
     */
    MyTimesPickerView timePicker;
    /**
     * Zero-based day-wheel index; the day of month is this plus one, and it stays 0 (day "1") when
     * no day was loaded or picked.
     */
    int selectedDayIndex;

    TextView loanNameView;
    TextView loanMoneyView;
    TextView applyTimeView;

    TextView repayDayView;
    EditText companyNameEdit;

    EditText totalIssueEdit;
    EditText currentIssueEdit;
    TextView repayTimeView;
    EditText repayMoneyEdit;
    private Button searchButton;

    BillDetail billDetail;

    BillListModel.BillBean bill;

    public final int dayTypeValue = 1;
    public final int monthTypeValue = 2;

    /**
     * Compared with repayType on submit; "0" means monthly and "1" daily, matching the list
     * positions.
     */
    public final String monthTypeCode = "0";
    public final String dayTypeCode = "1";

    //添加默认值按月
    String repayType = "0";



    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // Case 0 of arg1 pairs with the 0 that submitBill passes as the last argument of the
            // request.
            case 1:
                switch (msg.arg1) {
                    case 0:
                        hideLoadingDialog();
                        BaseResult res = (BaseResult) msg.obj;
                        // A null result only hides the dialog, with no message.
                        if (res != null) {
                            if (isSuccess(res)) {
                                showToastShort("修改账单成功");
                               // The screen closes before the event is posted, so any subscriber
                               // to "bill_update" learns that the bill changed.
                               context.finish();
                                EventBus.getDefault().post("bill_update");
                            } else {
                                showToastShort(res.getResponseDesc());
                            }
                        }
                        break;
                }
                break;
            // Failure path: the loading dialog is hidden here too, so it never stays on screen
            // after a failed request.
            case 2:
                hideLoadingDialog();
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_change);
        // setUpDatas writes into the views bound here, and setListenner attaches to the picker
        // created in setUpDatas, so the three calls must keep this order.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        repayTypeView = (TextView) findViewById(R.id.loan_repayType);
        dayLayout = (LinearLayout) findViewById(R.id.ll_day);
        monthLayout = (LinearLayout) findViewById(R.id.ll_month);
        loanNameView = (TextView) findViewById(R.id.tv_loan_name);
        loanMoneyView = (TextView) findViewById(R.id.tv_loan_money);
        applyTimeView = (TextView) findViewById(R.id.tv_loan_applytime);
        repayDayView = (TextView) findViewById(R.id.loan_repayDay);
        companyNameEdit = (EditText) findViewById(R.id.loan_companyName);
        totalIssueEdit = (EditText) findViewById(R.id.loan_totalIssue);
        currentIssueEdit = (EditText) findViewById(R.id.loan_currentIssue);
        repayTimeView = (TextView) findViewById(R.id.loan_repayTime);
        repayMoneyEdit = (EditText) findViewById(R.id.loan_repaymoney);
        searchButton = (Button) findViewById(R.id.search);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("修改账单");
        timePicker = new MyTimesPickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        repayTypeNames = getResources().getStringArray(R.array.repay_type);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Fields are filled only when a "bill" extra is present; otherwise they stay blank and
            // the submit click returns at once if both beans are null.
            if (bundle.containsKey("bill")) {
                billDetail = (BillDetail) bundle.getSerializable("bill_detail");
                bill = (BillListModel.BillBean) bundle.getSerializable("bill");
                loanMoneyView.setText(billDetail.getBill().getLoanmoney());
                loanNameView.setText(billDetail.getBill().getBillname());
                applyTimeView.setText(billDetail.getBill().getLoantime());

                // The loaded type is kept as repayType, so it is sent back unchanged unless the
                // user picks another.
                repayType = billDetail.getBill().getBilltype();

                // A null or non-numeric type throws and is caught, leaving the layouts as inflated
                // while repayType keeps the loaded string; a number such as 2 parses but matches
                // no case, with the same result.
                try {
                    updateRepayTypeViews(Integer.parseInt(repayType));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // nullToEmpty keeps a missing day from printing "null" between the two characters.
                repayDayView.setText("每月" + StringUtil.nullToEmpty(billDetail.getBill().getRepaymentmonthday()) + "日");
                // The loaded day stands until the wheel picks another.
                if (!TextUtils.isEmpty(billDetail.getBill().getRepaymentmonthday())) {
                    // For example, a loaded day "15" gives index 14.
                    selectedDayIndex = Integer.parseInt(billDetail.getBill().getRepaymentmonthday()) - 1;
                }
                companyNameEdit.setText(StringUtil.nullToEmpty(billDetail.getBill().getRepaymentmoney()));
                totalIssueEdit.setText(StringUtil.nullToEmpty(billDetail.getBill().getAllnum()));
                currentIssueEdit.setText(StringUtil.nullToEmpty(billDetail.getBill().getNum()));
                repayTimeView.setText(StringUtil.nullToEmpty(billDetail.getBill().getRepaymentday()));
                repayMoneyEdit.setText(StringUtil.nullToEmpty(billDetail.getBill().getRepaymentmoney()));
            }
        }
    }


    @Override
    protected void setListenner() {
        // The keyboard is hidden first so it does not cover the picker.
        applyTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePicker != null) {
                    KeyboardUtil.hideKeyboard(BillChangeActivity.this);
                    timePicker.show();
                    timePicker.setTargetView(applyTimeView);
                }
            }
        });
        // Formats the chosen date with TimeUtils into the view that last opened the picker.
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                ((TextView) timePicker.getTargetView()).setText(TimeUtils.formatDate(date));
            }
        });

        repayTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused, while its adapter and item listener are
                // set again on every open.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                chooseDialog.show();
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, repayTypeNames);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(BillChangeActivity.this);
            }
        });
        repayDayView.setOnClickListener(new View.OnClickListener() {//选择还款日期
            @Override
            public void onClick(View v) {
                // Created lazily like the type dialog; a new adapter is attached on every open.
                if (dayWheelDialog == null) {
                    dayWheelDialog = new ChooseDayWheelDialog(context);
                }
                dayWheelDialog.show();
                DayWheelAdapter adapter = new DayWheelAdapter(context, R.layout.wheel_flow_item);
                dayWheelDialog.setWheelAdapter(adapter);
                dayWheelDialog.setConfirmClickListener(BillChangeActivity.this);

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
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns only when both beans are null.
                if (bill == null && billDetail == null) {
                    return;
                }
                String loanName = loanNameView.getText().toString();
                String loanMoney = loanMoneyView.getText().toString();
                String applyTime = applyTimeView.getText().toString();
                String repayTime = repayTimeView.getText().toString();
                String repayMoney = repayMoneyEdit.getText().toString();
                String repayDay = repayDayView.getText().toString();
                String companyName = companyNameEdit.getText().toString();
                String totalIssue = totalIssueEdit.getText().toString();
                String currentIssue = currentIssueEdit.getText().toString();

                HandBill entity = new HandBill();
                entity.setBillname(loanName);
                entity.setLoanmoney(loanMoney);
                entity.setLoantime(applyTime);
                // The organisation and bill ids come from the list bean, not from the detail.
                entity.setOrgid(bill.getOrgid());
                entity.setId(bill.getBillid());
                entity.setId(bill.getBillid());
                entity.setBilltype(repayType);
                entity.setPaytime(repayTime);
                entity.setPayamount(repayMoney);
                // The wheel index is zero-based, so it is sent one higher: index 4 becomes "5". If
                // the day wheel is never confirmed, the loaded day is sent again.
                entity.setRepaymentmonthday("" + (selectedDayIndex + 1));
                entity.setRepaymentmoney(companyName);
                // Total and current period counts are sent only for monthly bills.
                if (monthTypeCode.equals(repayType)) {
                    entity.setAllnum(totalIssue);
                    entity.setNum(currentIssue);
                }

                // validateLoanInput returns true when a loan field is missing and has already
                // shown its message, so true means stop here.
                if (validateLoanInput(loanName, loanMoney, applyTime)) {
                    return;
                }
                // Daily bills need a repayment time and amount, monthly bills need a day, monthly
                // amount and total periods; the current period is not required. Any other
                // repayType sends nothing and shows no message.
                if (dayTypeCode.equals(repayType)) {//按日还款
                    if (TextUtils.isEmpty(repayTime)) {
                        showToastShort("还款时间不能为空");
                    } else if (TextUtils.isEmpty(repayMoney)) {
                        showToastShort("还款金额不能为空");
                    } else {
                        submitBill(entity);
                    }
                } else if (monthTypeCode.equals(repayType)) {//账单类型为按月还款
                    if (TextUtils.isEmpty(repayDay)) {
                        showToastShort("还款日不能为空");
                    } else if (TextUtils.isEmpty(companyName)) {
                        showToastShort("月还款额不能为空");
                    } else if (TextUtils.isEmpty(totalIssue)) {
                        showToastShort("总期数不能为空");
                    } else {
                        submitBill(entity);
                    }
                }

            }
        });
    }

    /**
     * Checks name, money and time in that order and toasts only the first empty one; returns false
     * only when all three are filled.
     */
    final boolean validateLoanInput(String loanName, String loanMoney, String applyTime) {
        if (TextUtils.isEmpty(loanName)) {
            showToastShort("贷款用途不能为空");
        } else if (TextUtils.isEmpty(loanMoney)) {
            showToastShort("贷款金额不能为空");
        } else if (TextUtils.isEmpty(applyTime)) {
            showToastShort("贷款时间不能为空");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Shows the loading dialog that handleUiMessage hides, records a click statistic labelled with
     * the page title and button name (or an empty label when pageUrl is null), then sends the bill
     * with replies routed to mUiHandler.
     */
    private void submitBill(HandBill entity) {
        showLoadingDialog();
        loadStatic(ClickBtNameAndvalue.billl_modify_submit_bt.getCode(), (pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.billl_modify_submit_bt.getName()), "", billDetail.getOrgid());
        HttpRequestUtils.loadHandBill(entity, context, mUiHandler, tag, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (chooseDialog != null) {
            chooseDialog.dismiss();
        }
        // The list position becomes the code directly: tapping position 1 sets "1" and shows the
        // daily layout.
        repayType = "" + position;
        updateRepayTypeViews(position);
    }

    /**
     * Position 0 shows the monthly layout and hides the daily one, 1 does the reverse, and any
     * other value leaves the text and layouts unchanged.
     */
    private void updateRepayTypeViews(int position) {
        switch (position) {
            case 0:
                repayTypeView.setText("按月");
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

    @Override
    public void onConfirmWithWheel(AbstractWheel wheel) {
        // The wheel's zero-based index is stored for submit; for example index 4 shows "每月5日" and
        // is later sent as "5".
        selectedDayIndex = dayWheelDialog.getCurrentDay();
        repayDayView.setText("每月" + (selectedDayIndex + 1) + "日");
    }

    /**
     * Left empty: only the wheel confirmation updates the chosen day.
     */
    @Override
    public void onConfirm() {

    }
}
