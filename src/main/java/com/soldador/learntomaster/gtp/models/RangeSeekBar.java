/*
 * Draws a two-thumb range selector on a Canvas and turns touches into selected values. Both
 * selected values are doubles between the fixed bounds. The setters and drags clamp them so that
 * absoluteMin <= selectedMin <= selectedMax <= absoluteMax holds. valueToX and xToValue map
 * between values and pixels over the same span, inset by thumbRadius at each end. onTouchEvent
 * picks a thumb on ACTION_DOWN, and moveThumb then rounds, clamps and reports each change until
 * the touch ends.
 */
package com.soldador.learntomaster.gtp.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range between absoluteMin and absoluteMax. Dragging a thumb
 * reports the selection to the listener as whole numbers. The setters do not call the listener.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * moveThumb calls this only when a drag changes a selected value, and passes the values
     * rounded to whole numbers.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final T absoluteMin;
    private final T absoluteMax;
    /**
     * Stored as doubles but set only to whole numbers by drags, so the drawn thumb positions match
     * what the listener reports.
     */
    private double selectedMin;
    private double selectedMax;

    private OnRangeSeekBarChangeListener<T> listener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;

    // thumb being dragged: 0 none, 1 min, 2 max
    private int pressedThumb = 0;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        selectedMin = absoluteMin.doubleValue();
        selectedMax = absoluteMax.doubleValue();

        // thumbRadius is in pixels and is also the left and right inset of the track, so a thumb
        // at either bound is drawn in full.
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        linePaint.setColor(Color.GRAY);
        rangePaint.setColor(Color.rgb(51, 181, 229));
        thumbPaint.setColor(Color.rgb(0, 153, 204));
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Clamps to [absoluteMin, selectedMax]: with absoluteMin 0 and selectedMax 40, a value of 55
     * gives min(55, 40) = 40, then max(0, 40) = 40.
     */
    public void setSelectedMinValue(T value) {
        selectedMin = Math.max(absoluteMin.doubleValue(), Math.min(value.doubleValue(), selectedMax));
        invalidate();
    }

    /**
     * Clamps to [selectedMin, absoluteMax], the mirror of setSelectedMinValue, so the thumbs never
     * cross.
     */
    public void setSelectedMaxValue(T value) {
        selectedMax = Math.min(absoluteMax.doubleValue(), Math.max(value.doubleValue(), selectedMin));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only an UNSPECIFIED spec gets the 10-radius default; EXACTLY and AT_MOST both take the
        // offered width as is.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = (int) (thumbRadius * 10);
        // resolveSize asks for three thumb radii of height and fits that to the parent's spec.
        int height = resolveSize((int) (thumbRadius * 3), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        // The grey track spans the same thumbRadius to width - thumbRadius range that valueToX
        // maps onto, and the coloured range is drawn over it.
        canvas.drawRect(thumbRadius, y - lineHeight / 2, getWidth() - thumbRadius, y + lineHeight / 2, linePaint);
        canvas.drawRect(minX, y - lineHeight / 2, maxX, y + lineHeight / 2, rangePaint);
        canvas.drawCircle(minX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views while the bar is disabled.
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb moves; when both sit together, the side of the touch decides
                float minDistance = Math.abs(x - valueToX(selectedMin));
                float maxDistance = Math.abs(x - valueToX(selectedMax));
                // For example, with both thumbs at x = 100, a touch at 90 is 10 from each and lies
                // left, so the min thumb moves; a touch at 110 moves the max thumb.
                if (minDistance < maxDistance || (minDistance == maxDistance && x < valueToX(selectedMin))) {
                    pressedThumb = 1;
                } else {
                    pressedThumb = 2;
                }
                // This keeps a scrolling parent from taking over the gesture mid-drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The press position is applied at once, so a tap makes the nearer thumb jump
                // there.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position is applied before the thumb is let go; after pressedThumb
                // is 0, moveThumb ignores further calls.
                moveThumb(x);
                pressedThumb = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        if (pressedThumb == 0) return;
        // The touch value is rounded to a whole number before clamping, so the thumbs snap: 3.6
        // becomes 4.
        double value = toValue(xToValue(x)).doubleValue();
        double oldMin = selectedMin;
        double oldMax = selectedMax;
        if (pressedThumb == 1) {
            selectedMin = Math.max(absoluteMin.doubleValue(), Math.min(value, selectedMax));
        } else {
            selectedMax = Math.min(absoluteMax.doubleValue(), Math.max(value, selectedMin));
        }
        // The check skips redraws and listener calls while a drag stays within the same whole
        // value.
        if (selectedMin != oldMin || selectedMax != oldMax) {
            invalidate();
            if (listener != null) {
                listener.onRangeSeekBarValuesChanged(this, toValue(selectedMin), toValue(selectedMax));
            }
        }
    }

    private float valueToX(double value) {
        double range = absoluteMax.doubleValue() - absoluteMin.doubleValue();
        // When the bounds are equal, every value sits at the left inset, and the division by zero
        // is avoided.
        if (range <= 0) return thumbRadius;
        // For example, with bounds 0 to 100, a width of 248 and thumbRadius 24, the usable span is
        // 200, so value 25 gives 24 + 0.25 * 200 = 74.
        return (float) (thumbRadius + (value - absoluteMin.doubleValue()) / range * (getWidth() - 2 * thumbRadius));
    }

    private double xToValue(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Before layout, or on a view narrower than two thumbs, any touch reads as absoluteMin.
        if (width <= 0) return absoluteMin.doubleValue();
        // This is the inverse of valueToX, clamped so that touches past either end give the
        // bounds; in the example above, x = 74 gives (74 - 24) / 200 = 0.25, which is 25.
        double fraction = Math.max(0, Math.min(1, (x - thumbRadius) / width));
        return absoluteMin.doubleValue() + fraction * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
    }

    // a whole value, as the app's RangeSeekBar<Integer> reports it
    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        return (T) Integer.valueOf((int) Math.round(value));
    }
}
