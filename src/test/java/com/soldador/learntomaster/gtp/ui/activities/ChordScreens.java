package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.clearPlayed;
import static com.soldador.learntomaster.gtp.Harness.played;
import static com.soldador.learntomaster.gtp.Harness.shown;
import static com.soldador.learntomaster.gtp.Harness.sorted;
import static com.soldador.learntomaster.gtp.Harness.waitFor;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.soldador.learntomaster.gtp.Harness;
import com.soldador.learntomaster.gtp.R;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Test support for the chord screens: string touches, strums and the chord shown. */
final class ChordScreens {
    private static final String[] STRINGS = {"HIGH_E_1", "B_2", "G_3", "D_4", "A_5", "LOW_E_6"};

    /** A finger event at the middle of a string (1 = high E) on the fretboard. */
    static void touch(Activity screen, int action, int string) {
        float middle = ReflectionHelpers.getStaticField(screen.getClass(), "MIDDLE_" + STRINGS[string - 1] + "_STRING_PX");
        float y = middle / screen.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        screen.findViewById(R.id.guitar_fretboard).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    /** Strums a six-string chord from the low E to the high E string, each string once it has sounded. */
    static void strum(Activity screen) {
        clearPlayed();
        for (int string = 6; string >= 1; string--) {
            touch(screen, string == 6 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, string);
            int sounded = 7 - string;
            waitFor(() -> played().size() >= sounded);
        }
        touch(screen, MotionEvent.ACTION_UP, 1);
    }

    /** The note labels on the fretboard, sorted. */
    static List<String> labels(Activity screen) {
        return sorted(Harness.labels(shown(screen)));
    }
}
