/*
 * Shows a day-by-day feed of short items under day header rows, with inline video, fetched one day
 * per request. setUpDatas asks for day offset 0. handleUiMessage adds a header row plus the day's
 * rows and moves currentPage back a day. loadMore, run when scrolling reaches the end, asks for
 * the next earlier day. Praise and comment buttons reach onClick through view tags, and their
 * results are applied to the tapped row. Video goes through the static VideoPlayerManager: this
 * screen pauses, resumes and releases it with its own lifecycle, stops it when the playing row
 * scrolls away, and seeks it when FullVideoActivity returns a position.
 */
package com.iot.glb.ui.activity.sign.smile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.SmileListAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.SmileBean;
import com.iot.glb.utils.AnimUtils;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.ImageLoaderManager;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.widght.PinnedSectionListView;
import com.iot.glb.widght.VideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 每日一笑
 */
public class EveryDaySmileActivity extends BaseListActivity implements
        View.OnClickListener {

    /**
     * handleUiMessage switches on these msg.what values; arg1 then tells a list load (0) from a
     * praise (1), matching the last argument of each request.
     */
    public final int ACTION_LOAD = 1;
    public final int ACTION_ERROR = 2;

    protected int pageSize = 10;
    private List<SmileBean> smileList = new ArrayList<>();
    private ResultList<SmileBean> resultList;

    private LinearLayout rootLayout;
    HorizontalScrollView tabScroll;
    LinearLayout tabContainer;

    /**
     * A third of the screen width, set in setUpDatas and used by buildTabs as the width of each
     * tab.
     */
    private int itemWidth = 0;
    /**
     * Index of the tab that buildTabs draws as selected.
     */
    private int selectedTab = 0;

    /**
     * Day offset handed to TimeUtils.getDayText; it starts at 0 and drops by one for each
     * non-empty day loaded.
     */
    int currentPage = 0;
    /**
     * Keeps list requests to one at a time: set before each request, cleared when its reply or an
     * arg1 0 error comes back.
     */
    private boolean loadingMore = false;

    SmileListAdapter adapter;
    SmileBean selectedSmile;
    int selectedPosition;
    private TextView praiseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_smile);
        setUpViews();
        setUpDatas();
        // setUpViews binds listView before setUpDatas uses it, and listeners come last, once the
        // adapter exists.
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.hideLoadingDialog();
        // The loading dialog is closed first, for every message and outcome.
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
                                SmileBean subBean = new SmileBean();
                                subBean.setiontype = 1;
                                subBean.setTitle(TimeUtils.getDayText(currentPage));
                                smileList.add(subBean);
                                smileList.addAll(resultList.getRows());
                                adapter.setData(smileList);
                                // Example: after day 0 loads, currentPage becomes -1 and the next
                                // request asks for getDayText(-1); an empty day keeps the offset.
                                currentPage -= 1;
                            } else if (smileList.size() == 0) {
                                // Nothing shown and nothing returned: the list is set empty and
                                // the footer dropped.
                                adapter.setData(smileList);
                                listView.removeFooterView(getFooterView());
                            } else if (listView.getFooterViewsCount() != 0) {
                                // Earlier days are shown but this day is empty, so the footer is
                                // removed, which also halts scroll paging in onScrollStateChanged.
                                listView.removeFooterView(getFooterView());
                            }
                        } else {
                            // A failed list reply puts the footer into its error state, where
                            // SmileFooterRetryListener can retry.
                            showLoadingErrorProgressBar(loadingFooter);
                        }
                        break;
                    case 1:
                        // Praise reply: the count is raised by one locally and ispraise set to
                        // "1", and the row is redrawn without a refetch.
                        if (isSuccess((BaseResult) msg.obj)) {
                            praiseView.setVisibility(View.VISIBLE);
                            AnimUtils.startPraiseAnim(praiseView);
                            selectedSmile.setPraise(selectedSmile.getPraise() + 1);
                            selectedSmile.setIspraise("1");
                            adapter.updateItem(selectedSmile, selectedPosition);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
                break;

            case ACTION_ERROR:
                showToastShort("加载失败");
                // With rows on screen the footer returns to its load-more state; with none it is
                // removed.
                if (smileList.size() != 0)
                    showLoadingMoreProgressBar(loadingFooter);
                else
                    listView.removeFooterView(getFooterView());
                // Only a failed list request (arg1 0) frees loadingMore; a failed praise does not
                // touch it.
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
        mTitle.setText("每日一笑");
        // Example: a 1080-pixel-wide screen gives 360, so the four tabs of buildTabs total 1440
        // pixels plus margins, wider than the screen.
        itemWidth = AppUtil.getScreenSize(context)[0] / 3;
        adapter = new SmileListAdapter(smileList, context, R.layout.item_smile,
                ImageLoaderManager.getInstance().with(context), EveryDaySmileActivity.this);
        super.setUpDatas();
        listView.setAdapter(adapter);
        // Set before the first request so a scroll-driven loadMore is ignored while it is pending.
        loadingMore = true;
        super.showLoadingDialog();
        // First page: day offset 0, answered through the arg1 0 branch of handleUiMessage.
        HttpRequestUtils.loadSmileData(TimeUtils.getDayText(currentPage),
                listView, pageSize, loadingFooter, context, mUiHandler, tag, 0);
    }

    @Override
    protected void setListenner() {
        listView.setOnItemClickListener(new SmileItemClickListener(EveryDaySmileActivity.this));
        loadingFooter.setOnClickListener(new SmileFooterRetryListener(EveryDaySmileActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smile_dianzan:
                // The row carries the praise TextView as its plain tag and the bean and position
                // under keyed tags; a missing position tag would throw when unboxed.
                praiseView = (TextView) v.getTag();
                selectedSmile = (SmileBean) v.getTag(R.id.dianzan_bean);
                selectedPosition = (Integer) v.getTag(R.id.dianzan_position);
                HttpRequestUtils.loadDianzanData(selectedSmile.getId(), context, mUiHandler, tag, 1);
                break;
            case R.id.smile_pinglun:
                selectedSmile = (SmileBean) v.getTag(R.id.dianzan_bean);
                selectedPosition = (Integer) v.getTag(R.id.dianzan_position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("smile_bean", selectedSmile);
                // Request code 1 routes the detail screen's result to the praise branch of
                // onActivityResult.
                startActivityNeedResult(SmileDetailActivity.class, bundle, 1);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pages only while a footer is attached; handleUiMessage removes it once a day comes back
        // empty, and later scrolls then load nothing.
        int totalItem = listView.getFooterViewsCount();
        if (totalItem != 0) {
            TextView tips = (TextView) loadingFooter
                    .findViewById(R.id.loading_tips);
            if (tips.getText().equals(R.string.load)) {
                return;
            }
            // Loads when the scroll settles or flings with the last position in view; loadMore
            // itself drops the call if a request is pending.
            if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) &&
                    view.getLastVisiblePosition() >= view.getCount() - 1) {
                loadMore();
            }
        }
    }


    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // stop the video once its item scrolls out of sight
        if (adapter.getPlayingPosition() < listView.getFirstVisiblePosition()
                || adapter.getPlayingPosition() > listView.getLastVisiblePosition()) {
            // Example: row 3 playing with rows 5 to 9 visible gives 3 < 5, so the playing position
            // is reset to -1, rows redrawn and the shared player released; nothing happens when no
            // video plays.
            if (adapter.isPlaying()) {
                adapter.setPlayingPosition(-1);
                adapter.setPlaying(false);
                adapter.notifyDataSetChanged();
                VideoPlayerManager.release();
            }
        }
    }

    @Override
    protected void loadMore() {
        // The guard keeps one list request in flight; the footer shows its loading state only when
        // a request is actually sent.
        if (!loadingMore) {
            loadingMore = true;
            HttpRequestUtils.loadSmileData(TimeUtils.getDayText(currentPage),
                    listView, pageSize, loadingFooter, context, mUiHandler, tag, 0);
            showLoadingProgressBar(loadingFooter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen came back with RESULT_OK for request 1, so the tapped row gets the
        // same +1 praise update as a direct praise.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedSmile.setPraise(selectedSmile.getPraise() + 1);
            selectedSmile.setIspraise("1");
            adapter.updateItem(selectedSmile, selectedPosition);
            adapter.notifyDataSetChanged();
        } else {
            // Any other request code with RESULT_OK is taken to carry a playback position:
            // FullVideoActivity.finish returns it under "position", and the shared player seeks
            // there; data must be non-null.
            if (resultCode == RESULT_OK) {
                VideoPlayerManager.getMediaPlayer().seekTo(data.getIntExtra("position", 0));
            }
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // The cast throws unless the layout's my_base_listview is a PinnedSectionListView.
        listView = (PinnedSectionListView) findViewById(R.id.my_base_listview);
    }

    private void buildTabs() {
        // Old tabs are cleared first so repeated calls do not stack them.
        tabContainer.removeAllViews();
        for (int i = 0; i < 4; i++) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.leftMargin = 5;
            param.rightMargin = 5;
            TextView view = new TextView(this);
            view.setBackgroundResource(R.drawable.textview_mine_loan_selector);
            view.setGravity(Gravity.CENTER);
            view.setPadding(5, 5, 5, 5);
            // Each tab's view id and text are its index, 0 to 3.
            view.setId(i);
            view.setText(i + "");
            view.setTextColor(getResources().getColorStateList(R.color.danbao_text_color));
            // Only the tab that matches selectedTab starts selected, which the selector background
            // and color state list display.
            if (selectedTab == i) {
                view.setSelected(true);
            }
            view.setOnClickListener(new TabClickListener(EveryDaySmileActivity.this));
            // Adding at index i keeps the tabs in loop order with the shared width and margins.
            tabContainer.addView(view, i, param);
        }
    }

    @Override
    protected void setUpAdapter(ListView view) {
    }

    @Override
    protected void onDestroy() {
        // The player is reached statically and shared with FullVideoActivity, so this screen
        // releases it before the base teardown.
        VideoPlayerManager.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Resume and pause mirror each other so the inline video stops while the screen is hidden.
        VideoPlayerManager.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing before super.onPause stops playback as soon as the screen loses focus.
        VideoPlayerManager.pause();
        super.onPause();
    }
}
