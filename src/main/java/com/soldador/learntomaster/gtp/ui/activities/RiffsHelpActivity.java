/*
 * Help screen that shows the R.string.help_riffs text through HelpActivity.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import com.soldador.learntomaster.gtp.R;

public class RiffsHelpActivity extends HelpActivity {

    public RiffsHelpActivity() {
        super(R.string.help_riffs);
    }
}
