package com.iot.glb.ui.mine.loan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.iot.glb.R;
import com.iot.glb.utils.DpPxConvertUtil;

/**
 * Builds the swipe menu for each row: one delete item.
 */
class MineLoanSearchActivity$1 implements SwipeMenuCreator {

    final MineLoanSearchActivity activity;

    MineLoanSearchActivity$1(MineLoanSearchActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void a(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(activity.context);

        // set item background color
        openItem.b(new ColorDrawable(Color.parseColor("#18b4ed")));
        // set item width
        openItem.g(DpPxConvertUtil.dip2px(activity.context, 90.0F));
        openItem.e(R.drawable.ic_delete);
        // add to menu
        menu.a(openItem);
    }
}
