/*
 * Checks RangeSeekBar's listener on a 1..max integer bar: values set in code report nothing, each
 * drag reports the thumbs' final values once as "min-max", and a bar whose range is one value
 * reports nothing when dragged.
 */
package com.soldador.learntomaster.gtp.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class RangeSeekBarTest {

    /**
     * Used both as the layout width and as drag x, so 0 and WIDTH are the bar's two ends.
     */
    private static final int WIDTH = 250;

    private final List<String> reported = new ArrayList<>();

    @Test
    public void dragsReportIntegerValuesAndSettersStaySilent() {
        RangeSeekBar<Integer> bar = newBar(10);
        bar.setSelectedMinValue(3);
        bar.setSelectedMaxValue(5);
        assertTrue(reported.isEmpty());

        drag(bar, 0, 0);
        drag(bar, WIDTH, WIDTH);
        drag(bar, WIDTH, 0);
        // Traced from 3-5: dragging at the left end gives min 1, dragging at the right end gives
        // max 10, and dragging from the right end to 0 brings max down to 1.
        assertEquals("[1-5, 1-10, 1-1]", reported.toString());
    }

    @Test
    public void aOneNoteRangeDragsWithoutChange() {
        RangeSeekBar<Integer> bar = newBar(1);
        drag(bar, WIDTH / 2, 0);
        drag(bar, WIDTH / 2, WIDTH);
        // With min equal to max, neither drag can move a value, so nothing is reported.
        assertTrue(reported.isEmpty());
    }

    private RangeSeekBar<Integer> newBar(int max) {
        RangeSeekBar<Integer> bar = new RangeSeekBar<Integer>(1, max, RuntimeEnvironment.getApplication());
        bar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> changed, Integer minValue, Integer maxValue) {
                reported.add(minValue + "-" + maxValue);
            }
        });
        // The bar is in no window, so it is measured and laid out by hand; touch x maps to values
        // only once it has a width.
        bar.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, WIDTH, 40);
        return bar;
    }

    private static void drag(View bar, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up at y 20, the middle of the 40 px height, 10 ms apart.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 20, 0));
    }
}
