/*
 * Fragment counterpart of BaseListActivity. createView wires the adapter, the footer and the
 * scroll listener, and onScrollStateChanged triggers loadMore at the end of the list unless the
 * footer tip shows the loading text. createView here returns null, so a subclass has to supply the
 * fragment's view.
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

public abstract class BaseListFragment extends BasePostDelayFragment implements AbsListView.OnScrollListener {

    protected ListView listView;
    public CommonBaseAdapter adapter;
    protected View loadingFooter;



    @Override
    protected View createView(LayoutInflater inflater) {
        // listView must be assigned before this runs, because addFooter and setOnScrollListener
        // use it directly.
        setUpAdapter(listView);
        addFooter(listView);
        listView.setOnScrollListener(this);
        return null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.getFooterViewsCount() != 0) {
            TextView tv_tip = (TextView) loadingFooter
                    .findViewById(R.id.loading_tips);
            // While the footer shows the loading text a page is already in flight, so return early.
            if (tv_tip.getText().toString().equals(tv_tip.getContext().getString(R.string.load))) {
                return;
            }

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Uses the same end test as the activity. getCount counts the footer, so the last
                // visible position reaching count - 1 means the footer is on screen.
                if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loadMore();
                }
            }
        }
    }

    protected View getFooterView() {
        if (loadingFooter != null) {
            return loadingFooter;
        } else {
            // Uses the activity cached in BaseFragment.onCreate, so it must run after onCreate.
            // Unlike the activity version, it leaves the tip text as inflated.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadingFooter = inflater.inflate(R.layout.layout_footer_loading,
                    null);
            TextView loading_tips = (TextView) loadingFooter.findViewById(R.id.loading_tips);
            return loadingFooter;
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
