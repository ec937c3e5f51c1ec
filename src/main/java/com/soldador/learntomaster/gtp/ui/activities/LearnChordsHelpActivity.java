/*
 * Help screen that shows the R.string.help_learn_chords text through HelpActivity.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import com.soldador.learntomaster.gtp.R;

public class LearnChordsHelpActivity extends HelpActivity {

    public LearnChordsHelpActivity() {
        super(R.string.help_learn_chords);
    }
}
