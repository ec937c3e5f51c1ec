/*
 * Help screen that shows the R.string.help_chord_songs text through HelpActivity.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import com.soldador.learntomaster.gtp.R;

public class ChordSongsHelpActivity extends HelpActivity {

    public ChordSongsHelpActivity() {
        super(R.string.help_chord_songs);
    }
}
