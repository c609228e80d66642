package com.iot.glb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.pref.PreferenceOpenHelper;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loading.GuideActivity;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in a test as a user would: the backend stand-in, the screens the app starts, the
 * main looper and the network replies that arrive on it.
 */
public final class AppDriver {

    /**
     * Only static helpers; never instantiated.
     */
    private AppDriver() {
    }

    /**
     * A new app for the next test: the process-wide preference holder, key/value store and event
     * bus of the previous test's app are dropped, as a new process would start without them.
     */
    public static void reset() {
        // These are static fields, so without clearing them a test would see the previous test's
        // user, stored values and event subscribers.
        try {
            java.lang.reflect.Field pref = UserInfoPref.class.getDeclaredField("instance");
            pref.setAccessible(true);
            pref.set(null, null);
            java.lang.reflect.Field prefs = PreferenceOpenHelper.class.getDeclaredField("sharedPreferences");
            prefs.setAccessible(true);
            prefs.set(null, null);
            java.lang.reflect.Field values = CreditApplication.class.getDeclaredField("values");
            values.setAccessible(true);
            ((java.util.Map<?, ?>) values.get(null)).clear();
            // EventBus.getDefault() builds a new bus when this field is null, so the next test
            // starts with no subscribers.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test at once instead of leaving old state behind.
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run, with the clock moving on, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms looper time, which is 5 s on the clock plus about 5 s of
        // real time. It returns false rather than throwing, so callers assert.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Real sleep lets worker threads finish network calls and post their replies;
                // looper time alone does not move them.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Lets time pass on the main looper for the given milliseconds, network replies included. */
    public static void settle(long millis) {
        // Time runs in whole 10 ms steps: settle(3500) makes 350 steps, and anything under 10 ms
        // does nothing. Each step also sleeps 2 ms of real time.
        long end = millis / 10;
        for (long i = 0; i < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Opens the screen as the system would, in the orientation its manifest entry asks for. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent);
        try {
            PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
            int orientation = packages.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0).screenOrientation;
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                // This is set before setup(), so the screen is created in that orientation.
                screen.get().setRequestedOrientation(orientation);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        return screen.setup().get();
    }

    /** Opens the screen that the given one started last, as the system would; null if none. */
    public static Activity follow(Activity from) {
        // The intent is taken off the started list, so a second call does not return it again.
        Intent next = shadowOf(from).getNextStartedActivity();
        // An intent without a component names no class to build, so it counts as none.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A new user's start: the splash, the guide's pages turned to the end, then the main screen. */
    public static Activity startAsNewUser() {
        // Built directly rather than through launch, so no manifest orientation is applied.
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Gives the splash 3.5 s of looper time before its next screen is looked for.
        settle(3500);
        Activity guide = follow(splash);
        if (!(guide instanceof GuideActivity)) {
            throw new AssertionError("a new user's start opened " + guide);
        }
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        // The pager starts at page 0; each page is selected in turn, ending on the last.
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page);
        }
        Activity main = follow(guide);
        if (!(main instanceof MainActivity)) {
            throw new AssertionError("the guide opened " + main);
        }
        // Lets the main screen's first requests answer.
        settle(1500);
        return main;
    }

    /**
     * Logs in as a user does from the main screen: the mine tab opens the login screen, the user
     * types phone and password, and the screen closes once the server has given a token.
     */
    public static void logIn(Activity main, String phone, String password) {
        main.findViewById(R.id.rb_pic).performClick();
        Activity login = follow(main);
        login.findViewById(R.id.mine_speed).performClick();
        ((EditText) login.findViewById(R.id.login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pass)).setText(password);
        login.findViewById(R.id.login).performClick();
        // The login screen finishes only once the server has returned a token. waitFor gives up
        // after its 500 rounds.
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("login did not finish");
        }
        // Lets replies posted as the screen closes be handled.
        settle(200);
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when any ancestor is hidden or the view is detached, so whole hidden
        // subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. An EditText is a TextView, so typed input is listed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
