package com.iot.glb.ui.activity.sign.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.SmileBean;
import com.iot.glb.widght.VideoPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A joke's video, played on its detail, goes on fullscreen from where it was and hands its position back on leaving. */
@RunWith(RobolectricTestRunner.class)
public class FullVideoTest {

    /**
     * Depth-first search that returns the first view showing exactly that text, or null when none
     * does, so a missing label fails at the click.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theVideoGoesOnFromItsPositionAndHandsItBack() {
        String url = "http://api.lender.example:10080/iotglb-openapi/videos/smile3.mp4";
        // The player can only prepare a source registered here; this one is 60000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The bean is built from JSON shaped like the server's, so the detail screen gets what it
        // would in use.
        SmileBean video = new Gson().fromJson("{\"id\":\"s3\",\"type\":\"2\",\"url\":\"" + url + "\"}", SmileBean.class);
        Activity detail = AppDriver.launch(SmileDetailActivity.class, new Intent().putExtra("smile_bean", video));
        detail.findViewById(R.id.play_view).performClick();
        // Five seconds of playback first, so a position of at least 5000 afterwards shows
        // fullscreen carried on rather than restarting at zero.
        AppDriver.settle(5000);
        withText(detail.getWindow().getDecorView(), "全屏").performClick();
        Activity full = AppDriver.follow(detail);
        assertEquals(FullVideoActivity.class, full.getClass());
        AppDriver.settle(1000);
        assertTrue(VideoPlayerManager.getMediaPlayer().isPlaying());
        assertTrue(VideoPlayerManager.getMediaPlayer().getCurrentPosition() >= 5000);

        withText(full.getWindow().getDecorView(), "退出全屏").performClick();
        assertTrue(full.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        // Leaving fullscreen hands the position back under the "position" extra with RESULT_OK.
        assertTrue(shadowOf(full).getResultIntent().getIntExtra("position", 0) >= 5000);
    }
}
