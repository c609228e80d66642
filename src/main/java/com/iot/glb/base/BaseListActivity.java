/*
 * Adds paged-list behaviour to a titled activity. setUpDatas wires the adapter, appends one
 * loading footer and registers for scrolls, and onScrollStateChanged calls loadMore when the list
 * stops or flings at its end. The footer's tip text doubles as the loading flag, shared with the
 * showLoading*ProgressBar helpers.
 */
package com.iot.glb.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.CommonBaseAdapter;

public abstract class BaseListActivity extends BaseTitleActivity implements
        AbsListView.OnScrollListener {
    protected ListView listView;
    public CommonBaseAdapter adapter;
    protected View loadingFooter;

    @Override
    protected void setUpDatas() {
        setUpAdapter(listView);
        addFooter(listView);
        listView.setOnScrollListener(this);
    }

    @Override
    public View getFooterView() {
        // Inflated once and cached in loadingFooter, overriding BaseTitleActivity's version, which
        // caches in footerView. This way addFooter and the scroll listener use the same view, and
        // the tip starts empty.
        if (loadingFooter != null) {
            return loadingFooter;
        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadingFooter = inflater.inflate(R.layout.layout_footer_loading,
                    null);
            TextView loading_tips = (TextView) loadingFooter
                    .findViewById(R.id.loading_tips);
            loading_tips.setText("");
            return loadingFooter;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when a footer is attached. It reads loadingFooter, so the attached footer must
        // be the one getFooterView returned.
        if (listView.getFooterViewsCount() != 0) {
            TextView tv_tip = (TextView) loadingFooter
                    .findViewById(R.id.loading_tips);
            // While the footer shows the loading text a page is already in flight, so return early.
            if (tv_tip.getText().toString().equals(getString(R.string.load))) {
                return;
            }

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // getCount includes the footer. With 10 items plus the footer the count is 11, so
                // loading starts once position 10, the footer itself, is visible.
                if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loadMore();
                }
            }
        }
    }

    protected void setUpAdapter(ListView listView) {
    }
    ;

    protected void loadMore() {
    }
    ;

    protected void addFooter(ListView listView) {
        listView.addFooterView(getFooterView());
    }


}
