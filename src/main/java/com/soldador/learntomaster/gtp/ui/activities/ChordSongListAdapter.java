/*
 * Backs the chord-song list with names taken from ChordSongsActivity, a search filter and a
 * first-letter index for fast scrolling. The array chordSongNames stays fixed, while
 * chordSongsNamesAL holds the visible, possibly filtered rows, so click and section code
 * translates visible positions back to full-array indices. Each row's look comes from one shared
 * preference per song: 0 shows the song locked, and 1 to 4 light zero to three stars. Tapping an
 * unlocked row stores its index in ChordSongsActivity and closes the list. Tapping a locked row
 * opens a dialog that can spend a free choice, fall back to an earlier unlocked song or open the
 * store page.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class ChordSongListAdapter extends BaseAdapter implements Filterable, SectionIndexer

{
	/**
	 * These fields are static, so the names, the visible list and the preferences are shared by
	 * every adapter instance and are replaced whenever a new adapter is constructed.
	 */
	private static String[] chordSongNames;
	private static ArrayList<String> chordSongsNamesAL = new ArrayList<String>();
	/**
	 * Maps each uppercase first letter to the first full-array index whose name starts with that
	 * letter; sections holds the same letters, sorted.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private LayoutInflater mInflater;
	private Context context;
	private static String title = "";
	/**
	 * Passed to TextView.setTextSize, which reads them as scaled pixels; names of 40 or more
	 * characters use the smaller size.
	 */
	private static float dipBigTextSize = 24;
	private static float dipSmallTextSize = 18;
	private static SharedPreferences sharedPrefs = null;
	
	public ChordSongListAdapter(Context context)
	{
		mInflater = LayoutInflater.from(context);
		this.context = context;
		
// get the songs parts	
		chordSongNames = ChordSongsActivity.getChordSongNames();
		// With no names, the owning activity is closed before any index is built. The context must
		// be a ChordSongListActivity for this cast to succeed.
		if ((chordSongNames == null) || (chordSongNames.length == 0))
		{
			((ChordSongListActivity) context).goBack();
			return;
		}
		chordSongsNamesAL = new ArrayList<String>(Arrays.asList(chordSongNames)); 

// Fast scroll index: first position of each head letter
		alphaIndexer = new HashMap<String, Integer>();
		int size = chordSongNames.length;
		for (int i = 0; i < size; i++)
		{
			// get the head letter from the current song
			String sectionLetter = chordSongNames[i].substring(0, 1).toUpperCase();
			// if the current letter chunk does not exist in the index, enter it
			if (!alphaIndexer.containsKey(sectionLetter))
			{
				// Only the first index per letter is kept: for the names Blues, Anthem, Ballad
				// this gives B→0 and A→1, and Ballad adds nothing.
				alphaIndexer.put(sectionLetter, i);
			}
		}
		
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Sorted in natural String order, so a section number is an index into this alphabetical
		// array, not into the song list.
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		for (int i = 0; i < sectionList.size(); i++)
		{
			sections[i] = sectionList.get(i);
		}
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder
	{
		RelativeLayout relativeLayout;
		TextView textLine;
		ImageView starGoldImage;
		ImageView starSilverImage;
		ImageView starBronzeImage;
		ImageView lockedImage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Log.v("ChordSongListAdapter", "getView position:" + position);

		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_all_content, parent, false);
			holder.textLine = (TextView) convertView.findViewById(R.id.textLine);

			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.lineItem);
			holder.starGoldImage = (ImageView) convertView.findViewById(R.id.goldStarImage);
			holder.starSilverImage = (ImageView) convertView.findViewById(R.id.silverStarImage);
			holder.starBronzeImage = (ImageView) convertView.findViewById(R.id.bronzeStarImage);
			holder.lockedImage = (ImageView) convertView.findViewById(R.id.lockedImage);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		title = chordSongsNamesAL.get(position);
		// For example, a 45-character title is drawn at size 18 and a 12-character title at size
		// 24.
		if (title.length() >= 40)
		{
			holder.textLine.setTextSize(dipSmallTextSize);
		}
		else
		{
			holder.textLine.setTextSize(dipBigTextSize);
		}
		holder.textLine.setText(title);

		// The stored value is 0 or absent for a locked song. Otherwise the stars show: 1 lights
		// none, 2 lights bronze, 3 lights silver and bronze, and 4 lights all three.
		final int eligibleValue = sharedPrefs.getInt("chord_song_" + title, 0);
		if (eligibleValue == 0)
		{
			holder.relativeLayout.setBackgroundResource(R.drawable.gradient_grey);
			holder.textLine.setTextColor(ContextCompat.getColor(context,android.R.color.darker_gray));
			holder.lockedImage.setVisibility(View.VISIBLE);
			holder.starGoldImage.setVisibility(View.INVISIBLE);
			holder.starSilverImage.setVisibility(View.INVISIBLE);
			holder.starBronzeImage.setVisibility(View.INVISIBLE);
		}
		else 
		{
			holder.relativeLayout.setBackgroundResource(R.drawable.gradient);
			holder.textLine.setTextColor(Color.parseColor("#FDD017"));
			holder.lockedImage.setVisibility(View.INVISIBLE);
			holder.starGoldImage.setVisibility(View.VISIBLE);
			holder.starSilverImage.setVisibility(View.VISIBLE);
			holder.starBronzeImage.setVisibility(View.VISIBLE);
			if (eligibleValue == 1)
			{
				holder.starGoldImage.setImageResource(R.drawable.star_dark_60x60);
				holder.starSilverImage.setImageResource(R.drawable.star_dark_60x60);
				holder.starBronzeImage.setImageResource(R.drawable.star_dark_60x60);
			}
			else if (eligibleValue == 2)
			{
				holder.starGoldImage.setImageResource(R.drawable.star_dark_60x60);
				holder.starSilverImage.setImageResource(R.drawable.star_dark_60x60);
				holder.starBronzeImage.setImageResource(R.drawable.star_60x60);
			}
			else if (eligibleValue == 3)
			{
				holder.starGoldImage.setImageResource(R.drawable.star_dark_60x60);
				holder.starSilverImage.setImageResource(R.drawable.star_60x60);
				holder.starBronzeImage.setImageResource(R.drawable.star_60x60);
			}
			else if (eligibleValue == 4)
			{
				holder.starGoldImage.setImageResource(R.drawable.star_60x60);
				holder.starSilverImage.setImageResource(R.drawable.star_60x60);
				holder.starBronzeImage.setImageResource(R.drawable.star_60x60);
			}
		}
		
		// A new listener is attached on each bind. It captures this row's position and
		// eligibleValue, so a click acts on the state read at bind time.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (eligibleValue == 0)
				{
					// Equal sizes mean no filter is active, so the visible position is already a
					// full-array index. Otherwise the title is looked up case-insensitively in the
					// full array.
					if (chordSongNames.length == chordSongsNamesAL.size())
					{
						/* if the list has not been filtered */
						displayLockedInfo(position);
					}
					else
					{
						String title = chordSongsNamesAL.get(position);
						for (int i = 0; i < chordSongNames.length; i++)
						{
							if (title.equalsIgnoreCase(chordSongNames[i]))
							{
								displayLockedInfo(i);
							}
						}
					}
				}
				else
				{
					Log.v("ChordSongListAdapter", "onClick title:" + title + " position:" + position);
					if (chordSongNames.length == chordSongsNamesAL.size())
					{
						/* if the list has not been filtered */
						ChordSongsActivity.setChordSongNamesIdx(position);
					}
					else
					{
						String title = chordSongsNamesAL.get(position);
						for (int i = 0; i < chordSongNames.length; i++)
						{
							if (title.equalsIgnoreCase(chordSongNames[i]))
							{
								// If several names match, each index is set in turn, so the last
								// matching index is the one that stays selected.
								ChordSongsActivity.setChordSongNamesIdx(i);
							}
						}
					}
					/* after updating switch back to ChordSongsActivity */
					((ChordSongListActivity) context).goBack();
				}
			}
		});

		return convertView;
	}

	@Override
	public int getCount()
	{
		// Counts only the visible rows, so the list shrinks and grows with the filter.
		return chordSongsNamesAL.size();
	}

	@Override
	public Object getItem(int index)
	{
		return chordSongsNamesAL.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		return 0;
	}

	@Override
	public Filter getFilter()
	{
		return null;
	}
	
	private void displayLockedInfo(final int position)
	{
		final int currentNoOfFreeChoices = sharedPrefs.getInt("Key_Number_Of_Free_Choices", 0);
		final int finalPos = position;
		String songName = chordSongNames[position-1];
		
		View textEntryView = View.inflate(context, R.layout.pro_dialog, null);
		TextView shouldGoProText = (TextView) textEntryView.findViewById(R.id.shouldGoProText);
		if (currentNoOfFreeChoices == 1)
		{
			shouldGoProText.setText("You have " + currentNoOfFreeChoices + " Free Choice available. You can use it to unlock this song.");
		}
		else if (currentNoOfFreeChoices > 1)
		{
			shouldGoProText.setText("You have " + currentNoOfFreeChoices + " Free Choices available. You can use one of these to unlock this song.");
		}
		else
		{
			shouldGoProText.setText("You need to Unlock this song by Upgrading to the Pro version for all riffs and songs and no advertising.");
		}
		// The dialog has three buttons: Cancel only dismisses it, Unlock spends a free choice or
		// falls back to an earlier song, and Upgrade to Pro opens a store page.
		final AlertDialog sendDialog = new AlertDialog.Builder(context).setTitle("Download the Full Version")
				.setView(textEntryView).create();
		sendDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				sendDialog.dismiss();
			}
		});
		sendDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Unlock", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				sendDialog.dismiss();
				// Spending a choice writes 1 for the song, which marks it unlocked with no stars
				// lit. The count is then re-read and stored one lower, so 3 becomes 2.
				if (currentNoOfFreeChoices >= 1)
				{
					/* if I have free choices left */
		        	SharedPreferences.Editor editor = sharedPrefs.edit();
		        	editor.putInt("chord_song_" + chordSongNames[finalPos], 1);  
		        	editor.commit();
					
					int currentNumberOfFreeChoices = sharedPrefs.getInt("Key_Number_Of_Free_Choices", 0);
					int newNoOfFreeChoices = currentNumberOfFreeChoices - 1;
		        	editor = sharedPrefs.edit();
		        	editor.putInt("Key_Number_Of_Free_Choices", newNoOfFreeChoices);  
		        	editor.commit();
					/* update to the chosen selection */
					ChordSongsActivity.setChordSongNamesIdx(finalPos);
					/* after updating switch back to ChordSongsActivity */
					((ChordSongListActivity) context).goBack();
				}
				else
				{
					/* find the greatest one that has been unlocked and select it */
					int lastUnlockedTune = finalPos;
					// With no choices left, the search walks down from the tapped index to the
					// nearest earlier song whose stored value is non-zero, and selects that song
					// instead.
					int eligibleValue = sharedPrefs.getInt("chord_song_" + chordSongNames[lastUnlockedTune], 0);
					while (eligibleValue == 0)
					{
						lastUnlockedTune--;
						eligibleValue = sharedPrefs.getInt("chord_song_" + chordSongNames[lastUnlockedTune], 0);
					}
					/* select the lastUnlocked Tune in the main application */
					ChordSongsActivity.setChordSongNamesIdx(lastUnlockedTune);
					/* after updating switch back to ChordSongsActivity */
					((ChordSongListActivity) context).goBack();
				}
			}
		});
		sendDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Upgrade to Pro", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				sendDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String link;
			    // Both literal comparisons are false, so the market details link in the last
			    // branch is the one used.
			    if ("GOOGLE".equals("AMAZON")) {
			      link = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.gtp";
			    } else if ("GOOGLE".equals("SAMSUNG")) {
			      link = "samsungapps://ProductDetail/com.soldador.learntomaster.gtp";
			      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			    } else {
			      link = "http://market.android.com/details?id=com.soldador.learntomaster.gtp";
			    }
			    intent.setData(Uri.parse(link));
			    context.startActivity(intent);
			}
		});
		sendDialog.show();
	}

	@Override
	public int getPositionForSection(int section)
	{
		// The section number indexes the sorted sections array. The result is a position in the
		// visible list.
		int fullPos = alphaIndexer.get(sections[section]);
		int row = 0;
		// Counts the visible rows that come from full-array indices before fullPos. It walks the
		// full array and advances row whenever the next visible name matches, which relies on
		// filter keeping full-array order.
		for (int i = 0; i < fullPos && i < chordSongNames.length; i++)
		{
			if (row < chordSongsNamesAL.size() && chordSongNames[i].equals(chordSongsNamesAL.get(row)))
			{
				row++;
			}
		}
		// Example: the names Apple, Banana, Blue, Cat filtered by "b" show Banana and Blue.
		// Section C has fullPos 3; Banana and Blue both match before it, so row becomes 2, and the
		// clamp returns 1, the last visible row. With an empty visible list the clamp returns 0.
		return Math.max(0, Math.min(row, chordSongsNamesAL.size() - 1));
	}

	@Override
	public int getSectionForPosition(int position)
	{
		return 1;
	}

	@Override
	public Object[] getSections()
	{
		return sections;
	}

// filter on a case
	public void filter(String charText)
	{
		// Lowercases the query again, so callers may pass any case. Each name is lowercased the
		// same way and kept if it contains the query, in full-array order.
		charText = charText.toLowerCase(Locale.getDefault());
		chordSongsNamesAL.clear();
		// An empty query restores every name as a fresh list; otherwise the cleared list is
		// refilled from the full array.
		if (charText.length() == 0)
		{
			chordSongsNamesAL = new ArrayList<String>(Arrays.asList(chordSongNames));
		}
		else
		{
			for (int i = 0; i < chordSongNames.length; i++)
			{
				if (chordSongNames[i].toLowerCase(Locale.getDefault()).contains(charText))
				{
					chordSongsNamesAL.add(chordSongNames[i]);
				}
			}
		}
		// Makes the ListView rebind, so getCount and getView read the new visible list.
		notifyDataSetChanged();
	}
}
