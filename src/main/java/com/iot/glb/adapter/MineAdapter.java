/*
 * Builds the "mine" menu list from a fixed MyFunctionItem array, where each entry's icon value
 * decides how the row is drawn. Icon 0 gives a divider row, -2 gives a centred sub-title, and any
 * other value is used as a drawable resource for a normal menu row. getView asks getItemViewType
 * for the kind, then inflates or builds the matching view. The showNotice flag, set from outside,
 * controls a badge on the row whose target class is MyNoticeActivityNew. The flag only shows up on
 * the next getView call, because the setter does not refresh the list.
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
import com.iot.glb.ui.mine.xiaoxi.MyNoticeActivityNew;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.ViewHolder;

/**
 * 我的界面的适配器
 */

public class MineAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private MyFunctionItem[] functionItems;
    /**
     * Off by default, so no badge appears until setShowNotice(true) is called.
     */
    private boolean showNotice=false;
    public MineAdapter(Context context, MyFunctionItem[] functionItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.functionItems = functionItems;
    }
    /**
     * Only stores the flag. Callers must call notifyDataSetChanged for rows already on screen to
     * show the change.
     */
    public void setShowNotice(boolean show){
        this.showNotice=show;
    }

    // 分割线
    public static final int TYPE_DIVIDER = 0;
    // 普通项
    public static final int TYPE_ITEM = -1;
    //头部子标题
    public static final int TYPE_TITLE=-2;

    @Override
    public int getItemViewType(int position) {
        int type;
        // The icon field doubles as the row-kind marker. For example, an entry with icon 0 becomes
        // a divider and one with icon -2 becomes a title.
        if (functionItems[position].getIcon() == 0) {
            type = TYPE_DIVIDER;
        }else if(functionItems[position].getIcon()==-2){
            type=TYPE_TITLE;
        }else {
            type = TYPE_ITEM;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_mine_item2, null);
                }
                MyFunctionItem f = functionItems[position];

                ImageView image= ViewHolder.get(convertView,R.id.yt_mine_item_image);
                ImageView notice= ViewHolder.get(convertView,R.id.yt_mine_item_notice);
                TextView name= ViewHolder.get(convertView,R.id.yt_mine_item_name);
                TextView tvAdd= ViewHolder.get(convertView,R.id.yt_mine_item_name_add);
                // getCla() must not be null on normal rows, because equals is called on it. The
                // badge shows only when this row targets MyNoticeActivityNew and showNotice is
                // true.
                if(f.getCla().equals(MyNoticeActivityNew.class)&&showNotice){
                    notice.setVisibility(View.VISIBLE);
                }else{
                    notice.setVisibility(View.GONE);
                }
                image.setImageResource(f.getIcon());
                name.setText(f.getTitle());
                break;
            case TYPE_TITLE:
                // Title rows get a new TextView on every call, ignoring convertView. Its height is
                // 45dp converted to pixels.
                TextView tvTitle=new TextView(context);
                convertView=tvTitle;
                tvTitle.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpPxConvertUtil.dip2px(context,45f)));
                tvTitle.setText(functionItems[position].getTitle());
                tvTitle.setTextColor(Color.parseColor("#555555"));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setBackgroundResource(R.drawable.bg_item_mine_bg);
                break;
            // Any other type, which here means icon 0, lands here and shows the divider layout.
            default:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_mine_divider, null);
                }
                break;
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the MyFunctionItem, so callers who need the item must
        // index the array themselves.
        return position;
    }

    @Override
    public int getCount() {
        return functionItems.length;
    }
}
