package com.soldador.learntomaster.gtp.ui.managers;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.ChordSong;
import com.soldador.learntomaster.gtp.models.Part;
import com.soldador.learntomaster.gtp.ui.activities.ChordSongsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the chord songs for GTP
 * Creates the list of chord songs.
 */
public class ChordSongManager 
{
	//
	// Member variables.
	//
	/** Map of chord song titles and resources */
	private static Map<Integer, Integer> chordSongTitles = new HashMap<Integer, Integer> ();
	
	/** mContext, the launching application  */
	private Context mContext;
	
	/**
	 * Single shared instance, created by the first getInstance call and then reused.
	 */
	private static ChordSongManager instance = null;
	
	//
	// Accessors and mutators.
	//
	
	/**
	 * Returns the chord song titles.
	 * @return Map<Integer, Integer> map of chord song titles and their corresponding resources.
	 */
	public Map<Integer, Integer> getChordSongTitles() {
		// Returns the shared static map itself, so any change a caller makes shows up in
		// populateChordSongNames.
		return chordSongTitles;
	}
	
	/**
	 * Create the ChordSongManager and register the chord songs.
	 * @param theContext
	 */
	private ChordSongManager(final Context theContext)
	{
		mContext = theContext.getApplicationContext();
		
		addChordSongs();
	}
	
	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * theContext.
	 */
	public static ChordSongManager getInstance(Context theContext) {
		if (instance == null) {
			instance = new ChordSongManager(theContext);
		}
		return instance;
   }		
	
	/**
	 * Keys must run 1, 2, 3 and so on with no gap, because populateChordSongNames looks each title
	 * up by position plus one. The order of the puts sets the order of the names. The map is
	 * static, so calling this again only overwrites the same keys.
	 */
	public void addChordSongs()
	{
		Integer i = 1;

		chordSongTitles.put(i, R.xml.c_adele_hello); i++;
		chordSongTitles.put(i, R.xml.c_amy_winehouse_valerie); i++;
		chordSongTitles.put(i, R.xml.c_arctic_monkeys_i_bet_that_you_look_good); i++;
		chordSongTitles.put(i, R.xml.c_bryan_adams_summer_of_sixty_nine); i++;
		chordSongTitles.put(i, R.xml.c_david_bowie_heroes); i++;
		chordSongTitles.put(i, R.xml.c_disturbed_sound_of_silence); i++;
		chordSongTitles.put(i, R.xml.c_ed_sheeran_shape_of_you); i++;
		chordSongTitles.put(i, R.xml.c_ed_sheeran_thinking_out_loud); i++;
		chordSongTitles.put(i, R.xml.c_elvis_suspicious_minds); i++;
		chordSongTitles.put(i, R.xml.c_jeff_buckley_hallelujah); i++;
		chordSongTitles.put(i, R.xml.c_john_legend_all_of_me); i++;
		chordSongTitles.put(i, R.xml.c_john_lennon_imagine); i++;
		chordSongTitles.put(i, R.xml.c_green_day_good_riddance); i++;
		chordSongTitles.put(i, R.xml.c_iggy_pop_passenger); i++;
		chordSongTitles.put(i, R.xml.c_justin_bieber_sorry); i++;
		chordSongTitles.put(i, R.xml.c_luis_fonsi_despacito); i++;
		chordSongTitles.put(i, R.xml.c_nirvana_smells_like_teen_spirit); i++;
		chordSongTitles.put(i, R.xml.c_oasis_half_the_world_away); i++;
		chordSongTitles.put(i, R.xml.c_sam_smith_stay_with_me); i++;
		chordSongTitles.put(i, R.xml.c_the_animals_house_of_the_rising_sun); i++;
		chordSongTitles.put(i, R.xml.c_the_beatles_hey_jude); i++;
		chordSongTitles.put(i, R.xml.c_the_clash_should_i_stay); i++;
		chordSongTitles.put(i, R.xml.c_the_cure_friday_im_in_love); i++;
		chordSongTitles.put(i, R.xml.c_the_dandy_warhols_bohemian_like_you); i++;
		chordSongTitles.put(i, R.xml.c_the_eagles_hotel_california); i++;
		chordSongTitles.put(i, R.xml.c_the_smiths_please_please); i++;
		// A new song goes after this line and takes the next key.
		chordSongTitles.put(i, R.xml.c_van_morrison_brown_eyed_girl); i++;

	}
	
