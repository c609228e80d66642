/*
 * Shows the user's activity messages as a paged list that grows through loadMore, and marks a
 * message read when it is opened. initData installs the adapter and calls loadIfReady, which
 * fetches the first page only when the fragment is visible, the adapter exists and no page reply
 * has arrived. loadMore fetches later pages, and the loading flag blocks overlapping requests.
 * handleMessage appends each page, manages the footer and the empty view, and on a read-mark
 * success updates the item and the stored unread count, then posts an EventBus event. A clicked
 * item opens a loan detail screen when it names a product, or a notice screen when it has a URL.
 */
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
import com.iot.glb.adapter.MyNewsAdapter;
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

public class MyActivityFragment extends BaseListFragment {

    /**
     * Position of the last clicked item. The read-mark reply updates the item at this position
     * when it arrives, so clicking another item before the reply changes which one is marked.
     */
    int selectedIndex;
    News selectedNews;

    /**
     * Under what == readMessageCode, arg1 0 carries a list page and arg1 1 a read-mark result.
     * what == listMessageCode is handled as a failed load that ends in a toast.
     */
    public final int readMessageCode = 1;
    public final int listMessageCode = 2;

    /**
     * Rows requested per page, sent with every page request.
     */
    protected int pageSize = 10;
    private LinearLayout emptyView;
    List<News> newsItems = new ArrayList();
    private ArrayList<News> cachedNews;
    /**
     * The last page returned. Its page number sets the next request's page, and hasNaxt decides
     * whether more pages are fetched. While it is null, the next request asks for page 1.
     */
    private ResultList<News> resultPage;
    /**
     * Set when a page request starts and cleared by a page reply or by a failure with arg1 0.
     * While it is set, loadMore sends nothing.
     */
    private boolean loading = false;

    /**
     * Set by any list page reply, even a rejected one, so loadIfReady never reloads after that. A
     * failure under listMessageCode leaves it false, so a later loadIfReady call retries.
     */
    private boolean dataLoaded;

