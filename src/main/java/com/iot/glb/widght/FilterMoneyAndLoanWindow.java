package com.iot.glb.widght;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.iot.glb.R;

/**
 * Drop-down grid of amount or category labels under the filter bar; a tap outside closes it.
 */
public class FilterMoneyAndLoanWindow extends PopupWindow {
    private final GridView labelGrid;

    public FilterMoneyAndLoanWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_filter_money, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        labelGrid = (GridView) getContentView().findViewById(R.id.filter_grid);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void showPopWindow(View anchor) {
        show(anchor);
    }

    public void setAdapter(BaseAdapter adapter) {
        labelGrid.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        labelGrid.setOnItemClickListener(listener);
    }
}
