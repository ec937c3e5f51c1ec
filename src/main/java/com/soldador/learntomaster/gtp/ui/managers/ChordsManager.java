/*
 * Builds guitar chord voicings as Chord objects, each holding a title and an ordered list of Note
 * objects. Open chords come from fixed keys into the note map that SoundManager supplies. Movable
 * chords rooted on the sixth, fifth or fourth string are built another way: getStartingFret turns
 * a root name into a base fret, each shape adds per-string fret offsets to it, and each resulting
 * position is looked up through SoundManager.getNoteFromFretPosition. initChords fills a shared
 * static list with one family of chords, getBarChord parses a chord title to pick a shape and a
 * root string, and getChordsNames turns a list into its titles. getInstance must run first,
 * because the constructor fetches the SoundManager and the note map that every builder reads.
 */
package com.soldador.learntomaster.gtp.ui.managers;

import android.content.Context;

import com.soldador.learntomaster.gtp.models.Chord;
import com.soldador.learntomaster.gtp.models.Note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton: the constructor is private and getInstance hands out the single
 * instance. The chord list and note map are static, so every caller shares them. All chords are
 * built on demand by string comparison against the name constants below. No chord is cached
 * between calls except through the list that initChords fills.
 */
public class ChordsManager {

    //Types of Chords
    public static final int TYPE_OPEN = 0;
    /**
     * Family selectors accepted by initChords and getStartingFret. Each value picks one branch:
     * open chords from fixed map keys, or movable shapes whose lowest fretted root sits on string
     * 6, 5 or 4.
     */
    public static final int TYPE_SIXTH_STRING = 1;
    public static final int TYPE_FIFTH_STRING = 2;
    public static final int TYPE_FOURTH_STRING = 3;
    /**
     * No branch in initChords or getStartingFret tests this value. Passed to initChords it reaches
     * the final else and yields null; passed to getStartingFret it falls through every test and
     * yields fret 0.
     */
    public static final int TYPE_BAR = 4;

    //Instance Variables
    private Context mContext;
    /**
     * Source of every Note that this class hands out. The open builder reads the map fetched from
     * it, and the movable builders call its getNoteFromFretPosition once per sounded string.
     */
    private SoundManager soundManager;

    /**
     * Replaced wholesale in the constructor by the map that soundManager.getNotes() returns.
     * getOpenChord reads it with fixed Integer keys. A key absent from that map makes HashMap.get
     * return null, and that null is stored in the chord's note list unchanged.
     */
    private static HashMap<Integer,Note> notes = new HashMap<>();

    /**
     * Shared result of the latest initChords call, also returned by getChords. Because the field
     * is static and initChords swaps in a new ArrayList, the object a caller holds can stop being
     * the stored one after the next initChords call.
     */
    private static List<Chord> chords = new ArrayList<>();
    /**
     * Set once on the first getInstance call and never cleared, so the Context passed on that
     * first call decides the application context and SoundManager for the rest of the process.
     */
    private static ChordsManager instance = null;

    static int CHORD_MAJOR = 0;
    static int CHORD_MINOR = 1;

    //Names of chorded based on starting in the sixth string
    //6th string roots:  "E", "F", "F#", "G", "G#", "A", "A#", "B", "C", "C#", "D", "D#"
    //Major
    //Minor
    //Diminished
    //7
    //Minor 7th
    //Major 7th
    //6th
    //Minor 6th
    //Augmented 5th
    //Sus 4
    //7 Sus 4
    //9th
    //Minor 9th
    //Add 9
    //Major 9th
    //Diminished 7th
    //11th
    //Minor 11th
    //13th
    //Minor 13th
    //Major 13th
    //Minor/Major13
    //Minor/Major 7th
    //Minor/Major 9th
    //6/9

    static String SIXTH_CHORD_MAJOR = "Major";
    /**
     * Shape names for chords rooted on the sixth string. Each string does two jobs: initChords
     * passes it to getSixthChord, where equals() picks the matching fret pattern, and the same
     * string becomes the Chord's title. Renaming a value therefore changes both the branch key and
     * the displayed name.
     */
    static String SIXTH_CHORD_MINOR = "Minor";
    static String SIXTH_CHORD_DIM = "Dim";
    static String SIXTH_CHORD_SEVENTH = "7th";
    static String SIXTH_CHORD_MINOR_SEVENTH = "Minor 7th";
    /**
     * getBarChord hands this value to getFifthChord for roots outside the sixth-string set. That
     * works only while it equals FIFTH_CHORDS_MAJOR_SEVENTH ("Maj 7th"), because getFifthChord
     * matches by value with equals(). The same pairing holds for the Major, Minor, Dim, 7th, Minor
     * 7th, Sus 4, 7th sus4 and Add 9 values.
     */
    static String SIXTH_CHORDS_MAJOR_SEVENTH = "Maj 7th";
    static String SIXTH_CHORDS_SIXTH = "6th";
    static String SIXTH_CHORD_MINOR_SIXTH = "Minor 6th";
    static String SIXTH_CHORD_AUG_FIVE = "Aug 5th";
    static String SIXTH_CHORD_SUS_FOUR = "Sus 4";
    static String SIXTH_CHORD_SEVENTH_SUS_FOUR = "7th sus4";
    static String SIXTH_CHORD_NINTH = "9th";
    static String SIXTH_CHORD_MINOR_NINTH = "Minor 9th";
    static String SIXTH_CHORD_ADD_NINE = "Add 9";
    /**
     * Its value differs from the fifth-string "Major 9th", so getFifthChord has no branch for this
     * string and would return null if it were passed in.
     */
    static String SIXTH_CHORD_MAJOR_NINTH = "Maj 9th";
    static String SIXTH_CHORD_DIM_SEVENTH = "Dim 7th";
    /**
     * Exists only in the sixth-string family; getSixthChord builds it from offsets 0,1,0,0,3,0 on
     * strings 6 to 1.
     */
    static String SIXTH_CHORD_MINOR_SEVENTH_FLAT_FIVE = "Min 7th b5";
    static String SIXTH_CHORD_ELEVENTH = "11th";
    static String SIXTH_CHORD_MINOR_ELEVENTH = "Minor 11th";
    static String SIXTH_CHORD_THIRTEENTH = "13th";
    static String SIXTH_CHORD_MINOR_THIRTEENTH = "Minor 13th";
    static String SIXTH_CHORD_MAJOR_THIRTEENTH = "Maj 13th";
    static String SIXTH_CHORD_MINOR_MAJOR13 = "Min/Maj13";
    static String SIXTH_CHORD_MINOR_MAJOR_SEVENTH = "Min/Maj7th";
    static String SIXTH_CHORD_MINOR_MAJOR_NINTH = "Min/Maj9th";
    static String SIXTH_CHORD_SIX_NINE = "6/9";


    //5th String Roots: "A", "A#", "B", "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#"
    //Major
    //Minor
    //Diminished
    //7
    //Minor 7th
    //Major 7th
    //6th
    //Minor 6th
    //Augmented 5th
    //Flat 5
    //Sus 4
    //7 Sus 4
    //9th
    //Minor 9th
    //Add 9
    //Major 9th
    //Half Diminished
    //Sus 2
    //7 sus2
    //6/9
    //11th
    //Minor 11th
    //13th
    //Minor 13th
    //Major 13th
    //Minor/major 7th

    static String FIFTH_CHORD_MAJOR = "Major";
    /**
     * Shape names for chords rooted on the fifth string, used by initChords as arguments to
     * getFifthChord and kept as each Chord's title. Values that equal a sixth-string name let
     * getBarChord pass a SIXTH_* constant straight into getFifthChord.
     */
    static String FIFTH_CHORD_MINOR = "Minor";
    static String FIFTH_CHORD_DIM = "Dim";
    static String FIFTH_CHORD_SEVENTH = "7th";
    static String FIFTH_CHORD_MINOR_SEVENTH = "Minor 7th";
    static String FIFTH_CHORDS_MAJOR_SEVENTH = "Maj 7th";
    static String FIFTH_CHORDS_SIXTH = "6th";
    static String FIFTH_CHORD_MINOR_SIXTH = "Minor 6th";
    static String FIFTH_CHORD_AUG_FIVE = "Aug 5th";
    /**
     * Present only in the fifth-string family. getFifthChord builds it from four notes on strings
     * 5 to 2.
     */
    static String FIFTH_CHORD_FLAT_FIVE = "Flat 5";
    static String FIFTH_CHORD_SUS_FOUR = "Sus 4";
    static String FIFTH_CHORD_SEVENTH_SUS_FOUR = "7th sus4";
    static String FIFTH_CHORD_NINTH = "9th";
    static String FIFTH_CHORD_MINOR_NINTH = "Minor 9th";
    static String FIFTH_CHORD_ADD_NINE = "Add 9";
    /**
     * Reads "Major 9th", unlike the sixth-string "Maj 9th"; the two strings are not
     * interchangeable between getSixthChord and getFifthChord.
     */
    static String FIFTH_CHORD_MAJOR_NINTH = "Major 9th";
    /**
     * The three names starting here (Half Dim, Sus 2, 7th sus2) exist only in the fifth-string
     * family, so getSixthChord has no branch for them.
     */
    static String FIFTH_CHORD_HALF_DIM = "Half Dim";
    static String FIFTH_CHORD_SUS_TWO = "Sus 2";
    static String FIFTH_CHORD_SEVENTH_SUS_TWO = "7th sus2";
    static String FIFTH_CHORD_SIX_NINE = "6/9";
    static String FIFTH_CHORD_ELEVENTH = "11th";
    static String FIFTH_CHORD_MINOR_ELEVENTH = "Minor 11th";
    static String FIFTH_CHORD_THIRTEENTH = "13th";
    static String FIFTH_CHORD_MINOR_THIRTEENTH = "Minor 13th";
    static String FIFTH_CHORD_MAJOR_THIRTEENTH = "Maj 13th";
    static String FIFTH_CHORD_MINOR_MAJOR_SEVENTH = "Min/Maj7th";

