package com.iot.glb.widght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterPopWindowTest {

    /** The loan lists map the reported index to their sort key (0 mr, 1 cglg, 2 dklld, 3 fksdk). */
    @Test
    public void tappingAnOptionMarksItClosesTheMenuAndReportsItsIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        final List<Integer> chosen = new ArrayList<Integer>();
        FilterPopWindow window = new FilterPopWindow(activity);
        window.setOnSelectListener(new FilterPopWindow.OnSelectListenner() {
            @Override
            public void onSelect(int index) {
                chosen.add(index);
            }
        });
        window.show(anchor);
        assertTrue(window.isShowing());

        ViewGroup options = (ViewGroup) window.getContentView().findViewById(R.id.filter_options);
        assertEquals(4, options.getChildCount());
        options.getChildAt(2).performClick();

        assertEquals("[2]", chosen.toString());
        assertFalse(window.isShowing());
        assertTrue(options.getChildAt(2).isSelected());
        assertFalse(options.getChildAt(0).isSelected());
    }
}
