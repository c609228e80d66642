/*
 * Shows a day-by-day list of reading items under day header rows, fetched one day per request and
 * appended as the user pages back. setUpDatas asks for day offset 0. Each successful non-empty
 * reply reaches handleUiMessage, which adds a header row and that day's rows, then steps
 * currentPage back one so loadMore asks for the day before. The praise and comment buttons in each
 * row reach onClick through view tags. Praise sends a request whose reply updates the row; comment
 * opens ReadDetailActivity, whose RESULT_OK (sent after a praise there) onActivityResult applies
 * to the same row.
 */
package com.iot.glb.ui.activity.sign.smile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.ReadListAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.ReadBean;
import com.iot.glb.bean.ResultList;
import com.iot.glb.utils.AnimUtils;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.ImageLoaderManager;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.widght.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 每日一读
 */
public class EveryDayReadActivity extends BaseListActivity implements
        View.OnClickListener {

    /**
     * handleUiMessage switches on these msg.what values; arg1 then tells a list load (0) from a
     * praise (1), matching the last argument of each request.
     */
    public final int ACTION_LOAD = 1;
    public final int ACTION_ERROR = 2;

    protected int pageSize = 10;
    private List<ReadBean> readList = new ArrayList<>();
    private ResultList<ReadBean> resultList;

    private LinearLayout rootLayout;
    private int itemWidth = 0;
    private int pageOffset = 0;

    /**
     * Day offset handed to TimeUtils.getDayText; it starts at 0 and only goes down, by one for
     * each non-empty day loaded.
     */
    int currentPage = 0;
    /**
     * Keeps list requests to one at a time: set before each request, cleared when its reply or an
     * arg1 0 error comes back.
     */
    private boolean loadingMore = false;

    ReadListAdapter adapter;
    /**
     * Row last tapped in onClick; the later praise reply or detail result updates whichever row is
     * stored here when it arrives.
     */
    ReadBean selectedBean;
    int selectedPosition;
    private TextView praiseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_smile);
        // Views are bound first because setUpDatas uses listView and loadingFooter, and listeners
        // are attached last, once the adapter exists.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Every message closes the loading dialog opened in setUpDatas, whatever its outcome.
        super.hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case ACTION_LOAD:
                switch (msg.arg1) {
                    case 0:
                        loadingMore = false;
                        showLoadingMoreProgressBar(loadingFooter);
                        BaseResultList returnObj = (BaseResultList) msg.obj;
                        if (isSuccessList(returnObj)) {
                            resultList = returnObj.getResultList();
                            if (resultList != null
                                    && resultList.getRows() != null
                                    && resultList.getRows().size() > 0) {
                                // section header for the loaded day
                                ReadBean subBean = new ReadBean();
                                subBean.setiontype = 1;
                                subBean.setTitle(TimeUtils.getDayText(currentPage));
                                readList.add(subBean);
                                readList.addAll(resultList.getRows());
                                adapter.setData(readList);
                                // Example: after day 0 loads, currentPage becomes -1, so the next
                                // loadMore asks for getDayText(-1); an empty day leaves it
                                // unchanged.
                                currentPage -= 1;
                            } else if (readList.size() == 0) {
                                // No rows came back and nothing is shown yet, so the list is set
                                // empty and the footer dropped, leaving no load-more prompt.
                                adapter.setData(readList);
                                listView.removeFooterView(getFooterView());
                            } else if (listView.getFooterViewsCount() != 0) {
                                // Earlier days are shown but this one is empty, so the footer is
                                // removed if still attached.
                                listView.removeFooterView(getFooterView());
                            }
                        } else {
                            // A failed list reply puts the footer into its error state;
                            // setListenner hangs FooterRetryListener on that footer.
                            showLoadingErrorProgressBar(loadingFooter);
                        }
                        break;
                    case 1:
                        // Praise reply: on success the count rises by one locally and ispraise
                        // becomes "1" instead of the list being reloaded.
                        if (isSuccess((BaseResult) msg.obj)) {
                            praiseView.setVisibility(View.VISIBLE);
                            AnimUtils.startPraiseAnim(praiseView);
                            selectedBean.setPraise(selectedBean.getPraise() + 1);
                            selectedBean.setIspraise("1");
                            adapter.updateItem(selectedBean, selectedPosition);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
                break;

            case ACTION_ERROR:
                showToastShort("加载失败");
                // With rows on screen the footer goes back to its load-more state for another try;
                // with none it is removed.
                if (readList.size() != 0)
                    showLoadingMoreProgressBar(loadingFooter);
                else
                    listView.removeFooterView(getFooterView());
                // Only a failed list request (arg1 0) frees loadingMore; a failed praise leaves it
                // as it is.
                if (0 == msg.arg1) {
                    loadingMore = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("每日一读");
        super.setUpDatas();
        itemWidth = AppUtil.getScreenSize(context)[0] / 3;
        adapter = new ReadListAdapter(readList, context, R.layout.item_smile,
                ImageLoaderManager.getInstance().with(context), EveryDayReadActivity.this);
        listView.setAdapter(adapter);
        // Set before the first request so a loadMore fired while it is pending does nothing.
        loadingMore = true;
        super.showLoadingDialog();
        // First page: day offset 0, answered through the arg1 0 branch of handleUiMessage.
        HttpRequestUtils.loadReadData(TimeUtils.getDayText(currentPage),
                listView, pageSize, loadingFooter, context, mUiHandler, tag, 0);
    }

    @Override
    protected void setListenner() {
        listView.setOnItemClickListener(new ReadItemClickListener(EveryDayReadActivity.this));
        loadingFooter.setOnClickListener(new FooterRetryListener(EveryDayReadActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smile_dianzan:
                // The row carries the praise TextView as its plain tag and the bean and position
                // under keyed tags; a missing position tag would throw when unboxed.
                praiseView = (TextView) v.getTag();
                selectedBean = (ReadBean) v.getTag(R.id.dianzan_bean);
                selectedPosition = (Integer) v.getTag(R.id.dianzan_position);
                HttpRequestUtils.loadReadDianzanData(selectedBean.getId(), context, mUiHandler, tag, 1);
                break;
            case R.id.smile_pinglun:
                selectedBean = (ReadBean) v.getTag(R.id.dianzan_bean);
                selectedPosition = (Integer) v.getTag(R.id.dianzan_position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("smile_bean", selectedBean);
                // Request code 1 ties the reply to onActivityResult, and ReadDetailActivity reads
                // the bean back under "smile_bean".
                startActivityNeedResult(ReadDetailActivity.class, bundle, 1);
                break;
        }
    }

    @Override
    protected void loadMore() {
        // Example: while the first page is pending, loadingMore is true, so this call does
        // nothing.
        if (!loadingMore) {
            loadingMore = true;
            HttpRequestUtils.loadReadData(TimeUtils.getDayText(currentPage),
                    listView, pageSize, loadingFooter, context, mUiHandler, tag, 0);
            showLoadingProgressBar(loadingFooter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReadDetailActivity returns RESULT_OK only after a praise there, so this repeats the
        // praise-success step of handleUiMessage.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedBean.setPraise(selectedBean.getPraise() + 1);
            selectedBean.setIspraise("1");
            adapter.updateItem(selectedBean, selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // The cast throws unless the layout's my_base_listview is a PinnedSectionListView.
        listView = (PinnedSectionListView) findViewById(R.id.my_base_listview);
    }
}
