/*
 * Drives the chord jam screen, opened from the menu with freshly loaded sounds, and checks by
 * sound names played and views shown that a recording plays back in tap order, a saved recording
 * reopens by title, a chosen music file plays, a harmonic minor key gives the expected chords and
 * fretboard notes, and the metronome flashes and sounds. After each test, playback and the click
 * thread are awaited so their sounds don't reach the next test.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static com.soldador.learntomaster.gtp.ui.activities.ChordScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ChordJamActivityTest {
    /**
     * Indexed by string number minus one: string 1 is the high e, string 6 the low E.
     */
    private static final int[] STRING_VIEWS =
            {R.id.high_e_string, R.id.b_string, R.id.g_string, R.id.d_string, R.id.a_string, R.id.low_e_string};
    /**
     * The same path serves as the media store row, the media info key and the expected data
     * source.
     */
    private static final String TRACK = "/storage/emulated/0/Music/track01.mp3";

    private ActivityController<ChordJamActivity> controller;
    private ChordJamActivity screen;

    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Key_Play_Along_Speed", "400").putString("Click_B_P_M", "600").commit();
        // The activity keeps the key index and music lists in static fields that outlive a test,
        // so they are reset before the screen is built.
        ReflectionHelpers.setStaticField(ChordJamActivity.class, "scaleNamesIdx", 0);
        ((List<?>) ReflectionHelpers.getStaticField(ChordJamActivity.class, "musicFilePaths")).clear();
        ((List<?>) ReflectionHelpers.getStaticField(ChordJamActivity.class, "musicFileNames")).clear();
        // Loading afresh fills the sound-name map that played() uses to turn ids into names.
        loadSounds();
        controller = fromMenu(R.id.chord_jam_button, ChordJamActivity.class);
        screen = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        waitFor(() -> !ChordJamActivity.isPlaying);
        // The thread is read once here; when there is none the wait ends at once.
        Thread click = ReflectionHelpers.getStaticField(SoundManager.class, "clickThread");
        waitFor(() -> click == null || !click.isAlive());
    }

    @Test
    public void aRecordingPlaysBackInTheOrderTapped() {
        record(5, 3, 1);
        screen.findViewById(R.id.open_save_view).performClick();
        pick("Open Recording"); // none saved yet, so the new recording stays the one to play
        // Drops the sounds of the taps themselves, so only playback is compared.
        clearPlayed();
        play();
        assertEquals(Arrays.asList("C3", "G3", "E4"), played());
    }

    @Test
    public void aSavedRecordingOpensAndPlays() {
        record(1, 3, 5);
        screen.findViewById(R.id.open_save_view).performClick();
        pick("Save Recording");
        AlertDialog save = dialog();
        ((EditText) save.findViewById(R.id.saveRiffTitleNameEdit)).setText("Rock & Roll");
        press(save, AlertDialog.BUTTON_POSITIVE);
        // This one-string recording replaces the current one, so the order E4, G3, C3 can only
        // come from the reopened save.
        record(2);
        screen.findViewById(R.id.open_save_view).performClick();
        pick("Open Recording");
        pick("Rock & Roll");
        clearPlayed();
        play();
        assertEquals(Arrays.asList("E4", "G3", "C3"), played());
    }

    @Test
    public void openMusicPlaysTheChosenTrack() {
        // the device's music as the media store lists it: a tagged title that is not in the path
        music(new Object[] {"Old Tune", "Band", "/storage/emulated/0/Music/old_track01.mp3", "old_track01.mp3", "1000"},
                new Object[] {"Morning Tune", "Band", TRACK, "track01.mp3", "1000"});
        // Registers a 60000 ms duration for the track, so the shadow player has media info for
        // this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK), new ShadowMediaPlayer.MediaInfo(60000, 0));
        screen.findViewById(R.id.open_save_view).performClick();
        pick("Open Music");
        // Items are listed by file name, and the header then shows the name without its extension
        // rather than the tagged title.
        pick("track01.mp3");
        MediaPlayer player = ReflectionHelpers.getStaticField(ChordJamActivity.class, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(TRACK), shadowOf(player).getDataSource());
        assertEquals("track01", text(screen, R.id.headerText));
    }

    @Test
    public void aMinorHarmonicKeyHasAMajorFifthChord() {
        screen.findViewById(R.id.choose_key_view).performClick();
        pick("A");
        screen.findViewById(R.id.scale_highlight_view).performClick();
        pick("A Minor Harmonic scale");
        int[] buttons = {R.id.chord_button_1, R.id.chord_button_2, R.id.chord_button_3, R.id.chord_button_4,
                R.id.chord_button_5, R.id.chord_button_6, R.id.chord_button_7};
        String[] names = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            names[i] = ((Button) screen.findViewById(buttons[i])).getText().toString();
        }
        // The raised seventh, G#, makes chord III augmented (CAug), chord V major (E) and chord
        // VII diminished (G#Dim).
        assertEquals(Arrays.asList("Am", "BDim", "CAug", "Dm", "E", "F", "G#Dim"), Arrays.asList(names));
        screen.findViewById(R.id.chord_button_5).performClick();
        idle();
        // Chord 5, E major, is shown as its notes E, G# and B in the octaves listed.
        assertEquals(Arrays.asList("B2", "B3", "E2", "E3", "E4", "G#3"), labels(screen));
    }

    @Test
    public void theMetronomeFlashesRedOnTheBarAndGreenOnTheBeats() {
        ImageView drum = screen.findViewById(R.id.click_view);
        Drawable red = ReflectionHelpers.getStaticField(ChordJamActivity.class, "redDrum");
        Drawable green = ReflectionHelpers.getStaticField(ChordJamActivity.class, "greenDrum");
        clearPlayed();
        drum.performClick();
        // Red comes first, on the bar, then green on the next beat.
        waitFor(() -> drum.getDrawable() == red);
        assertSame(red, drum.getDrawable());
        waitFor(() -> drum.getDrawable() == green);
        assertSame(green, drum.getDrawable());
        drum.performClick();
        // The second click stops the metronome; only the first two sounds are checked, since more
        // beats may play before it stops.
        assertEquals(Arrays.asList("Snare", "Click"), played().subList(0, 2));
    }

    /** Records one tap per string, each after the last has sounded. */
    private void record(int... strings) {
        screen.findViewById(R.id.record_stop_view).performClick();
        for (int string : strings) {
            View view = screen.findViewById(STRING_VIEWS[string - 1]);
            // Clearing first means the wait below sees only the animation from this tap.
            shadowOf(view).clearAnimations();
            touch(screen, MotionEvent.ACTION_DOWN, string);
            // The string view animates once the tap has sounded, so each tap is recorded after the
            // last.
            waitFor(() -> !shadowOf(view).getAnimations().isEmpty());
            touch(screen, MotionEvent.ACTION_UP, string);
        }
        screen.findViewById(R.id.record_stop_view).performClick();
    }

    private void play() {
        screen.findViewById(R.id.play_tune_view).performClick();
        // The static flag falls when playback ends; the wait gives up after about 5 seconds.
        waitFor(() -> !ChordJamActivity.isPlaying);
    }
}
