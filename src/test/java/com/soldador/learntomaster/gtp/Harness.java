package com.soldador.learntomaster.gtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.ui.activities.CustomDrawableView;
import com.soldador.learntomaster.gtp.ui.activities.MenuActivity;
import com.soldador.learntomaster.gtp.ui.activities.SplashScreenActivity;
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

/** Test support shared by the app's tests: singletons, sounds, app start, screens, dialogs, waiting. */
public final class Harness {

    /** Drops a singleton, which would keep an earlier test's application and preferences. */
    public static void reset(Class<?> singleton) {
        ReflectionHelpers.setStaticField(singleton, "instance", null);
    }

    /** Loads every sound afresh, as the splash screen does, then forgets the warm-up plays. */
    public static void loadSounds() {
        SoundManager.getInstance(RuntimeEnvironment.getApplication(), false).releaseSoundPool();
        SoundManager.getInstance(RuntimeEnvironment.getApplication(), true);
        clearPlayed();
    }

    public static ShadowSoundPool pool() {
        return shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool"));
    }

    public static void clearPlayed() {
        pool().clearPlayed();
    }

    /** Sound names played since the last clear, in order ("C3", "Snare", ...); a play still being stored is left out. */
    public static List<String> played() {
        List<ShadowSoundPool.Playback> plays = ReflectionHelpers.getField(pool(), "playedSounds");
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

    /** Launches the splash as a fresh process would (no sound manager yet) and builds the menu it opens. */
    public static MenuActivity startApp() {
        reset(SoundManager.class);
        ReflectionHelpers.setStaticField(SoundManager.class, "mSoundPool", null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(3000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(((SoundManager) ReflectionHelpers.getStaticField(SoundManager.class, "instance")).areSoundsLoaded());
        return Robolectric.buildActivity(MenuActivity.class, next).setup().get();
    }

    /** Clicks a view and returns the intent the click started. */
    public static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds the screen an intent names and checks that it starts and shows its layout. */
    public static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        T activity = controller.get();
        assertFalse(screen.getSimpleName(), activity.isFinishing());
        assertTrue(screen.getSimpleName(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        return controller;
    }

    /** Opens the screen the way the menu button opens it. */
    public static <T extends Activity> ActivityController<T> fromMenu(int buttonId, Class<T> screen) {
        return open(click(Robolectric.buildActivity(MenuActivity.class).setup().get(), buttonId), screen);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Chooses an item of the dialog on show. */
    public static void pick(String item) {
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The note labels on the fretboard. */
    public static List<CustomDrawableView> shown(Activity screen) {
        ViewGroup board = screen.findViewById(R.id.fretboard_layout);
        List<CustomDrawableView> views = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof CustomDrawableView) views.add((CustomDrawableView) board.getChildAt(i));
        }
        return views;
    }

    /** Collects every note label added to the fretboard from now on. */
    public static List<CustomDrawableView> watchLabels(Activity screen) {
        final List<CustomDrawableView> added = new ArrayList<>();
        ((ViewGroup) screen.findViewById(R.id.fretboard_layout)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    public void onChildViewAdded(View parent, View child) {
                        if (child instanceof CustomDrawableView) added.add((CustomDrawableView) child);
                    }

                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        return added;
    }

    public static List<String> labels(List<CustomDrawableView> views) {
        List<String> labels = new ArrayList<>();
        for (CustomDrawableView view : views) labels.add(view.getDisplayText());
        return labels;
    }

    public static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy;
    }

    /** Taps the middle of a note label on the fretboard. */
    public static void tap(View board, CustomDrawableView note) {
        float x = note.getX() + note.getDrawableWidth() / 2f, y = note.getY() + note.getDrawableHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Waits up to 500 rounds of 10 ms, idling the main looper, and tells whether the condition came true. */
    public static boolean waitFor(BooleanSupplier done) {
        return waitFor(500, done);
    }

    public static boolean waitFor(int rounds, BooleanSupplier done) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        return done.getAsBoolean();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stands in for the device's music in the MediaStore: the rows (title, artist, path, file name, duration) of {@link #music}. */
    public static class Music extends ContentProvider {
        static Object[][] rows;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Registers the MediaStore with these rows of music. */
    public static void music(Object[]... rows) {
        Music.rows = rows;
        Robolectric.setupContentProvider(Music.class, MediaStore.AUTHORITY);
    }
}
