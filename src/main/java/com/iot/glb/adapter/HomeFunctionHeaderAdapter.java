/*
 * Binds home menu cells: name, subtitle, an icon picked by the menu's tag and a background cycled
 * by position.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.Menu;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class HomeFunctionHeaderAdapter extends CommonBaseAdapter<Menu> {
    private final int spanCount = 2;

    public HomeFunctionHeaderAdapter(List<Menu> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView image = ViewHolder.get(convertView, R.id.image);
        LinearLayout imageLinear = ViewHolder.get(convertView, R.id.image_linear);
        TextView title = ViewHolder.get(convertView, R.id.title);
        TextView detail = ViewHolder.get(convertView, R.id.detail);
        // Backgrounds repeat every four cells. Position 5 gives 5 % 4 = 1, so it gets the second
        // background.
        if(position % 4 == 0) {
            imageLinear.setBackgroundResource(R.drawable.home_icon_class_bg1);
        } else if(position % 4 == 1) {
            imageLinear.setBackgroundResource(R.drawable.home_icon_class_bg2);
        } else if(position % 4 == 2) {
            imageLinear.setBackgroundResource(R.drawable.home_icon_class_bg3);
        } else {
            imageLinear.setBackgroundResource(R.drawable.home_icon_class_bg4);
        }

        Menu menu = items.get(position);
        title.setText(menu.getName());
        detail.setText(menu.getSubname());
        // A switch on a String calls hashCode on the tag, so a null tag throws
        // NullPointerException. A tag that matches no case sets no image, so the view keeps
        // whatever drawable it already held.
        switch (items.get(position).getTag()) {
            case "dkgl":
                image.setImageResource(R.drawable.home_icon_class_dkgl);
                break;
            case "dkss":
                image.setImageResource(R.drawable.home_icon_class_dkss);
                break;
            case "dktj":
                image.setImageResource(R.drawable.home_icon_class_dktj);
                break;
            case "xejsd":
                image.setImageResource(R.drawable.home_icon_class_xejsd);
                break;
            case "fdjsq":
                image.setImageResource(R.drawable.home_icon_class_fdjsq);
                break;
            case "gzjsq":
                image.setImageResource(R.drawable.home_icon_class_gzjsq);
                break;
            case "jsdk":
                image.setImageResource(R.drawable.home_icon_class_jsdk);
                break;
            case "cpzs":
                image.setImageResource(R.drawable.home_icon_class_cpzs);
                break;
            case "xpzq":
                image.setImageResource(R.drawable.home_icon_class_xpzq);
                break;
            case "wndds":
                image.setImageResource(R.drawable.home_icon_class_wndds);
                break;
            case "xyksq":
                image.setImageResource(R.drawable.home_icon_class_xyksq);
                break;
            case "xykdk":
                image.setImageResource(R.drawable.home_icon_class_xykdk);
                break;
            case "zxbg":
                image.setImageResource(R.drawable.home_icon_class_zxbg);
                break;
        }
    }

}
