package com.iot.glb.ui.activity.sign.smile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iot.glb.bean.ReadBean;

class ReadItemClickListener implements AdapterView.OnItemClickListener {
    final EveryDayReadActivity activity;

    ReadItemClickListener(EveryDayReadActivity activity) {
        this.activity = activity;
    }

    /**
     * An article row opens its detail; day headers and the footer open nothing. The row is
     * remembered so a praise given in the detail is shown in the list on return.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition takes the raw position, headers included. A header or footer gives a
        // non-ReadBean or null, and instanceof rejects both.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof ReadBean) || ((ReadBean) item).setiontype == 1) {
            return;
        }
        activity.selectedBean = (ReadBean) item;
        // Subtracting the headers gives the index in the data list. For example, 1 header and
        // position 3 give index 2.
        activity.selectedPosition = position - ((ListView) parent).getHeaderViewsCount();
        Bundle bundle = new Bundle();
        // The key is "smile_bean" for articles too, because the detail screen reads that key.
        // Request code 1 brings the praise back.
        bundle.putSerializable("smile_bean", activity.selectedBean);
        activity.startActivityNeedResult(ReadDetailActivity.class, bundle, 1);
    }
}
