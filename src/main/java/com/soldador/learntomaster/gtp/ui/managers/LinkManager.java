/*
 * Holds only string constants, with no methods, so callers read the public static fields directly.
 * There is a store selector, a privacy-policy address, and, for each of three stores, a store
 * label, a link to the developer's full catalogue and one product link per app. Each store's
 * product links reuse the same package identifiers, so one app's identifier appears once per
 * store. Apps come in pro/free or full/trial pairs.
 */
package com.soldador.learntomaster.gtp.ui.managers;

/**
 * This currently holds all the apps and free and pro versions on all the stores supported.
 * This also has the url for the privacy policy.
 */
public class LinkManager
{	
	/**
	 * STORE holds the same text as the GOOGLE label. The three store labels are distinct, so STORE
	 * matches exactly one of them.
	 */
	public static final String STORE = "GOOGLE";

	/**
	 * The single privacy-policy address is shared by every store; no per-store variant exists.
	 */
	public static final String PRIVACY_POLICY = "http://www.tutorapps.example/privacypolicy.html";

	/**
	 * This label, SAMSUNG and AMAZON are plain identifiers, not links.
	 */
	public static final String GOOGLE = "GOOGLE";
	
	/**
	 * This is a publisher search query, unlike the per-product detail links below.
	 */
	public static final String GOOGLE_ALL_APPS_BY_DEVELOPER = "http://play.google.com/store/search?q=pub:Example Developer";

	// Guitar Apps.
	
	public static final String GOOGLE_GUITAR_TUTOR_PRO = 					"http://market.android.com/details?id=com.example.tutorapps.gtp";
	/**
	 * Each Google product link is the same details prefix followed by a package identifier. Within
	 * a pair, only the last segment of that identifier differs.
	 */
	public static final String GOOGLE_GUITAR_TUTOR_FREE = 					"http://market.android.com/details?id=com.example.tutorapps.gtf";

	/**
	 * The guitar scales pair and the bass guitar pair below follow the same scheme as the guitar
	 * tutor pair.
	 */
	public static final String GOOGLE_GUITAR_SCALES_AND_JAM_PRO = 			"http://market.android.com/details?id=com.example.tutorapps.gsajp";
	public static final String GOOGLE_GUITAR_SCALES_AND_JAM_FREE = 			"http://market.android.com/details?id=com.example.tutorapps.gsajf";

	public static final String GOOGLE_BASS_GUITAR_TUTOR_PRO = 				"http://market.android.com/details?id=com.example.tutorapps.bgtp";
	public static final String GOOGLE_BASS_GUITAR_TUTOR_FREE = 				"http://market.android.com/details?id=com.example.tutorapps.bgtf";
	
	// Piano Apps.
	
	public static final String GOOGLE_PIANO_MELODY_PRO = 					"http://market.android.com/details?id=com.example.themelodymaster.pmp";
	public static final String GOOGLE_PIANO_MELODY_FREE = 					"http://market.android.com/details?id=com.example.themelodymaster.pmf";

	/**
	 * This constant has no _PRO suffix even though its partner ends in _FREE. Callers must use the
	 * name exactly as written here, and the same holds for the Samsung and Amazon entries.
	 */
	public static final String GOOGLE_PIANO_SCALES_AND_JAM = 				"http://market.android.com/details?id=com.example.themelodymaster.psajp";
	public static final String GOOGLE_PIANO_SCALES_AND_JAM_FREE = 			"http://market.android.com/details?id=com.example.themelodymaster.psajf";
	
	public static final String GOOGLE_PIANO_EAR_TRAINING_PRO = 				"http://market.android.com/details?id=com.example.themelodymaster.petp";
	/**
	 * This identifier does not end in the same letter as the other free entries. The Samsung and
	 * Amazon free ear-training links use it too, so a change must be made in all three.
	 */
	public static final String GOOGLE_PIANO_EAR_TRAINING_FREE = 			"http://market.android.com/details?id=com.example.themelodymaster.phl";
	
	// Learn English/Spanish by Video Apps.
	public static final String GOOGLE_LEARN_ENGLISH_BY_VIDEO_TRIAL = 		"http://market.android.com/details?id=com.example.languagebyvideo.lebvt";
	/**
	 * The language apps are paired as full and trial rather than pro and free.
	 */
	public static final String GOOGLE_LEARN_ENGLISH_BY_VIDEO = 				"http://market.android.com/details?id=com.example.languagebyvideo.lebv";
	public static final String GOOGLE_LEARN_SPANISH_BY_VIDEO_TRIAL = 		"http://market.android.com/details?id=com.example.languagebyvideo.lsbvt";
	public static final String GOOGLE_LEARN_SPANISH_BY_VIDEO = 				"http://market.android.com/details?id=com.example.languagebyvideo.lsbv";

	
	/* Samsung urls */
	public static final String SAMSUNG = "SAMSUNG";
	
	/**
	 * Samsung links use a custom samsungapps URI scheme rather than http.
	 */
	public static final String SAMSUNG_ALL_APPS_BY_DEVELOPER = "samsungapps://SellerDetail/SELLER_ID";

	// Guitar Apps.
	
	public static final String SAMSUNG_GUITAR_TUTOR_PRO = 
		"samsungapps://ProductDetail/com.example.tutorapps.gtp";
	/**
	 * Samsung product links put the package identifier after a ProductDetail path instead of an id
	 * query parameter.
	 */
	public static final String SAMSUNG_GUITAR_TUTOR_FREE = 
		"samsungapps://ProductDetail/com.example.tutorapps.gtf";

