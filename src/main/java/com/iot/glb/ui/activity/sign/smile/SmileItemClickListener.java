package com.iot.glb.ui.activity.sign.smile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iot.glb.bean.SmileBean;

class SmileItemClickListener implements AdapterView.OnItemClickListener {
    final EveryDaySmileActivity activity;

    SmileItemClickListener(EveryDaySmileActivity activity) {
        this.activity = activity;
    }

    /**
     * A joke row opens its detail; day headers and the footer open nothing. The row is remembered
     * so a praise given in the detail is shown in the list on return.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition takes the raw position, headers included. A header or footer gives a
        // non-SmileBean or null, and instanceof rejects both.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof SmileBean) || ((SmileBean) item).setiontype == 1) {
            return;
        }
        activity.selectedSmile = (SmileBean) item;
        // Subtracting the headers gives the index in the data list. For example, 1 header and
        // position 3 give index 2.
        activity.selectedPosition = position - ((ListView) parent).getHeaderViewsCount();
        Bundle bundle = new Bundle();
        // Request code 1 lets the praise made in the detail come back to this list.
        bundle.putSerializable("smile_bean", activity.selectedSmile);
        activity.startActivityNeedResult(SmileDetailActivity.class, bundle, 1);
    }
}
