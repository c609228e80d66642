package com.iot.glb.widght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.iot.glb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductNoticeDialogTest {

    /** The apply screens send "all products" to the small-loan list through the listener they set. */
    @Test
    public void allProductsGoesToTheCallersListenerAndCloseOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<Integer>();
        ProductNoticeDialog dialog = new ProductNoticeDialog(activity);
        dialog.show();
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(v.getId());
            }
        });

        dialog.findViewById(R.id.product_all).performClick();
        assertEquals(1, clicks.size());
        assertEquals(R.id.product_all, (int) clicks.get(0));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, clicks.size());
    }
}
