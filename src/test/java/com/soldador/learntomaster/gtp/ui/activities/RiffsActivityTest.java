/*
 * Tests the riffs screen end to end: playing a riff with sound and fretboard highlights, judging a
 * played-back riff from touches on the fretboard, stars and locks kept in preferences under
 * "riff_<title>", and the range-of-notes dialog. It also covers choosing riffs from the popup menu
 * and from SoloSongListActivity, including search, favourites and locked riffs. Each test calls
 * open() first: open() builds the activity into rc and riffs and installs a listener that fills
 * labels and ovals as views are added to the fretboard layout. play and replay clear labels and
 * wait for the static RiffsActivity.isPlaying flag to drop. touch turns a note name into a
 * fretboard touch using RiffsActivity's public "_PX" position fields. setUp resets static state
 * before each test, and tearDown ends the activity in rc, so every test must have called open().
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.Harness;
import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.TextDrawableView;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;
import com.soldador.learntomaster.gtp.ui.managers.TuneManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class RiffsActivityTest {
    // Titles of the "All" list, in order
    private static final String FIRST = "Bhairavi Morning Phrase";
    private static final String SECOND = "Desert Showdown Theme";
    private static final String THIRD = "Für Elise";
    /**
     * The 13 notes of FIRST in play order; the range dialog's default end of 13 matches this
     * length.
     */
    private static final String[] FIRST_NOTES =
            {"C4", "C#4", "D#4", "F4", "G4", "G#4", "G4", "F4", "D#4", "C#4", "C4", "C#4", "C4"};

    private Context app;
    private SharedPreferences prefs;
    /**
     * The shadow of the sound pool; it is used to count how often each note's sound resource was
     * played.
     */
    private ShadowSoundPool pool;
    private ActivityController<RiffsActivity> rc;
    private RiffsActivity riffs;
    /**
     * Display text of each CustomDrawableView added to the fretboard layout since the last clear,
     * in the order the views were added.
     */
    private final List<String> labels = new ArrayList<>();
    /**
     * Count of TextDrawableView children added to the fretboard layout, which the tests compare
     * with the note-counter setting.
     */
    private int ovals;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Singletons and the screen's static lists outlive a test: start them as a new process would
        reset(TuneManager.class);
        // groupIdx and the tune names are static, so they are put back to their starting values;
        // otherwise a riff list chosen in one test would carry into the next.
        ReflectionHelpers.setStaticField(RiffsActivity.class, "groupIdx", 0);
        RiffsActivity.setTuneNames(null);
        loadSounds();
        pool = pool();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Every test plays at the same "Key_Play_Along_Speed" value, and waitForPlayback allows
        // 2000 for a whole run to finish.
        prefs.edit().putString("Key_Play_Along_Speed", "400").commit();
    }

    @After
    public void tearDown() {
        // rc is set only by open(); every test here calls open(), so it is never null at this
        // point.
        rc.pause().stop().destroy();
    }

    @Test
    public void playsTheRiffWithSoundsHighlightsAndANoteCounterThatFollowsTheSetting() {
        open();
        assertEquals(FIRST, header());
        play();
        // Each note of the riff gets one highlight view whose label matches the riff, in order.
        assertEquals(list(FIRST_NOTES), labels);
        // With the note counter on, each of the 13 notes adds one TextDrawableView.
        assertEquals(FIRST_NOTES.length, ovals);
        for (String name : labels) {
            // Each note's sound count must match how often it occurs: C4 and C#4 each occur three
            // times, so each of their steel sounds must have been played three times.
            assertEquals(Collections.frequency(labels, name),
                    pool.getResourcePlaybacks(note(name).getSteelSound()).size());
        }
        // "Note counter" switched off in Settings: back on this screen no counter is drawn
        prefs.edit().putBoolean(MenuActivity.KEY_SHOW_NOTE_COUNTER, false).commit();
        // The pause and resume make the screen re-read the counter setting it was shown before
        // playing again.
        rc.pause().resume();
        ovals = 0;
        play();
        assertEquals(FIRST_NOTES.length, labels.size());
        assertEquals(0, ovals);
    }

    @Test
    public void correctPlaybackSavesGoldUnlocksNextAndSaysSo() {
        // SECOND is locked first, so that a full correct run has something to unlock and the
        // message can name it.
        prefs.edit().putInt("riff_" + SECOND, RiffsActivity.LOCKED).commit();
        open();
        play();
        // Touching all 13 notes in order completes the run, which brings up the result dialog.
        for (String name : FIRST_NOTES) {
            touch(name);
        }
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("Congratulations. You've improved. 3 stars for outstanding playing."
                + "\nThe next song " + SECOND + " is now unlocked.", text(dialog, R.id.instructionsText));
        assertEquals(RiffsActivity.GOLD_STAR, prefs.getInt("riff_" + FIRST, 0));
        // Unlocking moves SECOND from LOCKED to NO_STAR.
        assertEquals(RiffsActivity.NO_STAR, prefs.getInt("riff_" + SECOND, 0));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        // After the dialog is closed, the played notes no longer count, so Check has nothing to
        // judge.
        riffs.findViewById(R.id.check_view).performClick();
        assertEquals("No notes have been played yet!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongNoteSaysUnluckyAndPlayRiffPlaysAgain() {
        open();
        play();
        // C4 is the right first note, but E4 is not the second note (C#4), so the run ends after
        // two touches.
        touch("C4");
        touch("E4");
        AlertDialog dialog = dialog();
        assertEquals("Wrong", shadowOf(dialog).getTitle().toString());
        assertEquals("Unlucky. Press 'Play Riff' and try again.", text(dialog, R.id.instructionsText));
        // The dialog lists every note touched so far, in order, after a leading space.
        assertEquals(" You played: C4, E4", text(dialog, R.id.actuallyPlayedText));
        assertEquals(RiffsActivity.NO_STAR, prefs.getInt("riff_" + FIRST, 0));
        // The dialog's positive button plays the riff again, closes the dialog and adds the whole
        // riff's highlights anew.
        replay(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(list(FIRST_NOTES), labels);
    }

    @Test
    public void theRangeOfNotesDialogSetsWhichNotesPlay() {
        // SECOND is locked first, so the test can show that a short correct run leaves it locked.
        prefs.edit().putInt("riff_" + SECOND, RiffsActivity.LOCKED).commit();
        open();
        AlertDialog range = openRange();
        // The range ends are shown padded to three characters, as "  1" and " 13".
        assertEquals("  1", text(range, R.id.from_note));
        assertEquals(" 13", text(range, R.id.to_note));
        View bar = ((ViewGroup) range.findViewById(R.id.rangeLine)).getChildAt(0);
        // A drag on the bar's first child from its right edge to its middle, at half its height,
        // moves the end of the range from 13 to 7.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        assertEquals("  7", text(range, R.id.to_note));
        // "First five" sets the range to notes 1 to 5 and closes the dialog.
        range.findViewById(R.id.range_first_five_button).performClick();
        assertFalse(range.isShowing());
        range = openRange();
        assertEquals("  5", text(range, R.id.to_note));
        // Plus on the start makes it 2 and minus on the end makes it 4, so notes 2 to 4 of
        // FIRST_NOTES play: C#4, D#4, F4.
        range.findViewById(R.id.plus_button_from).performClick();
        range.findViewById(R.id.minus_button_to).performClick();
        range.findViewById(R.id.range_ok_button).performClick();
        play();
        assertEquals(list("C#4", "D#4", "F4"), labels);
        // Fewer than five notes right: praise, but no stars and nothing unlocked
        touch("C#4");
        touch("D#4");
        touch("F4");
        AlertDialog dialog = dialog();
        assertEquals("Well done. Try it with more notes to unlock the next riff and win stars.",
                text(dialog, R.id.instructionsText));
        assertEquals(RiffsActivity.NO_STAR, prefs.getInt("riff_" + FIRST, 0));
        assertEquals(RiffsActivity.LOCKED, prefs.getInt("riff_" + SECOND, 1));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        // A correct run moves the end of the range five notes on
        range = openRange();
        // The start stays at 2 and the end moves from 4 to 4 + 5 = 9.
        assertEquals("  2", text(range, R.id.from_note));
        assertEquals("  9", text(range, R.id.to_note));
        // "All" restores the riff's full range, 1 to 13, while the dialog is still open.
        range.findViewById(R.id.range_all_button).performClick();
        assertEquals("  1", text(range, R.id.from_note));
        assertEquals(" 13", text(range, R.id.to_note));
    }

    @Test
    public void fiveNotesWinBronzeThenPlayRiffGoesOnToTenForSilver() {
        open();
        // The range dialog is closed by its "first five" button, so only notes 1 to 5 are played
        // and judged.
        openRange().findViewById(R.id.range_first_five_button).performClick();
        play();
        for (int i = 0; i < 5; i++) {
            touch(FIRST_NOTES[i]);
        }
        AlertDialog dialog = dialog();
        // Five correct notes give one star; the message text ends with a space.
        assertEquals("Congratulations. You've improved. 1 star for great playing. ",
                text(dialog, R.id.instructionsText));
        assertEquals(RiffsActivity.BRONZE_STAR, prefs.getInt("riff_" + FIRST, 0));
        // After a bronze run, "Play Riff" plays ten notes, 5 + 5, which is the next step of the
        // range.
        replay(dialog);
        assertEquals(10, labels.size());
        for (int i = 0; i < 10; i++) {
            touch(FIRST_NOTES[i]);
        }
        dialog = dialog();
        assertEquals("Congratulations. You're an accomplished player. 2 stars for excellent playing.",
                text(dialog, R.id.instructionsText));
        assertEquals(RiffsActivity.SILVER_STAR, prefs.getInt("riff_" + FIRST, 0));
    }

    @Test
    public void otherListsAndASearchChooseTheRiff() {
        open();
        // The "other lists" item opens a dialog of lists; picking item 3 stores 3 under
        // "Key_Other_Lists_Idx".
        choose(R.id.other_lists);
        AlertDialog lists = dialog();
        lists.getListView().performItemClick(null, 3, 0);
        assertEquals(3, prefs.getInt("Key_Other_Lists_Idx", 0));
        // List 3 holds two riffs; typing "ELISE" narrows it to the one whose title is "Für Elise",
        // so the search ignores case.
        SoloSongListActivity songList = openList();
        assertEquals(2, songList.getListView().getCount());
        ((TextView) songList.findViewById(R.id.editTextInput)).setText("ELISE");
        idle();
        assertEquals(1, songList.getListView().getCount());
        row(songList, 0).findViewById(R.id.textLine).performClick();
        // Tapping a row's text finishes the list, and rc.restart().resume() returns to the riffs
        // screen as the system would.
        assertTrue(songList.isFinishing());
        rc.restart().resume();
        assertEquals(THIRD, header());
        // The new riff's range runs to 35, not FIRST's 13, so choosing a riff resets the range
        // end.
        assertEquals(" 35", text(openRange(), R.id.to_note));
        // The popup's last-group item now carries the title of the chosen riff's group.
        assertEquals("Classical", popupItem(R.id.last_group).getTitle().toString());
    }

    @Test
    public void favouritesToggleAndAnEmptyListFallsBackToAll() {
        open();
        // With no favourites stored, choosing favourites shows a toast and the list shows all
        // eight riffs.
        choose(R.id.favorites);
        assertEquals("You have not selected any favorites. You can add a favorite by pressing the heart in the list",
                ShadowToast.getTextOfLatestToast());
        SoloSongListActivity songList = openList();
        assertEquals(8, songList.getListView().getCount());
        // Each tap on the heart flips "favorite_<title>" between 1 and 0. The third tap leaves
        // SECOND as a favourite for the rest of the test.
        View heart = row(songList, 1).findViewById(R.id.favoriteImage);
        heart.performClick();
        assertEquals(1, prefs.getInt("favorite_" + SECOND, 0));
        heart.performClick();
        assertEquals(0, prefs.getInt("favorite_" + SECOND, 1));
        heart.performClick();
        // Leaving with back picks no riff, so FIRST stays on the screen.
        songList.onBackPressed();
        rc.restart().resume();
        assertEquals(FIRST, header());
        choose(R.id.favorites);
        songList = openList();
        // The favourites list now holds only SECOND, the one riff whose flag is 1.
        assertEquals(1, songList.getListView().getCount());
        row(songList, 0).findViewById(R.id.textLine).performClick();
        rc.restart().resume();
        assertEquals(SECOND, header());
        // SECOND's range runs to 17.
        assertEquals(" 17", text(openRange(), R.id.to_note));
        // Taking the riff being played off the favourites keeps it on the screen
        choose(R.id.favorites);
        songList = openList();
        row(songList, 0).findViewById(R.id.favoriteImage).performClick();
        assertEquals(0, prefs.getInt("favorite_" + SECOND, 1));
        songList.onBackPressed();
        rc.restart().resume();
        assertEquals(SECOND, header());
        assertEquals(" 17", text(openRange(), R.id.to_note));
    }

    @Test
    public void aLockedRiffExplainsTheLockAndOnlyLinksToTheStore() {
        // THIRD is locked before the screen opens, so its row in the "All" list shows the lock
        // image.
        prefs.edit().putInt("riff_" + THIRD, RiffsActivity.LOCKED).commit();
        open();
        choose(R.id.all);
        SoloSongListActivity songList = openList();
        assertEquals(View.VISIBLE, row(songList, 2).findViewById(R.id.lockedImage).getVisibility());
        // An unlocked row keeps its lock image INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(songList, 1).findViewById(R.id.lockedImage).getVisibility());
        row(songList, 2).findViewById(R.id.textLine).performClick();
        AlertDialog locked = dialog();
        assertEquals("Download the Full Version", shadowOf(locked).getTitle().toString());
        assertEquals("You need to Unlock this riff by playing the previous riff '" + SECOND
                + "' well or Upgrade to the Pro version for over 600 riffs and songs without advertising.",
                text(locked, R.id.shouldGoProText));
        // The positive button starts an ACTION_VIEW intent for the app's store page and leaves the
        // list open.
        press(locked, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(songList).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://market.android.com/details?id=com.soldador.learntomaster.gtp",
                store.getDataString());
        assertFalse(songList.isFinishing());
        // Unlock with no free choices opens the nearest unlocked riff before it; the lock stays
        row(songList, 2).findViewById(R.id.textLine).performClick();
        // SECOND is the nearest unlocked riff before THIRD, so the neutral button opens it and
        // finishes the list.
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(songList.isFinishing());
        assertEquals(RiffsActivity.LOCKED, prefs.getInt("riff_" + THIRD, 1));
        rc.restart().resume();
        assertEquals(SECOND, header());
    }

    /**
     * Builds the riffs screen into rc and riffs and waits up to 200 for the "riff_Yaman Evening
     * Phrase" preference to exist; the tests take that preference's presence as the end of the
     * screen's start-up. The counters are cleared and the listener is installed only after that,
     * so views added during start-up are not counted.
     */
    private void open() {
        rc = Robolectric.buildActivity(RiffsActivity.class).setup();
        riffs = rc.get();
        idle();
        waitFor(200, () -> prefs.contains("riff_Yaman Evening Phrase"));
        labels.clear();
        ovals = 0;
        ((ViewGroup) riffs.findViewById(R.id.fretboard_layout)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    public void onChildViewAdded(View parent, View child) {
                        // Only CustomDrawableView children add a label and only TextDrawableView
                        // children add an oval; all other added views are ignored.
                        if (child instanceof CustomDrawableView) {
                            labels.add(((CustomDrawableView) child).getDisplayText());
                        } else if (child instanceof TextDrawableView) {
                            ovals++;
                        }
                    }

                    // Removals are ignored, so labels keeps every highlight shown since the last
                    // clear.
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
    }

    /**
     * Clears labels first, so after the wait it holds exactly the highlights of this run.
     */
    private void play() {
        labels.clear();
        riffs.findViewById(R.id.play_tune_view).performClick();
        waitForPlayback();
    }

    /** Presses "Play Riff" in the result dialog. */
    private void replay(AlertDialog dialog) {
        labels.clear();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        waitForPlayback();
    }

    private void waitForPlayback() {
        // Waits until the static playing flag drops; the flag is shared by every RiffsActivity, so
        // a run left going from an earlier activity would also hold this wait.
        waitFor(2000, () -> !RiffsActivity.isPlaying);
    }

    /**
     * Clicks the note-count control and returns the most recent dialog, which is the range dialog.
     */
    private AlertDialog openRange() {
        riffs.findViewById(R.id.note_count_view).performClick();
        idle();
        return dialog();
    }

    /** Taps an item of the riff-list popup. */
    private void choose(int itemId) {
        // Called first to open the popup and to fail with "no menu item" if the id is missing. The
        // loop then clicks the item's position in the popup's list.
        popupItem(itemId);
        ListView menu = popupList();
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, 0);
            }
        }
        idle();
    }

    /**
     * Opens the riff popup anew on each call and returns the item with this id. It throws an
     * AssertionError when no item matches.
     */
    private MenuItem popupItem(int itemId) {
        riffs.findViewById(R.id.choose_tune_view).performClick();
        idle();
        ListView menu = popupList();
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == itemId) {
                return (MenuItem) menu.getItemAtPosition(i);
            }
        }
        throw new AssertionError("no menu item");
    }

    /**
     * Searches every window root known to WindowManagerGlobal and keeps the last list, in
     * getViewRootNames order, whose first item is a MenuItem. That shape identifies the popup's
     * menu list among other windows, and assertNotNull fails the test when no popup is open.
     */
    private static ListView popupList() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        ListView found = null;
        for (String name : windows.getViewRootNames()) {
            ListView list = findList(windows.getRootView(name));
            if (list != null && list.getCount() > 0 && list.getItemAtPosition(0) instanceof MenuItem) {
                found = list;
            }
        }
        assertNotNull(found);
        return found;
    }

    /**
     * A depth-first search that returns the first ListView found under the view, or null when
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Follows the screen to the riff list it started, as the system would. */
    private SoloSongListActivity openList() {
        // Pausing and stopping the riffs screen before opening the list lets the tests bring it
        // back later with rc.restart().resume(), as the system would.
        Intent next = shadowOf(riffs).getNextStartedActivity();
        rc.pause().stop();
        return Harness.open(next, SoloSongListActivity.class).get();
    }

    private static View row(SoloSongListActivity songList, int position) {
        ListView list = songList.getListView();
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible position. A row scrolled out of view yields null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private Note note(String name) {
        // Looks up the Note for a name through the shared SoundManager; touch uses its fret
        // position, and the first test uses its steel sound resource.
        return SoundManager.getInstance(app, false).getClosestNote(7, name, 500);
    }

    /** Touches the fretboard in the middle of the note's cell, as a finger would. */
    private void touch(String name) {
        // pos[0] is the fret and pos[1] is the string, from 1 (high E) to 6 (low E).
        int[] pos = note(name).getFretPosition();
        String[] strings = {"HIGH_E_1", "B_2", "G_3", "D_4", "A_5", "LOW_E_6"};
        // x is halfway between the start of this fret and the start of the next one.
        float x = (px("START_FRET_" + pos[0]) + px("START_FRET_" + (pos[0] + 1))) / 2;
        // y is halfway between this string's start line and the next string's start line, or the
        // END_LOW_E_STRING line for string 6. For string 2, it is halfway between START_B_2_STRING
        // and START_G_3_STRING.
        float y = (px("START_" + strings[pos[1] - 1] + "_STRING")
                + (pos[1] == 6 ? px("END_LOW_E_STRING") : px("START_" + strings[pos[1]] + "_STRING"))) / 2;
        View board = riffs.findViewById(R.id.guitar_fretboard);
        // The "_PX" positions are divided by RiffsActivity.DENSITY before being sent as event
        // coordinates.
        float d = RiffsActivity.DENSITY;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x / d, y / d, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x / d, y / d, 0));
        // Pending work is run after the touch, so any result dialog exists before the caller reads
        // it.
        idle();
    }

    /**
     * Reads a public static float of RiffsActivity named name + "_PX". Any failure, such as a
     * misspelt name, becomes an AssertionError that fails the test.
     */
    private static float px(String name) {
        try {
            return RiffsActivity.class.getField(name + "_PX").getFloat(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String header() {
        return text(riffs, R.id.headerText);
    }

    /**
     * Copies the names into an ArrayList, so assertEquals can compare them element by element with
     * labels.
     */
    private static List<String> list(String... items) {
        List<String> l = new ArrayList<>();
        for (String s : items) {
            l.add(s);
        }
        return l;
    }
}
