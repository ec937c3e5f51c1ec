/*
 * Help screen that shows the R.string.help_general text through HelpActivity.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import com.soldador.learntomaster.gtp.R;

public class GeneralHelpActivity extends HelpActivity {

    public GeneralHelpActivity() {
        super(R.string.help_general);
    }
}
