package com.iot.glb.ui.zhima;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.iot.glb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Sesame result shows the score with the band it falls in. */
@RunWith(RobolectricTestRunner.class)
public class ZhimaResultTest {

    @Test
    public void aScoreIsShownWithItsBand() {
        ZhimaResultActivity result = Robolectric.buildActivity(ZhimaResultActivity.class,
                new Intent().putExtra("score", "680")).setup().get();
        View panel = result.findViewById(R.id.panel);
        List<String> drawn = new ArrayList<>();
        panel.layout(0, 0, 400, 400);
        panel.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.contains("680") && drawn.contains("信用优秀") && !drawn.contains("信用良好"));
    }
}
