/*
 * Binds the shared title bar inside a fragment's rootView. It throws IllegalArgumentException for
 * a missing bar, back button, title, left or right text, or right button, and makes back finish
 * the host activity. It also lazily inflates a loading footer with an empty tip for list pages,
 * which the loading-text helpers inherited from BaseFragment then update.
 */
package com.iot.glb.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iot.glb.R;

public abstract class BaseTitleFragment extends BasePostDelayFragment {
    protected RelativeLayout titleBar;
    protected ImageView backButton;
    protected TextView titleText;
    protected TextView rightText;
    protected TextView leftText;
    public ImageView rightButton;
    protected ImageView rightButton2;

    public View footerView;

    @Override
    public View createView(LayoutInflater inflater) {
        // Reads from rootView, which BaseFragment assigns only after createView returns. A
        // subclass therefore has to set rootView itself before calling this.
        titleBar = (RelativeLayout) rootView.findViewById(R.id.base_titleBar);
        backButton = (ImageView) rootView.findViewById(R.id.back_button);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        rightText = (TextView) rootView.findViewById(R.id.right_text);
        leftText = (TextView) rootView.findViewById(R.id.left_text);
        rightButton = (ImageView) rootView.findViewById(R.id.right_button);
        // rightButton2 is not checked, so it stays null in layouts without R.id.right_button2.
        rightButton2 = (ImageView)rootView.findViewById(R.id.right_button2);

        if (titleBar == null) {
            throw new IllegalArgumentException(
                    "can not find R.id.base_titleBar.");
        }
        if (backButton == null) {
            throw new IllegalArgumentException(
                    "can not find R.id.back_button.");
        }

        if (titleText == null) {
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
                    "can not find R.id.left_button.");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls getActivity() at click time instead of using the cached activity field, so
                // it finishes whichever activity currently hosts the fragment.
                getActivity().finish();
            }
        });
        // Returns null, so the subclass must return its own view, because BaseFragment stores the
        // result of createView as rootView.
        return null;

    }

    /**
     * Inflated once with a null parent and cached in footerView, and the tip is cleared so the
     * first scroll to the end can trigger loading.
     */
    public View getFooterView() {
        if (footerView != null) {
            return footerView;
        } else {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = inflater.inflate(R.layout.layout_footer_loading,
                    null);
            TextView loading_tips = (TextView) footerView
                    .findViewById(R.id.loading_tips);
            loading_tips.setText("");
            return footerView;
        }
    }


}
