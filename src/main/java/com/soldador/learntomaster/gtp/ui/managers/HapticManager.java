package com.soldador.learntomaster.gtp.ui.managers;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.ui.activities.MenuActivity;

import java.util.Arrays;

/**
 * Vibrates the device for touched notes and for the "Vibration Only" metronome clicks. An effect
 * is a vibration length in ms, 0 for none. The "Key_Haptic Feedback" setting is read on every
 * call, so a change in Settings applies at once.
 */
public class HapticManager {

    private static final String LOG_TAG = "learntomaster";
    private static final String KEY_HAPTIC_FEEDBACK = "Key_Haptic Feedback";

    // vibration lengths in ms, index for index with MenuActivity.hapticSettingValues
    private static final int[] TOUCH_EFFECTS = {0, 10, 20, 35, 50};

    // metronome clicks: the first beat of a bar is longer, and "Low Vibration Only" is shorter
    private static final int CLICK_ON_BAR_EFFECT = 80;
    private static final int CLICK_IN_BAR_EFFECT = 40;
    private static final int LOW_CLICK_ON_BAR_EFFECT = 40;
    private static final int LOW_CLICK_IN_BAR_EFFECT = 20;

    private Context mContext;
    private Vibrator mVibrator;

    private static HapticManager instance = null;

    private HapticManager(Context theContext) {
        mContext = theContext.getApplicationContext();
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Only the Context of the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static HapticManager getInstance(Context theContext) {
        if (instance == null) {
            instance = new HapticManager(theContext);
        }
        return instance;
    }

    /**
     * The effect for touching a note at the current setting: 0 for OFF, longer for stronger.
     */
    public int getHapticEffect(Note note) {
        int levelIdx = Arrays.asList(MenuActivity.hapticSettingValues).indexOf(getHapticSetting());
        if (levelIdx < 0) levelIdx = 1;
        return TOUCH_EFFECTS[levelIdx];
    }

    public int getClickHapticEffect(boolean isOnBar, String sound) {
        if (SoundManager.SOUND_LOW_VIBRATION.equals(sound)) {
            return isOnBar ? LOW_CLICK_ON_BAR_EFFECT : LOW_CLICK_IN_BAR_EFFECT;
        }
        return isOnBar ? CLICK_ON_BAR_EFFECT : CLICK_IN_BAR_EFFECT;
    }

    /**
     * Vibrates for effect ms unless isWanted is false or the effect is 0. Touches get 0 when the
     * setting is OFF; the "Vibration Only" metronome vibrates whatever the setting.
     * It never throws, because the metronome thread calls it without a catch.
     */
    public void playHapticEffect(boolean isWanted, int effect) {
        try {
            if (!isWanted || effect <= 0) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mVibrator.vibrate(VibrationEffect.createOneShot(effect, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                mVibrator.vibrate(effect);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception playing haptic effect: " + e.getMessage());
        }
    }

    private String getHapticSetting() {
        return PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(KEY_HAPTIC_FEEDBACK, MenuActivity.defaultHapticFeedback);
    }
}
