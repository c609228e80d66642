package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.GuessBean;
import com.iot.glb.bean.TouzuItem;
import com.iot.glb.utils.ImageLoaderManager;
import com.iot.glb.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 活动竞猜 list. Each guess shows its picture, title, end time and options (R.id.guess_options);
 * tapping an option chooses it for that guess (getSelectedIndexMap: row position to option
 * index). The rule button (R.id.guess_rule, tag: the guess) and the bet button (R.id.guess_touzu,
 * tag: the gold input, R.id.touzhu_bean: the row position) go to the click listener.
 */
public class GuessListAdapter extends CommonBaseAdapter<GuessBean> {
    private final ImageLoaderManager imageLoader;
    /**
     * Nothing here clears the map, and refreshList keeps it. A choice therefore stays with the row
     * position, not with the guess.
     */
    private final HashMap<Integer, Integer> selectedIndexMap = new HashMap<Integer, Integer>();

    public GuessListAdapter(List<GuessBean> items, Context context, int layoutId, ImageLoaderManager imageLoader,
                            View.OnClickListener listener) {
        super(items, context, layoutId, listener);
        this.imageLoader = imageLoader;
    }

    /**
     * Unlike refreshList, this does not notify. The list redraws only when something else does.
     */
    public void setDataList(List<GuessBean> items) {
        setItems(items);
    }

    public void refreshList(List<GuessBean> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    public HashMap<Integer, Integer> getSelectedIndexMap() {
        return selectedIndexMap;
    }

    @Override
    protected void bindView(final int position, View convertView, ViewGroup parent) {
        GuessBean guess = items.get(position);
        ImageView image = ViewHolder.get(convertView, R.id.guess_image);
        TextView title = ViewHolder.get(convertView, R.id.guess_title);
        TextView date = ViewHolder.get(convertView, R.id.guess_date);
        LinearLayout options = ViewHolder.get(convertView, R.id.guess_options);
        EditText goldInput = ViewHolder.get(convertView, R.id.guess_gold);
        View ruleButton = ViewHolder.get(convertView, R.id.guess_rule);
        View betButton = ViewHolder.get(convertView, R.id.guess_touzu);

        imageLoader.display(image, guess.getImage());
        title.setText(guess.getTitle());
        date.setText("截止时间:" + guess.getEndtime());

        // Option views are rebuilt on every bind, because a recycled row still holds the previous
        // guess's options.
        options.removeAllViews();
        List<TouzuItem> selectList = guess.getSelectlist();
        // A null select list leaves the row without options.
        for (int i = 0; selectList != null && i < selectList.size(); i++) {
            final int index = i;
            TextView option = new TextView(context);
            // 8dp in pixels: at density 2.0 that is 16 px.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            option.setPadding(padding, padding, padding, padding);
            // An option "A" joined by 12 people reads "A(12人)".
            option.setText(selectList.get(i).getActivityoption() + "(" + selectList.get(i).getJoincount() + "人)");
            Integer selected = selectedIndexMap.get(position);
            // The value is unboxed only after the null check, so a row with no choice shows
            // nothing selected.
            option.setSelected(selected != null && selected == i);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One choice per row: a new tap replaces the old index, and the redraw updates
                    // the selected state of every option.
                    selectedIndexMap.put(position, index);
                    notifyDataSetChanged();
                }
            });
            // Width 0 with weight 1 splits the row's width evenly among the options.
            options.addView(option, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        ruleButton.setTag(guess);
        ruleButton.setOnClickListener(clickListener);
        // The plain tag is this row's gold input, so the listener reads the amount typed for this
        // guess.
        betButton.setTag(goldInput);
        betButton.setTag(R.id.touzhu_bean, position);
        betButton.setOnClickListener(clickListener);
    }
}
