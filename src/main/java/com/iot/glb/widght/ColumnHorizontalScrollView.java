/*
 * Horizontal scroller that shows or hides left and right arrow images depending on how far its
 * content is scrolled. init must be called first to supply the activity, the visible width, the
 * content view, both arrows and two side views. Each scroll change runs updateArrows and then sets
 * the arrows again from the scroll offset. When all views are set, that offset-based result is the
 * one left in place.
 */
package com.iot.glb.widght;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private Activity activity;
	private int visibleWidth = 0;
	private View contentView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private View leftView;
	private View rightView;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// updateArrows runs before the null checks below and uses activity, so init must already
		// have been called.
		updateArrows();
		if (activity.isFinishing() || contentView == null || leftArrow == null || rightArrow == null || leftView == null || rightView == null) {
			return;
		}
		if (contentView.getWidth() <= visibleWidth) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		}

		// l is the new scroll offset, and at 0 only the right arrow shows. One of these three
		// branches always runs, so it overrides the GONE state set just above.
		if (l == 0) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.VISIBLE);
		}
		else if (contentView.getWidth() - l + leftView.getWidth() + rightView.getLeft() == visibleWidth) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.GONE);
		}
		else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	public void init(Activity activity, int visibleWidth, View contentView, ImageView leftArrow, ImageView rightArrow, View leftView, View rightView) {
		this.activity = activity;
		this.visibleWidth = visibleWidth;
		this.contentView = contentView;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		this.leftView = leftView;
		this.rightView = rightView;
	}

	/**
	 * Decides from this view's measured width and its position in the parent, not from the scroll
	 * offset.
	 */
	public void updateArrows() {
		if (activity.isFinishing() || contentView == null) {
			return;
		}
		// Measuring with spec 0 (UNSPECIFIED) makes getMeasuredWidth report the full width the
		// children ask for.
		this.measure(0, 0);
		if (visibleWidth >= getMeasuredWidth()) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		}

		// getLeft is this view's left edge within its parent, so 0 means it sits at the parent's
		// left side.
		if (getLeft() == 0) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.VISIBLE);
		}
		else if (getRight() == (getMeasuredWidth() - visibleWidth)) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.GONE);
		}
		else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

}
