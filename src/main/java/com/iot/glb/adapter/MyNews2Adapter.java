/*
 * Binds message entries to list rows with an icon, title, time and detail. The icon is picked by
 * type, empty title or detail views are hidden, and the text colour depends on the read flag.
 * Every branch sets both states, so recycled rows are fully reset.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.News;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class MyNews2Adapter extends CommonBaseAdapter<News> {
    public MyNews2Adapter(List<News> items, Context context, int xmlId) {
        super(items, context, xmlId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView pic = ViewHolder.get(convertView, R.id.item_my_news_pic);
        TextView title = ViewHolder.get(convertView, R.id.item_my_news_title);
        TextView time = ViewHolder.get(convertView, R.id.item_my_news_time);
        TextView detail = ViewHolder.get(convertView, R.id.item_my_news_detail);

        News news = items.get(position);
        time.setText(news.getCreatetime());
        title.setText(news.getReamrk());
        detail.setText(news.getDetail());
        // Only type "1" gets the notice icon; any other type, null included, gets the other icon.
        if ("1".equals(news.getType())) {
            pic.setImageResource(R.drawable.xiaoxi_icon_tongzhi);
        } else {
            pic.setImageResource(R.drawable.xiaoxi_icon_tuijian);
        }
        // The remark field feeds the title, so an empty or null remark hides the title view rather
        // than leaving a blank line.
        if (TextUtils.isEmpty(news.getReamrk())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
        // Only an isread value of exactly "0" gets the two_text_color styling. Any other value,
        // null included, gets the hint colour on both title and detail.
        if ("0".equals(news.getIsread())) {
            title.setTextColor(context.getResources().getColor(R.color.two_text_color));
            detail.setTextColor(context.getResources().getColor(R.color.two_text_color));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.input_text_hint_color));
            detail.setTextColor(context.getResources().getColor(R.color.input_text_hint_color));
        }

        if (TextUtils.isEmpty(news.getDetail())) {
            detail.setVisibility(View.GONE);
        } else {
            detail.setVisibility(View.VISIBLE);
        }
    }
}
