package com.iot.glb.ui.loan.pinglun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Pinglun;
import com.iot.glb.bean.Product;
import com.iot.glb.ui.mine.SuggestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My review's result: its rating and tags, with the way on to all reviews and to feedback. */
@RunWith(RobolectricTestRunner.class)
public class PinglunResultTest {
    @Test
    public void myReviewShowsItsRatingAndTags() {
        Gson gson = new Gson();
        Bundle extras = new Bundle();
        // A score of 4 shows as 好评, and the tag field is split on commas into separate tags.
        extras.putSerializable("pinglun", gson.fromJson("{\"score\":4,\"tag\":\"下款快,额度高\",\"content\":\"不错\"}", Pinglun.class));
        extras.putParcelable("product", gson.fromJson("{\"id\":\"p1\",\"name\":\"闪电贷\"}", Product.class));
        PinglunResultActivity result = Robolectric.buildActivity(PinglunResultActivity.class, new Intent().putExtras(extras)).setup().get();
        List<String> texts = AppDriver.texts(result.getWindow().getDecorView());
        // The list's contents are the failure message, to show what was found.
        assertTrue(texts.toString(), texts.containsAll(List.of("闪电贷", "您选择的评价:好评", "下款快", "额度高")));

        result.findViewById(R.id.product_pingjia).performClick();
        Intent all = shadowOf(result).getNextStartedActivity();
        assertEquals(PinglunActivity.class.getName(), all.getComponent().getClassName());
        // The product is passed on to the review list.
        assertEquals("p1", ((Product) all.getParcelableExtra("product")).getId());
        result.findViewById(R.id.fankui).performClick();
        assertEquals(SuggestionActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
