/*
 * Help screen that shows the R.string.help_chord_jam text through HelpActivity.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import com.soldador.learntomaster.gtp.R;

public class ChordJamHelpActivity extends HelpActivity {

    public ChordJamHelpActivity() {
        super(R.string.help_chord_jam);
    }
}
