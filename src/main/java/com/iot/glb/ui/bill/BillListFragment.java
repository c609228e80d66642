/*
 * Shows the user's bills under a summary header, in a swipe-menu list whose rows are filled and
 * refreshed through HttpRequestUtils. Each request passes this fragment's handler and a request
 * code, and handleMessage routes the reply by msg.arg1: code 0 refills the list, typeUpdate and
 * typeDelete answer the whole-list and single-bill refreshes, and 3 answers a swipe delete.
 * createContentView finds the views and may start a load through lazyLoad, and initData builds the
 * adapter and sends the first load. bindListeners dereferences that adapter, so it relies on
 * initData running first. EventBus string commands from elsewhere trigger a reload or clear the
 * list.
 */
package com.iot.glb.ui.bill;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iot.glb.R;
import com.iot.glb.base.BasePostDelayFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.bill.adapter.BillListAdapter;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.MathUtils;
import com.iot.glb.utils.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的账单列表页面
 */
public class BillListFragment extends BasePostDelayFragment {

    /**
     * Besides naming the two refresh kinds, these are used as case labels in handleMessage, so
     * they must stay final with constant initializers; typeUpdate's value 1 is also matched
     * against msg.what.
     */
    public final int typeUpdate = 1;
    public final int typeDelete = 2;

    /**
     * Inflated from bill_manager_head and added as the list's header row, so the summary views,
     * update button and empty-state layout all live inside it and it takes list position 0.
     */
    private View headerView;

    private ImageView backButton, addButton;
    private LinearLayout emptyLayout, headContentLayout;
    private TextView billUpdateView, payMoneyView, monthMoneyView, productCountView, allCountView;
    SwipeMenuListView billListView;
    BillListAdapter adapter;
    BillListModel billListModel;
    /**
     * Adapter index of the bill whose swipe delete is in flight, read when the code-3 reply
     * arrives; only one index is kept and each new swipe delete replaces it.
     */
    int deletePosition;

    /**
     * Set at the end of createContentView; lazyLoad checks it so no load starts before the views
     * exist.
     */
    private boolean viewCreated = false;
    private boolean loading;

    public static BillListFragment newInstance() {
        BillListFragment fragment = new BillListFragment();
        return fragment;
    }