	public static final String SAMSUNG_GUITAR_SCALES_AND_JAM_PRO = 			
		"samsungapps://ProductDetail/com.example.tutorapps.gsajp";
	public static final String SAMSUNG_GUITAR_SCALES_AND_JAM_FREE = 			
		"samsungapps://ProductDetail/com.example.tutorapps.gsajf";

	public static final String SAMSUNG_BASS_GUITAR_TUTOR_PRO = 				
		"samsungapps://ProductDetail/com.example.tutorapps.bgtp";
	public static final String SAMSUNG_BASS_GUITAR_TUTOR_FREE = 				
		"samsungapps://ProductDetail/com.example.tutorapps.bgtf";
	
	public static final String SAMSUNG_PIANO_SCALES_AND_JAM = 
		"samsungapps://ProductDetail/com.example.themelodymaster.psajp";
	public static final String SAMSUNG_PIANO_SCALES_AND_JAM_FREE = 			
		"samsungapps://ProductDetail/com.example.themelodymaster.psajf";
	
	public static final String SAMSUNG_PIANO_EAR_TRAINING_PRO = 				
		"samsungapps://ProductDetail/com.example.themelodymaster.petp";
	public static final String SAMSUNG_PIANO_EAR_TRAINING_FREE = 			
		"samsungapps://ProductDetail/com.example.themelodymaster.phl";
	

	// Piano Apps.
	
	public static final String SAMSUNG_PIANO_MELODY_PRO = 
		"samsungapps://ProductDetail/com.example.themelodymaster.pmp";
	/**
	 * Apart from their prefix, the Samsung piano melody links carry the same two identifiers as
	 * the Google ones.
	 */
	public static final String SAMSUNG_PIANO_MELODY_FREE = 
		"samsungapps://ProductDetail/com.example.themelodymaster.pmf";

	// Learn English/Spanish by Video Apps.
	
	public static final String SAMSUNG_LEARN_ENGLISH_BY_VIDEO = 
		"samsungapps://ProductDetail/com.example.languagebyvideo.lebv";
	/**
	 * Here the full version is listed before the trial, the reverse of the Google section. The
	 * order is irrelevant because every field is independent.
	 */
	public static final String SAMSUNG_LEARN_ENGLISH_BY_VIDEO_TRIAL = 
		"samsungapps://ProductDetail/com.example.languagebyvideo.lebvt";

	public static final String SAMSUNG_LEARN_SPANISH_BY_VIDEO = 
		"samsungapps://ProductDetail/com.example.languagebyvideo.lsbv";
	public static final String SAMSUNG_LEARN_SPANISH_BY_VIDEO_TRIAL = 
		"samsungapps://ProductDetail/com.example.languagebyvideo.lsbvt";

	/* Amazon urls */
	public static final String AMAZON = "AMAZON";
	
	/**
	 * The catalogue link names one product identifier, the free piano melody app's, and adds
	 * showAll=1 to widen the page beyond that product.
	 */
	public static final String AMAZON_ALL_APPS_BY_DEVELOPER = 
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.themelodymaster.pmf&showAll=1";

	/**
	 * Each Amazon product link is the same download prefix with the package identifier in the p
	 * parameter.
	 */
	public static final String AMAZON_GUITAR_TUTOR_PRO = 
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.tutorapps.gtp";
	public static final String AMAZON_GUITAR_TUTOR_FREE = 
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.tutorapps.gtf";

	public static final String AMAZON_GUITAR_SCALES_AND_JAM_PRO = 			
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.tutorapps.gsajp";
	public static final String AMAZON_GUITAR_SCALES_AND_JAM_FREE = 			
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.tutorapps.gsajf";

	public static final String AMAZON_BASS_GUITAR_TUTOR_PRO = 				
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.tutorapps.bgtp";
	public static final String AMAZON_BASS_GUITAR_TUTOR_FREE = 				
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.tutorapps.bgtf";
	
	public static final String AMAZON_PIANO_SCALES_AND_JAM = 
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.themelodymaster.psajp";
	public static final String AMAZON_PIANO_SCALES_AND_JAM_FREE = 			
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.themelodymaster.psajf";
	
	public static final String AMAZON_PIANO_EAR_TRAINING_PRO = 				
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.themelodymaster.petp";
	public static final String AMAZON_PIANO_EAR_TRAINING_FREE = 			
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.themelodymaster.phl";
	

	/**
	 * The Amazon piano melody pair sits after the ear-training pair, so the grouping here does not
	 * mirror the Google section.
	 */
	public static final String AMAZON_PIANO_MELODY_PRO = 
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.themelodymaster.pmp";
	public static final String AMAZON_PIANO_MELODY_FREE = 
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.themelodymaster.pmf";


	public static final String AMAZON_LEARN_ENGLISH_BY_VIDEO = 
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.languagebyvideo.lebv";
	public static final String AMAZON_LEARN_ENGLISH_BY_VIDEO_TRIAL = 
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.languagebyvideo.lebvt";
	

	public static final String AMAZON_LEARN_SPANISH_BY_VIDEO = 
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.languagebyvideo.lsbv";
	/**
	 * The Amazon section ends with the Spanish trial link; no fields follow it.
	 */
	public static final String AMAZON_LEARN_SPANISH_BY_VIDEO_TRIAL = 
		"http://www.amazon.com/gp/mas/dl/android?p=com.example.languagebyvideo.lsbvt";
	
}
