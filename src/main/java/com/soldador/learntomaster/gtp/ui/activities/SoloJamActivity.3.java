package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Scale;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This is the solo jam fretboard screen. Touches play notes, the seek bar scrolls the fretboard,
 * and tunes are saved as XML files under GuitarTutor_SoloJam in the app's files directory.
 */
public class SoloJamActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
        View.OnLongClickListener {

    //List of titles of saved tunes, used for the open dialog
    private static String[] fileNames;

    private static CustomDrawableView userPlayedHighlightView;

    private String content;

    private RelativeLayout fretboardLayout;

    private ScalesManager scalesManager;

    /**
     * This is replaced with a new list on each open, and filled in the order the notes appear in
     * the file.
     */
    private List<Note> savedAndOpenedNotes = new ArrayList<Note>();

    /**
     * This is an index into scalesManager.getScales(). It is static, so it survives new instances
     * of the activity.
     */
    private static int scaleNamesIdx = 0;
    /**
     * This holds the last tune selected in the open dialog.
     */
    private static int fileNamesIdx = 0;

    private boolean isSongLoadedFromFile = false;

    /**
     * When false, a move onto a different string plays nothing.
     */
    public static boolean isSlideBetweenStrings = true;
    /**
     * Passed to getScaleNoteName when checking scale membership.
     */
    public static String scaleTitle = "C Major";

    private void openTune() {
        // This is set before listing, even when no files are found.
        isSongLoadedFromFile = true;

        unhighlightAllNotesInScale();

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        try {

            String path = this.getFilesDir().getAbsolutePath() + "/GuitarTutor_SoloJam";
            //Open the directory
            File dirFile = new File(path);

            //Go through all the saved files, get the name of each.
            String[] fileList = dirFile.list();
            //Containing list of all the file names
            List<String> fileNamesAL = new ArrayList<String>();
            // File.list() returns null when the directory does not exist yet, which is the case
            // before the first save.
            if(fileList == null || fileList.length == 0){
                Toast.makeText(context, "No saved files can be found.", Toast.LENGTH_LONG).show();
                return;
            }else {
                for(int i=0; i<fileList.length; i++){
                    String name = fileList[i];
                    Log.d("TEST", "file[" + i + "]: " + name);

                    //Read in all the song names in the folder. From the titles in the xml
                    File dir = new File(path + "/" + name);
                    // Each file gets new streams. The finally block only sees the ones from the
                    // last file read.
                    fis = new FileInputStream(dir);

                    StringBuffer inLine = new StringBuffer();
                    isr = new InputStreamReader(fis);
                    bufferedReader = new BufferedReader(isr);
                    String text = null;
                    while ((text = bufferedReader.readLine()) != null) {
                        inLine.append(text);
                        inLine.append("\n");

                        if(text.contains("title")){
                            int start = text.indexOf("title=\"");
                            // The value starts 7 characters after the match, just past title=".
                            // For example, title="Riff" at index 6 gives a value start of 13 and a
                            // closing quote at 17, so the title is "Riff". The closing quote is
                            // searched from one character further on.
                            int end = text.indexOf("\"", start + 8);
                            String title = text.substring(start + 7, end);

                            Log.d("learntomaster", "text contains title:" + title);

                            fileNamesAL.add(title);
                        }
                    }
                    fis.close();
                    Log.d("learntomaster", "content" + inLine.toString());

                    //Prepare list of files
                    fileNames = new String[fileNamesAL.size()];
                    // This is rebuilt after every file, so after the loop it holds every title
                    // collected so far, in directory listing order. If a read fails, it keeps the
                    // titles from the last file that finished.
                    fileNames = fileNamesAL.toArray(fileNames);
                }
            }

        } catch (Exception e) {
            Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
        }
        finally {
            if (fis != null) // Only close the stream if it's not null
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            if (isr != null) // Only close the stream if it's not null
                try {
                    isr.close();
                } catch (Exception ignored) {
                }
            if (bufferedReader != null) // Only close the stream if it's not null
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
        }

        //Usability check of how many files there are
        if (fileNames == null) {
            Log.d("learntomaster", "No files present");
            Toast.makeText(context, "You have no saved tunes. Select a scale to improvise in, record, improvise and save first!", Toast.LENGTH_LONG).show();
        } else {
            AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.open_riff))
                    .setSingleChoiceItems(fileNames, fileNamesIdx, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The index must be stored before the file path is built from it.
                            fileNamesIdx = whichButton;
                            dialog.dismiss();
                            setImmersiveStickyMode();
                            //Go through and read off all the values into each note. Draw up a list of each. Set local list of notes with new list.
                            savedAndOpenedNotes = new ArrayList<Note>();

                            // These locals shadow the outer streams, which are already closed by
                            // the time this runs.
                            FileInputStream fis = null;
                            InputStreamReader isr = null;
                            BufferedReader bufferedReader = null;
                            try {
                                //Read in the xml (from filename) notes into a local list of notes
                                //Load the file from the appropriate place, according to it's name.
                                String pathToFile = SoloJamActivity.this.getFilesDir().getAbsolutePath() + "/GuitarTutor_SoloJam/" + fileNames[fileNamesIdx];
                                File dir = new File(pathToFile);

                                Log.d("TEST", "file chosen" + dir.toString());
                                fis = new FileInputStream(dir);

                                //Load up the xml string of the file.
                                StringBuffer inLine = new StringBuffer();
                                isr = new InputStreamReader(fis);
                                bufferedReader = new BufferedReader(isr);
                                String text = null;
                                while ((text = bufferedReader.readLine()) != null) {
                                    inLine.append(text);
                                    inLine.append("\n");
                                }
                                fis.close();
                                Log.d("learntomaster", "content" + inLine.toString());

                                //We have the imported file, now read all the values
                                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                                factory.setNamespaceAware(true);
                                XmlPullParser xpp = factory.newPullParser();

                                xpp.setInput(new StringReader(inLine.toString()));
                                try {
                                    // Advances past START_DOCUMENT so that the loop starts at the
                                    // first tag.
                                    xpp.next();
                                    int eventType = xpp.getEventType();

                                    String currentNoteInScale;
                                    String currentNoteDurationMS;

                                    while (eventType != XmlPullParser.END_DOCUMENT) {
                                        if (eventType == XmlPullParser.START_TAG) {
                                            String name = xpp.getName();

                                            //Load read values
                                            //e.g. <note name="C2" duration="241"/>
                                            if ("tune".equals(name)) {
                                                // The title attribute is read but not used. Only
                                                // note elements produce notes.
                                                xpp.getAttributeValue(null, "title");
                                            } else if ("note".equals(name)) {
                                                //The name here is the scale note, like "C2". Not the "root" note name "C".
                                                currentNoteInScale = xpp.getAttributeValue(null, "name");
                                                currentNoteDurationMS = xpp.getAttributeValue(null, "duration");

                                                //Create new note
                                                String scaleName = currentNoteInScale;
                                                String soundName = Note.getNoteName(scaleName);
                                                // A note without a duration attribute, or with a
                                                // non-numeric one, throws here. The inner catch then
                                                // ends the parse, and notes already added stay in
                                                // savedAndOpenedNotes.
                                                int durationMS = Integer.parseInt(currentNoteDurationMS);

                                                Note currentNote = new Note(soundName, durationMS);

                                                //For all notes recorded, store into note List
                                                savedAndOpenedNotes.add(currentNote);
                                            }
                                        } else if (eventType == XmlPullParser.END_TAG) {
                                        } else if (eventType == XmlPullParser.TEXT) {
                                        }
                                        xpp.next();
                                        eventType = xpp.getEventType();
                                    }
                                } catch (Exception e) {
                                    Log.v("learntomaster", "xml - Exception thrown:" + e.getMessage(), e);
                                }
                            } catch (Exception e) {
                                Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
                            } finally {
                                try {
                                    if (fis != null)
                                        fis.close();
                                } catch (Exception ignored) {
                                }
                                try {
                                    if (isr != null)
                                        isr.close();
                                } catch (Exception ignored) {
                                }
                                try {
                                    if (bufferedReader != null)
                                        bufferedReader.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    })
                    .create();
            ad.getListView().setFastScrollEnabled(true);
            ad.show();
        }
    }


    private void saveTune() {
        Log.v("learntomaster", "saveTune called");
        final View textEntryView = View.inflate(this, R.layout.save_dialog, null);

        AlertDialog.Builder saveBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Save Tune")
                .setView(textEntryView)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                EditText et1 = (EditText) textEntryView.findViewById(R.id.saveRiffTitleNameEdit);
                                String fileName = et1.getText().toString().trim();

                                content = getRiffContent(fileName);
                                Log.v("learntomaster", "Saving to internal storage fileName:" + fileName + " content:" + content);
                                // Nothing is saved unless the generated content contains the text
                                // "note" somewhere.
                                if (content != null && content.contains("note")) {
                                    Log.v("learntomaster", "Saving to internal storage fileName:" + fileName + " content:" + content);

                                    FileOutputStream fos = null;
                                    try {
                                        //Create subdirectory to store all the song files
                                        File dirFileSaveRiff = new File(SoloJamActivity.this.getFilesDir() + "/GuitarTutor_SoloJam");
                                        //Make directory if it doesn't exist
                                        if (!dirFileSaveRiff.exists()) {
                                            // A single mkdir is enough because getFilesDir() is
                                            // the existing parent.
                                            dirFileSaveRiff.mkdir();
                                        }
                                        // An empty title points at the directory itself. Opening
                                        // it for writing then throws, and the error is only
                                        // logged.
                                        File fileToSaveRiff = new File(dirFileSaveRiff + "/" + fileName);
                                        // If the file already exists this does nothing.
                                        // FileOutputStream then truncates it, so saving under an
                                        // existing title overwrites that tune.
                                        fileToSaveRiff.createNewFile();

                                        fos = new FileOutputStream(fileToSaveRiff);
                                        // Written in the platform default charset, which is the
                                        // same one InputStreamReader uses when reading back.
                                        fos.write(content.getBytes());

                                    } catch (Exception e) {
                                        Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
                                    } finally {
                                        try {
                                            if (fos != null) {
                                                fos.close();
                                            }

                                        } catch (Exception ignored) {
                                        }
                                    }
                                } else{
                                    Toast.makeText(context, "There are no new notes in this recording. Not saving.", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                Log.v("learntomaster", "Cancel called");
                            }
                        });

        AlertDialog ad = saveBuilder.create();
        ad.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int max = seekBar.getMax();
        // Multiplying by 1.0f forces float division. For example, progress 50 of max 100 gives
        // 0.5, where integer division would give 0.
        float ratio = progress * 1.0f / max;

        int width = fretboardLayout.getWidth();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        // This scrolls over the part of the layout that does not fit on screen. For example, a
        // width of 2000 on a 1080 px screen at ratio 0.5 gives 460.
        float scrollX = ratio * (width - screenWidth);
        fretboardLayout.scrollTo((int) scrollX, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    /**
     * context must be set before any save or open path shows a Toast. resources must be set before
     * touch or seek bar events arrive.
     */
    public Context context = null;
    public Resources resources = null;

    private Note lastPlayedUserNote = null;
    private long mLastTouchTime = 0;
    private boolean wasAMultitouchAndSecondPointerUp = false;
    private boolean wasMultitouchOnSameString = false;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // get pointer index from the event object
        int pointerIndex = event.getActionIndex();

        // get pointer ID
        int pointerId = event.getPointerId(pointerIndex);

        // get masked (not specific to a pointer) action
        int maskedAction = event.getActionMasked();

        float pressureFactorOfNote = 1;

        if(v instanceof ImageView) {
            switch (maskedAction) {
                case MotionEvent.ACTION_DOWN: {
                    // Each fresh touch clears the previous highlight first.
                    if(userPlayedHighlightView != null) {
                        fretboardLayout.removeView(userPlayedHighlightView);
                    }

                    float x = event.getX();
                    float y = event.getY();
                    // applyDimension with COMPLEX_UNIT_DIP multiplies by display density. For
                    // example, x = 100 at density 2.0 becomes 200, and getNote works on these
                    // scaled values.
                    float xInDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, this.resources.getDisplayMetrics());
                    float yInDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, this.resources.getDisplayMetrics());

                    //Draw the correct note
                    Note note = this.getNote(xInDP, yInDP);
                    //null note means no string (e.g. above all strings)
                    if (note == null) {
                        // Returning false lets the event go on to the view's own touch handling.
                        return false;
                    }

                    //note - security checks
                    if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note) {
                        //Last note already been played.
                        wasAMultitouchAndSecondPointerUp = false;
                        return false;
                    }

                    playNoteByUser(note, pressureFactorOfNote, true);
                    lastPlayedUserNote = note;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // getAction() can carry pointer-index bits, while getActionMasked() does not.
                    // Handling continues only when the unmasked value is exactly ACTION_MOVE.
                    if (event.getAction() != MotionEvent.ACTION_MOVE) {
                        break;
                    }
                    //Throttle move handling to at most one note lookup every 16ms
                    long currentTime = System.currentTimeMillis();
                    // A move that arrives within 16 ms of the last one is delayed by blocking this
                    // thread for 16 ms, then handled. It is not dropped.
                    if (event.getAction() == MotionEvent.ACTION_MOVE
                            && (currentTime - mLastTouchTime) < 16) {
                        try {
                            Thread.sleep(16);
                        } catch (InterruptedException ex) {
                        }
                    }
                    // The timestamp is taken before any sleep, so the next move is measured from
                    // the time this one arrived.
                    mLastTouchTime = currentTime;

                    float x = event.getX();
                    float y = event.getY();

                    //Transform from DIP to physical pixels

                    float xInDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, this.resources.getDisplayMetrics());
                    float yInDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, this.resources.getDisplayMetrics());

                    //Draw the correct note
                    Note note = this.getNote(xInDP, yInDP);
                    boolean isAGoodNote = true;

                    //null note means no string (e.g. above all strings)
                    if (note == null) {
                        isAGoodNote = false;
                    } else {
                        //note - security checks
                        if (lastPlayedUserNote != null && note.getSoundName().equals(lastPlayedUserNote.getSoundName())) {
                            isAGoodNote = false;
                        } else {
                            //New note played!
                            if (!isOnSameString(note)) {
                                if (isSlideBetweenStrings) {
                                    isAGoodNote = true;
                                } else {
                                    //Don't deviate - not allowed to slide between strings
                                    isAGoodNote = false;
                                }
                            } else {
                                if (wasMultitouchOnSameString) {
                                    //A note on the same string already been played during this multitouch (user can only play one note per string).
                                    isAGoodNote = false;
                                }
                            }
                        }
                    }

                    if (isAGoodNote) {
                        // Move notes always play with a pressure factor of 1.
                        playNoteByUser(note, 1, true);
                    }

                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // event.getX(int) takes a pointer index, but the pointer id is passed here.
                    // This guard keeps it below getPointerCount(), and an out-of-range id is
                    // consumed without playing a note.
                    if (pointerId >= event.getPointerCount()) {
                        return true;
                    }

                    //Get x and y position
                    float x = event.getX(pointerId);
                    float y = event.getY(pointerId);

                    x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, this.resources.getDisplayMetrics());
                    y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, this.resources.getDisplayMetrics());

                    //Draw the correct note
                    Note touchedNote = this.getNote(x, y);
                    //null note means no string (e.g. above all strings)
                    if (touchedNote == null) {
                        return false;
                    }

                    // A second finger on the same string as the last note, at the same or a lower
                    // fret, is ignored. A higher fret on that string plays, but it locks further
                    // same-string move notes until a pointer goes up.
                    if (isOnSameStringAndLowerFret(touchedNote)) {
                        return false;
                    } else {
                        if(isOnSameString(touchedNote)) {
                        	wasMultitouchOnSameString = true;
                        }
                    }

                    playNoteByUser(touchedNote, pressureFactorOfNote, true);
                    wasAMultitouchAndSecondPointerUp = false;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // After the second finger lifts, the next ACTION_DOWN on the same note object
                    // is skipped once. The same-string lock is also released.
                    wasAMultitouchAndSecondPointerUp = true;
                    wasMultitouchOnSameString = false;
                    break;
                }
            }
        }
        // Every other event is consumed, including events from views that are not ImageViews.
        return true;
    }

    /**
     * Whether the touched note is on the same string as the last played note, at the same or a lower fret.
     */
    private boolean isOnSameStringAndLowerFret(Note touchedNote)  {
        boolean isOnSameString = false;
        int[] lastNoteFretAndString;

        // getFretPosition returns the fret at index 0 and the string at index 1.
        int[] touchedNoteFretAndString = touchedNote.getFretPosition();
        int touchedNoteString = touchedNoteFretAndString[1];
        int touchedNoteFret = touchedNoteFretAndString[0];

        // With no earlier note this is always false.
        if(lastPlayedUserNote != null) {
            lastNoteFretAndString = lastPlayedUserNote.getFretPosition();
            int lastNoteString = lastNoteFretAndString[1];
            int lastNoteFret = lastNoteFretAndString[0];
            if(lastNoteString == touchedNoteString && touchedNoteFret <= lastNoteFret) {
                isOnSameString = true;
            }
        }

        return isOnSameString;
    }

    /**
     * Whether the touched note is on the same string as the last played note.
     */
    private boolean isOnSameString(Note touchedNote)  {
        boolean isOnSameString = false;

        int[] touchedNoteFretAndString = touchedNote.getFretPosition();
        int touchedNoteString = touchedNoteFretAndString[1];

        // With no earlier note this is always false.
        if(lastPlayedUserNote != null) {
            int[] lastNoteFretAndString = lastPlayedUserNote.getFretPosition();
            int lastNoteString = lastNoteFretAndString[1];
            if(lastNoteString == touchedNoteString) {
                isOnSameString = true;
            }
        }

        return isOnSameString;
    }

    /**
     * Check if note is within a scale
     */
    private boolean isNoteInScale(Note note)  {
        // scaleNamesIdx must be a valid index into scalesManager.getScales().
        Scale scale = scalesManager.getScales().get(scaleNamesIdx);

        List<Note> notesInScale = scale.getNotes();
        //Convert list of notes to list of set. This is because we're interested if a note is in the scale for the octave it's played in
        Set<String> setNoteOctaveIndifferent = new HashSet<String>();
        for (Note noteInScale : notesInScale) {
            //This finds out if it's in the scale, REGARDLESS of it playing at a different octave
            String octaveIndifferent = noteInScale.getScaleNoteName(scaleTitle).replace("1", "").replace("2","").replace("3","").replace("4","").replace("5","").replace("6","");
            setNoteOctaveIndifferent.add(octaveIndifferent);
        }

        String noteNameForScale = note.getScaleNoteName(scaleTitle);
        String noteNameForScaleOctaveRemoved = null;
        if(noteNameForScale != null && noteNameForScale.length() >= 2) {
            // Only the last character is dropped here. For example, "F#3" becomes "F#". Names
            // shorter than 2 characters give null, which never matches because the set only holds
            // strings.
            noteNameForScaleOctaveRemoved = noteNameForScale.substring(0, noteNameForScale.length() - 1);
        }

        return setNoteOctaveIndifferent.contains(noteNameForScaleOctaveRemoved);
    }

}
