package com.iot.glb.widght;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Control bar under a video: a play/pause button and a fullscreen button whose text follows the
 * page type (EXPAND is the fullscreen page).
 */
public class VideoMediaController extends LinearLayout {
    public enum PageType {
        EXPAND, SHRINK
    }

    private final TextView playButton;
    private final TextView fullscreenButton;

    public VideoMediaController(Context context, View.OnClickListener playListener, View.OnClickListener fullscreenListener) {
        super(context);
        // The colour is ARGB: alpha 0x80 (128 of 255) over black makes a half-transparent bar.
        setBackgroundColor(0x80000000);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = createButton(playListener);
        View space = new View(context);
        // The weight-1 spacer takes all free width, so the play button stays at the left end and
        // the fullscreen button at the right. The order of the addView calls sets which button
        // sits on which side.
        addView(space, new LayoutParams(0, 0, 1));
        fullscreenButton = createButton(fullscreenListener);
        setPlaying(false);
        setPageType(PageType.SHRINK);
    }

    private TextView createButton(View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        // 10 dp in pixels. For example, density 2.0 gives 20 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(listener);
        addView(button);
        return button;
    }

    public void setPlaying(boolean playing) {
        // The label names what a tap would do, so it reads pause while playing.
        playButton.setText(playing ? "暂停" : "播放");
    }

    public void setPageType(PageType pageType) {
        fullscreenButton.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
    }
}