	//
	// Get elements.
	//
	/**
	 * Method to obtain a list of the chord song names from the 
	 * chord song xml file.
	 * @return An array of String, containing the chord song names found in the
	 * chord song xml file.
	 */
	public String[] populateChordSongNames()
	{
		// Slot i holds the title for key i + 1; with 27 songs, slot 0 is key 1 and slot 26 is key
		// 27.
		String[] chordSongNamesArray = new String[chordSongTitles.size()];
		for (int i = 0; i < chordSongTitles.size(); ++i)
		{
			// A missing key gives null here, and unboxing it for the int parameter throws.
			Integer rId = chordSongTitles.get(i+1);
			String title = readChordSongTitleFromXml(rId);
			chordSongNamesArray[i] = title;
        }
		return chordSongNamesArray;
    }
	
	/**
	 * Given the resource id, returns the chord song title
	 * from the xml resource of that chord song.
	 * @param xmlRid An int representing the resource id of the
	 * chord song xml resource file
	 * @return A String containing the name of the chord song.
	 */
	public String readChordSongTitleFromXml(int xmlRid) {
		
		// Stays null when no song tag is found or parsing throws.
		String title = null;
		
		XmlResourceParser xrp = mContext.getResources().getXml( xmlRid );
		
		try {
			// Moves past START_DOCUMENT to the first real event.
			xrp.next();						
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
				    String tag = xrp.getName();
			
				    if ("song".equals(tag)) {
						title = xrp.getAttributeValue(null, "title");
					    // Only the title is needed, so the rest of the file is not read.
					    break;
				    }

				} else if (xrp.getEventType() == XmlResourceParser.END_TAG) {
					// nothing needs to happen here
				} else if (xrp.getEventType() == XmlResourceParser.TEXT) {

				}	
				xrp.next();
			}
		} catch ( Exception e ) {
			
		}		
		xrp.close();
		return title;	
	}
	
	/**
	 * Read the xml file that describes a chord song.
	 * @param xmlRid An int representing the resource id of the
	 * chord song xml resource file.
	 * @return A ChordSong object, containing the chord song information,
	 * the song title, key and the Part(s) of the chord song.
	 */
	public ChordSong readChordSongXml(int xmlRid)
	{
		List<Part> listOfParts = new ArrayList<Part>();
		String songTitle = null;
		String songKey = null;
		String partTitle = null;
		List<String> chordNames = null;
		
		// Reads through ChordSongsActivity.resources, not mContext. Any exception in the loop
		// below is swallowed, and the song is still built from whatever title, key and parts were
		// read before it.
		XmlResourceParser xrp = ChordSongsActivity.resources.getXml( xmlRid );
		
		// Iterate over the xml and build up the return structure listOfParts
		try {
			xrp.next();						
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
				    String tag = xrp.getName();
				
				    if ("song".equals(tag)) {
						songTitle = xrp.getAttributeValue(null, "title");
						songKey = xrp.getAttributeValue(null, "key");
						Log.v("tutorapps", "xml - songTitle:" + songTitle + " songKey:" + songKey);
						
				    } else if ("part".equals(tag)) {
						partTitle = xrp.getAttributeValue(null, "title");
						// A fresh list for each part, so each Part gets its own chord names.
						chordNames= new ArrayList<String>();
						
					} else if ("chord".equals(tag)) {
						String chordName = xrp.getAttributeValue(null, "name");
						// A chord tag before any part tag finds chordNames null; the exception
						// ends the loop and only earlier parts are kept.
						chordNames.add(chordName);
						Log.v("tutorapps", "xml - chordName:" + chordName);						
	   				}	

				} else if (xrp.getEventType() == XmlResourceParser.END_TAG) {
					
					String tag = xrp.getName();
			
					if ("part".equals(tag)) {
						// Built when the part closes, so it receives every chord read since the
						// part opened.
						Part part = new Part(partTitle, chordNames);
						listOfParts.add(part);

						Log.v("tutorapps", "xml - partTitle:" + partTitle + " currentPartList:" + chordNames.toString());
						// Cleared so chords after this tag cannot add to the finished part.
						partTitle = null;
						chordNames = null;
						
	   				}	
				} else if (xrp.getEventType() == XmlResourceParser.TEXT) {

				}	
				xrp.next();
			}
		} catch ( Exception e ) {
		}		
		xrp.close();
		ChordSong chordSong = new ChordSong(songTitle, songKey, listOfParts);
		return chordSong;	
	}	
}
