/*
 * Tests the metronome screen against SoundManager's shared click thread: setUp stops any click
 * thread still held in SoundManager's static field, and each test then drives the screen's buttons
 * and seek bars. Settings are saved as strings. The first test checks both the saved strings and
 * what startClick later reads back from them. The second checks that saved strings set the
 * controls when the screen opens. awaitBeat ties both checks of sound to the thread's sleep
 * between beats.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ClickActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private SoundManager soundManager;

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The music stream is set to its maximum so the stream level is a fixed, known value
        // before any sound plays.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        loadSounds();
        soundManager = SoundManager.getInstance(app, false);
        // A click thread still in the static field would keep beating into this test's sound pool;
        // stopClick ends it and join waits up to 5 s for it to finish.
        Thread old = clickThread();
        if (old != null) {
            soundManager.stopClick();
            old.join(5000);
        }
    }

    private static Thread clickThread() {
        return ReflectionHelpers.getStaticField(SoundManager.class, "clickThread");
    }

    /** Waits until the click thread sleeps after its first beat. */
    private static Thread awaitBeat() {
        Thread thread = clickThread();
        // A sleeping click thread means its first beat has already played; the assert makes a wait
        // that ran out fail at this point.
        waitFor(() -> thread.getState() == Thread.State.TIMED_WAITING);
        assertEquals(Thread.State.TIMED_WAITING, thread.getState());
        return thread;
    }

    private static void choose(int buttonId, ClickActivity click, int item) {
        click.findViewById(buttonId).performClick();
        shadowOf(dialog()).clickOnItem(item);
    }

    @Test
    public void settingsSavedAsStringsSoundAndAreReadByStartClick() throws Exception {
        ActivityController<ClickActivity> controller = Robolectric.buildActivity(ClickActivity.class).setup();
        ClickActivity click = controller.get();
        pool().clearPlayed();
        // Item 1 of the sound dialog is Tick and item 1 of the beat dialog is 3-4, as the saved
        // strings checked below show.
        choose(R.id.clickSoundChangeButton, click, 1);
        ((SeekBar) click.findViewById(R.id.clickBpmSeekBar)).setProgress(210);
        ((SeekBar) click.findViewById(R.id.clickVolumeSeekBar)).setProgress(25);
        choose(R.id.clickBeatChangeButton, click, 1);
        Thread thread = awaitBeat();
        controller.pause().stop().destroy();
        thread.join(5000);
        assertFalse("click stops with the screen", thread.isAlive());
        // a Tick click accents its first beat with Click
        assertTrue(pool().wasResourcePlayed(R.raw.rvbclick_adjusted));

        // BPM is saved as progress plus 30, so 210 gives 240; volume is saved as progress over
        // 100, so 25 gives 0.25.
        assertEquals("240", prefs.getString("Click_B_P_M", null));
        assertEquals("0.25", prefs.getString("Click_Volume", null));
        assertEquals("3-4", prefs.getString("Click_Beat", null));
        assertEquals("Tick", prefs.getString("Click_Sound", null));

        pool().clearPlayed();
        // startClick is called with no screen open, so the bpm, beats per bar and volume it uses
        // can only come from the saved strings.
        soundManager.startClick(app, "SettingsActivity");
        thread = awaitBeat();
        soundManager.stopClick();
        thread.join(5000);
        assertEquals(240, (int) ReflectionHelpers.getStaticField(SoundManager.class, "clickBpm"));
        assertEquals(3, (int) ReflectionHelpers.getStaticField(SoundManager.class, "clickBeatsInBar"));
        assertEquals(0.25f, pool().getResourcePlaybacks(R.raw.rvbclick_adjusted).get(0).leftVolume, 1e-6);
    }

    @Test
    public void opensWithTheSavedValues() {
        prefs.edit().putString("Click_B_P_M", "60").putString("Click_Volume", "0.8")
                .putString("Click_Beat", "6-8").putString("Click_Sound", "Vibration Only").commit();
        ClickActivity click = Robolectric.buildActivity(ClickActivity.class).setup().get();
        // The reverse mapping: 60 bpm opens at progress 60 - 30 = 30, and volume 0.8 opens at 80.
        assertEquals(30, ((SeekBar) click.findViewById(R.id.clickBpmSeekBar)).getProgress());
        assertEquals("60 bpm", ((TextView) click.findViewById(R.id.clickBpmText)).getText().toString());
        assertEquals(80, ((SeekBar) click.findViewById(R.id.clickVolumeSeekBar)).getProgress());
        assertEquals("6-8", ((TextView) click.findViewById(R.id.clickBeatText)).getText().toString());
        assertEquals("Vibration Only", ((TextView) click.findViewById(R.id.clickSoundText)).getText().toString());
    }
}