    //4th string roots: "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B", "C", "C#"
    //MAJOR
    //MINOR
    //DIM
    //7th
    //Maj 7
    //Min 7
    //6th
    //Min 6
    //Aug 5
    //Sus 4
    //7 Sus 4
    //Dim 7th
    //Half Dim 7th
    //Min/Maj 7th
    static String FOURTH_CHORD_MAJOR = "Major";
    /**
     * Shape names for chords rooted on the fourth string, passed by initChords to getFourthChord
     * and used as the resulting Chord titles. Every chord in this family has four notes, on
     * strings 4 to 1.
     */
    static String FOURTH_CHORD_MINOR = "Minor";
    static String FOURTH_CHORD_DIM = "Dim";
    static String FOURTH_CHORD_SEVENTH = "7th";
    static String FOURTH_CHORDS_MAJOR_SEVENTH = "Maj 7th";
    static String FOURTH_CHORD_MINOR_SEVENTH = "Minor 7th";
    static String FOURTH_CHORDS_SIXTH = "6th";
    static String FOURTH_CHORD_MINOR_SIXTH = "Minor 6th";
    static String FOURTH_CHORD_AUG_FIVE = "Aug 5th";
    static String FOURTH_CHORD_SUS_FOUR = "Sus 4";
    static String FOURTH_CHORD_SEVENTH_SUS_FOUR = "7th sus4";
    static String FOURTH_CHORD_DIM_SEVENTH = "Dim 7th";
    /**
     * Fourth-string only; getFourthChord builds it from offsets 0,1,1,1. Rooted on B (fret 9) that
     * gives frets 9,10,10,10.
     */
    static String FOURTH_CHORD_HALF_DIM_SEVENTH = "Half Dim 7th";
    static String FOURTH_CHORD_MINOR_MAJOR_SEVENTH = "Min/Maj7th";

    //OPEN Roots: "Ab", "A", "A#", "Bb", "B", "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#"
    //AFlat
    static String OPEN_A_FLAT = "Ab";
    /**
     * Open-chord names carry their root inside the text, unlike the bar-shape names. getOpenChord
     * matches the whole string with equals(), and the same string becomes the Chord title, so
     * "Ab7" is both the lookup key and the displayed name.
     */
    static String OPEN_A_FLAT_7 = "Ab7";
    static String OPEN_A_FLAT_MINOR = "Abm";
    static String OPEN_A_FLAT_DIM = "AbDim";
    static String OPEN_A_FLAT_AUG = "AbAug";
    //A
    static String OPEN_A = "A";
    static String OPEN_A7 = "A7";
    static String OPEN_A_MINOR = "Am";
    /**
     * The value "Am/E" also appears as a literal in getBarSlashChord. There it selects a movable
     * voicing, whereas here it selects an open voicing through getOpenChord.
     */
    static String OPEN_A_MINOR_SLASH_E = "Am/E";
    static String OPEN_A_MINOR_7 = "Am7";
    static String OPEN_A_MAJOR_7 = "AMaj7";
    static String OPEN_A_DIM = "ADim";
    static String OPEN_A_AUG = "AAug";
    static String OPEN_A_SUS_4 = "ASus4";
    //A#
    static String OPEN_A_SHARP = "A#";
    static String OPEN_A_SHARP_7 = "A#7";
    static String OPEN_A_SHARP_MINOR = "A#m";
    static String OPEN_A_SHARP_DIM = "A#Dim";
    static String OPEN_A_SHARP_AUG = "A#Aug";
    //Bb
    static String OPEN_B_FLAT = "Bb";
    static String OPEN_B_FLAT_7 = "Bb7";
    static String OPEN_B_FLAT_MINOR = "Bbm";
    static String OPEN_B_FLAT_DIM = "BbDim";
    static String OPEN_B_FLAT_AUG = "BbAug";
    /**
     * One of the five slash names that getBarSlashChord also tests literally ("Bb/A"); in this
     * open family it maps to five map keys in getOpenChord.
     */
    static String OPEN_B_FLAT_SLASH_A = "Bb/A";
    //B
    static String OPEN_B = "B";
    static String OPEN_B_7 = "B7";
    static String OPEN_B_MINOR = "Bm";
    static String OPEN_B_DIM = "BDim";
    static String OPEN_B_AUG = "BAug";
    static String OPEN_B_SUS_4 = "BSus4";
    static String OPEN_B_7_SUS_4 = "B7Sus4";
    //C
    static String OPEN_C = "C";
    static String OPEN_C7 = "C7";
    static String OPEN_C_MINOR = "Cm";
    static String OPEN_C_MAJOR_7 = "CMaj7";
    static String OPEN_C_DIM = "CDim";
    static String OPEN_C_AUG = "CAug";
    static String OPEN_C_ADD_9 = "CAdd9";
    //C#
    static String OPEN_C_SHARP = "C#";
    static String OPEN_C_SHARP_7 = "C#7";
    static String OPEN_C_SHARP_MINOR = "C#m";
    static String OPEN_C_SHARP_DIM = "C#Dim";
    static String OPEN_C_SHARP_AUG = "C#Aug";
    //Db
    static String OPEN_D_FLAT = "Db";
    static String OPEN_D_FLAT_7 = "Db7";
    static String OPEN_D_FLAT_MINOR = "Dbm";
    static String OPEN_D_FLAT_DIM = "DbDim";
    static String OPEN_D_FLAT_AUG = "DbAug";
    //D
    static String OPEN_D = "D";
    static String OPEN_D7 = "D7";
    static String OPEN_D_MINOR = "Dm";
    /**
     * Slash name whose literal "Dm7/C" is also tested in getBarSlashChord. getBarChord routes it
     * there through its "/" check, because the title does not end in "7".
     */
    static String OPEN_D_MINOR_7_SLASH_C = "Dm7/C";
    static String OPEN_D_MINOR_7 = "Dm7";
    static String OPEN_D_MAJOR_7 = "DMaj7";
    static String OPEN_D_DIM = "DDim";
    static String OPEN_D_AUG = "DAug";
    static String OPEN_D_SUS_4 = "DSus4";
    /**
     * "D/F#" is also handled by getBarSlashChord, which builds it at fixed frets 5,5,7,7,7,5
     * instead of the open keys used here.
     */
    static String OPEN_D_SLASH_F_SHARP = "D/F#";
    //D#
    static String OPEN_D_SHARP = "D#";
    static String OPEN_D_SHARP_7 = "D#7";
    static String OPEN_D_SHARP_MINOR = "D#m";
    static String OPEN_D_SHARP_DIM = "D#Dim";
    static String OPEN_D_SHARP_AUG = "D#Aug";
    //Eb
    static String OPEN_E_FLAT = "Eb";
    static String OPEN_E_FLAT_7 = "Eb7";
    static String OPEN_E_FLAT_MINOR = "Ebm";
    static String OPEN_E_FLAT_DIM = "EbDim";
    static String OPEN_E_FLAT_AUG = "EbAug";
    static String OPEN_E_FLAT_MAJ_7 = "EbMaj7";
    //E
    static String OPEN_E = "E";
    static String OPEN_E7 = "E7";
    static String OPEN_E_MINOR = "Em";
    static String OPEN_E_MINOR_7 = "Em7";
    static String OPEN_E_DIM = "EDim";
    static String OPEN_E_AUG = "EAug";
    static String OPEN_E_SUS_4 = "ESus4";
    //F
    static String OPEN_F = "F";
    static String OPEN_F_7 = "F7";
    static String OPEN_F_MINOR = "Fm";
    static String OPEN_F_MAJOR_7 = "FMaj7";
    static String OPEN_F_DIM = "FDim";
    static String OPEN_F_AUG = "FAug";
    static String OPEN_F_MINOR_7 = "Fm7";
    //F#
    static String OPEN_F_SHARP = "F#";
    static String OPEN_F_SHARP_7 = "F#7";
    static String OPEN_F_SHARP_MINOR = "F#m";
    static String OPEN_F_SHARP_DIM = "F#Dim";
    static String OPEN_F_SHARP_AUG = "F#Aug";
    //Gb
    static String OPEN_G_FLAT = "Gb";
    static String OPEN_G_FLAT_7 = "Gb7";
    static String OPEN_G_FLAT_MINOR = "Gbm";
    static String OPEN_G_FLAT_DIM = "GbDim";
    static String OPEN_G_FLAT_AUG = "GbAug";
    //G
    static String OPEN_G = "G";
    static String OPEN_G7 = "G7";
    static String OPEN_G_MINOR = "Gm";
    static String OPEN_G_DIM = "GDim";
    static String OPEN_G_AUG = "GAug";
    static String OPEN_G_MINOR_7 = "Gm7";
    /**
     * "G/B" is also one of getBarSlashChord's fixed voicings, built there from five notes with
     * string 1 left out.
     */
    static String OPEN_G_SLASH_B = "G/B";
    static String OPEN_G_SUS_4 = "GSus4";
    //G#
    static String OPEN_G_SHARP = "G#";
    static String OPEN_G_SHARP_7 = "G#7";
    static String OPEN_G_SHARP_MINOR = "G#m";
    static String OPEN_G_SHARP_DIM = "G#Dim";
    static String OPEN_G_SHARP_AUG = "G#Aug";


    /**
     * Runs once, from getInstance. The order matters: soundManager must be assigned before notes
     * is read from it. It also overwrites the static notes map that every later getOpenChord call
     * reads.
     */
    private ChordsManager(Context theContext) {
        // Keeps the application context rather than the caller's Context, so the singleton does
        // not hold on to whatever short-lived Context first called getInstance.
        mContext = theContext.getApplicationContext();
        // The same application context is handed to SoundManager's own getInstance; what the
        // boolean argument controls is decided inside SoundManager.
        soundManager = SoundManager.getInstance(mContext, false);
        // Replaces the empty static map with SoundManager's note map. Before this line runs, every
        // key looked up by getOpenChord would come back null.
        notes = soundManager.getNotes();
    }

    /**
     * Lazy singleton accessor. Only the first call constructs an instance; later calls ignore
     * theContext and return the stored instance. The null check and assignment are not
     * synchronized, so two threads making the very first call at once could each run the
     * constructor.
     */
    public static ChordsManager getInstance(Context theContext) {
        if(instance == null) {
            instance = new ChordsManager(theContext);
        }

        // Returns the same object on every call after the first.
        return instance;
    }

    /**
     * Returns the live static list, not a copy. Edits made by the caller change what later
     * getChords calls see, until initChords swaps in a new list.
     */
    public List<Chord> getChords(){
        return chords;
    }

