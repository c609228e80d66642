package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.News;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class MyNewsAdapter extends CommonBaseAdapter<News> {
    public MyNewsAdapter(List<News> items, Context context, int xmlId) {
        super(items, context, xmlId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        TextView time = ViewHolder.get(convertView, R.id.item_my_news_time);
        TextView time2 = ViewHolder.get(convertView, R.id.item_my_news_time2);
        TextView title = ViewHolder.get(convertView, R.id.item_my_news_title);
        ImageView image = ViewHolder.get(convertView, R.id.item_my_news_pic);
        TextView detail = ViewHolder.get(convertView, R.id.item_my_news_detail);


        News news = items.get(position);
        time.setText(news.getCreatetime());
        title.setText(news.getReamrk());

        if (news.getDetail() != null && news.getDetail().startsWith("http://")) {
            GlideImageUtil.loadBannerImage(context, news.getDetail(), image);
            image.setVisibility(View.VISIBLE);
            detail.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.GONE);
            detail.setVisibility(View.VISIBLE);
            detail.setText(news.getDetail());
        }
        // The dates are concatenated as they stand; for example, a start of "A" and an end of "B"
        // give "活动时间:A至B".
        time2.setText("活动时间:" + news.getStartdate() + "至" + news.getEnddate());

        // Only the title colour changes here; the detail text keeps its layout colour.
        if ("0".equals(news.getIsread())) {
            title.setTextColor(context.getResources().getColor(R.color.two_text_color));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.input_text_hint_color));
        }
    }
}
