/*
 * Shows one bill's detail screen. It reads the bill from the launch extras, then sends two
 * requests: one for the detail and one to prefetch a help url. From the detail reply it fills the
 * amount texts, a history ListView adapter and a key/value service section. Two things trigger
 * reloadBillDetail, which clears the adapter and requests again: a successful status change, or an
 * EventBus "bill_update" string. Whether bill.getIshander() equals "1" decides the change button's
 * label, what it does, and whether the edit title button appears. EventBus registration happens in
 * setListenner and is undone in onDestroy.
 */
package com.iot.glb.ui.bill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillDetail;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.bean.Option;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.bill.adapter.MineBillDetailAdapter;
import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.MathUtils;
import com.iot.glb.widght.ChooseDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for one bill passed in the "bill" extra. Network replies come back through
 * handleUiMessage with what == actionCode (1) for a parsed reply or loadCode (2) for a failure,
 * and arg1 as the request code: 0 detail load, 1 status change, 2 help url prefetch, 3 help url
 * on demand, 4 account update.
 */
public class BillDetailActivity extends BaseTitleActivity {
    /**
     * Both codes are final ints set from constants, which makes them compile-time constants that
     * handleUiMessage can use as case labels.
     */
    public final int actionCode = 1;
    public final int loadCode = 2;
    /**
     * Set only in setUpDatas when the extras hold "bill". It stays null otherwise, which is why
     * most click handlers check it first.
     */
    BillListModel.BillBean bill;
    private MineBillDetailAdapter detailAdapter;
    ImageView billArrowIcon;
    ImageView serviceArrowIcon;
    private LinearLayout billArrowLayout;
    private LinearLayout serviceLayout;
    LinearLayout serviceContentLayout;
    private LinearLayout historyLayout;
    ListView historyList;
    private LinearLayout billRemindLayout;
    private ImageView iconImage;
    private TextView currentAmountText;
    private TextView unpayAmountText;
    private TextView payedAmountText;
    private TextView billAmountText;
    /**
     * Holds the last successful detail reply. It is null until the first load; rlRight and the
     * repay statistic check for that.
     */
    BillDetail billDetail;
    private TextView changeBillText;
    /**
     * Filled either by the silent prefetch (request 2) or the on-demand fetch (request 3). While
     * it is empty, the help click fetches instead of opening the help center.
     */
    String helpUrl;
    private LinearLayout helpCenterLayout;
    private LinearLayout repayLayout;

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // Failures are not told apart by arg1, so a failed request of any code hides the
            // dialog and shows the same toast.
            case loadCode:
                hideLoadingDialog();
                showToastShort("加载失败");
                break;
            case actionCode:
                switch (msg.arg1) {
                    case 0:
                        hideLoadingDialog();
                        // The cast holds only because request code 0 is sent by
                        // loadBillDetailData.
                        BaseResult<BillDetail> baseResult = (BaseResult<BillDetail>) msg.obj;

                        // On a reply that is not a success, only the dialog is hidden. The fields
                        // and views keep their earlier values and no toast is shown.
                        if (baseResult != null && isSuccess(baseResult)) {
                            billDetail = baseResult.getResult();
                            // Only the current amount goes through MathUtils.formatAsMoney. The
                            // other three amounts are shown exactly as the server sent them.
                            currentAmountText.setText("" + MathUtils.formatAsMoney(billDetail.getCurrentamount()));
                            unpayAmountText.setText(billDetail.getUnpayamount());
                            payedAmountText.setText(billDetail.getPayedamount());
                            billAmountText.setText(billDetail.getBillamount());

                            // addAll appends rather than replaces, so reloadBillDetail clears the
                            // adapter before requesting again; otherwise rows would repeat after
                            // each reload.
                            detailAdapter.addAll(billDetail.getBilllist());
                            detailAdapter.notifyDataSetChanged();


                            // Rebuilds the collapsible service section from the same reply.
                            fillBillDetails(billDetail);
                            // The check reads the bill from the extras, not the detail reply, and
                            // uses the same condition as the change button and rlRight.
                            if ("1".equals(bill.getIshander())) {
                                //显示设置按钮
                                showEditButton();
                            }
                        }
                        break;
                    case 1:
                        hideLoadingDialog();
                        // The server's description is toasted whether the status change succeeded
                        // or not. Only success triggers a reload.
                        BaseResult result = (BaseResult) msg.obj;
                        if (result != null) {
                            showToastShort(result.getResponseDesc());
                            if (isSuccess(result)) {
                                //重新加载
                                reloadBillDetail();
                            }
                        } else {
                            showToastShort("加载失败");
                        }
                        break;
                    case 2:
                        // This prefetch does not show or hide a dialog. An empty or missing
                        // "helpurl" leaves helpUrl as it was, so a later help click fetches again
                        // with code 3.
                        BaseResult loadUrlBase = (BaseResult) msg.obj;
                        // The result is expected to be a String map, and only its "helpurl" key is
                        // read.
                        if (loadUrlBase != null && isSuccess(loadUrlBase) && loadUrlBase.getResult() != null && !TextUtils.isEmpty(((HashMap<String, String>) loadUrlBase.getResult()).get("helpurl"))) {
                            helpUrl = ((HashMap<String, String>) loadUrlBase.getResult()).get("helpurl");
                        }
                        break;
                    case 3:
                        hideLoadingDialog();
                        BaseResult obj = (BaseResult) msg.obj;
                        // Uses the same test as the prefetch, but on success it opens the help
                        // center at once; any other outcome shows a "not found" toast.
                        if (obj != null && isSuccess(obj) && obj.getResult() != null && !TextUtils.isEmpty(((HashMap<String, String>) obj.getResult()).get("helpurl"))) {
                            helpUrl = ((HashMap<String, String>) obj.getResult()).get("helpurl");
                            openHelpCenter();
                        } else {
                            showToastShort("抱歉，未查询到帮助信息");
                        }
                        break;
                    case 4:
                        hideLoadingDialog();
                        BaseResult rst = (BaseResult) msg.obj;
                        // The "updating" toast shows for any non-null reply. On success the label
                        // changes and the click listener is removed, so the button cannot be
                        // pressed again on this screen.
                        if (rst != null) {
                            showToastShort("数据更新中");
                            if (isSuccess(rst)) {
                                changeBillText.setText("更新中");
                                changeBillText.setOnClickListener(null);
                                // This activity's own subscriber reacts only to "bill_update", so
                                // this post does not reload this screen.
                                EventBus.getDefault().post("bill_update_manager");
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        // Order matters: setUpDatas uses views that setUpViews looks up, and setListenner attaches
        // handlers to them.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * Called only once helpUrl is non-empty, either from the help click or from reply code 3. The
     * page title and the activity's tag travel with the url.
     */
    final void openHelpCenter() {
        Bundle bundle = new Bundle();
        bundle.putString("url", helpUrl);
        bundle.putString("category", "帮助中心");
        bundle.putString("type", tag);
        startActivity(UrlJumpActivity.class, bundle);
    }

    @Override
    protected void setListenner() {
        // The registration here is balanced by the unregister in onDestroy; eventUpdate is the
        // subscriber.
        EventBus.getDefault().register(BillDetailActivity.this);
        billArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is also false when an ancestor is hidden. The arrow icon is switched
                // along with the list, so it always matches the visibility that was just set.
                if (historyList.isShown()) {
                    //隐藏列表
                    billArrowIcon.setImageResource(R.drawable.icon_downarrow_gray);
                    historyList.setVisibility(View.GONE);
                } else {
                    //展示列表
                    billArrowIcon.setImageResource(R.drawable.icon_uparrow_gray);
                    historyList.setVisibility(View.VISIBLE);
                }
            }
        });

        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceContentLayout.isShown()) {
                    //隐藏列表
                    serviceArrowIcon.setImageResource(R.drawable.icon_downarrow_gray);
                    serviceContentLayout.setVisibility(View.GONE);
                } else {
                    //展示列表
                    serviceArrowIcon.setImageResource(R.drawable.icon_uparrow_gray);
                    serviceContentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        changeBillText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With Ishander "1" the user picks a status in a dialog. Otherwise the bill is
                // asked to update with status "1", and the reply comes back as code 4.
                if (bill != null) {
                    if ("1".equals(bill.getIshander())) {
                        //显示相关dialog
                        showStatusDialog();
                    } else {
                        //更新账户数据
                        showLoadingDialog();
                        HttpRequestUtils.loadSettingBillStatus("1", bill.getBillid(), bill.getOrgid(), context, mUiHandler, tag, 4);
                    }
                }
            }
        });
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bill != null) {
                    // The statistic label is the page title, "_" and the button name, or "" when
                    // pageUrl is null. The same pattern appears in every loadStatic call below.
                    loadStatic(ClickBtNameAndvalue.bill_history_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.bill_history_bt.getName(),"",bill.getOrgid());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bill", bill);
                    startActivity(HistoryBillActivity.class, bundle);
                }
            }
        });

        billRemindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bill != null) {
                    loadStatic(ClickBtNameAndvalue.bill_remind_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.bill_remind_bt.getName(),"",bill.getOrgid());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bill", bill);
                    startActivity(BillRemindActivity.class, bundle);
                }
            }
        });
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only after a detail load and when Ishander is "1", the same condition under
                // which showEditButton set the edit icon.
                if (billDetail != null && "1".equals(bill.getIshander())) {
                    //跳转至修改页面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bill", bill);
                    bundle.putSerializable("bill_detail", billDetail);
                    startActivity(BillChangeActivity.class, bundle);
                }
            }
        });
        helpCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bill != null) {
                    loadStatic(ClickBtNameAndvalue.bill_help_center_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.bill_help_center_bt.getName(),"",bill.getOrgid());
                    // On this path no loading dialog is shown before the fetch, but reply code 3
                    // still calls hideLoadingDialog.
                    if (TextUtils.isEmpty(helpUrl)) {
                        //没有相关url，重新加载
                        HttpRequestUtils.loadBillQuestion(bill.getOrgid(), context, mUiHandler, tag, 3);
                    } else {
                        openHelpCenter();
                    }

                }
            }
        });

        repayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is logged only once billDetail has loaded. The jump to
                // LoanSuggestNewActivity with product_id "1" happens either way.
                if (billDetail != null) {
                    loadStatic(ClickBtNameAndvalue.bill_loan_money_to_repay.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.bill_loan_money_to_repay.getName(),"",billDetail.getOrgid());
                }
                Bundle bundle = new Bundle();
                bundle.putString("product_id","1");
                startActivity(LoanSuggestNewActivity.class, bundle);
            }
        });
    }

    /**
     * Shows two choices. Position 0 sends status "0" and position 1 sends "01"; both use request
     * code 1, so a successful reply reloads the detail.
     */
    final void showStatusDialog() {
        ArrayList<Option> option = new ArrayList<>();
        option.add(new Option("设为已还", ""));
        option.add(new Option("设为逾期", ""));

        ChooseDialog.show(BillDetailActivity.this, option, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The generic modify-state statistic is logged for every pick, and a statistic for
                // the chosen option follows it.
                loadStatic(ClickBtNameAndvalue.bill_modify_state.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.bill_modify_state.getName(),"",bill.getOrgid());
                switch (position) {
                    case 0:
                        showLoadingDialog();
                        loadStatic(ClickBtNameAndvalue.bill_returned_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.bill_returned_bt.getName(),"",bill.getOrgid());

                        HttpRequestUtils.loadSettingBillStatus("0", bill.getBillid(), bill.getOrgid(), context, mUiHandler, tag, 1);
                        break;
                    case 1:
                        showLoadingDialog();
                        loadStatic(ClickBtNameAndvalue.bill_overdue_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.bill_overdue_bt.getName(),"",bill.getOrgid());

                        HttpRequestUtils.loadSettingBillStatus("01", bill.getBillid(), bill.getOrgid(), context, mUiHandler, tag, 1);
                        break;
                }
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Each id must exist in activity_bill_detail, or the later setText and setOnClickListener
        // calls would fail on null.
        historyList = (ListView) findViewById(R.id.lv_history);
        repayLayout = (LinearLayout) findViewById(R.id.ll_jqhk);
        billArrowIcon = (ImageView) findViewById(R.id.iv_bill_arrow);
        serviceArrowIcon = (ImageView) findViewById(R.id.iv_service_arrow);
        billArrowLayout = (LinearLayout) findViewById(R.id.ll_bill_arrow);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        serviceContentLayout = (LinearLayout) findViewById(R.id.ll_service_content);
        changeBillText = (TextView) findViewById(R.id.tv_change_bill);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        billRemindLayout = (LinearLayout) findViewById(R.id.ll_bill_remind);
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        currentAmountText = (TextView) findViewById(R.id.tv_current_amount);
        unpayAmountText = (TextView) findViewById(R.id.tv_unpay_amount);
        payedAmountText = (TextView) findViewById(R.id.tv_payed_amount);
        billAmountText = (TextView) findViewById(R.id.tv_bill_amount);
        helpCenterLayout = (LinearLayout) findViewById(R.id.ll_help_center);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("账单详情");
        Bundle bundle = getIntent().getExtras();
        // Without a "bill" extra, nothing is requested and detailAdapter stays null.
        if (bundle != null && bundle.containsKey("bill")) {
            bill = (BillListModel.BillBean) bundle.getSerializable("bill");
            GlideImageUtil.loadBorderRoundImage(context, bill.getImagepath(), iconImage);

            showLoadingDialog();
            setDialogCannotCansel(false);

            // detailAdapter is created just after this request, and reply code 0 uses it for
            // addAll.
            HttpRequestUtils.loadBillDetailData(bill.getBillid(), context, mUiHandler, tag, 0);
            detailAdapter = new MineBillDetailAdapter(new ArrayList<BillDetail.BilllistBean>(), BillDetailActivity.this);
            historyList.setAdapter(detailAdapter);

            // The help url is prefetched here so that a later help click can open it without
            // waiting.
            HttpRequestUtils.loadBillQuestion(bill.getOrgid(), context, mUiHandler, tag, 2);
            // The label matches what changeBillText's click does for the same Ishander value.
            if ("1".equals(bill.getIshander())) {
                changeBillText.setText("修改状态");
            } else {
                changeBillText.setText("更新账单");
            }

        }

    }

    /**
     * Needs bill and detailAdapter to be set, which happens only when setUpDatas found the "bill"
     * extra.
     */
    private void reloadBillDetail() {
        showLoadingDialog();
        detailAdapter.clear();
        HttpRequestUtils.loadBillDetailData(bill.getBillid(), context, mUiHandler, tag, 0);
    }

    private void showEditButton() {
        rightButton.setImageResource(R.drawable.zdxq_icon_edit);
        rightButton.setPadding(0, 5, 0, 0);
    }

    private void fillBillDetails(BillDetail billDetail) {
        // A null or empty list skips the rebuild and leaves earlier rows in place. A list of two
        // entries clears the section and adds two key/value rows.
        if (billDetail != null && billDetail.getBilldetail()!=null && billDetail.getBilldetail().size()>0) {
            serviceContentLayout.removeAllViews();
            for (BillDetail.BilldetailBean billdetailBean : billDetail.getBilldetail()) {
                // The row is inflated against serviceContentLayout without attaching, so it gets
                // that parent's layout params, then addView adds it.
                View view = getLayoutInflater().inflate(R.layout.layout_key_value, serviceContentLayout, false);
                TextView key = (TextView) view.findViewById(R.id.tv_key);
                TextView value = (TextView) view.findViewById(R.id.tv_value);
                key.setText(billDetail.getBillamount());
                key.setText(billdetailBean.getKey());
                value.setText(billdetailBean.getValue());
                serviceContentLayout.addView(view);
            }
        }
    }

    /**
     * EventBus delivers every posted String to this method. Only "bill_update" reloads; other
     * strings such as "bill_update_manager" are ignored.
     */
    @Subscribe
    public void eventUpdate(String target_id) {
        if ("bill_update".equals(target_id)) {
            reloadBillDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops any later String post from reaching this destroyed activity.
        EventBus.getDefault().unregister(BillDetailActivity.this);
    }

    private void emptyHook() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast shows for request code 20 only when the "result" extra is missing or empty,
        // since isEmpty treats null as empty.
        if (resultCode == RESULT_OK && requestCode == 20 && TextUtils.isEmpty(data.getExtras().getString("result"))) {
            Toast.makeText(context, "用户没有进行导入操作!", Toast.LENGTH_SHORT).show();
        }
    }
}