    /**
     * Rebuilds the shared chord list for one family and returns it. rootNote is ignored for
     * TYPE_OPEN, which always lists the whole open catalogue in a fixed order. For the three
     * string families, rootNote decides the base fret through getStartingFret inside each builder.
     * The returned list and getChords then hold the same object.
     */
    public List<Chord> initChords(String rootNote, int type){
        // Empties the list object that is currently stored. Any reference an earlier getChords
        // caller still holds becomes empty too, before the field is pointed at a fresh list on the
        // next line.
        chords.removeAll(chords);
        // A fresh list is assigned even after the clear. The object returned by this call is
        // therefore never the one a previous caller received.
        chords = new ArrayList<>();

        // Open branch: 107 chords grouped by root, from Ab through G#. Each is built by
        // getOpenChord from its full name, which contains the root, so the rootNote argument plays
        // no part here.
        if(TYPE_OPEN == type){
            // Each root group is added in the same order: triad, seventh, minor, diminished,
            // augmented, then any extras such as slash or sus chords. The list order is the
            // display order that getChordsNames later reproduces.
            Chord c1b1 = getOpenChord(OPEN_A_FLAT);
            chords.add(c1b1);
            Chord c1b5 = getOpenChord(OPEN_A_FLAT_7);
            chords.add(c1b5);
            Chord c1b2 = getOpenChord(OPEN_A_FLAT_MINOR);
            chords.add(c1b2);
            Chord c1b3 = getOpenChord(OPEN_A_FLAT_DIM);
            chords.add(c1b3);
            Chord c1b4 = getOpenChord(OPEN_A_FLAT_AUG);
            chords.add(c1b4);

            //Root of A
            Chord c1 = getOpenChord(OPEN_A);
            // The A group has nine entries, including the open "Am/E" voicing; the bar version of
            // that name lives separately in getBarSlashChord.
            chords.add(c1);
            Chord c2 = getOpenChord(OPEN_A7);
            chords.add(c2);
            Chord c3 = getOpenChord(OPEN_A_MINOR);
            chords.add(c3);
            Chord c3a = getOpenChord(OPEN_A_MINOR_SLASH_E);
            chords.add(c3a);
            Chord c4 = getOpenChord(OPEN_A_MINOR_7);
            chords.add(c4);
            Chord c5 = getOpenChord(OPEN_A_MAJOR_7);
            chords.add(c5);
            Chord c5a = getOpenChord(OPEN_A_DIM);
            chords.add(c5a);
            Chord c5b = getOpenChord(OPEN_A_AUG);
            chords.add(c5b);
            Chord c5c = getOpenChord(OPEN_A_SUS_4);
            chords.add(c5c);

            //Root of A#
            Chord c5s1 = getOpenChord(OPEN_A_SHARP);
            chords.add(c5s1);
            Chord c5s5 = getOpenChord(OPEN_A_SHARP_7);
            chords.add(c5s5);
            Chord c5s2 = getOpenChord(OPEN_A_SHARP_MINOR);
            chords.add(c5s2);
            Chord c5s3 = getOpenChord(OPEN_A_SHARP_DIM);
            chords.add(c5s3);
            Chord c5s4 = getOpenChord(OPEN_A_SHARP_AUG);
            chords.add(c5s4);

            //Root of Bf
            Chord c6 = getOpenChord(OPEN_B_FLAT);
            chords.add(c6);
            Chord c6d = getOpenChord(OPEN_B_FLAT_7);
            chords.add(c6d);
            Chord c6a = getOpenChord(OPEN_B_FLAT_MINOR);
            chords.add(c6a);
            Chord c6b = getOpenChord(OPEN_B_FLAT_DIM);
            chords.add(c6b);
            Chord c6c = getOpenChord(OPEN_B_FLAT_AUG);
            chords.add(c6c);
            Chord c6e = getOpenChord(OPEN_B_FLAT_SLASH_A);
            chords.add(c6e);

            //Root of B
            Chord c7 = getOpenChord(OPEN_B);
            chords.add(c7);
            Chord c7a = getOpenChord(OPEN_B_7);
            chords.add(c7a);
            Chord c7b = getOpenChord(OPEN_B_MINOR);
            chords.add(c7b);
            Chord c7c = getOpenChord(OPEN_B_DIM);
            chords.add(c7c);
            Chord c7d = getOpenChord(OPEN_B_AUG);
            chords.add(c7d);
            Chord c8a = getOpenChord(OPEN_B_SUS_4);
            chords.add(c8a);
            Chord c8 = getOpenChord(OPEN_B_7_SUS_4);
            chords.add(c8);

            //Root of C
            Chord c9 = getOpenChord(OPEN_C);
            chords.add(c9);
            Chord c10 = getOpenChord(OPEN_C7);
            chords.add(c10);
            Chord c10a = getOpenChord(OPEN_C_MINOR);
            chords.add(c10a);
            Chord c11 = getOpenChord(OPEN_C_MAJOR_7);
            chords.add(c11);
            Chord c11a = getOpenChord(OPEN_C_DIM);
            chords.add(c11a);
            Chord c11b = getOpenChord(OPEN_C_AUG);
            chords.add(c11b);
            Chord c11c = getOpenChord(OPEN_C_ADD_9);
            chords.add(c11c);

            //Root Of C#
            Chord cS1 = getOpenChord(OPEN_C_SHARP);
            chords.add(cS1);
            Chord cS2 = getOpenChord(OPEN_C_SHARP_7);
            chords.add(cS2);
            Chord cS3 = getOpenChord(OPEN_C_SHARP_MINOR);
            chords.add(cS3);
            Chord cS4 = getOpenChord(OPEN_C_SHARP_DIM);
            chords.add(cS4);
            Chord cS5 = getOpenChord(OPEN_C_SHARP_AUG);
            chords.add(cS5);

            //Root Of D flat
            Chord c12F1 = getOpenChord(OPEN_D_FLAT);
            chords.add(c12F1);
            Chord c12F2 = getOpenChord(OPEN_D_FLAT_7);
            chords.add(c12F2);
            Chord c12F3 = getOpenChord(OPEN_D_FLAT_MINOR);
            chords.add(c12F3);
            Chord c12F4 = getOpenChord(OPEN_D_FLAT_DIM);
            chords.add(c12F4);
            Chord c12F5 = getOpenChord(OPEN_D_FLAT_AUG);
            chords.add(c12F5);

            //Root of d
            Chord c12 = getOpenChord(OPEN_D);
            chords.add(c12);
            Chord c13 = getOpenChord(OPEN_D7);
            chords.add(c13);
            Chord c14 = getOpenChord(OPEN_D_MINOR);
            chords.add(c14);
            Chord c14a = getOpenChord(OPEN_D_MINOR_7_SLASH_C);
            chords.add(c14a);
            Chord c15 = getOpenChord(OPEN_D_MINOR_7);
            chords.add(c15);
            Chord c16 = getOpenChord(OPEN_D_MAJOR_7);
            chords.add(c16);
            Chord c16a = getOpenChord(OPEN_D_DIM);
            chords.add(c16a);
            Chord c16b = getOpenChord(OPEN_D_AUG);
            chords.add(c16b);
            Chord c16c = getOpenChord(OPEN_D_SUS_4);
            chords.add(c16c);
            Chord c16d = getOpenChord(OPEN_D_SLASH_F_SHARP);
            chords.add(c16d);

            //Root of D sharp
            Chord cSh1 = getOpenChord(OPEN_D_SHARP);
            chords.add(cSh1);
            Chord cSh2 = getOpenChord(OPEN_D_SHARP_7);
            chords.add(cSh2);
            Chord cSh3 = getOpenChord(OPEN_D_SHARP_MINOR);
            chords.add(cSh3);
            Chord cSh4 = getOpenChord(OPEN_D_SHARP_DIM);
            chords.add(cSh4);
            Chord cSh5 = getOpenChord(OPEN_D_SHARP_AUG);
            chords.add(cSh5);

            //Root of E flat
            Chord c17F1 = getOpenChord(OPEN_E_FLAT);
            chords.add(c17F1);
            Chord c17F2 = getOpenChord(OPEN_E_FLAT_7);
            chords.add(c17F2);
            Chord c17F3 = getOpenChord(OPEN_E_FLAT_MINOR);
            chords.add(c17F3);
            Chord c17F4 = getOpenChord(OPEN_E_FLAT_DIM);
            chords.add(c17F4);
            Chord c17F5 = getOpenChord(OPEN_E_FLAT_AUG);
            chords.add(c17F5);
            Chord c17F6 = getOpenChord(OPEN_E_FLAT_MAJ_7);
            chords.add(c17F6);

            //Root of E
            Chord c17 = getOpenChord(OPEN_E);
            chords.add(c17);
            Chord c18 = getOpenChord(OPEN_E7);
            chords.add(c18);
            Chord c19 = getOpenChord(OPEN_E_MINOR);
            chords.add(c19);
            Chord c20 = getOpenChord(OPEN_E_MINOR_7);
            chords.add(c20);
            Chord c20a = getOpenChord(OPEN_E_DIM);
            chords.add(c20a);
            Chord c20b = getOpenChord(OPEN_E_AUG);
            chords.add(c20b);
            Chord c20c = getOpenChord(OPEN_E_SUS_4);
            chords.add(c20c);

            //Root of F
            Chord c21 = getOpenChord(OPEN_F);
            chords.add(c21);
            Chord c21b = getOpenChord(OPEN_F_7);
            chords.add(c21b);
            Chord c21a = getOpenChord(OPEN_F_MINOR);
            chords.add(c21a);
            Chord c22 = getOpenChord(OPEN_F_MAJOR_7);
            chords.add(c22);
            Chord c22a = getOpenChord(OPEN_F_DIM);
            chords.add(c22a);
            Chord c22b = getOpenChord(OPEN_F_AUG);
            chords.add(c22b);
            Chord c22c = getOpenChord(OPEN_F_MINOR_7);
            chords.add(c22c);

            //Root of F sharp
            Chord cSha1 = getOpenChord(OPEN_F_SHARP);
            chords.add(cSha1);
            Chord cSha2 = getOpenChord(OPEN_F_SHARP_7);
            chords.add(cSha2);
            Chord cSha3 = getOpenChord(OPEN_F_SHARP_MINOR);
            chords.add(cSha3);
            Chord cSha4 = getOpenChord(OPEN_F_SHARP_DIM);
            chords.add(cSha4);
            Chord cSha5 = getOpenChord(OPEN_F_SHARP_AUG);
            chords.add(cSha5);

            //Root of Gf
            Chord c23F1 = getOpenChord(OPEN_G_FLAT);
            chords.add(c23F1);
            Chord c23F2 = getOpenChord(OPEN_G_FLAT_7);
            chords.add(c23F2);
            Chord c23F3 = getOpenChord(OPEN_G_FLAT_MINOR);
            chords.add(c23F3);
            Chord c23F4 = getOpenChord(OPEN_G_FLAT_DIM);
            chords.add(c23F4);
            Chord c23F5 = getOpenChord(OPEN_G_FLAT_AUG);
            chords.add(c23F5);

            //Root of G
            Chord c23 = getOpenChord(OPEN_G);
            chords.add(c23);
            Chord c24 = getOpenChord(OPEN_G7);
            chords.add(c24);
            Chord c25 = getOpenChord(OPEN_G_MINOR);
            chords.add(c25);
            Chord c26 = getOpenChord(OPEN_G_DIM);
            chords.add(c26);
            Chord c27 = getOpenChord(OPEN_G_AUG);
            chords.add(c27);
            Chord c27a = getOpenChord(OPEN_G_MINOR_7);
            chords.add(c27a);
            Chord c27b = getOpenChord(OPEN_G_SLASH_B);
            chords.add(c27b);
            Chord c27c = getOpenChord(OPEN_G_SUS_4);
            chords.add(c27c);

            //Root Of G Sharp
            Chord c28 = getOpenChord(OPEN_G_SHARP);
            chords.add(c28);
            Chord c29 = getOpenChord(OPEN_G_SHARP_7);
            chords.add(c29);
            Chord c30 = getOpenChord(OPEN_G_SHARP_MINOR);
            chords.add(c30);
            Chord c31 = getOpenChord(OPEN_G_SHARP_DIM);
            chords.add(c31);
            Chord c32 = getOpenChord(OPEN_G_SHARP_AUG);
            chords.add(c32);
        }
        else if(TYPE_SIXTH_STRING == type){
            // Worked example: rootNote "G" gives base fret 3, so this Major chord is built from
            // frets 3,5,5,4,3,3 on strings 6 to 1.
            Chord c1 = getSixthChord(SIXTH_CHORD_MAJOR, rootNote);
            chords.add(c1);
            Chord c2 = getSixthChord(SIXTH_CHORD_MINOR, rootNote);
            chords.add(c2);
            Chord c2dim = getSixthChord(SIXTH_CHORD_DIM, rootNote);
            chords.add(c2dim);
            Chord c3 = getSixthChord(SIXTH_CHORD_SEVENTH, rootNote);
            chords.add(c3);
            Chord c4 = getSixthChord(SIXTH_CHORD_MINOR_SEVENTH, rootNote);
            chords.add(c4);
            Chord c5 = getSixthChord(SIXTH_CHORDS_MAJOR_SEVENTH, rootNote);
            chords.add(c5);
            Chord c6 = getSixthChord(SIXTH_CHORDS_SIXTH, rootNote);
            chords.add(c6);
            Chord c7 = getSixthChord(SIXTH_CHORD_MINOR_SIXTH, rootNote);
            chords.add(c7);
            Chord c8 = getSixthChord(SIXTH_CHORD_AUG_FIVE, rootNote);
            chords.add(c8);
            Chord c9 = getSixthChord(SIXTH_CHORD_SUS_FOUR, rootNote);
            chords.add(c9);
            Chord c10 = getSixthChord(SIXTH_CHORD_SEVENTH_SUS_FOUR, rootNote);
            chords.add(c10);
            Chord c11 = getSixthChord(SIXTH_CHORD_NINTH, rootNote);
            chords.add(c11);
            Chord c12 = getSixthChord(SIXTH_CHORD_MINOR_NINTH, rootNote);
            chords.add(c12);
            Chord c13 = getSixthChord(SIXTH_CHORD_ADD_NINE, rootNote);
            chords.add(c13);
            Chord c14 = getSixthChord(SIXTH_CHORD_MAJOR_NINTH, rootNote);
            chords.add(c14);
            Chord c15 = getSixthChord(SIXTH_CHORD_DIM_SEVENTH, rootNote);
            chords.add(c15);
            // "Min 7th b5" is requested only in this family. With root A (fret 5) it becomes frets
            // 5,6,5,5,8,5.
            Chord c16 = getSixthChord(SIXTH_CHORD_MINOR_SEVENTH_FLAT_FIVE, rootNote);
            chords.add(c16);
            Chord c17 = getSixthChord(SIXTH_CHORD_ELEVENTH, rootNote);
            chords.add(c17);
            Chord c18 = getSixthChord(SIXTH_CHORD_MINOR_ELEVENTH, rootNote);
            chords.add(c18);
            Chord c19 = getSixthChord(SIXTH_CHORD_THIRTEENTH, rootNote);
            chords.add(c19);
            Chord c20 = getSixthChord(SIXTH_CHORD_MINOR_THIRTEENTH, rootNote);
            chords.add(c20);
            Chord c21 = getSixthChord(SIXTH_CHORD_MAJOR_THIRTEENTH, rootNote);
            chords.add(c21);
            // The last four sixth-string entries (Min/Maj13, Min/Maj7th, Min/Maj9th, 6/9) have no
            // fifth- or fourth-string counterpart in this class apart from the fifth string's
            // Min/Maj7th and 6/9.
            Chord c22 = getSixthChord(SIXTH_CHORD_MINOR_MAJOR13, rootNote);
            chords.add(c22);
            Chord c23 = getSixthChord(SIXTH_CHORD_MINOR_MAJOR_SEVENTH, rootNote);
            chords.add(c23);
            Chord c24 = getSixthChord(SIXTH_CHORD_MINOR_MAJOR_NINTH, rootNote);
            chords.add(c24);
            // 6/9 is the last of the 26 entries; its shape puts string 6 at base fret plus one
            // rather than at the root fret.
            Chord c25 = getSixthChord(SIXTH_CHORD_SIX_NINE, rootNote);
            chords.add(c25);
        }
        else if(TYPE_FIFTH_STRING == type){
            // Worked example: rootNote "C" gives base fret 3, so this Major chord is frets
            // 3,5,5,5,3 on strings 5 to 1.
            Chord c1 = getFifthChord(FIFTH_CHORD_MAJOR, rootNote);
            chords.add(c1);
            Chord c2 = getFifthChord(FIFTH_CHORD_MINOR, rootNote);
            chords.add(c2);
            Chord c2dim = getFifthChord(FIFTH_CHORD_DIM, rootNote);
            chords.add(c2dim);
            Chord c3 = getFifthChord(FIFTH_CHORD_SEVENTH, rootNote);
            chords.add(c3);
            Chord c4 = getFifthChord(FIFTH_CHORD_MINOR_SEVENTH, rootNote);
            chords.add(c4);
            Chord c5 = getFifthChord(FIFTH_CHORDS_MAJOR_SEVENTH, rootNote);
            chords.add(c5);
            Chord c6 = getFifthChord(FIFTH_CHORDS_SIXTH, rootNote);
            chords.add(c6);
            Chord c7 = getFifthChord(FIFTH_CHORD_MINOR_SIXTH, rootNote);
            chords.add(c7);
            Chord c8 = getFifthChord(FIFTH_CHORD_AUG_FIVE, rootNote);
            chords.add(c8);
            // Flat 5 and the Half Dim, Sus 2 and 7th sus2 entries below exist only in this family.
            // Each of the first two yields four notes rather than five.
            Chord c9 = getFifthChord(FIFTH_CHORD_FLAT_FIVE, rootNote);
            chords.add(c9);
            Chord c10 = getFifthChord(FIFTH_CHORD_SUS_FOUR, rootNote);
            chords.add(c10);
            Chord c11 = getFifthChord(FIFTH_CHORD_SEVENTH_SUS_FOUR, rootNote);
            chords.add(c11);
            Chord c12 = getFifthChord(FIFTH_CHORD_NINTH, rootNote);
            chords.add(c12);
            Chord c13 = getFifthChord(FIFTH_CHORD_MINOR_NINTH, rootNote);
            chords.add(c13);
            Chord c14 = getFifthChord(FIFTH_CHORD_ADD_NINE, rootNote);
            chords.add(c14);
            Chord c15 = getFifthChord(FIFTH_CHORD_MAJOR_NINTH, rootNote);
            chords.add(c15);
            // Half Dim rooted on B (fret 2) becomes frets 2,3,2,3 on strings 5 to 2.
            Chord c16 = getFifthChord(FIFTH_CHORD_HALF_DIM, rootNote);
            chords.add(c16);
            // Sus 2 rooted on D (fret 5) becomes frets 5,7,7,5,5.
            Chord c17 = getFifthChord(FIFTH_CHORD_SUS_TWO, rootNote);
            chords.add(c17);
            Chord c18 = getFifthChord(FIFTH_CHORD_SEVENTH_SUS_TWO, rootNote);
            chords.add(c18);
            Chord c19 = getFifthChord(FIFTH_CHORD_SIX_NINE, rootNote);
            chords.add(c19);
            Chord c20 = getFifthChord(FIFTH_CHORD_ELEVENTH, rootNote);
            chords.add(c20);
            Chord c21 = getFifthChord(FIFTH_CHORD_MINOR_ELEVENTH, rootNote);
            chords.add(c21);
            Chord c22 = getFifthChord(FIFTH_CHORD_THIRTEENTH, rootNote);
            chords.add(c22);
            Chord c23 = getFifthChord(FIFTH_CHORD_MINOR_THIRTEENTH, rootNote);
            chords.add(c23);
            Chord c24 = getFifthChord(FIFTH_CHORD_MAJOR_THIRTEENTH, rootNote);
            chords.add(c24);
            Chord c25 = getFifthChord(FIFTH_CHORD_MINOR_MAJOR_SEVENTH, rootNote);
            chords.add(c25);
        }
        else if(TYPE_FOURTH_STRING == type){
            // Worked example: rootNote "F" gives base fret 3, so this Major chord is frets 3,5,6,5
            // on strings 4 to 1.
            Chord c1 = getFourthChord(FOURTH_CHORD_MAJOR, rootNote);
            chords.add(c1);
            Chord c2 = getFourthChord(FOURTH_CHORD_MINOR, rootNote);
            chords.add(c2);
            Chord c2dim = getFourthChord(FOURTH_CHORD_DIM, rootNote);
            chords.add(c2dim);
            Chord c3 = getFourthChord(FOURTH_CHORD_SEVENTH, rootNote);
            chords.add(c3);
            Chord c4 = getFourthChord(FOURTH_CHORDS_MAJOR_SEVENTH, rootNote);
            chords.add(c4);
            Chord c5 = getFourthChord(FOURTH_CHORD_MINOR_SEVENTH, rootNote);
            chords.add(c5);
            Chord c6 = getFourthChord(FOURTH_CHORDS_SIXTH, rootNote);
            chords.add(c6);
            Chord c7 = getFourthChord(FOURTH_CHORD_MINOR_SIXTH, rootNote);
            chords.add(c7);
            Chord c8 = getFourthChord(FOURTH_CHORD_AUG_FIVE, rootNote);
            chords.add(c8);
            Chord c9 = getFourthChord(FOURTH_CHORD_SUS_FOUR, rootNote);
            chords.add(c9);
            Chord c10 = getFourthChord(FOURTH_CHORD_SEVENTH_SUS_FOUR, rootNote);
            chords.add(c10);
            // Dim 7th and Half Dim 7th appear only in this family under these exact names.
            Chord c12 = getFourthChord(FOURTH_CHORD_DIM_SEVENTH, rootNote);
            chords.add(c12);
            Chord c13 = getFourthChord(FOURTH_CHORD_HALF_DIM_SEVENTH, rootNote);
            chords.add(c13);
            Chord c14 = getFourthChord(FOURTH_CHORD_MINOR_MAJOR_SEVENTH, rootNote);
            chords.add(c14);
        }
        else{
            //Unknown type: the stored list stays empty
            return null;
        }

        // Reached only by the three string branches and the open branch. Returns the same object
        // that the static field now holds.
        return chords;
    }

