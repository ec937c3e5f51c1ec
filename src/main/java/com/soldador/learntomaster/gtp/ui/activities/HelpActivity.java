/*
 * Each subclass's no-argument constructor passes a string resource id. onCreate shows that text in
 * the help layout, in a full-screen window with no title.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;

/**
 * Shows one screen's help text; each help activity passes its string. Back returns.
 */
public abstract class HelpActivity extends Activity implements View.OnClickListener {

    /**
     * A string resource id, fixed by the subclass at construction.
     */
    private final int helpTextId;

    protected HelpActivity(int helpTextId) {
        this.helpTextId = helpTextId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.help);
        ((TextView) findViewById(R.id.helpText)).setText(helpTextId);
        findViewById(R.id.back_arrow_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so any click here means going back.
        onBackPressed();
    }
}
