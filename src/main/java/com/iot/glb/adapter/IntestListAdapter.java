/*
 * Shows a list of InterestList entries, one text row each, filling the platform text1 TextView of
 * the given row layout with the entry's credit date.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.bean.InterestList;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class IntestListAdapter extends CommonBaseAdapter<InterestList> {

    public IntestListAdapter(List<InterestList> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
        // The row layout passed to the constructor must contain a TextView with id
        // android.R.id.text1, since that is the only view this adapter fills.
        TextView creditdate=ViewHolder.get(view,android.R.id.text1);
        InterestList interestList=items.get(position);
        creditdate.setText(interestList.getCreditdate());
    }
}
