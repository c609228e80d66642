/*
 * Binds the shared title bar for activities. setUpViews looks up the bar and its back button,
 * title, left and right texts and right buttons, throws IllegalArgumentException when a required
 * one is missing, and makes back finish the activity. It also owns a lazily inflated loading
 * footer and helpers that set the footer's tip to the loading, load-more or empty text. List
 * screens read that tip to decide whether to request the next page.
 */
package com.iot.glb.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iot.glb.R;

public abstract class BaseTitleActivity extends BaseStaticActivity {

    protected RelativeLayout title;
    protected ImageView back;
    protected TextView mTitle;
    public TextView rightText;
    protected TextView leftText;
    public ImageView rightButton;
    protected ImageView rightRedButton;
    protected RelativeLayout rlRight;





    public View footerView;



    @Override
    protected void setUpViews() {
        title = (RelativeLayout) findViewById(R.id.base_titleBar);
        back = (ImageView) findViewById(R.id.back_button);
        mTitle = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.right_text);
        leftText = (TextView) findViewById(R.id.left_text);
        rightButton = (ImageView) findViewById(R.id.right_button);
        rightRedButton = (ImageView) findViewById(R.id.right_red_button);
        // rlRight is looked up but not checked, so a layout without R.id.rl_right leaves it null.
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        // These checks report a layout without the shared title views at setup time, instead of as
        // a later NullPointerException when a subclass touches them.
        if (title == null) {
            throw new IllegalArgumentException(
                    "can not find R.id.base_titleBar.");
        }
        if (back == null) {
            throw new IllegalArgumentException("can not find R.id.back_button.");
        }

        if (mTitle == null) {
            throw new IllegalArgumentException("can not find R.id.title_text.");
        }
        if (rightText == null) {
            throw new IllegalArgumentException("can not find R.id.right_text.");
        }
        if (leftText == null) {
            throw new IllegalArgumentException("can not find R.id.left_text.");
        }
        if (rightButton == null) {
            throw new IllegalArgumentException(
                    "can not find R.id.right_button.");
        }

        if (rightRedButton == null) {
            throw new IllegalArgumentException(
                    "can not find R.id.right_red_button.");
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
    }

    public void showLoadingProgressBar(View footerView) {
        // A null footer is ignored here and in showLoadingMoreProgressBar, but
        // showLoadingErrorProgressBar needs a non-null footer.
        if (footerView != null) {
            TextView loading_tips = (TextView) footerView
                    .findViewById(R.id.loading_tips);
            loading_tips.setText(this.getResources()
                    .getString(R.string.load));
        }

    }

    protected void showLoadingMoreProgressBar(View footerView) {
        if (footerView != null) {
            TextView loading_tips = (TextView) footerView
                    .findViewById(R.id.loading_tips);
            loading_tips.setText(this.getResources().getString(
                    R.string.load_more));
        }
    }

    protected void showLoadingErrorProgressBar(View footerView) {
        TextView loading_tips = (TextView) footerView
                .findViewById(R.id.loading_tips);
        loading_tips.setText("");

    }

    /**
     * On the first call the footer is inflated with a null parent and cached in footerView, and
     * later calls return that same view. BaseListActivity overrides this method with its own
     * cache.
     */
    public View getFooterView() {
        if (footerView != null) {
            return footerView;
        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = inflater.inflate(R.layout.layout_footer_loading,
                    null);
            TextView loading_tips = (TextView) footerView
                    .findViewById(R.id.loading_tips);
            return footerView;
        }
    }


}
