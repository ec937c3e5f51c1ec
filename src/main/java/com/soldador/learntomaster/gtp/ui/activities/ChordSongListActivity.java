/*
 * Shows a full-screen, searchable list of chord songs by connecting ChordSongListAdapter to the
 * activity's ListView. On creation it scrolls to the index held by ChordSongsActivity. Every edit
 * in the search field re-filters the adapter with a lowercase query. The adapter handles row taps:
 * it records the chosen index back in ChordSongsActivity and closes this screen through goBack.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.util.Locale;

public class ChordSongListActivity extends ListActivity
{
	public final static String LOG_TAG = "learntomaster";
	private ListView listView;
	private ChordSongListAdapter adapter;
	private EditText editText;
	private SoundManager soundManager;
	private TextView listTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title-less window feature has to be requested before setContentView, or the
		// framework rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.custom_list);

		editText = (EditText) findViewById(R.id.editTextInput);
		soundManager = SoundManager.getInstance(this, false);
		listTextView = (TextView) findViewById(R.id.listTextView); 
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The free-choice count falls back to MenuActivity.defaultNoOfFreeChoices when the key has
		// never been stored.
		int currentNoOfFreeChoices = sharedPrefs.getInt("Key_Number_Of_Free_Choices", MenuActivity.defaultNoOfFreeChoices);

		if (currentNoOfFreeChoices == 1)
		{
			listTextView.setText("Select Song");
		}
		else
		{
			listTextView.setText("Select Song");
		}

		listView = getListView();
		listView.setFastScrollEnabled(true);

		adapter = new ChordSongListAdapter(this);
		setListAdapter(adapter);

		// highlight current selection
		final ListView listview = listView;
		listview.clearFocus();
		// The posted Runnable runs after the UI work already queued, once the adapter is attached,
		// so the stored song index is applied to a populated list.
		listview.post(new Runnable()
		{
			public void run()
			{
				listview.setSelection(ChordSongsActivity.getChordSongNamesIdx());
			}
		});

		// set up text watcher for search
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count)
			{}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void afterTextChanged(Editable theWatchedText)
			{
				// Reads the whole field rather than the Editable argument and lowercases it with
				// the default locale, the same way filter lowercases the song names it compares.
				String searchString = editText.getText().toString().toLowerCase(Locale.getDefault());
				adapter.filter(searchString);
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		Log.v("onListItemClick", "onListItemClick position:" + position);
		super.onListItemClick(l, v, position, id);
		Toast.makeText
				(this,	"Click from CustomListActivity-" + String.valueOf(position),
							Toast.LENGTH_SHORT).show();
	}

	/**
	 * ChordSongListAdapter calls this to close the list and return to the previous screen: after a
	 * song is selected or unlocked, and when it finds no song names at all.
	 */
	public void goBack()
	{
		finish();
	}

	@Override
	public void onBackPressed()
	{
		goBack();
		super.onBackPressed();
	}

	@Override
	public void onPause()
	{
		Log.v("ChordSongListActivity", "onPause called.");
		super.onPause();
	}

	@Override
	public void onStop()
	{
		Log.v("ChordSongListActivity", "onStop called.");
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
