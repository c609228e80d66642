/*
 * Plays one item's video full screen in landscape on the shared VideoPlayerManager player,
 * starting from the position passed in and handing back the reached position when it finishes.
 */
package com.iot.glb.ui.activity.sign.smile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.iot.glb.R;
import com.iot.glb.bean.SmileBean;
import com.iot.glb.widght.VideoMediaController;
import com.iot.glb.widght.VideoPlayerManager;
import com.iot.glb.widght.VideoSuperPlayer;

/**
 * Description : 全屏播放视频
 */
public class FullVideoActivity extends Activity {
    private SmileBean smileBean;
    private VideoSuperPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //设置成全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_full);
        player = (VideoSuperPlayer) findViewById(R.id.video);

        // Both the "smile_bean" and "position" extras are needed; a missing bundle throws here.
        smileBean = (SmileBean)getIntent().getExtras().getSerializable("smile_bean");
        player.loadAndPlay(VideoPlayerManager.getMediaPlayer(), smileBean.getUrl(), getIntent().getExtras().getInt("position"),true);
        player.setPageType(VideoMediaController.PageType.EXPAND);
        // The player runs in its expanded page type, with callbacks going to VideoPlayCallback.
        player.setVideoPlayCallback(new VideoPlayCallback(FullVideoActivity.this));
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Every exit returns RESULT_OK with the current position, which
        // EveryDaySmileActivity.onActivityResult uses to seek the inline player.
        intent.putExtra("position", player.getCurrentPosition());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume act on the shared player, so the inline screen's player state follows
        // this one.
        VideoPlayerManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayerManager.resume();
    }
}