    /**
     * Builds one six-string movable shape rooted on string 6. theFret comes from getStartingFret,
     * each branch adds a fixed offset per string, and soundManager supplies the Note for each fret
     * and string pair. A name with no matching branch returns null. The list is ordered from
     * string 6 down to string 1, and the title is strChord alone, without the root.
     */
    public Chord getSixthChord(String strChord, String rootNote){
        Note note1;
        Note note2;
        Note note3;
        Note note4;
        Note note5;
        Note note6;
        // Stays null unless one branch below matches strChord, which is how an unknown name
        // surfaces to callers.
        Chord chord = null;

        // A new list for every call, so each returned Chord owns a separate note list.
        List<Note> noteList = new ArrayList<>();
        // An unrecognised rootNote makes getStartingFret return 0, so the shape is built as if
        // rooted on E rather than failing.
        int theFret = getStartingFret(rootNote,TYPE_SIXTH_STRING);

        // Offsets for strings 6 to 1 are 0,2,2,1,0,0. With root A (fret 5) the frets are
        // 5,7,7,6,5,5.
        if(SIXTH_CHORD_MAJOR.equals(strChord)){
            // The second argument is the string number and the first is the absolute fret. The
            // largest fret this method requests is D# (11) plus 3, which is fret 14.
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            // The insertion order, from string 6 to string 1, is the order a Chord's notes keep;
            // the fifth and fourth builders follow the same high-to-low rule.
            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            // The title is just the shape name, so two calls with different roots produce Chords
            // with equal titles.
            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MINOR.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_DIM.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 1, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_SEVENTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }else if(SIXTH_CHORD_MINOR_SEVENTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORDS_MAJOR_SEVENTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 1, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORDS_SIXTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MINOR_SIXTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_AUG_FIVE.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_SUS_FOUR.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_SEVENTH_SUS_FOUR.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_NINTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MINOR_NINTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_ADD_NINE.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MAJOR_NINTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 1, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_DIM_SEVENTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 1, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MINOR_SEVENTH_FLAT_FIVE.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 1, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 3, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_ELEVENTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MINOR_ELEVENTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_THIRTEENTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MINOR_THIRTEENTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MAJOR_THIRTEENTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 1, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MINOR_MAJOR13.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 1, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MINOR_MAJOR_SEVENTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 1, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_MINOR_MAJOR_NINTH.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 0, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 1, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(SIXTH_CHORD_SIX_NINE.equals(strChord)){
            note6 = soundManager.getNoteFromFretPosition(theFret + 1, 6);
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 1, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            chord = new Chord(strChord, noteList);
        }

        // Null if strChord matched none of the 26 names; the sixth-string names passed by
        // initChords and getBarChord all match.
        return chord;
    }

    /**
     * Turns a chord title such as "F#m" or "CMaj7" into a movable bar voicing. A suffix test picks
     * the shape name, the leading one or two characters give the root, and the root decides
     * between getSixthChord and getFifthChord. Titles containing "/" that survive the earlier
     * suffix tests go to getBarSlashChord instead. The returned Chord's title is the shape name,
     * not chordTitle.
     */
    public Chord getBarChord(String chordTitle){
        String strChord;
        String extractedRootNote;
        // Tested before the "m7" and "7" checks because "Maj7" also ends in "7". For example,
        // "CMaj7" maps to "Maj 7th", while "Cm7" falls through to the next test.
        if(chordTitle.endsWith("Maj7")){
            strChord = SIXTH_CHORDS_MAJOR_SEVENTH;
        }
        else if(chordTitle.endsWith("m7")){
            strChord = SIXTH_CHORD_MINOR_SEVENTH;
        }
        else if(chordTitle.endsWith("7")){
            strChord = SIXTH_CHORD_SEVENTH;
        }
        else if(chordTitle.contains("/")){
            return getBarSlashChord(chordTitle);
        }
        else if (chordTitle.endsWith("7Sus4")){
            strChord = SIXTH_CHORD_SEVENTH_SUS_FOUR;
        }
        else if(chordTitle.endsWith("Sus4")){
            strChord = SIXTH_CHORD_SUS_FOUR;
        }
        else if(chordTitle.endsWith("Add9")){
            strChord = SIXTH_CHORD_ADD_NINE;
        }
        else if(chordTitle.endsWith("Dim")){
            strChord = SIXTH_CHORD_DIM;
        }
        else if(chordTitle.endsWith("m")){
            strChord = SIXTH_CHORD_MINOR;
        }
        else{
            strChord = SIXTH_CHORD_MAJOR;
        }

        // The test looks for "#" or a lowercase "b" anywhere in the title; a match means a
        // two-character root. "F#m" gives "F#", "EbMaj7" gives "Eb", and "C7" gives "C". A title
        // shorter than two characters that matched would throw StringIndexOutOfBoundsException,
        // and an empty title would throw in the else branch.
        if(chordTitle.contains("#") || chordTitle.contains("b")){
            extractedRootNote = chordTitle.substring(0,2);
        }
        else{
            // A single-letter root; the rest of the title is ignored.
            extractedRootNote = chordTitle.substring(0,1);
        }

        // Roots E, F, F#/Gb, G, G#/Ab and A (sixth-string frets 0 to 5) use the sixth-string
        // shape. Every other root goes to the fifth string at frets 1 to 6. Example: "CMaj7" has
        // root C, so getFifthChord("Maj 7th","C") gives frets 3,5,4,5,3. "F#m" has root F#, so
        // getSixthChord("Minor","F#") gives 2,4,4,2,2,2.
        if(extractedRootNote.equals("E") || extractedRootNote.equals("F") || extractedRootNote.equals("F#")
                || extractedRootNote.equals("Gb") || extractedRootNote.equals("G") || extractedRootNote.equals("G#") || extractedRootNote.equals("Ab")
                || extractedRootNote.equals("A")){
            //Get Sixth String Chord
            return getSixthChord(strChord, extractedRootNote);
        }
        else{
            //Get Fifth String Chord
            return getFifthChord(strChord, extractedRootNote);
        }
    }

    /**
     * Builds a fixed open voicing for one full chord name. Each branch pulls Notes from the static
     * notes map by hard-coded integer keys and adds them in order from the note6 slot down to
     * note1. Strings a voicing leaves out are simply not added, so lists hold between three and
     * six notes. An unknown name returns null, and a key missing from the map puts a null into the
     * list.
     */
    public Chord getOpenChord(String strChord){
        Note note1;
        Note note2;
        Note note3;
        Note note4;
        Note note5;
        Note note6;
        // Null is the result for any strChord outside the open names listed in this method,
        // including bar-shape names such as "Major".
        Chord chord = null;

        // A new list per call, so the shared map Notes are referenced from several Chords, but the
        // lists themselves are never shared.
        List<Note> noteList = new ArrayList<>();

        // Four notes, taken from keys 4, 45, 67 and 89, in slot order note6, note4, note3, note2;
        // the note5 and note1 slots are left out. The OPEN_G_SHARP branch below uses the identical
        // keys.
        if(OPEN_A_FLAT.equals(strChord)){
            // These keys index the map fetched in the constructor. The key-to-note mapping is
            // defined by SoundManager, so changing a voicing means changing the keys here.
            note6 = notes.get(4);
            note4 = notes.get(45);
            note3 = notes.get(67);
            note2 = notes.get(89);

            noteList.add(note6);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
         else if(OPEN_A_FLAT_7.equals(strChord)){
            note4 = notes.get(45);
            note3 = notes.get(67);
            note2 = notes.get(89);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_FLAT_MINOR.equals(strChord)){
             note6 = notes.get(4);
             note5 = notes.get(28);
             note4 = notes.get(50);
             note3 = notes.get(70);
             note2 = notes.get(92);
             note1 = notes.get(114);

             noteList.add(note6);
             noteList.add(note5);
             noteList.add(note4);
             noteList.add(note3);
             noteList.add(note2);
             noteList.add(note1);

             Chord newChord = new Chord(strChord, noteList);
             chord = newChord;
        }
        else if(OPEN_A_FLAT_DIM.equals(strChord)){
              note6 = notes.get(4);
              note5 = notes.get(27);
              note4 = notes.get(50);
              note3 = notes.get(70);

              noteList.add(note6);
              noteList.add(note5);
              noteList.add(note4);
              noteList.add(note3);

              Chord newChord = new Chord(strChord, noteList);
              chord = newChord;
        }
        else if(OPEN_A_FLAT_AUG.equals(strChord)){
             note6 = notes.get(133);
             note5 = notes.get(25);
             note4 = notes.get(46);
             note3 = notes.get(67);
             note2 = notes.get(89);
             note1 = notes.get(138);

             noteList.add(note6);
             noteList.add(note5);
             noteList.add(note4);
             noteList.add(note3);
             noteList.add(note2);
             noteList.add(note1);

             Chord newChord = new Chord(strChord, noteList);
             chord = newChord;
        }
        else if(OPEN_A.equals(strChord)){
            note5 = notes.get(134);
            note4 = notes.get(46);
            note3 = notes.get(68);
            note2 = notes.get(90);
            note1 = notes.get(138);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A7.equals(strChord)){
            note5 = notes.get(134);
            note4 = notes.get(46);
            note3 = notes.get(136);
            note2 = notes.get(90);
            note1 = notes.get(138);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_MINOR.equals(strChord)){
            note5 = notes.get(134);
            note4 = notes.get(46);
            note3 = notes.get(68);
            note2 = notes.get(89);
            note1 = notes.get(138);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_MINOR_SLASH_E.equals(strChord)){
            note6 = notes.get(133);
            note5 = notes.get(25);
            note4 = notes.get(46);
            note3 = notes.get(68);
            note2 = notes.get(89);
            note1 = notes.get(138);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_MINOR_7.equals(strChord)){
            note5 = notes.get(134);
            note4 = notes.get(46);
            note3 = notes.get(136);
            note2 = notes.get(89);
            note1 = notes.get(138);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_MAJOR_7.equals(strChord)){
            note5 = notes.get(134);
            note4 = notes.get(46);
            note3 = notes.get(67);
            note2 = notes.get(90);
            note1 = notes.get(138);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_DIM.equals(strChord)){
            note5 = notes.get(134);
            note4 = notes.get(45);
            note3 = notes.get(68);
            note2 = notes.get(89);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_AUG.equals(strChord)){
            note5 = notes.get(134);
            note4 = notes.get(47);
            note3 = notes.get(68);
            note2 = notes.get(90);
            note1 = notes.get(111);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_SUS_4.equals(strChord)){
            note5 = notes.get(134);
            note4 = notes.get(46);
            note3 = notes.get(68);
            note2 = notes.get(91);
            note1 = notes.get(138);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_SHARP.equals(strChord)){
            note5 = notes.get(23);
            note4 = notes.get(47);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(111);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_SHARP_7.equals(strChord)){
            note4 = notes.get(47);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(114);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_SHARP_MINOR.equals(strChord)){
            note5 = notes.get(23);
            note4 = notes.get(47);
            note3 = notes.get(69);
            note2 = notes.get(90);
            note1 = notes.get(111);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_SHARP_DIM.equals(strChord)){
            note5 = notes.get(23);
            note4 = notes.get(46);
            note3 = notes.get(69);
            note2 = notes.get(90);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_A_SHARP_AUG.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(23);
            note4 = notes.get(135);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(112);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_FLAT.equals(strChord)){
            note5 = notes.get(23);
            note4 = notes.get(47);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(111);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_FLAT_7.equals(strChord)){
            note4 = notes.get(47);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(114);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_FLAT_MINOR.equals(strChord)){
            note5 = notes.get(23);
            note4 = notes.get(47);
            note3 = notes.get(69);
            note2 = notes.get(90);
            note1 = notes.get(111);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_FLAT_DIM.equals(strChord)){
            note5 = notes.get(23);
            note4 = notes.get(46);
            note3 = notes.get(69);
            note2 = notes.get(90);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_FLAT_AUG.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(23);
            note4 = notes.get(135);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(112);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_FLAT_SLASH_A.equals(strChord)){
            note5 = notes.get(134);
            note4 = notes.get(47);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(111);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B.equals(strChord)){
            note5 = notes.get(24);
            note4 = notes.get(48);
            note3 = notes.get(70);
            note2 = notes.get(92);
            note1 = notes.get(112);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_7.equals(strChord)){
            note5 = notes.get(24);
            note4 = notes.get(45);
            note3 = notes.get(68);
            note2 = notes.get(137);
            note1 = notes.get(112);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_MINOR.equals(strChord)){
            note4 = notes.get(135);
            note3 = notes.get(70);
            note2 = notes.get(91);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_DIM.equals(strChord)){
            note5 = notes.get(24);
            note4 = notes.get(47);
            note3 = notes.get(70);
            note2 = notes.get(91);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_AUG.equals(strChord)){
            note5 = notes.get(24);
            note4 = notes.get(45);
            note3 = notes.get(136);
            note2 = notes.get(137);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_SUS_4.equals(strChord)){
            note5 = notes.get(24);
            note4 = notes.get(48);
            note3 = notes.get(70);
            note2 = notes.get(137);
            note1 = notes.get(138);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_B_7_SUS_4.equals(strChord)){
            note5 = notes.get(24);
            note4 = notes.get(46);
            note3 = notes.get(68);
            note2 = notes.get(137);
            note1 = notes.get(112);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C.equals(strChord)){
            note5 = notes.get(25);
            note4 = notes.get(46);
            note3 = notes.get(136);
            note2 = notes.get(89);
            note1 = notes.get(138);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C7.equals(strChord)){
            note5 = notes.get(25);
            note4 = notes.get(46);
            note3 = notes.get(69);
            note2 = notes.get(89);
            note1 = notes.get(138);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C_MINOR.equals(strChord)){
            note5 = notes.get(25);
            note4 = notes.get(45);
            note3 = notes.get(136);
            note2 = notes.get(89);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C_MAJOR_7.equals(strChord)){
            note5 = notes.get(25);
            note4 = notes.get(46);
            note3 = notes.get(136);
            note2 = notes.get(137);
            note1 = notes.get(138);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C_DIM.equals(strChord)){
            note3 = notes.get(71);
            note2 = notes.get(92);
            note1 = notes.get(112);

            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C_AUG.equals(strChord)){
            note4 = notes.get(46);
            note3 = notes.get(67);
            note2 = notes.get(89);
            note1 = notes.get(114);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C_ADD_9.equals(strChord)){
            note5 = notes.get(25);
            note4 = notes.get(46);
            note3 = notes.get(136);
            note2 = notes.get(91);
            note1 = notes.get(113);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C_SHARP.equals(strChord)){
            note4 = notes.get(47);
            note3 = notes.get(67);
            note2 = notes.get(90);
            note1 = notes.get(111);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C_SHARP_7.equals(strChord)){
            note4 = notes.get(47);
            note3 = notes.get(70);
            note2 = notes.get(90);
            note1 = notes.get(114);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C_SHARP_MINOR.equals(strChord)){
            note4 = notes.get(46);
            note3 = notes.get(67);
            note2 = notes.get(90);
            note1 = notes.get(138);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C_SHARP_DIM.equals(strChord)){
            note5 = notes.get(23);
            note4 = notes.get(46);
            note3 = notes.get(69);
            note2 = notes.get(90);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_C_SHARP_AUG.equals(strChord)){
            note5 = notes.get(26);
            note4 = notes.get(47);
            note3 = notes.get(68);
            note2 = notes.get(90);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_FLAT.equals(strChord)){
            note4 = notes.get(47);
            note3 = notes.get(67);
            note2 = notes.get(90);
            note1 = notes.get(111);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_FLAT_7.equals(strChord)){
            note4 = notes.get(47);
            note3 = notes.get(70);
            note2 = notes.get(90);
            note1 = notes.get(114);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_FLAT_MINOR.equals(strChord)){
            note4 = notes.get(46);
            note3 = notes.get(67);
            note2 = notes.get(90);
            note1 = notes.get(138);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_FLAT_DIM.equals(strChord)){
            note5 = notes.get(23);
            note4 = notes.get(46);
            note3 = notes.get(69);
            note2 = notes.get(90);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_FLAT_AUG.equals(strChord)){
            note5 = notes.get(26);
            note4 = notes.get(47);
            note3 = notes.get(68);
            note2 = notes.get(90);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D.equals(strChord)){
            note4 = notes.get(135);
            note3 = notes.get(68);
            note2 = notes.get(91);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D7.equals(strChord)){
            note4 = notes.get(135);
            note3 = notes.get(68);
            note2 = notes.get(89);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_MINOR.equals(strChord)){
            note4 = notes.get(135);
            note3 = notes.get(68);
            note2 = notes.get(91);
            note1 = notes.get(111);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_MINOR_7.equals(strChord)){
            note4 = notes.get(135);
            note3 = notes.get(68);
            note2 = notes.get(89);
            note1 = notes.get(111);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_MINOR_7_SLASH_C.equals(strChord)){
            note5 = notes.get(25);
            note4 = notes.get(135);
            note3 = notes.get(68);
            note2 = notes.get(89);
            note1 = notes.get(111);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_MAJOR_7.equals(strChord)){
            note4 = notes.get(135);
            note3 = notes.get(68);
            note2 = notes.get(90);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_DIM.equals(strChord)){
            note4 = notes.get(135);
            note3 = notes.get(67);
            note2 = notes.get(91);
            note1 = notes.get(111);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_AUG.equals(strChord)){
            note4 = notes.get(135);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_SUS_4.equals(strChord)){
            note4 = notes.get(135);
            note3 = notes.get(68);
            note2 = notes.get(91);
            note1 = notes.get(113);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_SLASH_F_SHARP.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(134);
            note4 = notes.get(135);
            note3 = notes.get(68);
            note2 = notes.get(91);
            note1 = notes.get(112);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_SHARP.equals(strChord)){
            note4 = notes.get(45);
            note3 = notes.get(69);
            note2 = notes.get(92);
            note1 = notes.get(113);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_SHARP_7.equals(strChord)){
            note4 = notes.get(45);
            note3 = notes.get(69);
            note2 = notes.get(90);
            note1 = notes.get(113);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_SHARP_MINOR.equals(strChord)){
            note4 = notes.get(48);
            note3 = notes.get(69);
            note2 = notes.get(92);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_SHARP_DIM.equals(strChord)){
            note4 = notes.get(45);
            note3 = notes.get(68);
            note2 = notes.get(92);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_D_SHARP_AUG.equals(strChord)){
            note6 = notes.get(3);
            note5 = notes.get(24);
            note4 = notes.get(45);
            note3 = notes.get(136);
            note2 = notes.get(137);
            note1 = notes.get(113);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_FLAT.equals(strChord)){
            note4 = notes.get(45);
            note3 = notes.get(69);
            note2 = notes.get(92);
            note1 = notes.get(113);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_FLAT_7.equals(strChord)){
            note4 = notes.get(45);
            note3 = notes.get(69);
            note2 = notes.get(90);
            note1 = notes.get(113);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_FLAT_MINOR.equals(strChord)){
            note4 = notes.get(48);
            note3 = notes.get(69);
            note2 = notes.get(92);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_FLAT_DIM.equals(strChord)){
            note4 = notes.get(45);
            note3 = notes.get(68);
            note2 = notes.get(92);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_FLAT_AUG.equals(strChord)){
            note6 = notes.get(3);
            note5 = notes.get(24);
            note4 = notes.get(45);
            note3 = notes.get(136);
            note2 = notes.get(137);
            note1 = notes.get(113);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_FLAT_MAJ_7.equals(strChord)){
            note5 = notes.get(28);
            note4 = notes.get(49);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(113);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E.equals(strChord)){
            note6 = notes.get(133);
            note5 = notes.get(24);
            note4 = notes.get(46);
            note3 = notes.get(67);
            note2 = notes.get(137);
            note1 = notes.get(138);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E7.equals(strChord)){
            note6 = notes.get(133);
            note5 = notes.get(24);
            note4 = notes.get(135);
            note3 = notes.get(67);
            note2 = notes.get(137);
            note1 = notes.get(138);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_MINOR.equals(strChord)){
            note6 = notes.get(133);
            note5 = notes.get(24);
            note4 = notes.get(46);
            note3 = notes.get(136);
            note2 = notes.get(137);
            note1 = notes.get(138);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_MINOR_7.equals(strChord)){
            note6 = notes.get(133);
            note5 = notes.get(24);
            note4 = notes.get(135);
            note3 = notes.get(136);
            note2 = notes.get(137);
            note1 = notes.get(138);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_DIM.equals(strChord)){
            note6 = notes.get(133);
            note5 = notes.get(23);
            note4 = notes.get(46);
            note3 = notes.get(136);
            note2 = notes.get(90);
            note1 = notes.get(138);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_AUG.equals(strChord)){
            note6 = notes.get(133);
            note5 = notes.get(25);
            note4 = notes.get(46);
            note3 = notes.get(67);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_E_SUS_4.equals(strChord)){
            note6 = notes.get(133);
            note5 = notes.get(24);
            note4 = notes.get(46);
            note3 = notes.get(68);
            note2 = notes.get(137);
            note1 = notes.get(138);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F.equals(strChord)){
            note6 = notes.get(1);
            note5 = notes.get(25);
            note4 = notes.get(47);
            note3 = notes.get(68);
            note2 = notes.get(89);
            note1 = notes.get(111);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_7.equals(strChord)){
            note6 = notes.get(1);
            note5 = notes.get(25);
            note4 = notes.get(45);
            note3 = notes.get(68);
            note2 = notes.get(89);
            note1 = notes.get(111);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_MINOR.equals(strChord)){
            note6 = notes.get(1);
            note5 = notes.get(25);
            note4 = notes.get(47);
            note3 = notes.get(67);
            note2 = notes.get(89);
            note1 = notes.get(111);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_MAJOR_7.equals(strChord)){
            note6 = notes.get(133);
            note5 = notes.get(134);
            note4 = notes.get(47);
            note3 = notes.get(68);
            note2 = notes.get(89);
            note1 = notes.get(138);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_DIM.equals(strChord)){
            note6 = notes.get(4);
            note5 = notes.get(24);
            note4 = notes.get(47);
            note3 = notes.get(70);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_AUG.equals(strChord)){
            note4 = notes.get(47);
            note3 = notes.get(68);
            note2 = notes.get(90);
            note1 = notes.get(111);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_MINOR_7.equals(strChord)){
            note4 = notes.get(45);
            note3 = notes.get(67);
            note2 = notes.get(89);
            note1 = notes.get(111);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_SHARP.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(26);
            note4 = notes.get(48);
            note3 = notes.get(69);
            note2 = notes.get(90);
            note1 = notes.get(112);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_SHARP_7.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(26);
            note4 = notes.get(46);
            note3 = notes.get(69);
            note2 = notes.get(90);
            note1 = notes.get(112);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_SHARP_MINOR.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(26);
            note4 = notes.get(48);
            note3 = notes.get(68);
            note2 = notes.get(90);
            note1 = notes.get(112);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_SHARP_DIM.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(25);
            note4 = notes.get(48);
            note3 = notes.get(68);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_F_SHARP_AUG.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(23);
            note4 = notes.get(135);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(112);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_FLAT.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(26);
            note4 = notes.get(48);
            note3 = notes.get(69);
            note2 = notes.get(90);
            note1 = notes.get(112);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_FLAT_7.equals(strChord)){
            note4 = notes.get(48);
            note3 = notes.get(69);
            note2 = notes.get(90);
            note1 = notes.get(138);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_FLAT_MINOR.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(26);
            note4 = notes.get(48);
            note3 = notes.get(68);
            note2 = notes.get(90);
            note1 = notes.get(112);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_FLAT_DIM.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(25);
            note4 = notes.get(48);
            note3 = notes.get(68);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_FLAT_AUG.equals(strChord)){
            note6 = notes.get(2);
            note5 = notes.get(23);
            note4 = notes.get(135);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(112);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G.equals(strChord)){
            note6 = notes.get(3);
            note5 = notes.get(24);
            note4 = notes.get(135);
            note3 = notes.get(136);
            note2 = notes.get(137);
            note1 = notes.get(113);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G7.equals(strChord)){
            note6 = notes.get(3);
            note5 = notes.get(24);
            note4 = notes.get(135);
            note3 = notes.get(136);
            note2 = notes.get(137);
            note1 = notes.get(111);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_MINOR.equals(strChord)){
            note6 = notes.get(3);
            note5 = notes.get(23);
            note4 = notes.get(135);
            note3 = notes.get(136);
            note2 = notes.get(91);
            note1 = notes.get(113);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_DIM.equals(strChord)){
            note4 = notes.get(49);
            note3 = notes.get(69);
            note2 = notes.get(90);
            note1 = notes.get(113);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_AUG.equals(strChord)){
            note4 = notes.get(49);
            note3 = notes.get(70);
            note2 = notes.get(92);
            note1 = notes.get(113);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_MINOR_7.equals(strChord)){
            note4 = notes.get(47);
            note3 = notes.get(69);
            note2 = notes.get(91);
            note1 = notes.get(113);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_SLASH_B.equals(strChord)){
            note5 = notes.get(24);
            note4 = notes.get(135);
            note3 = notes.get(136);
            note2 = notes.get(91);
            note1 = notes.get(113);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_SUS_4.equals(strChord)){
            note6 = notes.get(3);
            note4 = notes.get(135);
            note3 = notes.get(136);
            note2 = notes.get(89);
            note1 = notes.get(113);

            noteList.add(note6);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_SHARP.equals(strChord)){
            note6 = notes.get(4);
            note4 = notes.get(45);
            note3 = notes.get(67);
            note2 = notes.get(89);

            noteList.add(note6);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_SHARP_7.equals(strChord)){
            note4 = notes.get(45);
            note3 = notes.get(67);
            note2 = notes.get(89);
            note1 = notes.get(112);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_SHARP_MINOR.equals(strChord)){
            note6 = notes.get(4);
            note5 = notes.get(28);
            note4 = notes.get(50);
            note3 = notes.get(70);
            note2 = notes.get(92);
            note1 = notes.get(114);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_SHARP_DIM.equals(strChord)){
            note6 = notes.get(4);
            note5 = notes.get(27);
            note4 = notes.get(50);
            note3 = notes.get(70);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(OPEN_G_SHARP_AUG.equals(strChord)){
            note6 = notes.get(133);
            note5 = notes.get(25);
            note4 = notes.get(46);
            note3 = notes.get(67);
            note2 = notes.get(89);
            note1 = notes.get(138);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }

        // Null if strChord matched none of the open names; every name that initChords passes has a
        // branch here.
        return chord;
    }

    /**
     * Builds one movable shape rooted on string 5, working like getSixthChord but over strings 5
     * to 1 and never touching string 6. Lists hold four or five notes, in order from the highest
     * string number down. An unmatched name returns null, and the title is the shape name alone.
     */
    public Chord getFifthChord(String strChord, String rootNote){
        Note note1;
        Note note2;
        Note note3;
        Note note4;
        Note note5;
        Chord chord = null;

        List<Note> noteList = new ArrayList<>();
        // Fifth-string fret table: A is 0 and G#/Ab is 11. Any unrecognised root yields 0.
        int theFret = getStartingFret(rootNote,TYPE_FIFTH_STRING);

        // Offsets 0,2,2,2,0 on strings 5 to 1. With root C (fret 3) the frets are 3,5,5,5,3.
        if(FIFTH_CHORD_MAJOR.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_MINOR.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_DIM.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 1, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_SEVENTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_MINOR_SEVENTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORDS_MAJOR_SEVENTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORDS_SIXTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_MINOR_SIXTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_AUG_FIVE.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 1, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_FLAT_FIVE.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 1, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_SUS_FOUR.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 3, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_SEVENTH_SUS_FOUR.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 3, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_NINTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 1, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 1, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_MINOR_NINTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 2, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_ADD_NINE.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 4, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_MAJOR_NINTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 3, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_HALF_DIM.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 1, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_SUS_TWO.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_SEVENTH_SUS_TWO.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_SIX_NINE.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 1, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 1, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_ELEVENTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_MINOR_ELEVENTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_THIRTEENTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_MINOR_THIRTEENTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 0, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_MAJOR_THIRTEENTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FIFTH_CHORD_MINOR_MAJOR_SEVENTH.equals(strChord)){
            note5 = soundManager.getNoteFromFretPosition(theFret + 0, 5);
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }

        // Null for any name outside the 26 fifth-string names, including "Maj 9th", which is
        // spelled differently here.
        return chord;
    }

    /**
     * Builds one four-note movable shape rooted on string 4, using only strings 4 to 1. It follows
     * the same pattern as the other movable builders: base fret from getStartingFret, a fixed
     * offset per string, and null for an unknown name.
     */
    public Chord getFourthChord(String strChord, String rootNote){
        Note note1;
        Note note2;
        Note note3;
        Note note4;
        Chord chord = null;

        List<Note> noteList = new ArrayList<>();
        // Fourth-string fret table: D is 0 and C#/Db is 11. An unknown root gives 0, which is the
        // D position.
        int theFret = getStartingFret(rootNote,TYPE_FOURTH_STRING);

        // Offsets 0,2,3,2 on strings 4 to 1. With root D (fret 0) the frets are 0,2,3,2; with F
        // (fret 3) they are 3,5,6,5.
        if(FOURTH_CHORD_MAJOR.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 3, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_MINOR.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 3, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 1, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_DIM.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 3, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 1, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_SEVENTH.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORDS_MAJOR_SEVENTH.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_MINOR_SEVENTH.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 1, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORDS_SIXTH.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 2, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_MINOR_SIXTH.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 1, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_AUG_FIVE.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 2, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 0, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_SUS_FOUR.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 3, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 3, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_SEVENTH_SUS_FOUR.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 3, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_DIM_SEVENTH.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 0, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 1, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_HALF_DIM_SEVENTH.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 1, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 1, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 1, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }
        else if(FOURTH_CHORD_MINOR_MAJOR_SEVENTH.equals(strChord)){
            note4 = soundManager.getNoteFromFretPosition(theFret + 0, 4);
            note3 = soundManager.getNoteFromFretPosition(theFret + 2, 3);
            note2 = soundManager.getNoteFromFretPosition(theFret + 2, 2);
            note1 = soundManager.getNoteFromFretPosition(theFret + 1, 1);

            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(strChord, noteList);
            chord = newChord;
        }

        // Null unless strChord is one of the 14 fourth-string names.
        return chord;
    }

    /**
     * Fixed bar voicings for the five slash names. Frets are absolute, not offsets from a root,
     * and the name is matched exactly. Only getBarChord calls it, for titles containing "/". Any
     * other slash name returns null.
     */
    private Chord getBarSlashChord(String slashChordName){
        Note note1;
        Note note2;
        Note note3;
        Note note4;
        Note note5;
        Note note6;
        Chord chord = null;

        List<Note> noteList = new ArrayList<>();

        // Six notes at frets 5,5,7,7,7,5 on strings 6 to 1.
        if(slashChordName.equals("D/F#")){
            note6 = soundManager.getNoteFromFretPosition(5, 6);
            note5 = soundManager.getNoteFromFretPosition(5, 5);
            note4 = soundManager.getNoteFromFretPosition(7, 4);
            note3 = soundManager.getNoteFromFretPosition(7, 3);
            note2 = soundManager.getNoteFromFretPosition(7, 2);
            note1 = soundManager.getNoteFromFretPosition(5, 1);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(slashChordName, noteList);
            chord = newChord;
        }
        else if(slashChordName.equals("G/B")){
            note6 = soundManager.getNoteFromFretPosition(7, 6);
            note5 = soundManager.getNoteFromFretPosition(5, 5);
            note4 = soundManager.getNoteFromFretPosition(5, 4);
            note3 = soundManager.getNoteFromFretPosition(7, 3);
            note2 = soundManager.getNoteFromFretPosition(8, 2);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(slashChordName, noteList);
            chord = newChord;
        }
        else if(slashChordName.equals("Bb/A")){
            note6 = soundManager.getNoteFromFretPosition(0, 6);
            note5 = soundManager.getNoteFromFretPosition(3, 5);
            note4 = soundManager.getNoteFromFretPosition(3, 4);
            note3 = soundManager.getNoteFromFretPosition(3, 3);
            note2 = soundManager.getNoteFromFretPosition(1, 2);

            noteList.add(note6);
            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(slashChordName, noteList);
            chord = newChord;
        }
        else if(slashChordName.equals("Dm7/C")){
            note5 = soundManager.getNoteFromFretPosition(3, 5);
            note4 = soundManager.getNoteFromFretPosition(3, 4);
            note3 = soundManager.getNoteFromFretPosition(2, 3);
            note2 = soundManager.getNoteFromFretPosition(3, 2);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);

            Chord newChord = new Chord(slashChordName, noteList);
            chord = newChord;
        }
        else if(slashChordName.equals("Am/E")){
            note5 = soundManager.getNoteFromFretPosition(7, 5);
            note4 = soundManager.getNoteFromFretPosition(7, 4);
            note3 = soundManager.getNoteFromFretPosition(5, 3);
            note2 = soundManager.getNoteFromFretPosition(5, 2);
            note1 = soundManager.getNoteFromFretPosition(5, 1);

            noteList.add(note5);
            noteList.add(note4);
            noteList.add(note3);
            noteList.add(note2);
            noteList.add(note1);

            Chord newChord = new Chord(slashChordName, noteList);
            chord = newChord;
        }

        // The title of the result is the full slash name, unlike the other bar chords, whose title
        // is the shape name only.
        return chord;
    }

    /**
     * Maps a chord list to a String array of titles, in the same order. An empty list gives an
     * empty array. A null element would throw NullPointerException at getTitle, and a null list
     * would throw at size().
     */
    public String[] getChordsNames(List<Chord> chords){
        // The array is sized once from the list. If the list were modified during the loop, the
        // indexes could fall out of step with the array.
        String[] getChordNames = new String[chords.size()];

        // Index-based loop so that entry i of the array always holds the title of list element i.
        for(int i = 0; i < chords.size(); i++){
            Chord chord = chords.get(i);
            String chordName = chord.getTitle();
            getChordNames[i] = chordName;
        }

        return getChordNames;
    }

    /**
     * Converts a root name into the base fret for a string family. Each family has its own
     * twelve-step table, with sharp and flat spellings sharing a step: on the sixth string E is 0
     * and D#/Eb is 11. Names are case-sensitive. Any unknown root, any unknown type and TYPE_OPEN
     * all give 0.
     */
    public int getStartingFret(String rootNote, int typeOfChord){
        // The default of 0 is returned whenever no table entry matches, so a misspelled root
        // silently becomes fret 0 instead of an error.
        int theFret = 0;

        if(typeOfChord == TYPE_OPEN){
            theFret = 0; //always starts at Open
        }
        else if(typeOfChord == TYPE_SIXTH_STRING){
            if("E".equals(rootNote)){
                theFret = 0;
            }
            else if("F".equals(rootNote)){
                theFret = 1;
            }
            else if("F#".equals(rootNote) || "Gb".equals(rootNote)){
                theFret = 2;
            }
            else if("G".equals(rootNote)){
                theFret = 3;
            }
            else if("G#".equals(rootNote) || "Ab".equals(rootNote)){
                theFret = 4;
            }
            else if("A".equals(rootNote)){
                theFret = 5;
            }
            else if("A#".equals(rootNote) || "Bb".equals(rootNote)){
                theFret = 6;
            }
            else if("B".equals(rootNote)){
                theFret = 7;
            }
            else if("C".equals(rootNote)){
                theFret = 8;
            }
            else if("C#".equals(rootNote) || "Db".equals(rootNote)){
                theFret = 9;
            }
            else if("D".equals(rootNote)){
                theFret = 10;
            }
            else if("D#".equals(rootNote) || "Eb".equals(rootNote)){
                theFret = 11;
            }
        }
        else if(typeOfChord == TYPE_FIFTH_STRING){
            if("A".equals(rootNote)){
                theFret = 0;
            }
            else if("A#".equals(rootNote) || "Bb".equals(rootNote)){
                theFret = 1;
            }
            else if("B".equals(rootNote)){
                theFret = 2;
            }
            else if("C".equals(rootNote)){
                theFret = 3;
            }
            else if("C#".equals(rootNote) || "Db".equals(rootNote)){
                theFret = 4;
            }
            else if("D".equals(rootNote)){
                theFret = 5;
            }
            else if("D#".equals(rootNote) || "Eb".equals(rootNote)){
                theFret = 6;
            }
            else if("E".equals(rootNote)){
                theFret = 7;
            }
            else if("F".equals(rootNote)){
                theFret = 8;
            }
            else if("F#".equals(rootNote) || "Gb".equals(rootNote)){
                theFret = 9;
            }
            else if("G".equals(rootNote)){
                theFret = 10;
            }
            else if("G#".equals(rootNote) || "Ab".equals(rootNote)){
                theFret = 11;
            }
        }
        else if(typeOfChord == TYPE_FOURTH_STRING){
            if("D".equals(rootNote)){
                theFret = 0;
            }
            else if("D#".equals(rootNote) || "Eb".equals(rootNote)){
                theFret = 1;
            }
            else if("E".equals(rootNote)){
                theFret = 2;
            }
            else if("F".equals(rootNote)){
                theFret = 3;
            }
            else if("F#".equals(rootNote) || "Gb".equals(rootNote)){
                theFret = 4;
            }
            else if("G".equals(rootNote)){
                theFret = 5;
            }
            else if("G#".equals(rootNote) || "Ab".equals(rootNote)){
                theFret = 6;
            }
            else if("A".equals(rootNote)){
                theFret = 7;
            }
            else if("A#".equals(rootNote) || "Bb".equals(rootNote)){
                theFret = 8;
            }
            else if("B".equals(rootNote)){
                theFret = 9;
            }
            else if("C".equals(rootNote)){
                theFret = 10;
            }
            else if("C#".equals(rootNote) || "Db".equals(rootNote)){
                theFret = 11;
            }
        }

        // Always between 0 and 11 inclusive. The largest fret a shape actually requests is this
        // value plus its largest offset: 11 + 4 = 15 for the fifth-string Add 9 shape.
        return theFret;
    }
}
