package com.iot.glb.widght;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of rating stars (5 unless setStarNum says otherwise). The first n stars are lit for a
 * choice of n. While enabled, tapping star i lights stars 0..i and reports i to the listener.
 */
public class StarView extends LinearLayout {
    private static final int COLOR_CHOSEN = Color.parseColor("#fc974a");
    private static final int COLOR_NORMAL = Color.parseColor("#dddddd");
    private int choose;
    private OnStarItemClickListener mStarItemClickListener;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Builds the default five stars. The choice is still 0, so none are lit.
        setStarNum(5);
    }

    public void setStarNum(int starNum) {
        removeAllViews();
        for (int i = 0; i < starNum; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView star = new TextView(getContext());
            star.setText("★");
            star.setTextSize(20);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEnabled()) {
                        // Star i lights i + 1 stars, while the listener gets the 0-based index i.
                        setChoose(position + 1);
                        if (mStarItemClickListener != null) {
                            mStarItemClickListener.onStarItemClick(v, position);
                        }
                    }
                }
            });
            addView(star);
        }
        // Reapplies the current choice to the rebuilt stars; a choice above starNum lights them
        // all.
        setChoose(choose);
    }

    /**
     * A choice of 0 or less lights none.
     */
    public void setChoose(int choose) {
        this.choose = choose;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < choose ? COLOR_CHOSEN : COLOR_NORMAL);
        }
    }

    public void setCurrentChoose(int choose) {
        setChoose(choose);
    }

    public void setmStarItemClickListener(OnStarItemClickListener listener) {
        this.mStarItemClickListener = listener;
    }

    public interface OnStarItemClickListener {
        void onStarItemClick(View v, int position);
    }
}
