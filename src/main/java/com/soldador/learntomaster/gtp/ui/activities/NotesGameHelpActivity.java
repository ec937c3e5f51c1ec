/*
 * Help screen that shows the R.string.help_notes_game text through HelpActivity.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import com.soldador.learntomaster.gtp.R;

public class NotesGameHelpActivity extends HelpActivity {

    public NotesGameHelpActivity() {
        super(R.string.help_notes_game);
    }
}
