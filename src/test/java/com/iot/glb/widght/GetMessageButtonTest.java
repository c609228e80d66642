package com.iot.glb.widght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GetMessageButtonTest {
    private GetMessageButton button;
    private int finished;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new GetMessageButton(activity);
        button.setText("获取验证码");
        button.setOnCountDownFinishListener(new GetMessageButton.onCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                finished++;
            }
        });
    }

    @Test
    public void countDownLocksTheButtonForAMinuteThenFreesItAndTellsTheListener() {
        button.startCountDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString(), button.getText().toString().matches("3[01]秒后重发"));
        assertEquals(0, finished);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
        assertEquals(1, finished);
    }

    @Test
    public void stoppingEndsTheCountDownAtOnceAndOnlyOnce() {
        button.startCountDown();
        button.stopCountDown();
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
        assertEquals(1, finished);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        button.resetCountDown();
        assertEquals(1, finished);
    }
}
