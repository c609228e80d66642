/*
 * Serves as the success screen reached after step 3's apply succeeds. On creation it requests the
 * user's person data. When that reply succeeds with a non-null result, it stores the borrower as
 * JSON in UserInfoPref, the same cache that step 3 reads to refill its fields. The back button
 * goes to MainActivity, and the next button logs a click and opens MineLoanActivity with category
 * 0.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.LogUtil;

public class LoanStep4Activity extends BaseTitleActivity {
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_step4);
        setUpViews();
        setUpDatas();
        setListenner();
        // Request code 0 comes back as arg1, and the applyCode/arg1 0 branch of handleUiMessage
        // caches the borrower.
        HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 0);
    }

    /**
     * A person-data reply is handled only when msg.what equals this value and arg1 is 0. A
     * msg.what equal to failCode shows a load-failure toast.
     */
    public final int applyCode = 1;
    public final int failCode = 2;
    private UserBorrower borrower;

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case applyCode:
                switch (msg.arg1) {
                    case 0:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        // The cache is overwritten only on a successful reply with a result.
                        // Failed or empty replies leave the previous cached borrower in place.
                        if (isSuccess(baseResult) && baseResult.getResult() != null) {
                            borrower = (UserBorrower) (baseResult.getResult());
                            if (borrower != null) {
                                UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson
                                        (borrower));
                                LogUtil.Log.info(tag, borrower.toString());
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
        nextButton = (Button) findViewById(R.id.loan_next);
    }

    @Override
    protected void setUpDatas() {
        // This success title is immediately replaced when product_id is "0", "1" or empty. It
        // stays only for any other id.
        mTitle.setText("申请成功");
        // Styles the back control as a home button, matching its listener, which opens
        // MainActivity.
        back.setBackgroundResource(R.drawable.home_button_selector);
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

    @Override
    protected void setListenner() {
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity instead of returning to step 3.
                startActivitywithnoBundle(MainActivity.class);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the view-my-loans click. The label is "" when pageUrl is null, otherwise
                // the page title, an underscore and the button name.
                loadStatic(ClickBtNameAndvalue.see_myloan_bt.getCode(),
                        pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.see_myloan_bt.getName());
                Bundle bundle = new Bundle();
                // Opens the loan list with category 0.
                bundle.putInt("category", 0);
                startActivity(MineLoanActivity.class, bundle);
            }
        });
    }

}
