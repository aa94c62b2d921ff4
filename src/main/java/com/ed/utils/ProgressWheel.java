/*
 * Draws a 270-degree orange arc and advances its start angle 10 degrees per frame, redrawing every
 * 16 ms. One full turn therefore takes 36 frames, about 0.6 seconds; the modulo keeps the angle
 * within 0 to 350.
 */
package com.ed.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning wheel shown while something loads; it turns only while it is visible.
 */
public class ProgressWheel extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mAngle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF8800"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 6-pixel inset equals the stroke width, so the stroke is not clipped at the view's
        // edges.
        mBounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(mBounds, mAngle, 270, false, mPaint);
        // Only a visible wheel schedules its next frame, so hiding it ends the redraw loop.
        if (getVisibility() == VISIBLE) {
            mAngle = (mAngle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
