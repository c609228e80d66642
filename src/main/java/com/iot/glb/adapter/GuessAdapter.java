package com.iot.glb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.MyGuessBean;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 我的竞猜: each guess the user bet on, with its end time and result ("未猜中" in red).
 */
public class GuessAdapter extends CommonBaseAdapter<MyGuessBean> {

    public GuessAdapter(List<MyGuessBean> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    /**
     * Replaces the guesses and redraws the list at once.
     */
    public void setData(List<MyGuessBean> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        MyGuessBean guess = items.get(position);
        ImageView image = ViewHolder.get(convertView, R.id.guess_image);
        TextView title = ViewHolder.get(convertView, R.id.guess_title);
        TextView date = ViewHolder.get(convertView, R.id.guess_date);
        TextView status = ViewHolder.get(convertView, R.id.guess_status);
        // Pictures load through GlideImageUtil with the adapter's context.
        GlideImageUtil.loadImage(context, guess.getImage(), image);
        title.setText(guess.getTitle());
        // The end time is shown as getEndtime returns it, after the "截止时间:" prefix.
        date.setText("截止时间:" + guess.getEndtime());
        status.setText(guess.getResult());
        // Only the exact text "未猜中" is red. Every other result, null included, is green #63b054.
        status.setTextColor("未猜中".equals(guess.getResult()) ? Color.RED : Color.parseColor("#63b054"));
    }
}
