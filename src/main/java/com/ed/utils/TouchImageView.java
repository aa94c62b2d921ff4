/*
 * Keeps a single matrix that fitToView rebuilds whenever the picture or the view size changes.
 * Pinch gestures then scale that matrix around the fingers' focus point. mScale tracks the zoom
 * relative to the fitted size, and each gesture step is clamped against it.
 */
package com.ed.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture starts fitted and centred in the view, and is zoomed by pinching from
 * that fitted size up to four times it.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so mScale stays between 1 and MAX_SCALE. At mScale 3, a factor
                // of 1.5 becomes 4/3, giving 4. At mScale 1.2, a factor of 0.5 becomes 1/1.2,
                // giving 1.
                float factor = Math.max(1f / mScale, Math.min(detector.getScaleFactor(), MAX_SCALE / mScale));
                mScale *= factor;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Returning true keeps the touch stream coming, so the detector sees the whole pinch.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    /** Maps the picture's rectangle onto the view's, centred, and starts zooming from there. */
    private void fitToView() {
        Drawable drawable = getDrawable();
        // Before layout the size is zero; onSizeChanged calls this again once the size is known.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // The matrix was rebuilt from scratch, so the zoom count restarts at the fitted size.
        mScale = 1f;
        setImageMatrix(mMatrix);
    }
}
