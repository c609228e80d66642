/*
 * A full-size overlay that shows one of three status panels at a time: loading, load failed or
 * empty. The constructor adds the panels in a fixed child order, and show picks a panel by that
 * index, so the type constants and the child order must stay in step.
 */
package com.iot.glb.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.iot.glb.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

public class TipsLayout extends RelativeLayout {
	public static final int TYPE_LOADING = 1;
	public static final int TYPE_FAILE = 2;
	public static final int TYPE_EMPTY = 3;

	private View mLoadingView;
	private View mLoadFaileView;
	private PullToRefreshLayout mLoadEmptyView;
	public TipsLayout(final Context context) {
		this(context, null);
	}

	public TipsLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Children are added in the order loading, failed, empty, giving indexes 0, 1 and 2. show and
	 * setCustomView both depend on this order.
	 */
	public TipsLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mLoadingView = inflater.inflate(R.layout.layout_loading, null);
		mLoadFaileView = inflater.inflate(R.layout.layout_load_faile, null);
		mLoadEmptyView = (PullToRefreshLayout) inflater.inflate(R.layout.layout_load_empty, null);

		final LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

		addView(mLoadingView, rlp);// 0
		addView(mLoadFaileView, rlp);// 1
		addView(mLoadEmptyView, rlp);// 2

	}

	/**
	 * The click lands on the whole failure panel, so tapping anywhere on it triggers the retry.
	 */
	public void setOnRefreshButtonClickListener(final OnClickListener listener) {
		mLoadFaileView.setOnClickListener(listener);
	}

	/**
	 * Hides every child, including any custom view, before revealing one panel. For example,
	 * show(TYPE_EMPTY) leaves only child 2 visible. An unknown type keeps the layout visible with
	 * nothing shown in it.
	 */
	public void show(final int showType) {
		this.setVisibility(View.VISIBLE);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.GONE);
		}
		if (showType == TYPE_LOADING) {
			getChildAt(0).setVisibility(View.VISIBLE);
		} else if (showType == TYPE_FAILE) {
			getChildAt(1).setVisibility(View.VISIBLE);
		} else if (showType == TYPE_EMPTY) {
			getChildAt(2).setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

	/**
	 * Adds the custom view only while exactly the three built-in panels exist, so only the first
	 * call has any effect. Every show call hides the custom view again.
	 */
	public void setCustomView(final View customTipsView) {
		if (getChildCount() == 3) {
			final LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(customTipsView, rlp);
		}
	}

	public PullToRefreshLayout getmLoadEmptyView() {
		return mLoadEmptyView;
	}
}
