package com.iot.glb.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iot.glb.bean.Product;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.utils.AppUtil;

/**
 * Handles taps on the home overlay in two steps: first it swaps images, then the next tap opens a
 * fixed loan detail page.
 */
class MainActivityNew$6 implements View.OnClickListener {
    final MainActivityNew activity;

    MainActivityNew$6(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // On the first tap image 4 is still GONE, so it is shown and the other three are hidden.
        if (activity.homeImage4.getVisibility() == View.GONE) {
            activity.homeImage1.setVisibility(View.GONE);
            activity.homeImage2.setVisibility(View.GONE);
            activity.homeImage3.setVisibility(View.GONE);
            activity.homeImage4.setVisibility(View.VISIBLE);
            Intent intent = new Intent();
            // Index 1 of the screen size is the height even though the variable is named width.
            int width = AppUtil.getScreenSize(activity)[1]; //屏幕的高度
            int homeImage4Height = activity.homeImage4.getLayoutParams().height;  //图片高度
            // Half the free vertical space: on a 1920 px screen with a 622 px image this is
            // (1920-622)/2 = 649.
            intent.putExtra("loan_limit", (width - homeImage4Height) / 2);
            intent.setAction("com.iot.glb.home_click");
            activity.sendBroadcast(intent);
        } else {
            // Once image 4 shows, every tap opens the detail screen for product id 65 at 5000 over
            // 12.
            Product product = new Product();
            product.setId("65");
            product.setDefaultmoney("5000");
            Bundle bundle = new Bundle();
            bundle.putParcelable("product", product);
            bundle.putString("loan_money", "5000");
            bundle.putString("loan_limit", "12");
            bundle.putString("product_id", "0");
            Intent intent = new Intent(activity, LittleLoanDetailActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);

        }
    }
}
