package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.Comment;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * Comments under a smile or an article: the commenter's phone with its middle digits hidden, the
 * time and the text.
 */
public class CommentAdapter extends CommonBaseAdapter<Comment> {

    public CommentAdapter(List<Comment> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    /**
     * Replaces the comments through setItems and redraws the list at once.
     */
    public void setData(List<Comment> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        // The row layout must hold user_phone, tv_time and user_content.
        TextView phone = ViewHolder.get(convertView, R.id.user_phone);
        TextView time = ViewHolder.get(convertView, R.id.tv_time);
        TextView content = ViewHolder.get(convertView, R.id.user_content);
        Comment comment = items.get(position);
        // Null or shorter numbers skip the mask. At seven digits every digit still shows:
        // "1234567" becomes "123****4567".
        String mobile = comment.getMobile();
        // "13812345678" shows as "138****5678"; shorter numbers show as they are.
        if (mobile != null && mobile.length() >= 7) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
        }
        phone.setText(mobile);
        time.setText(comment.getCreatetime());
        content.setText(comment.getComment());
    }
}
