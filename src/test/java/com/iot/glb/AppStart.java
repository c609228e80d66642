package com.iot.glb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loading.GuideActivity;
import com.iot.glb.ui.loading.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the backend stand-in, then LoadingActivity as the launcher opens it,
 * through the splash to the screen it lands on; prints that screen and saves target/start.png. On
 * a first run that is the guide: its pages are turned to the end, and the main screen it opens is
 * printed and saved as target/start-main.png. Not a test: surefire runs it only when named with
 * -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is up before the splash sends anything, and it is stopped in finally even
        // when a step throws.
        LenderServer server = LenderServer.start();
        try {
            Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            System.out.println("Splash: " + AppDriver.texts(splash.getWindow().getDecorView()));
            AppDriver.settle(3500);
            Activity landed = AppDriver.follow(splash);
            // Gives the landed screen 2 s of looper time for its requests before it is printed.
            AppDriver.settle(2000);
            show(landed, "target/start.png");
            if (landed instanceof GuideActivity) {
                ViewPager pages = (ViewPager) landed.findViewById(R.id.guide_viewPager);
                for (int page = 1; page < pages.getAdapter().getCount(); page++) {
                    pages.setCurrentItem(page);
                }
                Activity main = AppDriver.follow(landed);
                AppDriver.settle(2000);
                show(main, "target/start-main.png");
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Activity screen, String png) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + AppDriver.texts(root));
        // createBitmap rejects a width or height of 0, and a root that was never laid out measures
        // 0. So the bitmap is at least 1 x 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
    }
}