    private boolean adapterReady = false;

    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_my_news, null);
        listView = rootView.findViewById(R.id.my_news_listView);
        emptyView = rootView.findViewById(R.id.news_empty);
        super.createView(inflater);
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter is handed newsItems, and each page is appended to that same list before
        // replaceItems is called.
        adapter = new MyNewsAdapter(newsItems, activity, R.layout.item_my_news);
        listView.setAdapter(adapter);
        adapterReady = true;
        loadIfReady();
    }

    @Override
    protected void handleMessage(Message msg) {
        hideLoading();
        super.handleMessage(msg);
        switch (msg.what) {
            case readMessageCode:
                switch (msg.arg1) {
                    case 0:
                        loading = false;
                        dataLoaded = true;
                        showLoadingMoreProgressBar(loadingFooter);
                        BaseResultList<String, News> resultInformation = (BaseResultList<String, News>) msg.obj;
                        if (checkResultList(resultInformation)) {
                            resultPage = resultInformation.getResultList();
                            if (resultPage.getRows() != null && resultPage.getRows().size() > 0) {
                                newsItems.addAll(resultPage.getRows());
                                adapter.replaceItems(newsItems);
                                // With no further page, the footer is taken off so the list ends
                                // without a load-more row.
                                if (resultPage != null && !resultPage.hasNaxt()) {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }


                            } else {
                                // An empty page with nothing shown yet swaps the list for the
                                // empty view. After earlier pages, an empty page just marks the
                                // end, so only the footer is removed.
                                if (newsItems.size() == 0) {
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            }
                        } else {
                            showLoadingErrorProgressBar(loadingFooter);
                        }
                        break;
                    case 1:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        // "0000" is the success code checked here. The item is updated only if
                        // selectedIndex still falls inside the list.
                        if(baseResult!=null&&baseResult.getResponseCode().equals("0000")){
                            if (newsItems!=null&&newsItems.size() > selectedIndex) {
                                newsItems.get(selectedIndex).setIsread("1");
                                adapter.replaceItems(newsItems);
                            }
                            // Example: a stored count of 3 becomes 2, and then the string
                            // "message_update" is posted to EventBus subscribers.
                            int unreadMessCount = UserInfoPref.getInstance().getActivityMessage() - 1;
                            UserInfoPref.getInstance().setActivityMessage(unreadMessCount);
                            EventBus.getDefault().post("message_update");

                        }else{
                            if (baseResult!=null&&baseResult.getResponseDesc()!= null) {
                                showLongToast(baseResult.getResponseDesc());
                            }else{
                                showShortToast("请求失败，原因未知");
                            }
                        }

                        break;

                }
                break;
            case listMessageCode:
                // The footer is kept for a retry only if items are already shown. Otherwise a
                // failed list load removes it.
                if (msg.arg1 == 0 && newsItems.size() != 0) {
                    showLoadingMoreProgressBar(loadingFooter);
                } else if (msg.arg1 == 0) {
                    listView.removeFooterView(getFooterView());
                }
                // Only arg1 0 clears loading. For any other arg1, loadMore stays blocked.
                if (msg.arg1 == 0) {
                    loading = false;
                }
                showShortToast("加载失败");
                break;

        }
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The bounds check keeps pos from reaching past newsItems.
                if (newsItems != null && newsItems.size() > pos){
                    selectedIndex = pos;
                    selectedNews=(News) adapter.getItem(pos);
                    // With pageInfo null, both url and title are empty and the remark is dropped
                    // too, because the ternary covers the whole concatenation.
                    trackItemClick(pageInfo == null ? "" : pageInfo.get("url"),
                            pageInfo == null ? "" : pageInfo.get("title") + "_" + selectedNews.getReamrk(),
                            pos + "", selectedNews.getId());
                    // Only items whose isread is "0" send a read request. Navigation below goes
                    // ahead without waiting for the reply.
                    if("0".equals(selectedNews.getIsread())){
                        HttpRequestUtils.loadNewsReadData(selectedNews.getId(), activity, handler, className);
                    }
                    // A product id takes precedence over a URL. The detail screen gets fixed
                    // amount, term and id values rather than anything taken from the message.
                    if (!TextUtils.isEmpty(selectedNews.getProductid())) {
                        Bundle bundle = new Bundle();
                        Product product = new Product();
                        product.setId(selectedNews.getProductid());
                        product.setDefaultmoney("2000");
                        bundle.putParcelable("product", product);
                        bundle.putString("loan_money", "2000");
                        bundle.putString("loan_limit", "12");
                        bundle.putString("product_id", "0");
                        Intent intent = new Intent(activity, LittleLoanDetailActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }else{
                        // An item with neither a product id nor a URL only sends the read request.
                        if (selectedNews != null && !TextUtils.isEmpty(selectedNews.getUrl())) {
                            Bundle bun = new Bundle();
                            bun.putSerializable("news", selectedNews);
                            openActivity(MyNoticeJumpActivity.class, bun);
                        }
                    }

                }

            }
        });
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The flag makes repeated loadMore calls during a request do nothing.
        if (!loading) {
            loading = true;
            loadNextPage();
            showLoadingProgressBar(loadingFooter);
        }
    }

    private void loadNextPage() {
        // After the last page, further calls only show a toast and remove the footer, and no
        // request is sent.
        if (resultPage != null && !resultPage.hasNaxt()) {
            showShortToast("没有更多数据");
            if (listView.getFooterViewsCount() != 0) {
                listView.removeFooterView(getFooterView());
            }
        } else {

            // Example: after page 2 with more to come, the request asks for page 3 with 10 rows.
            int currentPage=resultPage != null?resultPage.getPageNumber() + 1:1;

            String messagelDataMasg = HttpDataMsgUtil.getMessagelDataMasg( "1","2");

            HashMap<String, String> request = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.QueryUnReadMessage.getNo(), messagelDataMasg,
                    "" + pageSize, "" + currentPage);

            Type type = new TypeToken<BaseResultList<String, News>>() {
            }.getType();
            // The reply is delivered to handler, where a page is read under readMessageCode with
            // arg1 0.
            RequestController<BaseResultList<String, News>> news = new RequestController<>(activity, type, handler, 0);
            news.loadData(request, className);
        }
    }

    @Override
    protected void loadIfReady() {
        // The fragment must be visible, the adapter must have been built in initData, and no page
        // reply may have arrived yet. Once a page has arrived, later calls do nothing.
        if (visibleToUser && adapterReady && !dataLoaded) {
            showLoading();
            loadNextPage();
        }
    }
}
