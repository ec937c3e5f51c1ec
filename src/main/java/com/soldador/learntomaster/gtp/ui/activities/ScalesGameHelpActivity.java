/*
 * Help screen that shows the R.string.help_scales_game text through HelpActivity.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import com.soldador.learntomaster.gtp.R;

public class ScalesGameHelpActivity extends HelpActivity {

    public ScalesGameHelpActivity() {
        super(R.string.help_scales_game);
    }
}
