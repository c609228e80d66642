/*
 * Shows the loan history of one bill organisation. The icon and name come from the "bill" extra.
 * The account name, totals and a list of past loans come from HttpRequestUtils.loadBillHistory.
 * setUpViews binds the widgets and also starts the request. setUpDatas, called afterwards, creates
 * the empty HistoryAdapter that handleUiMessage later fills. A totalCount of zero switches to the
 * empty layout; any other count shows the content layout and adds the returned rows.
 */
package com.iot.glb.ui.bill;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillHistory;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.bill.adapter.HistoryAdapter;
import com.iot.glb.utils.GlideImageUtil;

import java.util.ArrayList;

public class HistoryBillActivity extends BaseTitleActivity {

    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;

    private ListView historyListView;

    private ImageView iconView;
    private TextView nameView;
    private TextView accountView;
    private TextView totalCountView;
    private TextView totalAmountView;

    private HistoryAdapter historyAdapter;

    private BillHistory billHistory;

    private BillListModel.BillBean billBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_history);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    public final int msgLoad = 1, msgError = 2;

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case msgLoad:
                switch (msg.arg1) {
                    case 0:
                        // Hidden for the arg1 0 case; the error branch hides it as well.
                        hideLoadingDialog();
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (baseResult != null) {
                            if (isSuccess(baseResult) && baseResult.getResult() != null) {
                                billHistory = (BillHistory) baseResult.getResult();
                                // The view is chosen by the count, not by the list size: a count
                                // of 0 shows the empty layout even if rows came back.
                                if (billHistory.getTotalCount() == 0) {
                                    showEmpty();
                                } else {
                                    showContent();
                                    accountView.setText(billHistory.getUsername());
                                    // Concatenating with "" prints each total as Java renders the
                                    // value, with no currency unit or rounding.
                                    totalAmountView.setText(billHistory.getTotalAmount() + "");
                                    totalCountView.setText(billHistory.getTotalCount() + "");

                                    // The rows go into the adapter created in setUpDatas, and
                                    // notifyDataSetChanged then redraws the list.
                                    historyAdapter.addAll(((BillHistory)baseResult.getResult()).getList());
                                    historyAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                }
                break;
            case msgError:

                // The loading dialog is hidden on error too.
                hideLoadingDialog();
                showToastShort("加载失败");
                break;
        }
    }

    @Override
    protected void setUpDatas() {
        // The list starts visible and the empty layout hidden. contentLayout keeps its layout
        // default until showEmpty or showContent is called.
        emptyLayout.setVisibility(View.GONE);
        historyListView.setVisibility(View.VISIBLE);
        historyAdapter = new HistoryAdapter(new ArrayList<BillHistory.ListBean>(), this);
        historyListView.setAdapter(historyAdapter);
    }

    @Override
    protected void setListenner() {
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        historyListView = (ListView) findViewById(R.id.lv_history);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        nameView = (TextView) findViewById(R.id.tv_name);
        accountView = (TextView) findViewById(R.id.tv_account);
        totalCountView = (TextView) findViewById(R.id.tv_total_count);
        totalAmountView = (TextView) findViewById(R.id.tv_total_amount);

        // The request starts here, inside view setup, before setUpDatas creates the adapter. The
        // reply is only applied in handleUiMessage.
        title.setBackgroundColor(getResources().getColor(R.color.blue_bg));
        mTitle.setText("历史账单");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bill")) {
            billBean = (BillListModel.BillBean) bundle.getSerializable("bill");
            // The icon and name come from the passed bill, not from the server reply.
            GlideImageUtil.loadIcon(context,billBean.getImagepath(),iconView);
            nameView.setText(billBean.getOrgname());
            showLoadingDialog();
            HttpRequestUtils.loadBillHistory(billBean.getOrgid(), context, mUiHandler, tag, 0);
        }
    }


    /**
     * showEmpty and showContent switch the two layouts as a pair, so after either call exactly one
     * of them is visible.
     */
    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }
}
