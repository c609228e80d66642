/*
 * Lists the user's credit cards 30 at a time, with a footer row that stands for more to load.
 * HttpRequestUtils.loadMineCreditData is given the handler, and handleMessage receives its
 * results. Those results are appended to cards, which is the same list the adapter shows. The
 * first page is requested lazily: loadIfReady waits for visibility, an attached adapter and no
 * earlier success. After that, loadMore asks for each further page. Tapping a card records a click
 * and opens CreditCardSearchJumpActivity with that card.
 */
package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.MyCreditCardAdapter;
import com.iot.glb.base.BaseListFragment;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.MineCreditCard;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;

import java.util.ArrayList;
import java.util.List;

public class MineCreditCardFragment extends BaseListFragment {

    private TextView messageView;
    /**
     * Last valid page result; it is passed back into every load request, and hasNaxt on it decides
     * whether the footer stays.
     */
    private ResultList<MineCreditCard> resultList;
    /**
     * Set on the first successful page; after that, loadIfReady stops requesting the first page.
     */
    private boolean loaded;
    /**
     * Values of msg.what handled in handleMessage; for success, only arg1 0 is acted on.
     */
    public final int whatLoadSuccess = 1;
    public final int whatLoadFailed = 2;
    protected int pageSize = 30;
    List<MineCreditCard> cards = new ArrayList<MineCreditCard>();
    private MyCreditCardAdapter adapter3;
    /**
     * Set once adapter3 is attached; loadIfReady waits for it, so results never arrive before the
     * adapter exists.
     */
    private boolean adapterReady = false;

    private LinearLayout emptyView;

    @Override
    protected void initListView(Bundle savedInstanceState) {
        super.initListView(savedInstanceState);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(getFooterView());
        adapter3 = new MyCreditCardAdapter(cards, context, R.layout.item_mine_creditcard);
        listView.setAdapter(adapter3);
        adapterReady = true;
        // The request goes out here only if the fragment is already visible; otherwise it waits
        // until a later call finds all three flags met.
        loadIfReady();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_mine_creditcard, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.news_empty);
        super.createView(inflater);
        return rootView;
    }


    public static MineCreditCardFragment newInstance() {
        MineCreditCardFragment fragment = new MineCreditCardFragment();
        return fragment;
    }

    @Override
    protected void handleMessage(final Message msg) {
        // The initial loading indicator is hidden for every message, success or failure.
        hideLoading();
        super.handleMessage(msg);
        switch (msg.what) {
            case whatLoadSuccess:
                switch (msg.arg1) {
                    case 0:
                        loaded = true;
                        showLoadingMoreProgressBar(loadingFooter);
                        BaseResultList listResult3 = (BaseResultList) msg.obj;
                        // An invalid result removes the loading footer and leaves cards as they
                        // were.
                        if (isResultValid(listResult3)) {
                            resultList = listResult3.getResultList();
                            if (resultList.getRows() != null && resultList.getRows().size() > 0) {
                                // Rows are appended, not replaced, so pages accumulate. For
                                // example, 30 rows with a next page give 30 cards and keep the
                                // footer; a following page of 12 with no next page gives 42 cards
                                // and removes it.
                                cards.addAll(resultList.getRows());
                                adapter3.replaceItems(cards);
                                if (resultList != null && resultList.hasNaxt()) {
                                } else {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            } else {
                                // An empty page with no cards at all swaps the list for emptyView;
                                // an empty later page only removes the footer.
                                if (cards.size() == 0) {
                                    adapter3.replaceItems(cards);
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    if (listView.getFooterViewsCount() != 0) {
                                        listView.removeFooterView(getFooterView());
                                    }
                                }
                            }
                        } else {
                            removeFooter(loadingFooter);
                        }
                        break;
                }
                break;
            case whatLoadFailed:
                // A failed page keeps the load-more footer when cards are already shown; a failed
                // first page, or any message with another arg1, removes the footer.
                if (msg.arg1 == 0 && cards.size() != 0) {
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
                // The size check skips the footer row, whose position equals cards.size(); a card
                // opens only if it has a jump URL.
                if (cards != null && cards.size() > position) {
                    MineCreditCard card = cards.get(position);
                    if (card != null && !TextUtils.isEmpty(card.getJumpurl())) {
                        String url = params.get("url");
                        // The page name joins the title param and the card remark with an
                        // underscore for trackClick.
                        String pageName = params == null ? "" : params.get("title") + "_" + card.getRemark();
                        String position2 = position + "";
                        String title = card.getRemark();
                        trackClick(url, pageName, position2, title);
                        Bundle bundle2 = new Bundle();
                        // Uses the "creditcard" key that CreditCardSearchJumpActivity reads back.
                        bundle2.putSerializable("creditcard", card);
                        openActivity(CreditCardSearchJumpActivity.class, bundle2);
                    }
                }
            }
        });
    }


    @Override
    protected void loadMore() {
        super.loadMore();
        // Requests the next page using the stored resultList and the same page size.
        HttpRequestUtils.loadMineCreditData(resultList, listView, pageSize, getFooterView(), context, handler, tag);
        showLoadingFooter(loadingFooter);
    }

    @Override
    protected void loadIfReady() {
        // The first page is requested only when the fragment is visible, the adapter is attached
        // and no page has loaded yet; a failed first load leaves loaded false, so a later call
        // tries again.
        if (visibleToUser && adapterReady && !loaded) {
            showLoading();
            HttpRequestUtils.loadMineCreditData(resultList, listView, pageSize, getFooterView(), context, handler, tag);
        }
    }

}
