package com.iot.glb.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;

/**
 * Tapping a product in the alternatives dialog closes the dialog and opens that product on the
 * jump screen.
 */
class BrowseActivity$3 implements AdapterView.OnItemClickListener {
    final BrowseActivity activity;
    final ProductDialogAdapter adapter;

    BrowseActivity$3(BrowseActivity activity, ProductDialogAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.noticeDialog != null) {
            activity.noticeDialog.dismiss();
        }
        ProductDialogBean mProduct = (ProductDialogBean) adapter.getItem(position);
        // A new Product is built because the dialog rows are ProductDialogBean objects, and the
        // jump screen takes a Product parcelable.
        Product product = new Product();
        // Only name, company, id, tips and phone are copied over; every other Product field stays
        // at its default.
        product.setName(mProduct.getName());
        product.setCompany(mProduct.getCompany());
        product.setId(mProduct.getId());
        product.setTips(mProduct.getTips());
        product.setPhone(mProduct.getPhone());
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        Intent intent = new Intent(activity.context, LittleLoanJumpActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
