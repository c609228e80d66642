package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.ReadBean;
import com.iot.glb.utils.ImageLoaderManager;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 每日一读 list. A row with setiontype 1 is a day header showing its title. Other rows show the
 * article's title and first picture with praise and comment buttons. Both buttons go to the
 * click listener with the article and its position as tags (R.id.dianzan_bean,
 * R.id.dianzan_position); the praise button's plain tag is its "+1" view.
 */
public class ReadListAdapter extends CommonBaseAdapter<ReadBean> {
    private static final int TYPE_READ = 0;
    private static final int TYPE_SECTION = 1;
    private final ImageLoaderManager imageLoader;

    public ReadListAdapter(List<ReadBean> items, Context context, int layoutId, ImageLoaderManager imageLoader,
                           View.OnClickListener listener) {
        super(items, context, layoutId, listener);
        this.imageLoader = imageLoader;
    }

    /**
     * Replaces the articles and redraws the list at once.
     */
    public void setData(List<ReadBean> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    /**
     * Swaps the article at this position through replaceItem.
     */
    public void updateItem(ReadBean item, int position) {
        replaceItem(item, position);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep headers and article rows in separate recycling pools. The cast of
        // convertView below therefore always matches.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only setiontype 1 is a header. Any other value is an article row.
        return items.get(position).setiontype == 1 ? TYPE_SECTION : TYPE_READ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_SECTION) {
            // A header is a bare TextView built in code, not the layoutId layout.
            TextView sectionView = convertView == null ? new TextView(context) : (TextView) convertView;
            // 10dp in pixels: at density 3.0 that is 30 px.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            sectionView.setPadding(padding, padding, padding, padding);
            sectionView.setText(items.get(position).getTitle());
            return sectionView;
        }
        // Article rows use the base adapter's layout handling.
        return super.getView(position, convertView, parent);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ReadBean read = items.get(position);
        TextView title = ViewHolder.get(convertView, R.id.smile_title);
        ImageView image = ViewHolder.get(convertView, R.id.smile_image);
        TextView praise = ViewHolder.get(convertView, R.id.smile_dianzan);
        TextView praiseAdd = ViewHolder.get(convertView, R.id.screen_home_zan_add);
        TextView comment = ViewHolder.get(convertView, R.id.smile_pinglun);
        // Articles show only the picture. The gif and video parts of the layout stay hidden on
        // every bind.
        ViewHolder.get(convertView, R.id.smile_gif).setVisibility(View.GONE);
        ViewHolder.get(convertView, R.id.icon_layout).setVisibility(View.GONE);

        title.setText(read.getTitle());
        image.setVisibility(View.VISIBLE);
        imageLoader.display(image, read.getFirsturl());
        praise.setText(String.valueOf(read.getPraise()));
        // Only "0" is not praised yet; a praised article cannot be praised again.
        praise.setSelected(!"0".equals(read.getIspraise()));
        praise.setEnabled("0".equals(read.getIspraise()));
        // Hidden on every bind, so a recycled row never shows an earlier "+1".
        praiseAdd.setVisibility(View.GONE);
        praise.setTag(praiseAdd);
        praise.setTag(R.id.dianzan_bean, read);
        praise.setTag(R.id.dianzan_position, position);
        praise.setOnClickListener(clickListener);
        comment.setTag(R.id.dianzan_bean, read);
        comment.setTag(R.id.dianzan_position, position);
        comment.setOnClickListener(clickListener);
    }
}
