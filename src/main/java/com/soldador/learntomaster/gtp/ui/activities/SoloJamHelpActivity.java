/*
 * Help screen that shows the R.string.help_solo_jam text through HelpActivity.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import com.soldador.learntomaster.gtp.R;

public class SoloJamHelpActivity extends HelpActivity {

    public SoloJamHelpActivity() {
        super(R.string.help_solo_jam);
    }
}
