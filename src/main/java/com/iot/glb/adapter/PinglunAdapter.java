/*
 * Binds review rows: a masked phone number, a formatted time, a star score, up to three tag labels
 * and optional content. Tags come from one comma-separated string, and the number of parts decides
 * how many tag views stay visible. Each path sets the visibility of all three tag views and the
 * content view, so recycled rows do not keep earlier tags.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.Pinglun;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.utils.ViewHolder;
import com.iot.glb.widght.StarView;

import java.util.Date;
import java.util.List;

public class PinglunAdapter extends CommonBaseAdapter<Pinglun> {

    public PinglunAdapter(List<Pinglun> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        TextView phone = ViewHolder.get(convertView, R.id.user_phone);
        TextView time = ViewHolder.get(convertView, R.id.tv_time);
        StarView startView = ViewHolder.get(convertView, R.id.start_view);
        TextView pinglun1 = ViewHolder.get(convertView, R.id.user_pinglun1);
        TextView pinglun2 = ViewHolder.get(convertView, R.id.user_pinglun2);
        TextView pinglun3 = ViewHolder.get(convertView, R.id.user_pinglun3);
        TextView content = ViewHolder.get(convertView, R.id.user_content);

        Pinglun pinglun = items.get(position);

        // Mask the middle digits of the phone number
        String phone2 = pinglun.getMobile();
        // Mobile must be non-null and at least four characters long. For example, "12345678901"
        // becomes "123****8901": the first three and the last four characters are kept.
        phone.setText(phone2.substring(0, 3) + "****" + phone2.substring(phone2.length() - 4));

        // The creation time is passed to the Date constructor, and that Date is turned into
        // display text by TimeUtils.formatDate.
        time.setText(TimeUtils.formatDate(new Date(pinglun.getCreatetime())));
        // The review score is handed to StarView as its current selection.
        startView.setCurrentChoose(pinglun.getScore());

        String tags = pinglun.getTag();
        if (!TextUtils.isEmpty(tags)) {
            // The regex "\\," is just a literal comma. Trailing empty parts are dropped by split,
            // so "fast," yields one tag.
            String[] tagss = tags.split("\\,");
            if (tagss != null && tagss.length > 0) {
                // One part shows only the first label, and two parts show the first two.
                if (tagss.length == 1) {
                    pinglun1.setVisibility(View.VISIBLE);
                    pinglun2.setVisibility(View.GONE);
                    pinglun3.setVisibility(View.GONE);
                    pinglun1.setText(tagss[0]);
                } else if (tagss.length == 2) {
                    pinglun1.setVisibility(View.VISIBLE);
                    pinglun2.setVisibility(View.VISIBLE);
                    pinglun3.setVisibility(View.GONE);
                    pinglun1.setText(tagss[0]);
                    pinglun2.setText(tagss[1]);
                } else {
                    pinglun1.setVisibility(View.VISIBLE);
                    pinglun2.setVisibility(View.VISIBLE);
                    pinglun3.setVisibility(View.VISIBLE);
                    pinglun1.setText(tagss[0]);
                    pinglun2.setText(tagss[1]);
                    pinglun3.setText(tagss[2]);
                }
            } else {
                pinglun1.setVisibility(View.GONE);
                pinglun2.setVisibility(View.GONE);
                pinglun3.setVisibility(View.GONE);
            }
        } else {
            pinglun1.setVisibility(View.GONE);
            pinglun2.setVisibility(View.GONE);
            pinglun3.setVisibility(View.GONE);
        }

        // Empty or null content hides the view, so no blank gap remains under the tags.
        if (TextUtils.isEmpty(pinglun.getContent())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(pinglun.getContent());
        }
    }
}
