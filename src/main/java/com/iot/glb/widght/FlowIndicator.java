package com.iot.glb.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots under a banner: one dot per page, centred, the selected page's dot lit.
 */
public class FlowIndicator extends View {
    private int count;
    private int seletion;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlowIndicator(Context context) {
        super(context);
    }

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setSeletion(int index) {
        this.seletion = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is 3dp and dot centres are four radii apart. For example, density 2 gives a
        // 6px radius and a 24px spacing.
        float radius = 3 * getResources().getDisplayMetrics().density;
        float space = radius * 4;
        // This is the first dot's centre, chosen so the row is centred. For example, 3 dots in
        // 100px give 26, 50 and 74. A count of 0 draws nothing, and a selection outside 0..count-1
        // lights no dot.
        float x = (getWidth() - space * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == seletion ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(x + space * i, getHeight() / 2f, radius, paint);
        }
    }
}
