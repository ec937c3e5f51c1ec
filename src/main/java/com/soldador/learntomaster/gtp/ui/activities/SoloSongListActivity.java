package com.soldador.learntomaster.gtp.ui.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;

import java.util.Locale;

/**
 * The riff list of the current group. A chosen riff is handed back through
 * RiffsActivity.setTuneNamesIdx by SoloSongListAdapter, which then calls goBack.
 */
public class SoloSongListActivity extends ListActivity {

    private SoloSongListAdapter adapter;
    private EditText editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.custom_list);

        editText = (EditText) findViewById(R.id.editTextInput);
        ((TextView) findViewById(R.id.listTextView)).setText("Select Riff");

        final ListView listView = getListView();
        listView.setFastScrollEnabled(true);

        // The adapter casts its context to this activity, so it gets the activity itself.
        adapter = new SoloSongListAdapter(this);
        setListAdapter(adapter);

        // highlight current selection, once the rows are laid out
        listView.clearFocus();
        listView.post(new Runnable() {
            public void run() {
                listView.setSelection(RiffsActivity.getTuneNamesIdx());
            }
        });

        // set up text watcher for search
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable theWatchedText) {
                String searchString = editText.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(searchString);
            }
        });
    }

    public void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }
}
