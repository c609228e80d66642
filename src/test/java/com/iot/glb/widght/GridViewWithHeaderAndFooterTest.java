package com.iot.glb.widght;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridViewWithHeaderAndFooterTest {

    /** LoanSuggestActivity reads its options by the reported position, so header cells must not count. */
    @Test
    public void itemClicksReportPositionsInTheAdapterAndSkipHeaderAndFooterRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(activity);
        grid.setNumColumns(2);
        grid.addHeaderView(new TextView(activity));
        grid.addFooterView(new TextView(activity));
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        final List<Integer> clicked = new ArrayList<Integer>();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 800);

        // header row: 0, 1; cells a, b, c: 2, 3, 4; blank cell: 5; footer row: 6, 7
        assertEquals(8, grid.getAdapter().getCount());
        for (int position = 0; position < 8; position++) {
            grid.performItemClick(null, position, position);
        }
        assertEquals("[0, 1, 2]", clicked.toString());
    }
}
