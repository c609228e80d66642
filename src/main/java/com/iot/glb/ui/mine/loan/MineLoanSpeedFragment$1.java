package com.iot.glb.ui.mine.loan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.iot.glb.R;
import com.iot.glb.utils.DpPxConvertUtil;

/**
 * Builds the one-item delete swipe menu for each row.
 */
class MineLoanSpeedFragment$1 implements SwipeMenuCreator {

    MineLoanSpeedFragment$1(MineLoanSpeedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(fragment.activity);

        // set item background color
        openItem.b(new ColorDrawable(Color.parseColor("#18b4ed")));
        // set item width
        openItem.g(DpPxConvertUtil.dip2px(fragment.activity, 90.0F));
        openItem.e(R.drawable.ic_delete);
        // add to menu
        menu.a(openItem);
    }

    final MineLoanSpeedFragment fragment;
}
