// Stand-in for the swipe-menu list library's SwipeMenuListView: a left swipe on a row shows its menu
// items beside it, a right swipe hides them, and a tap on an item reports (row, menu, item index).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private IsCanOpenListener isCanOpenListener;
    private MenuAdapter menuAdapter;
    private int openPosition = -1;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setIsCanOpenListener(IsCanOpenListener listener) {
        this.isCanOpenListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = -1;
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                int position = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
                showMenu(dx < 0 ? position : -1);
                // a swipe is not a tap on the row
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Opens the menu of the row at position (in the list's adapter), or closes it for -1. */
    private void showMenu(int position) {
        if (menuAdapter == null || position >= menuAdapter.getCount()) {
            return;
        }
        if (position >= 0 && (menuCreator == null
                || (isCanOpenListener != null && !isCanOpenListener.a(position)))) {
            return;
        }
        openPosition = position < 0 ? -1 : position;
        menuAdapter.notifyDataSetChanged();
    }

    private View createMenuView(final int position) {
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        LinearLayout menuLayout = new LinearLayout(getContext());
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = items.get(i);
            ImageView itemView = new ImageView(getContext());
            itemView.setBackground(item.getBackground());
            itemView.setImageDrawable(item.getIcon());
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(-1);
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            menuLayout.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        return menuLayout;
    }

    /** Puts each row of the given adapter into a horizontal row that also holds its open menu. */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View oldContent = null;
            if (convertView != null) {
                oldContent = ((ViewGroup) convertView).getChildAt(0);
                ((ViewGroup) convertView).removeAllViews();
            }
            View content = adapter.getView(position, oldContent, parent);
            LinearLayout row = new LinearLayout(getContext());
            row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (position == openPosition) {
                row.addView(createMenuView(position), new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            return row;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface IsCanOpenListener {
        boolean a(int position);
    }
}
