package com.iot.glb.ui.activity.sign.smile;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final ReadDetailActivity activity;

    CommentScrollListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the next page of comments when the list stops at its end while the loading footer
     * is still there.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer doubles as the more-pages flag, so once it is removed no page is asked for.
        // getCount includes the footer, so the last position being visible means the footer is on
        // screen.
        if (activity.listView.getFooterViewsCount() != 0
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            activity.reloadComments();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
