/*
 * Builds a settings-style list from a fixed array of MyFunctionItem. getItemViewType turns each
 * entry's icon value into a divider, header or regular row, and getView builds the matching view.
 * Header rows are created in code, while item and divider rows are inflated from layouts and
 * reused through convertView.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.MyFunctionItem;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.ViewHolder;

public class SettingAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The array is used as given, not copied, and position indexes it directly in every method.
     */
    private MyFunctionItem[] items;

    public static final int VIEW_TYPE_DIVIDER = 0;
    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    public SettingAdapter(Context context, MyFunctionItem[] items) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    // Icon 0 marks a divider, icon -2 a header, anything else a regular item
    @Override
    public int getItemViewType(int position) {
        return items[position].getIcon() == 0 ? VIEW_TYPE_DIVIDER : items[position].getIcon() == -2 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    /**
     * Returns the position itself rather than the MyFunctionItem, so callers that need the entry
     * must index the array.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every type in the switch assigns result, so a view is returned for each of the three
        // types.
        View result = null;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                // A new TextView is built on each call, sized to the full width and 45 dp high,
                // with white 16 sp centred text on the header background.
                TextView header = new TextView(mContext);
                result = header;
                header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, DpPxConvertUtil.dip2px(mContext, 45f)));
                header.setText(items[position].getTitle());
                header.setTextColor(Color.parseColor("#ffffff"));
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                header.setGravity(Gravity.CENTER);
                header.setBackgroundResource(R.drawable.bg_item_mine_bg);
                break;
            case VIEW_TYPE_ITEM:
                // An inflated layout is reused when the list hands one back. The image view is
                // hidden and only the title is filled from the entry.
                if (null == convertView)
                    convertView = inflater.inflate(R.layout.item_mine_item2, null);
                MyFunctionItem mine = items[position];
                TextView mineTitle = ViewHolder.get(convertView, R.id.yt_mine_item_name);
                TextView mineTitleAdd = ViewHolder.get(convertView, R.id.yt_mine_item_name_add);
                ImageView mineImage = ViewHolder.get(convertView, R.id.yt_mine_item_image);
                mineImage.setVisibility(View.GONE);
                mineTitle.setText(mine.getTitle());
                result = convertView;
                break;
            case VIEW_TYPE_DIVIDER:
                if (null == convertView) {
                    // Divider rows carry no data, so an inflated divider layout is returned
                    // without further binding.
                    convertView = inflater.inflate(R.layout.item_mine_divider, null);
                }
                result = convertView;
                break;
        }
        return result;
    }
}
