package com.soldador.learntomaster.gtp.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stores the games' progress map as one JSON string in the default SharedPreferences. Keys are
 * "1|<Scales Game level>" or "2|<Notes Game header>", and values are "correct|total|trend" with
 * trend 1 up, 2 same and 3 down.
 */
public class ProgressHelper {

    private static final String LOG_TAG = "learntomaster";
    private static final String KEY_PROGRESS_MAP = "Progress_Map";

    /**
     * Returns a TreeMap, which callers cast to. It is empty, never null, when nothing is stored.
     */
    public static Map<String, String> openProgressMapFromPrefs(Context context) {
        TreeMap<String, String> progressMap = new TreeMap<String, String>();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sharedPrefs.getString(KEY_PROGRESS_MAP, null);
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    progressMap.put(key, jsonObject.getString(key));
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Exception reading the progress map: " + e.getMessage());
            }
        }
        return progressMap;
    }

    public static void saveProgressObjectViaJSON(Map<String, String> progressMap, Context context) {
        JSONObject jsonObject = new JSONObject(progressMap);
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefsEditor.putString(KEY_PROGRESS_MAP, jsonObject.toString());
        prefsEditor.commit();
    }

    // "9|13|3" gives 9
    public static int getNumberCorrectFromValue(String value) {
        return Integer.parseInt(value.split("\\|")[0]);
    }

    // "9|13|3" gives 13
    public static int getTotalNumberFromValue(String value) {
        return Integer.parseInt(value.split("\\|")[1]);
    }
}
