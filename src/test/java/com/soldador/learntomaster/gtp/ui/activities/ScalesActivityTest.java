package com.soldador.learntomaster.gtp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ScalesActivityTest {
    private SharedPreferences prefs;
    private ShadowSoundPool soundPool;
    private final List<CustomDrawableView> highlights = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("Key_Play_Along_Speed", "2000").putString("Key_Root_Note", "C").commit();
        // a fresh SoundManager, loaded as the splash screen loads it
        SoundManager.getInstance(app, true).releaseSoundPool();
        SoundManager.getInstance(app, true);
        Field pool = SoundManager.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        soundPool = shadowOf((SoundPool) pool.get(null));
        soundPool.clearPlayed();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void tap(View board, CustomDrawableView note) {
        float x = note.getX() + note.getDrawableWidth() / 2f, y = note.getY() + note.getDrawableHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static List<String> labels(List<CustomDrawableView> views) {
        List<String> labels = new ArrayList<>();
        for (CustomDrawableView view : views) labels.add(view.getDisplayText());
        return labels;
    }

    private ScalesActivity start() {
        ScalesActivity activity = Robolectric.buildActivity(ScalesActivity.class).setup().get();
        idle();
        ((ViewGroup) activity.findViewById(R.id.fretboard_layout)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    public void onChildViewAdded(View parent, View child) {
                        if (child instanceof CustomDrawableView) highlights.add((CustomDrawableView) child);
                    }

                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        return activity;
    }

    private void play(ScalesActivity activity) throws InterruptedException {
        highlights.clear();
        activity.findViewById(R.id.play_tune_view).performClick();
        for (int i = 0; i < 500 && (i == 0 || ScalesActivity.isPlaying); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(ScalesActivity.isPlaying);
    }

    @Test
    public void playsScaleThenJudgesPlaybackRightAndWrong() throws Exception {
        prefs.edit().putString("Key_Root_Note", "G").commit();
        ScalesActivity activity = start();
        activity.findViewById(R.id.choose_key_view).performClick();
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("C", prefs.getString("Key_Root_Note", ""));
        activity.findViewById(R.id.choose_tune_view).performClick();
        shadowOf(dialog()).clickOnItem(0);
        activity.findViewById(R.id.position_view).performClick();
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("C Major scale fret 8", ((TextView) activity.findViewById(R.id.headerText)).getText().toString());
        activity.findViewById(R.id.reference_view).performClick();
        assertFalse(prefs.getBoolean("Key_Show_Pattern_Scales", true));

        play(activity);
        assertEquals(Arrays.asList("C3", "D3", "E3", "F3", "G3", "A3", "B3", "C4", "D4", "E4", "F4", "G4", "A4", "B4", "C5"),
                labels(highlights));
        assertTrue(soundPool.wasResourcePlayed(R.raw.strat_c_3) && soundPool.wasResourcePlayed(R.raw.strat_c_5));
        View board = activity.findViewById(R.id.guitar_fretboard);
        List<CustomDrawableView> scale = new ArrayList<>(highlights);
        for (CustomDrawableView note : scale) tap(board, note);
        assertEquals("Correct", shadowOf(dialog()).getTitle().toString());

        // after "Change Scale" a new tune is judged again on its first wrong note
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        shadowOf(dialog()).clickOnItem(0);
        play(activity);
        AlertDialog scaleDialog = dialog();
        tap(board, scale.get(2));
        assertTrue(dialog() != scaleDialog && dialog().isShowing());
        assertEquals("Wrong", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void melodicMinorDescendsInItsNaturalForm() throws Exception {
        prefs.edit().putString("Key_Scale_Direction", "DESCENDING - ASCENDING").commit();
        ScalesActivity activity = start();
        activity.findViewById(R.id.choose_tune_view).performClick();
        shadowOf(dialog()).clickOnItem(6);
        play(activity);
        assertEquals(Arrays.asList("C5", "Bb4", "Ab4", "G4", "F4", "Eb4", "D4", "C4", "D4", "Eb4", "F4", "G4", "A4", "B4", "C5"),
                labels(highlights));
    }

    @Test
    public void positionIsResetWhenTheRootChangedElsewhere() {
        prefs.edit().putString("Key_Root_Note", "A").commit();
        ActivityController<ScalesActivity> controller = Robolectric.buildActivity(ScalesActivity.class).setup();
        ScalesActivity activity = controller.get();
        activity.findViewById(R.id.choose_tune_view).performClick();
        shadowOf(dialog()).clickOnItem(0);
        activity.findViewById(R.id.position_view).performClick();
        shadowOf(dialog()).clickOnItem(7);
        // Solo Jam or Settings store another root, with fewer positions
        prefs.edit().putString("Key_Root_Note", "C#").commit();
        controller.pause().stop().restart().resume().windowFocusChanged(true);
        idle();
        assertEquals("C# Major scale fret 9", ((TextView) activity.findViewById(R.id.headerText)).getText().toString());
    }
}
