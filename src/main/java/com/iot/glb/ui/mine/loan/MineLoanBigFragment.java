package com.iot.glb.ui.mine.loan;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iot.glb.R;
import com.iot.glb.adapter.MyCreditAdapter;
import com.iot.glb.base.BaseListFragment;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.widght.DeleteOrderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的贷款: the user's loan applications, paged, loaded once the tab is shown. A swipe deletes an
 * order after confirmation, a tap opens its detail (app products and jump type 16 in
 * MineLoanDetailActivityApp, the others in MineLoanDetailActivity), and the service row copies the
 * WeChat account or dials the hotline.
 */
public class MineLoanBigFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Null until the first page arrives. Every page request is handed the latest page.
     */
    private ResultList<LoanList> resultList;
    /**
     * Set once the first page has arrived, so that showing the tab again does not reload and
     * append duplicates.
     */
    private boolean loaded;
    /**
     * loadIfReady may run on a visibility change before the list exists; this holds the first load
     * back until initListView.
     */
    private boolean adapterReady = false;
    /**
     * For both codes, arg1 0 means the page load and arg1 1 means the delete request.
     */
    public final int whatLoadSuccess = 1;
    public final int whatLoadFailed = 2;
    protected int pageSize = 10;
    List<LoanList> loanList = new ArrayList<LoanList>();
    private MyCreditAdapter loanAdapter;
    private LinearLayout emptyView;
    DeleteOrderDialog deleteOrderDialog;
    /**
     * The order whose swipe menu was used. It is removed from the list only when the delete
     * succeeds.
     */
    LoanList selectedLoan;

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_mine_creditloan, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.news_empty);
        super.createView(inflater);
        return rootView;
    }

    @Override
    protected void initListView(Bundle savedInstanceState) {
        super.initListView(savedInstanceState);
        loanAdapter = new MyCreditAdapter(loanList, context, R.layout.item_credit_list, this);
        listView.setAdapter(loanAdapter);
        ((SwipeMenuListView) listView).setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#18b4ed")));
                deleteItem.setWidth(DpPxConvertUtil.dip2px(context, 90.0F));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        });
        // The first load needs both this flag and visibility, whichever comes last.
        adapterReady = true;
        loadIfReady();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Every reply, success or failure, ends the loading indicator.
        hideLoading();
        super.handleMessage(msg);
        switch (msg.what) {
            case whatLoadSuccess:
                switch (msg.arg1) {
                    case 0:
                        // Marked loaded even if the result check fails, so a bad reply is not
                        // retried by loadIfReady.
                        loaded = true;
                        showLoadingMoreProgressBar(loadingFooter);
                        BaseResultList<String, LoanList> listResult = (BaseResultList<String, LoanList>) msg.obj;
                        if (checkResultList(listResult)) {
                            resultList = listResult.getResultList();
                            // A page with rows is appended. The footer goes once the server
                            // reports no next page.
                            if (resultList.getRows() != null && resultList.getRows().size() > 0) {
                                loanList.addAll(resultList.getRows());
                                loanAdapter.replaceItems(loanList);
                                if (!resultList.hasNaxt() && listView.getFooterViewsCount() != 0) {
                                    listView.removeFooterView(getFooterView());
                                }
                            } else if (loanList.size() == 0) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else if (listView.getFooterViewsCount() != 0) {
                                listView.removeFooterView(getFooterView());
                            }
                        } else {
                            removeFooter(loadingFooter);
                        }
                        break;
                    case 1:
                        if (checkResult((BaseResult) msg.obj)) {
                            showToast("删除成功");
                            // Removed locally with no reload, so the paging state stays as it was.
                            loanList.remove(selectedLoan);
                            if (loanList.size() == 0) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            loanAdapter.replaceItems(loanList);
                        }
                        break;
                }
                break;
            case whatLoadFailed:
                // When a page load fails with orders already shown, the footer stays so scrolling
                // can try again. A failed first load or a failed delete drops it.
                if (msg.arg1 == 0 && loanList.size() != 0) {
                    showLoadingMoreProgressBar(loadingFooter);
                } else {
                    listView.removeFooterView(getFooterView());
                }
                showToast("加载失败");
                break;
        }
    }

    @Override
    protected void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the footer lie past the last order.
                if (position < loanList.size()) {
                    LoanList info = loanList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loan_list", info);
                    if ("1".equals(info.getProducttype()) || "16".equals(info.getJumptype())) {
                        openActivity(MineLoanDetailActivityApp.class, bundle);
                    } else {
                        openActivity(MineLoanDetailActivity.class, bundle);
                    }
                }
            }
        });
        ((SwipeMenuListView) listView).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is ignored because the menu holds only the delete item.
                selectedLoan = loanList.get(position);
                // One dialog is reused for every order. The listener and the loan are set again
                // each time.
                if (deleteOrderDialog == null) {
                    deleteOrderDialog = new DeleteOrderDialog(context);
                }
                deleteOrderDialog.show();
                deleteOrderDialog.setListener(MineLoanBigFragment.this);
                deleteOrderDialog.setLoan(selectedLoan);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag carries the order: the dialog's confirm button holds the loan given by setLoan,
        // and the service row holds its item's loan.
        LoanList info = (LoanList) v.getTag();
        switch (v.getId()) {
            case R.id.order_confrim_delete:
                deleteOrderDialog.dismiss();
                if (info != null) {
                    showLoading();
                    HttpRequestUtils.loadDeleteOrder(info.getId(), context, handler, tag);
                }
                break;
            case R.id.item_phonelinear:
                // The WeChat account takes priority over the phone. With neither set, the tap does
                // nothing.
                if (!TextUtils.isEmpty(info.getWeixinno())) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(info.getWeixinno());
                    showToast("微信公众号复制成功,请关注后咨询客服");
                } else if (!TextUtils.isEmpty(info.getCreditorphone())) {
                    // ACTION_DIAL only opens the dialer with the number, so no call permission is
                    // used.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getCreditorphone())));
                }
                break;
        }
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The next page is asked for with the last page received and 10 rows.
        HttpRequestUtils.loadMineLoanData(resultList, listView, pageSize, getFooterView(), context, handler, tag);
        showLoadingFooter(loadingFooter);
    }

    @Override
    protected void loadIfReady() {
        // Loads only when the tab is shown, the adapter exists and no page has arrived yet.
        if (visibleToUser && adapterReady && !loaded) {
            showLoading();
            HttpRequestUtils.loadMineLoanData(resultList, listView, pageSize, getFooterView(), context, handler, tag);
        }
    }
}
