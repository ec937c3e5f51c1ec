/*
 * Drives HapticManager against Robolectric's shadow vibrator and switches the haptic feedback
 * setting through the default shared preferences between calls. Each test gets a duration from
 * getHapticEffect or getClickHapticEffect and plays it with playHapticEffect. It then reads back
 * whether the shadow is vibrating and for how many milliseconds, so each returned effect value is
 * checked as a vibration length.
 */
package com.soldador.learntomaster.gtp.ui.managers;

import static com.soldador.learntomaster.gtp.Harness.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.soldador.learntomaster.gtp.models.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class HapticManagerTest {

    private Context context;
    private SharedPreferences prefs;
    private HapticManager hapticManager;
    private Vibrator vibrator;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        reset(HapticManager.class);
        hapticManager = HapticManager.getInstance(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void offSilencesNotesButNotTheVibrationMetronome() {
        // commit writes synchronously, unlike apply, so the OFF value is stored before the manager
        // next reads the setting.
        prefs.edit().putString("Key_Haptic Feedback", "OFF").commit();
        hapticManager.playHapticEffect(true, hapticManager.getHapticEffect(new Note("C4", 400)));
        assertFalse(shadowOf(vibrator).isVibrating());
        // Even with OFF set, a click built from the low vibration sound still vibrates, for
        // exactly the returned number of milliseconds.
        int click = hapticManager.getClickHapticEffect(false, SoundManager.SOUND_LOW_VIBRATION);
        hapticManager.playHapticEffect(true, click);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(click, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void aChangedSettingAppliesAtOnceAndStrongerIsLonger() {
        Note note = new Note("C4", 400);
        // No preference has been written yet in this test, so this is the duration under the
        // default setting, and it must be above zero.
        int veryLight = hapticManager.getHapticEffect(note);
        prefs.edit().putString("Key_Haptic Feedback", "STRONG").commit();
        // The same manager instance is asked again after the commit, so a higher value shows that
        // the setting is read on each call rather than cached.
        int strong = hapticManager.getHapticEffect(note);
        assertTrue(strong > veryLight && veryLight > 0);
        hapticManager.playHapticEffect(true, strong);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(strong, shadowOf(vibrator).getMilliseconds());

        // A click with the true flag and the full vibration sound must outlast both the same sound
        // with the flag false and the low vibration sound with the flag true.
        int onBar = hapticManager.getClickHapticEffect(true, SoundManager.SOUND_VIBRATION);
        assertTrue(onBar > hapticManager.getClickHapticEffect(false, SoundManager.SOUND_VIBRATION));
        assertTrue(onBar > hapticManager.getClickHapticEffect(true, SoundManager.SOUND_LOW_VIBRATION));
    }
}
