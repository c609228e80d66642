package info.ralrovan.personalcreditreportengine.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthenticationCodeFragmentTest {

    @Test
    public void aCodeFromAnApplicationOlderThanSevenDaysIsOverdue() {
        AuthenticationCodeFragment fragment = new AuthenticationCodeFragment();
        long day = 24L * 3600 * 1000;
        assertTrue(fragment.isTimeExpired(new Date(System.currentTimeMillis() - 8 * day).toGMTString()));
        assertFalse(fragment.isTimeExpired(new Date(System.currentTimeMillis() - 6 * day).toGMTString()));
        assertFalse(fragment.isTimeExpired("0"));
    }
}
