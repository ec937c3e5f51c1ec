package com.soldador.learntomaster.gtp.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Tune;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the riffs for GTP. Group 0 is all riffs, 1 the favourites, and 2 to 5 the other lists
 * "Rock Riffs", "Bollywood", "Movie and TV Themes" and "Classical". Titles are read once, when
 * the manager is created.
 */
public class TuneManager {

    /** Riff resources of groups 2 to 5, in list order. */
    private static final int[][] otherListsTunes = {
            {R.xml.riff_pentatonic_stomp, R.xml.riff_highway_boogie},
            {R.xml.riff_yaman_evening_phrase, R.xml.riff_bhairavi_morning_phrase},
            {R.xml.riff_desert_showdown_theme, R.xml.riff_starship_patrol_theme},
            {R.xml.riff_ode_to_joy, R.xml.riff_fur_elise}
    };

    /** All riffs keyed 1..n in title order. */
    private Map<Integer, Integer> allTunes = new HashMap<Integer, Integer>();

    /** Title of each riff resource. */
    private Map<Integer, String> titles = new HashMap<Integer, String>();

    private Context mContext;

    private static TuneManager instance = null;

    private TuneManager(Context theContext) {
        mContext = theContext.getApplicationContext();

        List<Integer> rIds = new ArrayList<Integer>();
        for (int[] group : otherListsTunes) {
            for (int rId : group) {
                titles.put(rId, readXml(rId).getTitle());
                rIds.add(rId);
            }
        }
        Collections.sort(rIds, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return titles.get(a).compareToIgnoreCase(titles.get(b));
            }
        });
        for (int i = 0; i < rIds.size(); i++) {
            allTunes.put(i + 1, rIds.get(i));
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance.
     */
    public static TuneManager getInstance(Context theContext) {
        if (instance == null) {
            instance = new TuneManager(theContext);
        }
        return instance;
    }

    /**
     * Titles of the group, in the order of its keys. Favourites are the titles whose
     * "favorite_<title>" preference is 1; with none the array is empty.
     */
    public String[] populateTuneNamesIdx(int group) {
        Map<Integer, Integer> tunes = getTunesFromSelectedGroup(group);
        List<Integer> keys = new ArrayList<Integer>(tunes.keySet());
        Collections.sort(keys);
        String[] names = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            names[i] = titles.get(tunes.get(keys.get(i)));
        }
        return names;
    }

    /**
     * Map of key to riff resource. Groups 0 and 2 to 5 are keyed 1..n in list order; the
     * favourites keep their key in the all-riffs map.
     */
    public Map<Integer, Integer> getTunesFromSelectedGroup(int group) {
        Map<Integer, Integer> tunes = new HashMap<Integer, Integer>();
        if (group == 0) {
            tunes.putAll(allTunes);
        } else if (group == 1) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            for (Map.Entry<Integer, Integer> entry : allTunes.entrySet()) {
                if (sharedPrefs.getInt("favorite_" + titles.get(entry.getValue()), 0) == 1) {
                    tunes.put(entry.getKey(), entry.getValue());
                }
            }
        } else {
            int[] groupTunes = otherListsTunes[group - 2];
            for (int i = 0; i < groupTunes.length; i++) {
                tunes.put(i + 1, groupTunes[i]);
            }
        }
        return tunes;
    }

    /**
     * The key of the title in the all-riffs map, or 0 when there is no such riff.
     */
    public int getAllTunesKeyFromTitle(String title) {
        for (Map.Entry<Integer, Integer> entry : allTunes.entrySet()) {
            if (titles.get(entry.getValue()).equals(title)) {
                return entry.getKey();
            }
        }
        return 0;
    }

    /**
     * Reads a riff resource: a tune tag with a title, then note tags with a name and a duration
     * in ms. Flat names are turned into sharps. A parse error keeps the notes read before it.
     */
    public Tune readXml(int xmlRid) {
        String title = null;
        List<Note> notes = new ArrayList<Note>();

        XmlResourceParser xrp = mContext.getResources().getXml(xmlRid);
        try {
            xrp.next();
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    String tag = xrp.getName();
                    if ("tune".equals(tag)) {
                        title = xrp.getAttributeValue(null, "title");
                    } else if ("note".equals(tag)) {
                        String soundName = Note.getNoteName(xrp.getAttributeValue(null, "name"));
                        int durationMS = Integer.parseInt(xrp.getAttributeValue(null, "duration"));
                        notes.add(new Note(soundName, durationMS));
                    }
                }
                xrp.next();
            }
        } catch (Exception e) {
        }
        xrp.close();
        return new Tune(title, notes);
    }
}
