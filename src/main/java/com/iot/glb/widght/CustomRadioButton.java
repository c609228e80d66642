package com.iot.glb.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Bottom tab with a red badge at its top right corner showing how many new items wait; a count of
 * 0 hides the badge, and counts over 99 show "99+".
 */
public class CustomRadioButton extends RadioButton {
    private int needUpdateCount;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomRadioButton(Context context) {
        this(context, null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
        countPaint.setColor(Color.WHITE);
        countPaint.setTextAlign(Paint.Align.CENTER);
        countPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNeedUpdateCount(int count) {
        this.needUpdateCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needUpdateCount > 0) {
            String text = needUpdateCount > 99 ? "99+" : String.valueOf(needUpdateCount);
            float radius = countPaint.getTextSize();
            float cx = getWidth() / 2f + radius * 1.5f;
            canvas.drawCircle(cx, radius, radius, badgePaint);
            canvas.drawText(text, cx, radius - (countPaint.descent() + countPaint.ascent()) / 2, countPaint);
        }
    }
}
