package com.iot.glb.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Side menu: the only child is a horizontal row of the menu and the content. The menu is as wide
 * as the screen less 80dp and starts scrolled out of sight; a drag opens or closes it by whichever
 * half it ends in. Each change between open and closed is reported to the listener.
 */
public class SlidingMenu extends HorizontalScrollView {
    private int menuWidth;
    private boolean measured;
    private boolean opening;
    private OnMenuOpenLitener openListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are set once, before the first measure, so the row measures as the menu plus one
        // screen. The row needs at least two children.
        if (!measured && getChildCount() > 0) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            ViewGroup row = (ViewGroup) getChildAt(0);
            // A 1080px screen at density 3 gives a 1080 - 240 = 840px menu, leaving 240px of
            // content visible while open.
            menuWidth = screenWidth - (int) (80 * getResources().getDisplayMetrics().density);
            row.getChildAt(0).getLayoutParams().width = menuWidth;
            row.getChildAt(1).getLayoutParams().width = screenWidth;
            measured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Scrolls only on a changed layout so a relayout mid-drag doesn't snap. Closed means
        // scrolled by menuWidth, with the menu out of sight.
        if (changed) {
            scrollTo(opening ? 0 : menuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // With an 840px menu, scrollX 500 (over 420) closes and 300 opens.
            if (getScrollX() > menuWidth / 2) {
                closeMenu();
            } else {
                openMenu();
            }
            // Consuming UP keeps the scroll view's own fling from competing with the smooth
            // scroll.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void openMenu() {
        smoothScrollTo(0, 0);
        setOpening(true);
    }

    public void closeMenu() {
        smoothScrollTo(menuWidth, 0);
        setOpening(false);
    }

    public void toggle() {
        if (opening) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public boolean isOpening() {
        return opening;
    }

    private void setOpening(boolean opening) {
        // Reports only real changes, so closing an already closed menu stays silent.
        if (this.opening != opening) {
            this.opening = opening;
            if (openListener != null) {
                openListener.onMenuOpend(opening);
            }
        }
    }

    public void setOpenListenner(OnMenuOpenLitener listener) {
        this.openListener = listener;
    }

    public interface OnMenuOpenLitener {
        void onMenuOpend(boolean isOpen);
    }
}
