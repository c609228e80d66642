package com.iot.glb.ui.mine.loan;

import android.widget.AbsListView;
import android.widget.TextView;

import com.iot.glb.R;

/**
 * Loads the next page when scrolling stops or flings at the list's last row.
 */
class MineLoanSpeedFragment$2 implements AbsListView.OnScrollListener {

    final MineLoanSpeedFragment fragment;

    MineLoanSpeedFragment$2(MineLoanSpeedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only fires while the footer is attached and is not already showing the loading text.
        if (fragment.listView.getFooterViewsCount() != 0
                && !((TextView) fragment.footerView.findViewById(R.id.loading_tips)).getText().toString()
                .equals(view.getContext().getString(R.string.load))) {
            if (scrollState == 0 || scrollState == 2) {
                // 判断滚动到底部
                if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                    fragment.loadData2();
                    // The footer's loading text keeps a later trigger from calling loadData2 again.
                    fragment.showLoadingProgressBar(fragment.footerView);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
