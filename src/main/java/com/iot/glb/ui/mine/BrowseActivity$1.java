package com.iot.glb.ui.mine;

import android.view.View;
import android.widget.AdapterView;

import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Product;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.StatisticsCode;

/**
 * Tapping an item records the product, logs a statistics event and asks for a jump link. The reply
 * comes back to handleUiMessage with arg1 1.
 */
class BrowseActivity$1 implements AdapterView.OnItemClickListener {
    final BrowseActivity activity;

    BrowseActivity$1(BrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Guards against taps past the end of the list, such as taps on a footer row.
        if (activity.products == null || activity.products.size() <= position) {
            return;
        }
        if (activity.products != null) {
            activity.selectedProduct = (Product) activity.adapter.getItem(position);
        }
        // The shared params are reset and then tagged with the Browse module before the request
        // goes out.
        CreditApplication.clearParams();
        CreditApplication.putParam("module", StatisticsCode.Browse.getNo());
        activity.showLoadingDialog();
        activity.loadStatic(activity.pageUrl.get("url"), activity.pageUrl == null ? "" : activity.pageUrl.get("title") + "_" + activity.selectedProduct.getName(), position + "", activity.selectedProduct.getId());
        HttpRequestUtils.loadJumpJigou("", "1", activity.selectedProduct.getId(), "", "", StatisticsCode.Browse.getNo(), activity.context, activity.mUiHandler, activity.tag, 1);


    }
}
