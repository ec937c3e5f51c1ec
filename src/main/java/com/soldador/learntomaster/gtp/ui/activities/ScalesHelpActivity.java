/*
 * Help screen that shows the R.string.help_scales text through HelpActivity.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import com.soldador.learntomaster.gtp.R;

public class ScalesHelpActivity extends HelpActivity {

    public ScalesHelpActivity() {
        super(R.string.help_scales);
    }
}
