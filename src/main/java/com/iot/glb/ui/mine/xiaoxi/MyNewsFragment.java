package com.iot.glb.ui.mine.xiaoxi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.adapter.MyNews2Adapter;
import com.iot.glb.base.BaseListFragment;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.News;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.mine.MyNoticeJumpActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Message list tab. It loads pages only once it is both visible and has its adapter, and pages are
 * appended to newsItems. A tap on an unread item asks the server to mark it read.
 */
public class MyNewsFragment extends BaseListFragment {
    private ResultList<News> newsPage;
    public final int listWhat = 1;
    public final int errorWhat = 2;
    protected int pageSize = 10;
    News selectedNews;
    List<News> newsItems = new ArrayList<News>();
    private LinearLayout emptyView;
    private ArrayList<News> cachedNews;

    /**
     * Set while a page request is in flight so loadMore never sends a second one; cleared by
     * either a page result or a page failure.
     */
    private boolean loading = false;
    /**
     * Set by the first page reply, even an invalid one, so loadIfReady never loads the first page
     * twice.
     */
    private boolean loaded;
    private boolean adapterReady = false;
    /**
     * Index of the last tapped item, used when the read-confirmation reply arrives later.
     */
    int clickedPosition;

    public MyNewsFragment() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_my_news, null);
        listView = (ListView) rootView.findViewById(R.id.my_news_listView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.news_empty);
        super.createView(inflater);
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //加载数据
        adapter = new MyNews2Adapter(newsItems, context, R.layout.item_my_news2);
        listView.setAdapter(adapter);
        adapterReady = true;
        // Visibility may come before or after this point, so both paths call loadIfReady and it
        // checks both flags.
        loadIfReady();
    }

    @Override
    protected void handleMessage(Message msg) {
        hideLoading();
        super.handleMessage(msg);
        switch (msg.what) {
            case listWhat: {
                // arg1 0 is handled as a page of news, arg1 1 as the reply to marking one item
                // read.
                switch (msg.arg1) {
                    case 0: {
                        // Cleared before the result is checked, so an invalid reply still lets the
                        // next loadMore retry.
                        loading = false;
                        loaded = true;
                        showLoadingMoreProgressBar(loadingFooter);
                        BaseResultList<String, News> baseResult = (BaseResultList<String, News>) msg.obj;
                        if (isResultValid(baseResult)) {
                            newsPage = baseResult.getResultList();
                            if ((newsPage.getRows() != null) && (newsPage.getRows().size() > 0)) {
                                newsItems.addAll(newsPage.getRows());
                                adapter.replaceItems(newsItems);
                                // The last page drops the footer, and loadNewsPage then refuses
                                // further requests.
                                if (newsPage != null && !newsPage.hasNaxt() && listView.getFooterViewsCount() != 0) {
                                    listView.removeFooterView(getFooterView());
                                }
                            } else {
                                // An empty first page swaps in the empty view; an empty later page
                                // only removes the footer.
                                if (newsItems.size() == 0) {
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else if (listView.getFooterViewsCount() != 0) {
                                    listView.removeFooterView(getFooterView());
                                }
                            }
                        } else {
                            resetFooter(loadingFooter);
                        }
                        break;
                    }
                    case 1:
                        BaseResult result = (BaseResult) msg.obj;
                        if (result != null && result.getResponseCode().equals("0000")) {
                            // The list may have changed since the tap, so the index is
                            // bounds-checked first.
                            if (newsItems != null && newsItems.size() > clickedPosition) {
                                newsItems.get(clickedPosition).setIsread("1");
                                adapter.replaceItems(newsItems);
                            }
                            // Each confirmed read lowers the stored unread count by one. The event
                            // makes MyNoticeActivityNew redraw its tab badges.
                            int messageNew = UserInfoPref.getInstance().getMessageNew() - 1;
                            UserInfoPref.getInstance().setMessageNew(messageNew);
                            EventBus.getDefault().post("message_update");
                        } else if (result != null && result.getResponseDesc() != null) {
                            showMessage(result.getResponseDesc());
                        } else {
                            showToast("请求失败，原因未知");
                        }
                        break;
                }
                break;
            }
            case errorWhat:
                // keep the footer only when items are already shown
                if (msg.arg1 == 0 && newsItems.size() != 0) {
                    showLoadingMoreProgressBar(loadingFooter);
                } else if (msg.arg1 == 0) {
                    listView.removeFooterView(getFooterView());
                }
                // A failed read-mark request (arg1 1) leaves the loading flag untouched.
                if (msg.arg1 == 0) {
                    loading = false;
                }
                showToast("加载失败");
                break;
        }
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (newsItems != null && newsItems.size() > position) {
                    selectedNews = (News) adapter.getItem(position);
                    clickedPosition = position;

                    // Because of the ternary, the "_" + remark suffix is added only when pageUrl
                    // is non-null; otherwise the label is empty.
                    trackItemClick(pageUrl == null ? "" : pageUrl.get("url"),pageUrl == null ? "" : pageUrl.get("title") + "_" + selectedNews.getReamrk(), position + "", selectedNews.getId());
                    //加载新闻已读信息
                    if("0".equals(selectedNews.getIsread())){
                        // Only items with isread "0" send the request; its reply is handled under
                        // arg1 1.
                        HttpRequestUtils.loadNewsReadData(selectedNews.getId(),context,handler,className);
                    }
                    // Items linked to a product open the loan detail with fixed defaults (money
                    // 2000, limit 12). Other items open only if they carry a URL.
                    if(!TextUtils.isEmpty(selectedNews.getProductid())){
                        Bundle bundle = new Bundle();
                        Product product = new Product();
                        product.setId(selectedNews.getProductid());
                        product.setDefaultmoney("2000");
                        bundle.putParcelable("product",product);
                        bundle.putString("loan_money","2000");
                        bundle.putString("loan_limit","12");
                        bundle.putString("product_id","0");
                        Intent intent = new Intent(context,LittleLoanDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else {
                        if(null != selectedNews && !TextUtils.isEmpty(selectedNews.getUrl())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("news", selectedNews);
                            openActivity(MyNoticeJumpActivity.class, bundle);
                        }
                    }

                }

            }
        });
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        if (!loading) {
            loading = true;
            loadNewsPage();
            showLoadingProgressBar(loadingFooter);
        }
    }

    //分页获取新闻列表
    private void loadNewsPage() {
        // Once a page reports no next page, no request is sent and the footer is removed.
        if (newsPage != null && !newsPage.hasNaxt()) {
            showToast("没有更多数据");
            if (listView.getFooterViewsCount() != 0) {
                listView.removeFooterView(getFooterView());
            }
        } else {
            // Next page is the last received page plus one, e.g. after page 3 it requests page 4
            // with pageSize 10.
            int pageNumber = 1;//默认加载第一页 PageNumber,PageSize
            if (newsPage != null) {
                pageNumber = newsPage.getPageNumber() + 1;
            }
            String msgType = "1";
            String readFlag = "1";
            String msgData = HttpDataMsgUtil.getMessagelDataMasg(msgType, readFlag);
            HashMap<String, String> reqData = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.QueryUnReadMessage.getNo(), msgData, pageSize + "", pageNumber + "");
            // The TypeToken keeps the generic type so the reply parses as BaseResultList<String,
            // News>.
            Type type = new TypeToken<BaseResultList<String, News>>() {
            }.getType();
            RequestController<BaseResultList<String, News>> rc = new RequestController<BaseResultList<String, News>>(context, type, handler, 0);
            rc.loadData(reqData, className);
        }
    }

    @Override
    protected void loadIfReady() {
        if (visibleToUser && adapterReady && !loaded) {
            showLoading();
            loadNewsPage();
        }
    }
}
