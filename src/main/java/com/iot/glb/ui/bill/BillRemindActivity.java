/*
 * Shows one on/off switch for bill reminders, tied to a bill organisation passed in as the "bill"
 * extra. onCreate binds views first, then loads data, then attaches listeners. setUpDatas queries
 * the current status and seeds the switch from the stored preference. Each toggle sends the new
 * state for the bill's orgid through HttpRequestUtils.loadBillRemind. Replies arrive through
 * handleUiMessage, which copies the server's isOn value into both the switch and UserInfoPref, so
 * the preference follows the last successful reply.
 */
package com.iot.glb.ui.bill;

import android.os.Bundle;
import android.os.Message;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.widght.SwitchButton;

import java.util.HashMap;

public class BillRemindActivity extends BaseTitleActivity {

    private SwitchButton switchButton;

    BillListModel.BillBean billBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_remind);
        // Views must be bound before setUpDatas and setListenner run, because both of them
        // dereference switchButton.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * These are message codes. msgLoad carries the reply in obj, with arg1 matching the request
     * code passed as the last request argument (0 here). msgError marks a failed request.
     */
    public final int msgLoad = 1, msgError = 2;

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case msgLoad:
                switch (msg.arg1) {
                    case 0:
                        hideLoadingDialog();
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (baseResult != null) {
                            if(!isFirstLoad){
                                showToastShort(baseResult.getResponseDesc());
                            }
                            isFirstLoad = false;
                            if (isSuccess(baseResult)) {
                                if(baseResult.getResult() != null){
                                    // The result is read as a map. Only the exact string "true"
                                    // under "isOn" turns the switch on, so a missing key, a
                                    // Boolean true or "TRUE" all give off.
                                    switchButton.setChecked("true".equals(((HashMap)baseResult.getResult()).get("isOn")));
                                    UserInfoPref.getPreferences().setBillRemind(switchButton.isChecked());
                                }
                            }
                        }
                        break;
                }
                break;
            case msgError:
                hideLoadingDialog();
                showToastShort("加载失败");
                break;
        }

    }

    // no toast for the initial status query
    private boolean isFirstLoad = true;

    @Override
    protected void setUpDatas() {
        mTitle.setText("提醒设置");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bill")) {
            billBean = (BillListModel.BillBean) bundle.getSerializable("bill");
            showLoadingDialog();
            // The status query is sent only when a bill was passed in. It uses empty strings for
            // both arguments, unlike the toggle request, which sends the orgid and the state.
            HttpRequestUtils.loadBillRemind("", "", context, mUiHandler, tag, 0);
        }
        // This runs whether or not a query was sent, so without a "bill" extra the switch only
        // reflects the stored preference.
        switchButton.setChecked(UserInfoPref.getPreferences().isBillRemind());
    }

    @Override
    protected void setListenner() {
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                int value = isChecked?1:0;
                // Records the click with value 1 or 0 and the orgid. The label is the page title
                // joined to the button name. Empty strings stand in when pageUrl or billBean is
                // null.
                loadStatic(ClickBtNameAndvalue.billl_remind_swicth.getCode(),pageUrl==null?"":pageUrl.get("title") + "_" + ClickBtNameAndvalue.billl_remind_swicth.getName(),""+value,billBean == null ? "" : billBean.getOrgid());
                // Without a bill the toggle is recorded but no request is sent, so neither the
                // server state nor the preference changes.
                if (billBean != null) {
                    showLoadingDialog();
                    HttpRequestUtils.loadBillRemind(billBean.getOrgid(), isChecked + "", context, mUiHandler, tag, 0);
                }
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();

        switchButton = (SwitchButton) findViewById(R.id.switch_button);
    }
}
