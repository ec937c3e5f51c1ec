package com.soldador.learntomaster.gtp.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Backs the solo song list. Rows come from tuneTitlesAL, a filtered copy of tuneTitles, and each
 * section letter maps to the first title starting with it. The fields are static, so a new adapter
 * replaces the titles and prefs for every instance.
 */
public class SoloSongListAdapter extends BaseAdapter implements Filterable, SectionIndexer {
    // Stores the ListItems to be displayed in the ListView
    private static String[] tuneTitles;
    private static ArrayList<String> tuneTitlesAL = new ArrayList<>();
    private static String title = "";
    private static Drawable favoriteOn;
    private static Drawable favoriteOff;
    private LayoutInflater mInflater;
    // Stores the Array that is used by the Indexer
    private String sections[];
    // Stores the Mapping of each letter to its corresponding position
    private HashMap<String, Integer> alphaIndexer;
    private Context context;
    private static float dipBigTextSize = 24;
    private static float dipSmallTextSize = 18;
    private static SharedPreferences sharedPrefs = null;

    public SoloSongListAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
        this.context = context;
        // tuneTitles always holds the full list. Indexes passed to RiffsActivity.setTuneNamesIdx
        // and displayLockedInfo are positions in this array, not in the filtered rows.
        tuneTitles = RiffsActivity.getTuneNames(); // only ever want to search for the ones they are allowed to practice
        // alphaIndexer, sections and the drawables and prefs are set only in the else branch.
        if (null == tuneTitles || (0 == tuneTitles.length)) {
            ((SoloSongListActivity) context).goBack();
        } else {
            // Leave the screen if any of the titles is missing
            for (int i = 0; i < tuneTitles.length; i++) {
                if (null == tuneTitles[i]) {
                    ((SoloSongListActivity) context).goBack();
                    return;
                }
            }
            tuneTitlesAL = new ArrayList<>(Arrays.asList(tuneTitles));
            // Create the Hash Map that maps a first letter to its first index
            alphaIndexer = new HashMap<>();

            // Initialize the Map with the corresponding First Letter and its indexed value
            // This Map is used in the getPositionForSection()
            for (int i = 0; i < tuneTitles.length; i++) {

                // Retrieve the First Letter for each String, Input form is converted to upper case
                String ch = tuneTitles[i].substring(0, 1);
                // substring(0, 1) needs every title to be non-empty. Upper-casing puts "blues" and
                // "Boogie" under the same section "B".
                ch = ch.toUpperCase();

                // Put the Each First Letter with its Index in the HashMap
                if (!alphaIndexer.containsKey(ch)) {
                    // Only the first index per letter is kept. For example, [Blues, Boogie, Rock]
                    // gives B→0 and R→2.
                    alphaIndexer.put(ch, i);
                }
            }
            // Create a list from the Set of Keys and Sort them
            Set<String> sectionLetters = alphaIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
            // Sorting puts the fast-scroll letters in alphabetical order whatever the order of
            // tuneTitles.
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sections = sectionList.toArray(sections);

            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            favoriteOn = ContextCompat.getDrawable(context, R.drawable.favorite_60x60);
            favoriteOff = ContextCompat.getDrawable(context, R.drawable.favorite_dark_60x60);
        }


    }

    @Override
    public int getCount() {
        return tuneTitlesAL.size();
    }

    @Override
    public Object getItem(int position) {
        return tuneTitlesAL.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    // ViewHolder called by the getView method that provides
    // quick access to the views in the layout
    static class ViewHolder {
        TextView textLine;
        ImageView favoriteImage;
        ImageView starGoldImage;
        ImageView starSilverImage;
        ImageView starBronzeImage;
        ImageView lockedImage;
        RelativeLayout relativeLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid
        // unneccessary calls to findViewById() on each row.
        final ViewHolder holder;
        final int eligibleValue;
        // When the view is created for the first time, we need to
        // tell the adapter, how to display the items. This is done
        // by creating a ViewHolder
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_all_content, parent, false);
            holder.favoriteImage = (ImageView) convertView.findViewById(R.id.favoriteImage);
            holder.textLine = (TextView) convertView.findViewById(R.id.textLine);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.lineItem);
            holder.starGoldImage = (ImageView) convertView.findViewById(R.id.goldStarImage);
            holder.starSilverImage = (ImageView) convertView.findViewById(R.id.silverStarImage);
            holder.starBronzeImage = (ImageView) convertView.findViewById(R.id.bronzeStarImage);
            holder.lockedImage = (ImageView) convertView.findViewById(R.id.lockedImage);
            convertView.setTag(holder);

        } else {
            // Get the ViewHolder back to get fast access to the Textview
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners below read the title again by position, not from this shared static field.
        title = tuneTitlesAL.get(position);
        // Titles of 35 characters or more get the 18 size, shorter ones get 24.
        if (title.length() >= 35) {
            holder.textLine.setTextSize(dipSmallTextSize);
        } else {
            holder.textLine.setTextSize(dipBigTextSize);
        }
        holder.textLine.setText(title);

        // "riff_<title>" is 0 when locked and 1 to 4 when unlocked. "favorite_<title>" is 1 when
        // marked. Keys use the exact title text, so renaming a title loses its stored state.
        eligibleValue = sharedPrefs.getInt("riff_" + title, 0);
        int favoriteValue = sharedPrefs.getInt("favorite_" + title, 0);

        // Both branches set every background, colour and visibility, because a recycled row still
        // shows the previous title's state.
        if (0 == eligibleValue) {
            holder.relativeLayout.setBackgroundResource(R.drawable.gradient_grey);
            holder.textLine.setBackgroundResource(R.drawable.gradient_grey);
            holder.textLine.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));

            holder.lockedImage.setVisibility(View.VISIBLE);
            holder.favoriteImage.setVisibility(View.INVISIBLE);
            holder.starGoldImage.setVisibility(View.INVISIBLE);
            holder.starSilverImage.setVisibility(View.INVISIBLE);
            holder.starBronzeImage.setVisibility(View.INVISIBLE);
        } else {
            holder.relativeLayout.setBackgroundResource(R.drawable.gradient);
            holder.textLine.setBackgroundResource(R.drawable.gradient);
            holder.textLine.setTextColor(Color.parseColor("#FDD017"));

            holder.lockedImage.setVisibility(View.INVISIBLE);
            holder.favoriteImage.setVisibility(View.VISIBLE);
            holder.starGoldImage.setVisibility(View.VISIBLE);
            holder.starSilverImage.setVisibility(View.VISIBLE);
            holder.starBronzeImage.setVisibility(View.VISIBLE);

            // A value of n lights n - 1 stars, starting from bronze. 1 lights none, 2 lights
            // bronze, 3 adds silver, 4 lights all three.
            if (1 == eligibleValue) {
                holder.starGoldImage.setImageResource(R.drawable.star_dark_60x60);
                holder.starSilverImage.setImageResource(R.drawable.star_dark_60x60);
                holder.starBronzeImage.setImageResource(R.drawable.star_dark_60x60);
            } else if (2 == eligibleValue) {
                holder.starGoldImage.setImageResource(R.drawable.star_dark_60x60);
                holder.starSilverImage.setImageResource(R.drawable.star_dark_60x60);
                holder.starBronzeImage.setImageResource(R.drawable.star_60x60);
            } else if (3 == eligibleValue) {
                holder.starGoldImage.setImageResource(R.drawable.star_dark_60x60);
                holder.starSilverImage.setImageResource(R.drawable.star_60x60);
                holder.starBronzeImage.setImageResource(R.drawable.star_60x60);
            } else if (4 == eligibleValue) {
                holder.starGoldImage.setImageResource(R.drawable.star_60x60);
                holder.starSilverImage.setImageResource(R.drawable.star_60x60);
                holder.starBronzeImage.setImageResource(R.drawable.star_60x60);
            }

            if (1 == favoriteValue) {
                holder.favoriteImage.setImageDrawable(favoriteOn);
            } else {
                holder.favoriteImage.setImageDrawable(favoriteOff);
            }
        }


        // Listeners are rebound on every getView, so a recycled row captures this row's position
        // and eligibleValue.
        holder.textLine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // if not eligible display info as to when they can play
                if (0 == eligibleValue)
                {
                    // Equal sizes are taken to mean no filter is active, so the row position is
                    // also the tuneTitles index.
                    if (tuneTitles.length == tuneTitlesAL.size())
                    // Then not filtering, so the position in tuneTitlesAL will be the index
                    {
                        displayLockedInfo(position);
                    } else {
                        // The user has done a filtered search. Work out which index is being clicked on
                        String title = tuneTitlesAL.get(position);

                        for (int i = 0; i < tuneTitles.length; i++) {
                            if (title.equalsIgnoreCase(tuneTitles[i])) {
                                displayLockedInfo(i);
                            }
                        }
                    }
                } else {
                    // Go to RiffsActivity using the position
                    if (tuneTitles.length == tuneTitlesAL.size())
                    // Then not filtering, so the position in tuneTitlesAL will be the index
                    {
                        RiffsActivity.setTuneNamesIdx(position);
                    } else {
                        // The user has done a filtered search. Work out which index is being clicked on
                        String title = tuneTitlesAL.get(position);

                        // A filtered position is mapped back by case-insensitive title match. If
                        // titles repeat, every match is set and the last one wins.
                        for (int i = 0; i < tuneTitles.length; i++) {
                            if (title.equalsIgnoreCase(tuneTitles[i])) {
                                RiffsActivity.setTuneNamesIdx(i);
                            }
                        }
                    }

                    ((SoloSongListActivity) context).goBack();
                }
            }
        });

        final ViewHolder clickHolder = holder;
        holder.favoriteImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String theTitle = tuneTitlesAL.get(position);
                String favoriteKey = "favorite_" + theTitle;

                SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor myEditor = myPrefs.edit();

                // The current state is read from the drawn image, compared by ConstantState with
                // favoriteOff. The tap flips what the row shows and stores 1 or 0 to match.
                if (clickHolder.favoriteImage.getDrawable().getConstantState().equals(favoriteOff.getConstantState()))
                {
                    clickHolder.favoriteImage.setImageDrawable(favoriteOn);
                    myEditor.putInt(favoriteKey, 1);
                }
                else
                {
                    clickHolder.favoriteImage.setImageDrawable(favoriteOff);
                    myEditor.putInt(favoriteKey, 0);
                }
                // apply saves in the background, but the new value is visible in memory to the
                // next getView at once.
                myEditor.apply();
            }
        });

        return convertView;
    }

    /**
     * position is a tuneTitles index and must be at least 1, since the previous title is read from
     * position - 1.
     */
    private void displayLockedInfo(final int position) {
        int currentNoOfFreeChoices = sharedPrefs.getInt("Key_Number_Of_Free_Choices", 0);
        final int finalPos = position;
        // Get the name of the previous riff to encourage doing that thoroughly
        String previousTuneName = tuneTitles[position - 1];
        View textEntryView = View.inflate(context, R.layout.pro_dialog, null);

        TextView shouldGoProText = (TextView) textEntryView.findViewById(R.id.shouldGoProText);

        // The wording follows the count: 1 is singular, more than 1 is plural, and 0 or less
        // points to the previous riff instead.
        if (1 == currentNoOfFreeChoices) {
            shouldGoProText.setText("You have " + currentNoOfFreeChoices + " Free Choice available. You can use it to unlock this riff.");
        } else if (currentNoOfFreeChoices > 1) {
            shouldGoProText.setText("You have " + currentNoOfFreeChoices + " Free Choices available. You can use one of these to unlock this riff.");
        } else {
            shouldGoProText.setText("You need to Unlock this riff by playing the previous riff '" + previousTuneName
                    + "' well or Upgrade to the Pro version for over 600 riffs and songs without advertising.");
        }

        final AlertDialog sendDialog = new AlertDialog.Builder(context)
                .setTitle("Download the Full Version")
                .setView(textEntryView)
                .create();

        sendDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel" , new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                sendDialog.dismiss();
            }
        });

        sendDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Unlock" , new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                sendDialog.dismiss();
                // This count was read when the dialog was built. The decrement below reads the
                // stored value again.
                if (currentNoOfFreeChoices >= 1)
                {
                    // set this riff to be available and reduce the number of free choices by one
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // 1 marks the riff unlocked with no stars, the same as case 1 in getView.
                    editor.putInt("riff_" + tuneTitles[finalPos], 1);
                    // commit writes synchronously, so the unlock is stored before the count is
                    // read back. A stored count of 2 becomes 1.
                    editor.commit();
                    int currentFreeChoices = sharedPrefs.getInt("Key_Number_Of_Free_Choices", 0);
                    int newNoOfFreeChoices = currentFreeChoices - 1;
                    editor = sharedPrefs.edit();
                    editor.putInt("Key_Number_Of_Free_Choices", newNoOfFreeChoices);
                    editor.commit();

                    // only want to play the new riff, not the one that was originally clicked
                    RiffsActivity.setTuneNamesIdx(finalPos);
                    ((SoloSongListActivity) context).goBack();
                }
                else
                {
                    // find the last unlocked riff, and play it
                    int lastUnlockedTune = finalPos;
                    // With no free choices, this walks back from the clicked index to the nearest
                    // riff with a non-zero value and plays that one. If 5 and 4 are locked and 3
                    // is unlocked, index 3 is played. An unlocked riff must exist earlier in the
                    // list.
                    int riffValue = sharedPrefs.getInt("riff_" + tuneTitles[lastUnlockedTune], 0);
                    while (riffValue == 0)
                    {
                        lastUnlockedTune--;
                        riffValue = sharedPrefs.getInt("riff_" + tuneTitles[lastUnlockedTune], 0);
                    }
                    // only want to play the riff that isn't locked, not the one that was originally clicked
                    RiffsActivity.setTuneNamesIdx(lastUnlockedTune);
                    ((SoloSongListActivity) context).goBack();
                }
            }
        });

        sendDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Upgrade to Pro" , new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                sendDialog.dismiss();

                Intent it = new Intent(Intent.ACTION_VIEW);
                String store = "GOOGLE";
                String link = "http://market.android.com/details?id=com.soldador.learntomaster.gtp";

                if (store.equals("AMAZON"))
                    link = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.gtp";
                else if (store.equals("SAMSUNG"))
                {
                    link = "samsungapps://ProductDetail/com.soldador.learntomaster.gtp";
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                it.setData(Uri.parse(link));
                context.startActivity(it);
            }
        });

        sendDialog.show();
    }

    @Override
    public int getPositionForSection(int section) {
        // A section past the end falls back to the first letter rather than indexing outside the
        // array.
        if (section >= sections.length)
        {
            Log.v("SongListAdapter", "Defensive programming sections.length:" + sections.length + " section:" + section);
            section = 0;
        }
        // Returns the first shown row at or after the first tuneTitles index whose title starts
        // with this letter.
        int target = alphaIndexer.get(sections[section]);
        int row = 0;
        for (int i = 0; i < target && row < tuneTitlesAL.size(); i++) {
            if (tuneTitles[i].equals(tuneTitlesAL.get(row))) {
                row++;
            }
        }
        return Math.max(0, Math.min(row, tuneTitlesAL.size() - 1));
    }

    @Override
    public int getSectionForPosition(int position) {
        return 1;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    // This is called when the user types something in the search box
    public void filter(String charText) {
        // Matching is a case-insensitive substring test in the default locale, so "blu" matches
        // "Blues Riff".
        charText = charText.toLowerCase(Locale.getDefault());
        tuneTitlesAL.clear();
        if (charText.length() == 0) {
            // An empty search restores the full list as a new ArrayList, so a later clear() never
            // touches tuneTitles.
            tuneTitlesAL = new ArrayList<>(Arrays.asList(tuneTitles));
        } else {
            for (int i = 0; i < tuneTitles.length; i++) {
                if (tuneTitles[i].toLowerCase(Locale.getDefault()).contains(charText))
                    tuneTitlesAL.add(tuneTitles[i]);
            }
        }
        // Makes the ListView call getCount and getView again against the new list.
        notifyDataSetChanged();
    }
}
