// Stand-in for the spinnerwheel library's wheel base view: shows the visible rows of its adapter around
// the current item, and a vertical drag scrolls the current item one row per row height.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

public abstract class AbstractWheel extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private float lastY;

    public AbstractWheel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        currentItem = 0;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        showItems();
    }

    /** Rows above and below the current item; those outside the adapter stay as blank space. */
    private void showItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        for (int i = currentItem - visibleItems / 2; i < currentItem - visibleItems / 2 + visibleItems; i++) {
            View row = viewAdapter.getItem(i, null, this);
            if (row == null) {
                row = new View(getContext());
            }
            row.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            int rowHeight = Math.max(1, getHeight() / getChildCount());
            int steps = (int) ((lastY - event.getY()) / rowHeight);
            if (steps != 0) {
                lastY -= steps * rowHeight;
                setCurrentItem(currentItem + steps);
            }
        }
        return true;
    }
}
