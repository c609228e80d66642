package com.iot.glb.widght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.iot.glb.R;
import com.iot.glb.adapter.DayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.AbstractWheel;

@RunWith(RobolectricTestRunner.class)
public class ChooseDayWheelDialogTest {

    /** The repayment-day screens take the chosen day from the confirm callback; cancel must not choose. */
    @Test
    public void confirmReportsTheWheelsDayAndCancelReportsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        ChooseDayWheelDialog dialog = new ChooseDayWheelDialog(activity);
        dialog.show();
        dialog.setWheelAdapter(new DayWheelAdapter(activity, R.layout.wheel_flow_item));
        dialog.setConfirmClickListener(new ChooseDayWheelDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                calls.add("cancel");
            }

            @Override
            public void onConfirmWithWheel(AbstractWheel dayWheel) {
                calls.add("day " + dayWheel.getCurrentItem());
            }
        });
        dialog.setCurrentDay(14);
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(14, dialog.getCurrentDay());

        dialog.show();
        dialog.findViewById(R.id.dialog_cancel_btn).performClick();
        assertEquals("[day 14, cancel]", calls.toString());
    }
}
