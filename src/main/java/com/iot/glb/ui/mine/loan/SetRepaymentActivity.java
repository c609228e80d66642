/*
 * Shows and edits the repayment-reminder settings for one loan: amount, number of months, monthly
 * payment, repayment day, reminder day and an on/off reminder toggle. setUpDatas requests the
 * saved settings, handleUiMessage receives the reply, and applyRepayData fills the fields from it.
 * Both day fields share one ChooseDayWheelDialog, and pickTarget records which field a confirmed
 * day belongs to. submitRepayment sends all fields back, and the toggle's state when that reply
 * arrives decides the toast and the value of reminderSet. Days are held zero-based in memory and
 * shown and sent one-based.
 */
package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.iot.glb.R;
import com.iot.glb.adapter.DayWheelAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.LoanList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.widght.ChooseDayWheelDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SetRepaymentActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, ChooseDayWheelDialog.ConfirmClickListener {

    private EditText amountEdit;
    private EditText monthEdit;
    private EditText monthlyAmountEdit;

    private TextView dayText;
    private TextView orgText;
    private TextView noticeDayText;
    TextView noticeToggle;

    private Button confirmButton;

    public final int firstCode = 1;
    public final int secondCode = 2;
    /**
     * Set to 0 by the repayment-day picker and to 1 by the reminder-day picker; it stays -1 until
     * a picker opens.
     */
    int pickTarget = -1;
    /**
     * Zero-based day of the month, so 14 means the 15th; -1 means not chosen yet and is sent as an
     * empty string.
     */
    private int repayDay = -1;
    int noticeDay = -1;
    private LoanList loan;
    /**
     * Comes from the "loanid" key in the loaded settings and is sent along with loan.getId(); it
     * is null until that reply arrives.
     */
    private String loanId = null;
    /**
     * Whether the server holds an active reminder; the toggle sends a request only when its new
     * state differs from this flag.
     */
    boolean reminderSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_repayment);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Every reply, success or failure, first closes the loading dialog that showLoadingDialog
        // opened before the request.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:
                // arg1 0 is handled as the settings load started in setUpDatas and 1 as the save
                // result from submitRepayment, matching the last argument each request passes.
                switch (msg.arg1) {
                    case 1:
                        BaseResult baseResult2 = (BaseResult) msg.obj;
                        if (isSuccess(baseResult2)) {
                            // The toggle is read when the reply arrives, not when the request was
                            // sent, to choose between the "reminder set" and "reminder cancelled"
                            // outcomes.
                            if (noticeToggle.isSelected()) {
                                showToastShort("设置提醒成功,每月会定时提醒");
                                reminderSet = true;
                            } else {
                                reminderSet = false;
                                showToastShort("取消提醒成功");
                            }
                        }
                        break;
                    case 0:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult)) {
                            // The result is treated as a map of string fields keyed by names such
                            // as "loanamount" and "promptday".
                            HashMap<String, String> map = (HashMap<String, String>) baseResult.getResult();
                            applyRepayData(map);
                        }
                        break;
                }
                break;
            case 2:
                showToastShort("加载失败");
        }

    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("设置还款提醒");
        // The reminder starts switched on; a loaded "isprompt" of "0" turns it off again.
        noticeToggle.setSelected(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("loan_list")) {
                loan = (LoanList) extras.getSerializable("loan_list");
                // submitRepayment later reads loan.getId(), so this screen depends on being
                // started with a "loan_list" extra.
                showLoadingDialog();
                HttpRequestUtils.loadRepayShowData(loan.getProductid(), loan.getId(), context, mUiHandler, tag, 0);
                orgText.setText(loan.getLoanpurpose());
            }
        }

    }


    @Override
    protected void setListenner() {
        dayText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One dialog is created lazily and shared by both pickers; pickTarget is
                        // set before it shows so that onConfirmWithWheel knows which day to
                        // update.
                        if (dayDialog == null) {
                            dayDialog = new ChooseDayWheelDialog(context);
                        }
                        pickTarget = 0;
                        dayDialog.show();
                        DayWheelAdapter dayWheelAdapter = new DayWheelAdapter(context, R.layout.wheel_flow_item);
                        dayDialog.setWheelAdapter(dayWheelAdapter);
                        dayDialog.setConfirmClickListener(SetRepaymentActivity.this);
                    }
                }

        );

        noticeToggle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is flipped first and then acted on. Switching on sends a
                        // request only when no reminder is active and a reminder day exists;
                        // switching off sends one only when a reminder is active. With no reminder
                        // day, switching on changes only the look of the toggle.
                        noticeToggle.setSelected(!noticeToggle.isSelected());
                        if (noticeToggle.isSelected()) {
                            if (!reminderSet) {

                                if (noticeDay != -1)
                                    submitRepayment();
                            }
                        } else {
                            if (reminderSet) {
                                submitRepayment();
                            }
                        }
                    }
                }

        );

        noticeDayText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dayDialog == null) {
                            dayDialog = new ChooseDayWheelDialog(context);
                        }
                        pickTarget = 1;
                        dayDialog.show();
                        DayWheelAdapter dayWheelAdapter = new DayWheelAdapter(context, R.layout.wheel_flow_item);
                        dayDialog.setWheelAdapter(dayWheelAdapter);
                        dayDialog.setConfirmClickListener(SetRepaymentActivity.this);
                    }
                }
        );

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is blocked only when the reminder is on without a reminder day; with the
                // toggle off, the request still goes out with notice "0".
                if (noticeDay == -1 && noticeToggle.isSelected()) {
                    showToastShort("请设置提醒时间");
                } else {
                    // The ternary binds looser than +, so when pageUrl is null the whole label is
                    // "", not just the title part.
                    loadStatic(ClickBtNameAndvalue.setting_repay_confirm_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" +
                            ClickBtNameAndvalue.setting_repay_confirm_bt.getName());
                    submitRepayment();
                }

            }
        });

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        amountEdit = (EditText) findViewById(R.id.pay_money);
        monthEdit = (EditText) findViewById(R.id.pay_month);
        monthlyAmountEdit = (EditText) findViewById(R.id.pay_monthMoney);
        dayText = (TextView) findViewById(R.id.pay_day);
        noticeDayText = (TextView) findViewById(R.id.pay_noticeday);
        orgText = (TextView) findViewById(R.id.pay_jigou);

        noticeToggle = (TextView) findViewById(R.id.pay_notice);
        confirmButton = (Button) findViewById(R.id.pay_confirm);
    }


    ChooseDayWheelDialog dayDialog;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onConfirmWithWheel(AbstractWheel abstractWheel) {
        // The dialog's index is stored as it comes and displayed plus one, so index 0 shows as
        // 每月1日.
        int i = dayDialog.getCurrentDay();
        // Any target other than 0, including the initial -1, writes to the reminder day.
        if (pickTarget == 0) {
            repayDay = i;
            dayText.setText("每月" + (repayDay + 1) + "日");
        } else {
            noticeDay = i;
            noticeDayText.setText("每月" + (noticeDay + 1) + "日");
        }
    }

    @Override
    public void onConfirm() {

    }

    final void submitRepayment() {
        String amount = amountEdit.getText().toString();
        String month = monthEdit.getText().toString();
        String monthAmount = monthlyAmountEdit.getText().toString();

        // The toggle is sent as "1" for on and "0" for off.
        String notice = noticeToggle.isSelected() ? "1" : "0";
        showLoadingDialog();

        // repayDay + 1 is added as an integer before string concatenation, so 14 becomes "15"; -1
        // days become "". The fifth argument is always an empty string.
        HttpRequestUtils.loadRepaySetData(loan.getId(), loanId, amount, month, "", monthAmount, repayDay == -1 ? "" : repayDay + 1 + "", notice, noticeDay == -1 ? "" : noticeDay + 1 + "", context, mUiHandler, tag, 1);
    }

    private void applyRepayData(HashMap<String, String> data) {
        // A null map changes nothing, and each field is applied only when its key is present with
        // a non-empty value; "loanid" and "isprompt" are handled differently below.
        if (data != null) {
            if (data.containsKey("loanamount")) {
                String amount = data.get("loanamount");
                if (!TextUtils.isEmpty(amount)) {
                    amountEdit.setText(amount);
                }
            }

            if (data.containsKey("loanlong")) {
                String amount = data.get("loanlong");
                if (!TextUtils.isEmpty(amount)) {
                    monthEdit.setText(amount);
                }
            }

            if (data.containsKey("monthlyrepayamount")) {
                String amount = data.get("monthlyrepayamount");
                if (!TextUtils.isEmpty(amount)) {
                    monthlyAmountEdit.setText(amount);
                }
            }


            if (data.containsKey("monthlyrepayday")) {
                String amount = data.get("monthlyrepayday");
                if (!TextUtils.isEmpty(amount)) {
                    // Server days are one-based, so "15" is stored as 14; a value that is not a
                    // number makes Integer.parseInt throw NumberFormatException.
                    repayDay = Integer.parseInt(amount) - 1;
                    dayText.setText("每月" + amount + "日");
                }
            }

            if (data.containsKey("promptday")) {
                String amount = data.get("promptday");
                if (!TextUtils.isEmpty(amount)) {
                    noticeDay = Integer.parseInt(amount) - 1;
                    noticeDayText.setText("每月" + amount + "日");
                } else {
                    // 默认在还款日前五天提醒,最晚为每月28日
                    if (repayDay != -1) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        // Calendar is lenient, so going below day 1 rolls into the previous month.
                        // A repayment day of 15 gives day 10 (noticeDay 9). A repayment day of 3
                        // gives day -2 of this month, which is the third-to-last day of the
                        // previous month, for example the 29th after a 31-day month.
                        calendar.set(Calendar.DATE, repayDay + 1);
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 5);
                        int day = calendar.get(Calendar.DATE);
                        // Days 29 to 31, which can come from that rollover, are capped to the 28th
                        // so the reminder day exists in every month.
                        if (day >= 29) {
                            day = 28;
                        }
                        noticeDay = day - 1;
                        noticeDayText.setText("每月" + day + "日");
                    }
                }
            }

            if (data.containsKey("loanid")) {
                String amount = data.get("loanid");
                // Stored even when empty or null, and passed on unchanged by submitRepayment.
                loanId = amount;
            }

            if (data.containsKey("isprompt")) {
                String amount = data.get("isprompt");
                // Any value other than "0", including null, is treated as an active reminder.
                if ("0".equals(amount)) {
                    noticeToggle.setSelected(false);
                } else {
                    reminderSet = true;
                    noticeToggle.setSelected(true);
                }
            }

        }
    }
}
