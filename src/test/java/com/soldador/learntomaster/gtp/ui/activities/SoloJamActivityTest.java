/*
 * Robolectric tests for the solo jam screen. They cover recording fretboard touches and playing
 * them back, saving and reopening tunes as XML files, key and scale highlighting, green or red
 * note colouring, playing a device track, the metronome and the storage permission prompt. setUp
 * loads the sounds, each test calls open to build and resume the activity, and close tears it down
 * after each test; one test also closes and reopens mid-way. Touch positions come from at, which
 * reads the activity's fret and string pixel constants by reflection and scales them by DENSITY.
 * Static fields on SoloJamActivity such as isPlaying, isClicking and scaleTitle survive from one
 * test to the next.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SoloJamActivityTest {
    /**
     * The same path is registered as a device track and as the media player data source, so the
     * two can be matched.
     */
    private static final String SONG = "/sdcard/Music/my_song.mp3";

    private SharedPreferences prefs;
    /**
     * The controller is kept so the activity can be torn down, or cycled through pause and resume,
     * later in a test.
     */
    private ActivityController<SoloJamActivity> controller;
    private SoloJamActivity jam;
    private ShadowSoundPool pool;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        loadSounds();
    }

    @After
    public void close() {
        // This is skipped when a test never opened the activity. When a test calls close itself
        // and then reopens, this destroys the second instance.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open() {
        // setup runs the create, start and resume steps. idle then drains queued main-looper work,
        // and clearing the pool keeps start-up sounds out of the counts.
        controller = Robolectric.buildActivity(SoloJamActivity.class).setup();
        jam = controller.get();
        idle();
        pool = pool();
        pool.clearPlayed();
    }

    /**
     * Clicks a row of the most recent dialog, then idles so the row's handler has run before the
     * caller checks anything.
     */
    private static void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    private String header() {
        return text(jam, R.id.headerText);
    }

    private static float[] at(int fret, int string) throws Exception {
        // Fret 0, the open string, is touched near the left edge at x 10. Any other fret n is
        // touched halfway between START_FRET_n_PX and START_FRET_(n+1)_PX; fret 5, for example,
        // uses the midpoint of the fret 5 and fret 6 constants.
        float x = fret == 0 ? 10 : (SoloJamActivity.class.getField("START_FRET_" + fret + "_PX").getFloat(null)
                + SoloJamActivity.class.getField("START_FRET_" + (fret + 1) + "_PX").getFloat(null)) / 2;
        // The array is indexed by string number 1 to 6, with string 1 the high E. Slot 0 is
        // padding.
        float[] middles = {0, SoloJamActivity.MIDDLE_HIGH_E_1_STRING_PX, SoloJamActivity.MIDDLE_B_2_STRING_PX,
                SoloJamActivity.MIDDLE_G_3_STRING_PX, SoloJamActivity.MIDDLE_D_4_STRING_PX,
                SoloJamActivity.MIDDLE_A_5_STRING_PX, SoloJamActivity.MIDDLE_LOW_E_6_STRING_PX};
        // Both coordinates are divided by DENSITY before they go into an event.
        return new float[] {x / SoloJamActivity.DENSITY, middles[string] / SoloJamActivity.DENSITY};
    }

    private static MotionEvent event(int action, int fret, int string) throws Exception {
        float[] p = at(fret, string);
        // The down time is 0, the event time is now, and the meta state is 0.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
    }

    /**
     * Pointer 0 stays at the first position and pointer 1 goes down at the second. The action
     * carries pointer index 1 shifted into place, so the new finger is the one being reported.
     */
    private static MotionEvent secondFinger(int fret1, int string1, int fret2, int string2) throws Exception {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        float[][] points = {at(fret1, string1), at(fret2, string2)};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // The arguments after the coordinates are, in order: meta state, button state, x and y
        // precision 1, then device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Plays a gesture on the fretboard and waits until its note has sounded and its string moved. */
    private void play(MotionEvent event, final int sound, int stringId) throws Exception {
        // The playback and animation counts taken before the touch let the wait detect exactly one
        // new playback of this sample, plus a new animation on the string's view.
        final int before = pool.getResourcePlaybacks(sound).size();
        final ShadowView string = shadowOf((View) jam.findViewById(stringId));
        final int moves = string.getAnimations().size();
        jam.findViewById(R.id.guitar_fretboard).dispatchTouchEvent(event);
        assertTrue(waitFor(() -> pool.getResourcePlaybacks(sound).size() == before + 1 && string.getAnimations().size() > moves));
        // Each note is held at least 150 ms, which the save test relies on when it checks the
        // stored durations.
        Thread.sleep(150);
    }

    /**
     * Records a tap at fret 5 on the G string (C4), then a slide to fret 7 (D4). While that finger
     * is held, a second finger goes down at fret 5 on the B string (E4). The first and last clicks
     * start and stop the recording.
     */
    private void recordCDE() throws Exception {
        click(jam, R.id.record_stop_view);
        assertEquals("recording...", header());
        play(event(MotionEvent.ACTION_DOWN, 5, 3), R.raw.strat_c_4, R.id.g_string);
        play(event(MotionEvent.ACTION_MOVE, 7, 3), R.raw.strat_d_4, R.id.g_string);
        play(secondFinger(7, 3, 5, 2), R.raw.strat_e_4, R.id.b_string);
        click(jam, R.id.record_stop_view);
    }

    private List<String> playBack() {
        // The watcher is attached before Play so it collects every label shown during playback.
        // The method then waits until the static isPlaying flag drops.
        List<CustomDrawableView> shown = watchLabels(jam);
        click(jam, R.id.play_tune_view);
        assertTrue(waitFor(() -> !SoloJamActivity.isPlaying));
        return labels(shown);
    }

    @Test
    public void tapSlideAndSecondFingerAreRecordedAndPlayedBackInOrder() throws Exception {
        open();
        recordCDE();
        CustomDrawableView lastLabel = shown(jam).get(shown(jam).size() - 1);
        assertEquals("E4", lastLabel.getDisplayText());
        // Clearing here means the counts below cover only the playback.
        pool.clearPlayed();

        assertEquals(Arrays.asList("C4", "D4", "E4"), playBack());
        // After the first view is removed by Play, only playback sounds count. Each sample must
        // have played once, and the header must return to its idle text.
        assertNull("Play clears the last touched label", lastLabel.getParent());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.strat_c_4).size());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.strat_e_4).size());
        assertEquals("Guitar Tutor", header());
    }

    @Test
    public void notesAwayFromTheKeysFretsArePlayedBackAtAnotherPosition() throws Exception {
        open();
        click(jam, R.id.choose_key_view);
        // Row 13 of the key dialog is chosen. The touches then cover an open A string (A2), fret 8
        // on the low E string (C3) and fret 2 on the D string (E3).
        choose(13);
        click(jam, R.id.record_stop_view);
        play(event(MotionEvent.ACTION_DOWN, 0, 5), R.raw.strat_a_2, R.id.a_string);
        play(event(MotionEvent.ACTION_DOWN, 8, 6), R.raw.strat_c_3, R.id.low_e_string);
        play(event(MotionEvent.ACTION_DOWN, 2, 4), R.raw.strat_e_3, R.id.d_string);
        click(jam, R.id.record_stop_view);
        pool.clearPlayed();

        assertEquals(Arrays.asList("A2", "C3", "E3"), playBack());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.strat_a_2).size());
    }

    @Test
    public void touchedNoteShowsItsIntervalBeforeAScaleIsChosen() throws Exception {
        prefs.edit().putBoolean("Key_Interval_Labels", true).commit();
        SoloJamActivity.scaleTitle = "C Major"; // the title a new process starts with, which other tests change
        open();
        List<CustomDrawableView> touched = watchLabels(jam);
        play(event(MotionEvent.ACTION_DOWN, 5, 2), R.raw.strat_e_4, R.id.b_string);
        // With Key_Interval_Labels on and the C Major title, touching E4 shows the interval "3"
        // rather than the note name.
        assertEquals(Arrays.asList("3"), labels(touched));
    }

    @Test
    public void recordingIsSavedUnderATitleWithAmpersandListedAndOpenedAgain() throws Exception {
        open();
        recordCDE();
        click(jam, R.id.open_save_view);
        // Row 0 of the open/save dialog is open, which finds nothing at first, and row 1 is save.
        choose(0);
        assertEquals("No saved files can be found.", ShadowToast.getTextOfLatestToast());
        assertEquals("the new recording stays the one to play", Arrays.asList("C4", "D4", "E4"), playBack());
        click(jam, R.id.open_save_view);
        choose(1);
        AlertDialog save = dialog();
        ((EditText) save.findViewById(R.id.saveRiffTitleNameEdit)).setText(" Rock & Roll ");
        press(save, AlertDialog.BUTTON_POSITIVE);
        String xml = new String(Files.readAllBytes(new File(jam.getFilesDir(), "GuitarTutor_SoloJam/Rock & Roll").toPath()));
        Matcher notes = Pattern.compile("<tune title=\"Rock &amp; Roll\">\n<note name=\"C4\" duration=\"(\\d+)\"/>"
                + "\n<note name=\"D4\" duration=\"(\\d+)\"/>\n<note name=\"E4\" duration=\"(\\d+)\"/>\n</tune>$").matcher(xml);
        assertTrue(xml, notes.find());
        for (int i = 1; i <= 3; i++) assertTrue(xml, Integer.parseInt(notes.group(i)) >= 150);

        // A fresh activity shows that the tune is read back from the saved file.
        close();
        open();
        click(jam, R.id.open_save_view);
        choose(0);
        assertEquals("[Rock & Roll]", Arrays.toString(shadowOf(dialog()).getItems()));
        choose(0);
        assertEquals(Arrays.asList("C4", "D4", "E4"), playBack());
    }

    private static Set<String> texts(List<CustomDrawableView> labels, boolean dropOctave) {
        Set<String> texts = new HashSet<>();
        for (CustomDrawableView label : labels) {
            // With dropOctave the digits are stripped, so "G3" becomes "G". The set also merges
            // duplicates, so counts must be checked separately.
            texts.add(dropOctave ? label.getDisplayText().replaceAll("[0-9]", "") : label.getDisplayText());
        }
        return texts;
    }

    @Test
    public void chosenKeyAndScaleAreHighlightedByNameAndAfterResumeByInterval() throws Exception {
        open();
        click(jam, R.id.choose_key_view);
        // Key row 10 with scale row 3 gives G Major Pentatonic and stores "G" as the root note.
        choose(10);
        click(jam, R.id.scale_highlight_view);
        choose(3);
        assertEquals("G Major Pentatonic scale", header());
        assertEquals("G", prefs.getString("Key_Root_Note", null));
        Set<String> names = new HashSet<>(Arrays.asList("G", "A", "B", "D", "E"));
        int positions = 0;
        // This counts every note in SoundManager whose name without its octave is in the scale;
        // one label is expected for each such position.
        for (Note note : SoundManager.getInstance(jam, false).getNotes().values()) {
            if (names.contains(note.getSoundName().replaceAll("[0-9]", ""))) positions++;
        }
        assertEquals(names, texts(shown(jam), true));
        assertEquals(positions, shown(jam).size());

        prefs.edit().putBoolean("Key_Interval_Labels", true).commit();
        // The stop and restart cycle makes the activity pick up the new interval-label setting.
        // The same positions then show the intervals 1, 2, 3, 5 and 6.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3", "5", "6")), texts(shown(jam), false));
        assertEquals(positions, shown(jam).size());
    }

    private static int colourOf(CustomDrawableView label) {
        // The label is drawn onto a bitmap of the measured size, and one pixel is sampled 55%
        // across and 85% down inside the label's bounds.
        Bitmap bitmap = Bitmap.createBitmap(SoloJamActivity.ON_MEASURE_WIDTH, SoloJamActivity.ON_MEASURE_HEIGHT, Bitmap.Config.ARGB_8888);
        label.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (label.getX() + label.getDrawableWidth() * 0.55f),
                (int) (label.getY() + label.getDrawableHeight() * 0.85f));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playedNotesAreGreenInTheScaleAndRedOutsideIt() throws Exception {
        prefs.edit().putBoolean("Key_Highlighting_On_Correct", true).commit();
        open();
        click(jam, R.id.scale_highlight_view);
        choose(0);
        assertEquals("C Major scale", header());
        assertTrue("no pattern is drawn in this mode", shown(jam).isEmpty());

        // E4 at fret 5 on the B string is in C Major; D#4 one fret lower is not.
        play(event(MotionEvent.ACTION_DOWN, 5, 2), R.raw.strat_e_4, R.id.b_string);
        CustomDrawableView inScale = shown(jam).get(0);
        play(event(MotionEvent.ACTION_DOWN, 4, 2), R.raw.strat_d_sharp_4, R.id.b_string);
        assertNull("a new touch clears the old label", inScale.getParent());
        CustomDrawableView outOfScale = shown(jam).get(0);
        assertEquals("D#4", outOfScale.getDisplayText());

        int green = colourOf(inScale);
        int red = colourOf(outOfScale);
        // The green label's green channel must exceed its red by more than 64. The red label's red
        // must exceed its green by more than 64, and its blue must also be above 64.
        assertTrue(Integer.toHexString(green), Color.green(green) > Color.red(green) + 64);
        assertTrue(Integer.toHexString(red), Color.red(red) > Color.green(red) + 64 && Color.blue(red) > 64);
    }

    @Test
    public void openMusicPlaysTheChosenTrackFromTheDevice() throws Exception {
        // The dialog lists b_side.mp3 before my_song.mp3, so row 1 below picks SONG.
        music(new Object[] {"My Song", "Band", SONG, "my_song.mp3", "180000"},
                new Object[] {"B Side", "Band", "/sdcard/Music/b_side.mp3", "b_side.mp3", "1000"});
        // Registering a duration for this data source is what lets the shadow player prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(180000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is collected, and the last one is taken to be the player for
        // the chosen track.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open();
        click(jam, R.id.open_save_view);
        choose(2);
        assertEquals("[b_side.mp3, my_song.mp3]", Arrays.toString(shadowOf(dialog()).getItems()));
        choose(1);

        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(SONG), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // The header shows the file name without its extension.
        assertEquals("my_song", header());
        click(jam, R.id.play_tune_view);
        assertFalse("Play stops the music", player.isPlaying());
    }

    private int drum() {
        return shadowOf(((ImageView) jam.findViewById(R.id.click_view)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void metronomeFlashesRedOnTheBarAndGreenOnOtherBeats() throws Exception {
        // At 300 BPM a beat comes every 200 ms, so the waits see both the red and green images
        // soon after the start.
        prefs.edit().putString("Click_B_P_M", "300").commit();
        open();
        click(jam, R.id.click_view);
        assertTrue(waitFor(() -> drum() == R.drawable.click_red));
        assertTrue(waitFor(() -> drum() == R.drawable.click_green));
        // Both the bar sample and the beat sample must have played at least once, and a second
        // click turns the metronome off.
        assertTrue(pool.getResourcePlaybacks(R.raw.snare_two_adjusted).size() >= 1);
        assertTrue(pool.getResourcePlaybacks(R.raw.rvbclick_adjusted).size() >= 1);
        click(jam, R.id.click_view);
        assertFalse(SoloJamActivity.isClicking);
    }

    @Test
    public void longPressOnTheMetronomeOpensItsSettings() throws Exception {
        open();
        jam.findViewById(R.id.click_view).performLongClick();
        // A long press starts ClickActivity, and the click that follows it must not switch the
        // metronome on.
        Intent intent = shadowOf(jam).getNextStartedActivity();
        assertEquals(ClickActivity.class.getName(), intent.getComponent().getClassName());
        click(jam, R.id.click_view);
        assertFalse("the click that ends a long press does not start the metronome", SoloJamActivity.isClicking);
    }

    @Test
    public void storagePermissionIsRequestedAndItsAnswerShown() throws Exception {
        open();
        // Opening the screen requests only the external storage write permission.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(jam).getLastRequestedPermission().requestedPermissions));
        jam.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted!", ShadowToast.getTextOfLatestToast());
        // An empty results array is answered with the denied toast.
        jam.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
    }
}
