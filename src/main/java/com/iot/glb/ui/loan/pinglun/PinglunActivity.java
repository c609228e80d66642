/*
 * Shows the paged list of user reviews for the product passed in the "product" extra, with four
 * tabs that filter by rating. Every request goes through HttpRequestUtils.loadUserPinglun, which
 * is given the current filter, the product id, the last page result, the page size and mUiHandler.
 * Replies are handled in handleUiMessage: it adds each page's rows to pinglunList, pushes the
 * whole list to the adapter, adds or removes the list footer, and updates the count shown on each
 * tab. A tab switch, or a return from publishing with RESULT_OK, calls reloadList to clear the
 * page state before loading again. loadMore fetches further pages while no other request is
 * running.
 */
package com.iot.glb.ui.loan.pinglun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.PinglunAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Pinglun;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.ClickBtNameAndvalue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户评论
 */
public class PinglunActivity extends BaseListActivity {
    public final int ratingLow = 1;
    public final int ratingMiddle = 2;
    /**
     * Reply for the last loaded page, passed into each load request; reloadList sets it to null so
     * the next request carries no earlier page.
     */
    private ResultList<Pinglun> pinglunResult;
    protected int pageSize = 10;
    /**
     * Holds the rows of every page loaded so far under the current filter; reloadList swaps in a
     * new empty list so rows from another filter don't mix in.
     */
    private List<Pinglun> pinglunList = new ArrayList<>();
    /**
     * Guards loadMore so only one page request runs at once; it is cleared when a success
     * reply with arg1 0 arrives or when a load fails.
     */
    private boolean loading = false;
    /**
     * Rating filter sent with every request: empty for the all tab, and "3", "2", "1" for the
     * good, middle and low tabs.
     */
    String ratingFilter = "";
    Product product;
    TextView allTab, goodTab, middleTab, lowTab;
    private TextView publishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun);
        setUpViews();
        setUpDatas();
        setListenner();
    }


    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 0:
                        loading = false;
                        showLoadingMoreProgressBar(loadingFooter);
                        BaseResultList baseResultList = (BaseResultList) msg.obj;
                        if (isSuccessList(baseResultList)) {
                            pinglunResult = (ResultList<Pinglun>) baseResultList
                                    .getResultList();
                            if (pinglunResult.getRows() != null
                                    && pinglunResult.getRows().size() > 0) {
                                // Rows are appended rather than replaced because each reply holds
                                // a single page, and the adapter always gets the full accumulated
                                // list.
                                pinglunList.addAll(pinglunResult.getRows());
                                //设置值
                                adapter.replaceItems(pinglunList);
                                // When no further page exists the footer is removed so scrolling
                                // shows no loader. Otherwise it is attached, and checking the
                                // footer count first keeps it from being added twice.
                                if (pinglunResult != null && !pinglunResult.hasNaxt()) {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                } else {
                                    if (listView.getFooterViewsCount() == 0) {
                                        listView.addFooterView(getFooterView());
                                    }
                                }
                                // The result map holds counts under "all", "high", "middle" and
                                // "bad". Each tab shows its label over its count, so an "all"
                                // value of 12 gives "全部" on one line and "12" below it.
                                HashMap<String, String> hashMap = (HashMap<String, String>) baseResultList.getResult();
                                if (hashMap != null) {
                                    allTab.setText("全部" + "\n" + hashMap.get("all"));
                                    goodTab.setText("好评" + "\n" + hashMap.get("high"));
                                    middleTab.setText("中评" + "\n" + hashMap.get("middle"));
                                    lowTab.setText("差评" + "\n" + hashMap.get("bad"));
                                }
                            } else {
                                // An empty page with nothing loaded yet means the filter has no
                                // reviews, so the list is cleared and a toast is shown. With rows
                                // already loaded it just marks the last page, and only the footer
                                // is removed.
                                if (pinglunList.size() == 0) {
                                    adapter.replaceItems(pinglunList);
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                    showToastShort("查询结果为空");
                                } else {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            }
                        } else {
                            // A reply that isn't a success turns the footer into its error state.
                            showLoadingErrorProgressBar(loadingFooter);
                        }
                        break;
                }
                break;
            case 2:
                // Clearing the flag lets a later loadMore retry. The footer keeps its load-more
                // state only when arg1 is 0 and rows are already shown; otherwise it is removed.
                loading = false;
                if (msg.arg1 == 0 && pinglunList.size() != 0) {
                    showLoadingMoreProgressBar(loadingFooter);
                } else {
                    listView.removeFooterView(getFooterView());
                }

                showToastShort("加载失败");
                break;

        }
    }

    @Override
    protected void setUpDatas() {
        super.setUpDatas();
        mTitle.setText("用户评论");
        // The adapter starts with no items and is filled through replaceItems.
        adapter = new PinglunAdapter(null, context, R.layout.item_user_pinglun);
        listView.setAdapter(adapter);
        allTab.setSelected(true);
        Bundle bundle = getIntent().getExtras();
        // The "product" extra is required; its id is used by every request and every click record.
        product = bundle.getParcelable("product");
        // Set before the first request so that a loadMore arriving during the initial load is
        // skipped.
        loading = true;
        showLoadingDialog();
        HttpRequestUtils.loadUserPinglun(ratingFilter, product.getId(), pinglunResult, listView,
                pageSize, getFooterView(), context, mUiHandler, tag);
    }

    @Override
    protected void setListenner() {
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab already selected does nothing, so it never reloads the same
                // filter. Setting all four selected flags keeps exactly one tab selected.
                if (!allTab.isSelected()) {
                    allTab.setSelected(true);
                    goodTab.setSelected(false);
                    middleTab.setSelected(false);
                    lowTab.setSelected(false);
                    ratingFilter = "";
                    // Records the click with the button code, and with a label of the page title
                    // plus "_" plus the button name, or an empty label when pageUrl is null.
                    loadStatic(ClickBtNameAndvalue.pingjia_all_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.pingjia_all_bt.getName(), "",  product.getId());
                    reloadList();
                }
            }
        });
        goodTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!goodTab.isSelected()) {
                    allTab.setSelected(false);
                    goodTab.setSelected(true);
                    middleTab.setSelected(false);
                    lowTab.setSelected(false);
                    ratingFilter = "3";
                    loadStatic(ClickBtNameAndvalue.pingjia_good_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.pingjia_good_bt.getName(), "",  product.getId());
                    reloadList();
                }
            }
        });
        middleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!middleTab.isSelected()) {
                    allTab.setSelected(false);
                    goodTab.setSelected(false);
                    middleTab.setSelected(true);
                    lowTab.setSelected(false);
                    ratingFilter = "2";
                    loadStatic(ClickBtNameAndvalue.pingjia_middle_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.pingjia_middle_bt.getName(), "",  product.getId());
                    reloadList();
                }
            }
        });
        lowTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lowTab.isSelected()) {
                    allTab.setSelected(false);
                    goodTab.setSelected(false);
                    middleTab.setSelected(false);
                    lowTab.setSelected(true);
                    ratingFilter = "1";
                    loadStatic(ClickBtNameAndvalue.pingjia_low_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.pingjia_low_bt.getName(), "",  product.getId());
                    reloadList();
                }
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", product);
                // Request code 1 is the one onActivityResult checks for.
                startActivityNeedResult(PublishPinglunActivity.class, bundle, 1);
            }
        });
    }

    /**
     * Resets paging and starts a fresh load for the current ratingFilter.
     */
    final void reloadList() {
        pinglunResult = null;
        pinglunList = new ArrayList<>();
        loading = true;
        showLoadingDialog();
        HttpRequestUtils.loadUserPinglun(ratingFilter, product.getId(), pinglunResult, listView,
                pageSize, getFooterView(), context, mUiHandler, tag);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        allTab = ((TextView) findViewById(R.id.pinglun_all));
        goodTab = ((TextView) findViewById(R.id.pinglun_good));
        middleTab = ((TextView) findViewById(R.id.pinglun_middle));
        lowTab = ((TextView) findViewById(R.id.pinglun_low));
        listView = (ListView) findViewById(R.id.pinglun_list);
        publishButton = ((TextView) findViewById(R.id.product_pingjia));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) allTab.getLayoutParams();
        // Each tab gets a quarter of the screen width, so a 1080-pixel-wide screen gives 270
        // pixels per tab. One params object is shared by all four tabs.
        params.width = AppUtil.getScreenSize(context)[0] / 4;
        allTab.setLayoutParams(params);
        goodTab.setLayoutParams(params);
        middleTab.setLayoutParams(params);
        lowTab.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PublishPinglunActivity returns RESULT_OK only after a successful post, so the list
        // reloads to include the new review.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            reloadList();
        }
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Skipped while a request is in flight, so each page is asked for only once.
        if (!loading) {
            loading = true;
            HttpRequestUtils.loadUserPinglun(ratingFilter, product.getId(), pinglunResult, listView,
                    pageSize, getFooterView(), context, mUiHandler, tag);
            showLoadingProgressBar(loadingFooter);
        }
    }



}
