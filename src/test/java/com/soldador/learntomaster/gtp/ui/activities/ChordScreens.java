package com.soldador.learntomaster.gtp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test support for the chord screens: sounds, menu start, string touches, dialogs, what sounded and shows. */
final class ChordScreens {
    private static final String[] STRINGS = {"HIGH_E_1", "B_2", "G_3", "D_4", "A_5", "LOW_E_6"};

    /** Loads every sound afresh, as the splash screen does, then forgets the warm-up plays. */
    static void loadSounds() {
        SoundManager.getInstance(RuntimeEnvironment.getApplication(), false).releaseSoundPool();
        SoundManager.getInstance(RuntimeEnvironment.getApplication(), true);
        clearPlayed();
    }

    static void clearPlayed() {
        shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool")).clearPlayed();
    }

    /** Sound names played since the last clear, in order ("C3", "Snare", ...); a play still being stored is left out. */
    static List<String> played() {
        Object pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool"));
        List<ShadowSoundPool.Playback> plays = ReflectionHelpers.getField(pool, "playedSounds");
        Map<String, Integer> loaded = ReflectionHelpers.getField(
                SoundManager.getInstance(RuntimeEnvironment.getApplication(), false), "soundsLoaded");
        List<String> names = new ArrayList<>();
        for (ShadowSoundPool.Playback play : new ArrayList<>(plays)) {
            for (Map.Entry<String, Integer> e : loaded.entrySet()) {
                if (play != null && e.getValue() == play.soundId) {
                    names.add(e.getKey().replace("_strat", ""));
                }
            }
        }
        return names;
    }

    /** Opens the screen the way the menu button opens it. */
    static <T extends Activity> ActivityController<T> fromMenu(int buttonId, Class<T> screen) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(buttonId).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        idle();
        return controller;
    }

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

    /** Chooses an item of the dialog on show. */
    static void pick(String item) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The note labels on the fretboard, sorted. */
    static List<String> labels(Activity screen) {
        ViewGroup board = screen.findViewById(R.id.fretboard_layout);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof CustomDrawableView) {
                labels.add(((CustomDrawableView) board.getChildAt(i)).getDisplayText());
            }
        }
        return sorted(labels);
    }

    static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy;
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
