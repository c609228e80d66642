/*
 * Shows the details of one loan passed as a LoanList under the intent extra "loan_list", and lets
 * the user send an urge request for it. setUpDatas shows a loading dialog and asks
 * HttpRequestUtils for the detail. Results come back through mUiHandler to handleUiMessage, where
 * arg1 tells the detail reply apart from the urge reply. setUpWidght fills the views and decides
 * whether the urge button is enabled now, after a countdown to 24 hours past creation, or not at
 * all. The countdown is held in timer and cancelled in onDestroy.
 */
package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.LoanDetail;
import com.iot.glb.bean.LoanList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.ImageLoaderUtil;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.utils.TimeUtils;

import java.text.ParseException;
import java.util.HashMap;

public class MineLoanDetailActivity2 extends BaseTitleActivity {
    private ImageView creditloanDetailImage;
    private TextView itemCreditName,creditloanDetailMoney,creditloanDetailTotalmoney;
    private TextView itemCreditTime,itemCreditLimitTime,itemCreditLimitTime2,itemCreditMoney,itemCreditMoney2;
    private TextView itemCreditStatus,creditChui;
    private LoanList list;
    /**
     * Message what codes handled by handleUiMessage; both hide the loading dialog first.
     */
    public final int MSG_UI_LOAD_SUCCESS = 1;
    public final int MSG_UI_LOAD_FAILE = 2;
    private MyCountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditloan_detail2);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Runs before the switch for every message, so the dialog shown before either request is
        // always dismissed.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_LOAD_SUCCESS:
                switch (msg.arg1) {
                    // Detail reply: the view is filled and the image is loaded only when the
                    // result succeeds and carries a LoanDetail.
                    case 0:
                        BaseResult<LoanDetail> data = (BaseResult<LoanDetail>) msg.obj;
                        boolean isSuccess = isSuccess(data);
                        if (isSuccess && data.getResult()!=null) {
                            setUpWidght(data.getResult());
                            ImageLoaderUtil.getInstance().getBitmapUtil(context).display(creditloanDetailImage, data.getResult().getImagepath());
                        }
                        break;
                    // Matches the 1 passed to loadLoanChuiData in setListenner. On success the
                    // button is disabled and relabeled so the urge cannot be sent twice; on
                    // failure it keeps its current state.
                    case 1:
                        BaseResult<HashMap<String, String>> data2 = (BaseResult<HashMap<String, String>>) msg.obj;
                        boolean isSuccess2 = isSuccess(data2);
                        if(isSuccess2){
                            showToastShort("催审成功");
                            creditChui.setSelected(false);
                            creditChui.setEnabled(false);
                            creditChui.setText("已催审");
                        }
                        break;
                }
                break;
            case MSG_UI_LOAD_FAILE:
                showToastShort("加载失败");
                break;
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("贷款详情");
        // The button stays disabled until the detail arrives, because whether urging is allowed
        // depends on fields of that reply.
        creditChui.setSelected(false);
        creditChui.setEnabled(false);
        list = (LoanList) getIntent().getExtras().getSerializable("loan_list");
        // A missing loan stops the screen with an exception, since both requests need its id.
        if(list == null){
            throw new IllegalArgumentException("贷款list不能为空");
        }
        showLoadingDialog();
        HttpRequestUtils.loadLoanDetailData(list.getId(),context,mUiHandler,tag);
    }

    @Override
    protected void setListenner() {
        creditChui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(list!=null){
                    showLoadingDialog();
                    HttpRequestUtils.loadLoanChuiData(list.getId(),context,mUiHandler,tag,1);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setUpWidght(LoanDetail loanDetail){
        if(loanDetail!=null){
            itemCreditName.setText(loanDetail.getLoanpurpose());
            itemCreditTime.setText(loanDetail.getCreatetime());
            itemCreditLimitTime.setText(loanDetail.getLoanlong());
            itemCreditMoney.setText(loanDetail.getLoanamount());
            // Unit labels: rate type "2" means days and anything else, including null, means
            // months; source "0" means yuan and anything else means ten-thousands.
            if(loanDetail.getRatetype()!=null && loanDetail.getRatetype().equals("2")){
                itemCreditLimitTime2.setText("天");
            }else{
                itemCreditLimitTime2.setText("个月");
            }
            if(loanDetail.getSource()!=null && loanDetail.getSource().equals("0")){
                itemCreditMoney2.setText("元");
            }else{
                itemCreditMoney2.setText("万");
            }
            // Any value other than "0", including null, counts as already urged.
            if (!"0".equals(loanDetail.getUserpress())) {
                creditChui.setSelected(false);
                creditChui.setEnabled(false);
                creditChui.setText("已催审");
            } else {
                // Urging is offered only while the loan state is "0"; other states keep the button
                // disabled from setUpDatas.
                if ("0".equals(list.getUserbstate())) {
                    if (TimeUtils.getHoursSince(loanDetail.getCreatetime()) > 24) {
                        creditChui.setSelected(true);
                        creditChui.setEnabled(true);
                    } else {
                        try {
                            // The remaining wait is 24 hours minus the time since creation. For
                            // example, a loan created 20 hours ago gives 86,400,000 − 72,000,000 =
                            // 14,400,000 ms, ticking once a second. A ParseException leaves the
                            // button disabled.
                            long beginTime = TimeUtils.parseDate(loanDetail.getCreatetime()).getTime();
                            long endTime = System.currentTimeMillis();
                            long diff = (24 * 60 * 60 * 1000L) - (endTime - beginTime);
                            timer = new MyCountDownTimer(diff, 1000);
                            timer.start();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

          // States "0", "1" and unknown values all read as applied; a null state leaves the text
          // as it is in the layout.
          if (list.getUserbstate() != null) {
              switch (list.getUserbstate()) {
                  case "0":
                      itemCreditStatus.setText("已申请");
                      break;
                  case "1":
                      itemCreditStatus.setText("已申请");
                      break;
                  case "2":
                      itemCreditStatus.setText("已完成");
                      break;
                  case "3":
                      itemCreditStatus.setText("申请失败");
                      break;
                  default:
                      itemCreditStatus.setText("已申请");
                      break;
              }
          }
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        creditloanDetailImage= (ImageView) findViewById(R.id.creditloan_detail_image);
        itemCreditName= (TextView) findViewById(R.id.item_credit_name);
        itemCreditTime= (TextView) findViewById(R.id.item_credit_time);
        itemCreditMoney= (TextView) findViewById(R.id.item_credit_money);
        itemCreditMoney2= (TextView) findViewById(R.id.item_credit_money2);
        itemCreditLimitTime= (TextView) findViewById(R.id.item_credit_limitTime);
        itemCreditLimitTime2= (TextView) findViewById(R.id.item_credit_limitTime2);
        itemCreditStatus= (TextView) findViewById(R.id.item_credit_status);
        creditloanDetailMoney= (TextView) findViewById(R.id.creditloan_detail_money);
        creditloanDetailTotalmoney= (TextView) findViewById(R.id.creditloan_detail_totalmoney);
        creditChui= (TextView) findViewById(R.id.creditloan_detail_chui);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer updates the button after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * An inner class, so it reaches the activity's button and tag directly.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Enables the button once the 24-hour wait has run out.
         */
        @Override
        public void onFinish() {
            creditChui.setSelected(true);
            creditChui.setEnabled(true);
            creditChui.setText("加急催审");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.Log.i(tag, millisUntilFinished + "");
            // Whole seconds left are passed as a string; for example, 14,400,000 ms becomes
            // "14400".
            creditChui.setText("加急催审 (倒计时:" + TimeUtils.formatSecond(millisUntilFinished / 1000 + "") + ")");
        }
    }
}