    /**
     * Runs on the handler passed to every HttpRequestUtils call in this fragment, so adapter and
     * view updates happen from its messages.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what is 1 (typeUpdate's value) for a parsed reply and 2 for a failure; msg.arg1 is
        // the request code passed to HttpRequestUtils and tells the replies apart.
        switch (msg.what) {
            case typeUpdate: {
                switch (msg.arg1) {
                    // Code 0 is the loadMineBill reply. The adapter is cleared first so a reload
                    // replaces the rows instead of appending. If neither the real list nor the
                    // example list has items, the list stays empty and the header keeps its
                    // previous state.
                    case 0:
                        hideLoading();
                        BaseResult result = (BaseResult) msg.obj;
                        if (result != null && result.getResult() != null && isSuccess(result)) {
                            adapter.clear();
                            billListModel = (BillListModel) result.getResult();
                            if (billListModel.getList() != null && billListModel.getList().size() > 0) {
                                showContentState();
                                // Only the total goes through formatAsMoney; prefixing "" makes
                                // every value a String, so setText never takes its int resource-id
                                // overload.
                                payMoneyView.setText("" + MathUtils.formatAsMoney(billListModel
                                    .getTotalAmount()));
                                monthMoneyView.setText("" + billListModel.getMonthAmount());
                                productCountView.setText("" + billListModel.getOrgsum());
                                allCountView.setText("" + billListModel.getAccumulativeTotal());
                                adapter.setEditable(false);
                                // showtime must be a decimal number string; Long.parseLong throws
                                // NumberFormatException on anything else, including null.
                                adapter.setRefreshInterval(Long.parseLong(billListModel.getShowtime()));
                                adapter.addAll(billListModel.getList());
                            } else if (billListModel.getListExample() != null
                                       && billListModel.getListExample().size() > 0) {
                                // With no real bills, example bills are shown under the
                                // empty-state header.
                                showEmptyState();
                                // Editable mode marks these rows as examples: onItemClick and
                                // onUpdate both check isEditable and do nothing for them.
                                adapter.setEditable(true);
                                adapter.addAll(billListModel.getListExample());
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // Both refresh replies show the server's message whether or not they
                    // succeeded, and reload the list only on success.
                    case typeUpdate:
                    case typeDelete:
                        hideLoading();
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (baseResult != null) {
                            showToast(baseResult.getResponseDesc());
                            if (isSuccess(baseResult))
                                reloadBills();
                        }
                        break;
                    // Code 3 is the swipe-delete reply.
                    case 3:
                        hideLoading();
                        BaseResult deleteResult = (BaseResult) msg.obj;
                        if (deleteResult != null) {
                            showToast(deleteResult.getResponseDesc());
                            if (isSuccess(deleteResult)) {
                                reloadBills();
                                // The row is removed locally right away so it disappears before
                                // the reload reply arrives; that reply then clears and refills the
                                // adapter anyway.
                                adapter.getItems().remove(deletePosition);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
                break;
            }
            // msg.what 2 is a failed request of any kind; only the loading indicator is hidden.
            case 2:
                hideLoading();
                break;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent; the base class receives it as the content view.
        rootView = inflater.inflate(R.layout.fragment_bill_list, null);
        headerView = inflater.inflate(R.layout.bill_manager_head, billListView, false);

        billListView = (SwipeMenuListView) rootView.findViewById(R.id.lv_bill);
        backButton = (ImageView) rootView.findViewById(R.id.tv_back);
        addButton = (ImageView) rootView.findViewById(R.id.iv_add);
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.ll_empty);
        headContentLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_content);
        billUpdateView = (TextView) headerView.findViewById(R.id.tv_bill_update);

        emptyLayout = (LinearLayout) headerView.findViewById(R.id.ll_empty);
        payMoneyView = (TextView) headerView.findViewById(R.id.tv_pay_money);
        monthMoneyView = (TextView) headerView.findViewById(R.id.tv_month_money);
        productCountView = (TextView) headerView.findViewById(R.id.tv_product_count);
        allCountView = (TextView) headerView.findViewById(R.id.tv_all_count);
        headContentLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_content);
        billUpdateView = (TextView) headerView.findViewById(R.id.tv_bill_update);
        // viewCreated is set before lazyLoad so that, if the fragment is already visible, the
        // first load starts here.
        viewCreated = true;
        lazyLoad();
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter starts on an empty list that handleMessage fills.
        adapter = new BillListAdapter(new ArrayList<BillListModel.BillBean>(), getActivity(),
            R.layout.item_bill_list_new, true);
        // The empty state stays visible until the first reply arrives.
        showEmptyState();
        // The header is added before setAdapter, which older ListView versions require.
        billListView.addHeaderView(headerView);
        billListView.setAdapter(adapter);

        // 注册Eventbus
        EventBus.getDefault().register(this);
        // 设置左滑侧栏
        billListView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The menu has a single item, so onMenuItemClick only ever sees index 0, which it
                // handles as a delete.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#18b4ed")));
                // set item width
                deleteItem.setWidth(DpPxConvertUtil.dip2px(context, 90.0F));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        });

        // Request code 0 sends the reply through the full-refill branch of handleMessage.
        HttpRequestUtils.loadMineBill(getActivity(), handler, tag, 0);
    }

    @Override
    protected void bindListeners() {

        // 添加账单
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CreditApplication.getInstance();
                // Tracking and navigation happen only when checkLogin returns true.
                if (CreditApplication.checkLogin(getActivity())) {
                    trackClick(ClickBtNameAndvalue.bill_list_header_add_bt.getCode(),
                        pageInfo == null ? "" : pageInfo.get("title") + "_"
                                                + ClickBtNameAndvalue.bill_list_header_add_bt.getName());
                    openActivity(BillProductListActivity.class);
                }
            }
        });

        // This is the add entry inside the header, visible only in the empty state.
        emptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CreditApplication.getInstance();
                if (CreditApplication.checkLogin(getActivity())) {
                    trackClick(ClickBtNameAndvalue.bill_list_middle_add_bt.getCode(),
                        pageInfo == null ? "" : pageInfo.get("title") + "_"
                                                + ClickBtNameAndvalue.bill_list_middle_add_bt.getName());
                    openActivity(BillProductListActivity.class);
                }
            }
        });

        // 查看账单详情
        billListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list counts the header row, so with one header a tap on the first bill gives
                // 1, which becomes 0; a tap on the header gives -1 and fails the range check.
                position -= billListView.getHeaderViewsCount();
                if (position >= 0 && position < adapter.getItems().size()) {
                    if (!adapter.isEditable()) {
                        // In non-editable mode the adapter was filled from this same list in
                        // handleMessage, so the adapter index also indexes billListModel.
                        BillListModel.BillBean item = billListModel.getList().get(position);
                        // A bill without a billid has no detail screen; a toast is shown instead.
                        if (TextUtils.isEmpty(item.getBillid())) {
                            showToast("该账单无详情信息");
                        } else {
                            trackClick(ClickBtNameAndvalue.bill_list_product_entrance.getCode(),
                                pageInfo == null ? "" : pageInfo.get("title")
                                                        + "_" + ClickBtNameAndvalue.bill_list_product_entrance.getName(),
                                "", item.getOrgid());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bill", item);
                            openActivity(BillDetailActivity.class, bundle);
                        }
                    }
                }
            }
        });

        // 账单更新
        billUpdateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                // The "11" refresh covers every bill; its reply comes back with arg1 typeUpdate
                // and reloads the list on success.
                setLoadingCancelable(false);
                HttpRequestUtils.loadSettingBillStatus("11", "", "", context, handler, tag,
                    typeUpdate);
                trackClick(ClickBtNameAndvalue.bill_update_bt.getCode(), pageInfo == null ? "" : pageInfo.get("title")
                                                                                                 + "_"
                                                                                                 + ClickBtNameAndvalue.bill_update_bt.getName());
            }
        });

        // 单个账单更新
        adapter.setOnUpdateListener(new BillListAdapter.OnUpdateListener() {

            @Override
            public void onUpdate(int position) {
                // Does nothing for example rows, before the first reply has set billListModel, or
                // when the position is past the end of the real list.
                if (!adapter.isEditable() && billListModel != null && position < billListModel.getList().size()) {
                    BillListModel.BillBean item = billListModel.getList().get(position);
                    showLoading();
                    // The reply comes back with arg1 typeDelete, which shows the server message
                    // and reloads the list on success, as for the whole-list refresh.
                    HttpRequestUtils.loadSettingBillStatus("1", item.getBillid(), item.getOrgid(), context, handler,
                        tag, typeDelete);

                    trackClick(ClickBtNameAndvalue.bill_update_bt.getCode(), pageInfo == null ? "" : pageInfo.get("title")
                                                                                                     + "_"
                                                                                                     + ClickBtNameAndvalue.bill_update_bt.getName(),
                        position + "", item.getOrgid());
                }
            }
        });

        // 侧滑项点击
        billListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // deletePosition is recorded before the request so the code-3 reply knows which
                // row to remove; the request passes "2" with the row's billid and orgid.
                if (adapter.getItems().size() > 0) {
                    if (position < adapter.getItems().size()) {
                        switch (index) {
                            case 0:
                                showLoading();
                                deletePosition = position;
                                HttpRequestUtils.loadSettingBillStatus("2",
                                    adapter.getItems().get(position).getBillid(),
                                    adapter.getItems().get(position).getOrgid(), context, handler, tag, 3);
                                break;
                        }
                    }
                }
            }
        });

        // 判断条目是否可以侧滑打开
        billListView.setIsCanOpenListener(new SwipeMenuListView.IsCanOpenListener() {

            @Override
            public boolean a(int position) {
                //如果效验成功就返回true,否则返回false
                return position >= adapter.getItems().size()
                       || !StringUtil.isEmpty(adapter.getItems().get(position).getBillid());
            }
        });

        // 关闭
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the hosting activity rather than popping the fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so EventBus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The three header views are always toggled together; the empty state hides the summary and
     * the update button and shows the add entry.
     */
    private void showEmptyState() {
        headContentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        billUpdateView.setVisibility(View.GONE);
    }

    private void showContentState() {
        headContentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        billUpdateView.setVisibility(View.VISIBLE);
    }

    /**
     * Always uses request code 0, so every reload replaces the whole list through the same reply
     * path as the first load.
     */
    private void reloadBills() {
        showLoading();
        HttpRequestUtils.loadMineBill(getActivity(), handler, tag, 0);
    }

    @Subscribe
    public void loginChange(String command) {
        // Either update command reloads from the server; "exit" only clears the rows and shows the
        // empty state, with no request. Any other command is ignored.
        if ("bill_update".equals(command) || "bill_update_manager".equals(command)) {
            reloadBills();
        } else if ("exit".equals(command)) {
            adapter.getItems().clear();
            showEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void lazyLoad() {
        // visibleToUser comes from the base class. Any exception from starting the load is printed
        // and swallowed, so it never escapes this lifecycle call.
        if (visibleToUser && viewCreated && !loading) {
            try {
                reloadBills();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
