package com.iot.glb.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iot.glb.bean.SesameItemModel;
import com.iot.glb.bean.SesameModel;

/**
 * Credit score gauge: a 210 degree arc from the model's total minimum to its maximum, split into
 * the model's bands with their names, a marker at the user's score, and the score, its assessment
 * and the model's texts in the middle.
 */
public class SesameCreditPanel extends View {
    /**
     * Angles run clockwise from 3 o'clock: 165 to 375 degrees leaves a 150 degree gap at the
     * bottom.
     */
    private static final float START_ANGLE = 165;
    private static final float SWEEP_ANGLE = 210;
    private SesameModel dataModel;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SesameCreditPanel(Context context) {
        this(context, null);
    }

    public SesameCreditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    public void setDataModel(SesameModel dataModel) {
        this.dataModel = dataModel;
        invalidate();
    }

    /** The angle of a score on the arc, scores outside the range held at its ends. */
    private float angleOf(int score) {
        int min = dataModel.getTotalMin();
        int max = dataModel.getTotalMax();
        // With min 350, max 950 and score 650, the ratio is 0.5 and the angle 165 + 105 = 270,
        // straight up. An empty or inverted range puts every score at the start.
        float ratio = max > min ? (Math.max(min, Math.min(score, max)) - min) / (float) (max - min) : 0;
        return START_ANGLE + SWEEP_ANGLE * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataModel == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        // When height is the smaller side, the circle's top sits 50dp down, leaving room for the
        // top text at 16dp. Its bottom, 10dp from the edge, lies in the open gap.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 30 * density;
        float cy = getHeight() / 2f + 20 * density;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        arcPaint.setStrokeWidth(8 * density);
        textPaint.setTextSize(11 * density);
        // A model without bands still draws the score arc and the texts.
        if (dataModel.getSesameItemModels() != null) {
            for (SesameItemModel item : dataModel.getSesameItemModels()) {
                float start = angleOf(item.getMin());
                float end = angleOf(item.getMax());
                arcPaint.setColor(0x80ffffff);
                // One degree less than the band's span leaves a visible gap between neighbouring
                // bands.
                canvas.drawArc(oval, start, end - start - 1, false, arcPaint);
                // The label sits at the band's middle angle, 20dp inside the arc.
                double middle = Math.toRadians((start + end) / 2);
                float labelRadius = radius - 20 * density;
                canvas.drawText(item.getArea(), cx + (float) Math.cos(middle) * labelRadius,
                        cy + (float) Math.sin(middle) * labelRadius, textPaint);
            }
        }
        arcPaint.setColor(Color.WHITE);
        // Drawn after the bands so the white score arc lies on top of them.
        canvas.drawArc(oval, START_ANGLE, angleOf(dataModel.getUserTotal()) - START_ANGLE, false, arcPaint);

        textPaint.setTextSize(12 * density);
        drawText(canvas, dataModel.getFirstText(), cx, cy - radius / 2);
        textPaint.setTextSize(40 * density);
        drawText(canvas, String.valueOf(dataModel.getUserTotal()), cx, cy - radius / 6);
        textPaint.setTextSize(16 * density);
        drawText(canvas, dataModel.getAssess(), cx, cy + radius / 8);
        textPaint.setTextSize(12 * density);
        drawText(canvas, dataModel.getFourText(), cx, cy + radius / 3);
        // The top text is at a fixed 16dp from the view's top, not placed relative to the arc.
        drawText(canvas, dataModel.getTopText(), cx, 16 * density);
    }

    /**
     * Null texts are skipped so a partly filled model still draws.
     */
    private void drawText(Canvas canvas, String text, float x, float y) {
        if (text != null) {
            canvas.drawText(text, x, y, textPaint);
        }
    }
}
