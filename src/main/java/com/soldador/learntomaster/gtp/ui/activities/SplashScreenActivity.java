package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;
import com.soldador.learntomaster.gtp.ui.managers.TuneManager;

/**
 * Shows the splash, prepares the tune manager, loads sounds on a background thread, then opens
 * MenuActivity and finishes.
 */
public class SplashScreenActivity extends Activity {
    public static final String LOG_TAG = "learntomaster";  //This is the log prefix of all our log functions
    private SoundManager soundManager;

    /**
     * Called when the activity is first created.
     * <p/>
     * it prepares the tunes manager and sounds Manager to get everything set up correctly for the main activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // Scherm Fullfillen
        setContentView(R.layout.splash);        // This is where the layout/view/SPlash.xml will be shown on screen

        // Keeps the screen awake while sounds load, which can take several seconds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This runs on the UI thread before the loader thread starts.
        TuneManager.getInstance(this);    // Ensure tunes manager gets prepared.

        // Load the sounds in the background, then open the menu
        Thread goMainThread = new Thread() {

            public void run() {
                try {
                    int countChecks = 0;
                    Log.v(LOG_TAG, "splash - Loader thread started");
                    soundManager = SoundManager.getInstance(getApplicationContext(), true);   // Ensure soundManager gets prepared - it loads the sounds into a bank
                    Log.v(LOG_TAG, "splash - soundManager created, which should have loaded sounds");
                    // Polls every 100 ms. After more than 150 checks, about 15 seconds, the pool
                    // is released and requested again and the count restarts. The loop ends only
                    // when sounds report loaded.
                    while (!soundManager.areSoundsLoaded())
                    {
                        Log.v(LOG_TAG, "splash - while loop entered. countChecks:" + countChecks + " Sleeping for 100ms...");
                        sleep(100);
                        if (countChecks> 150)
                        {
                            // If the sounds don't load in time then the sound pool doesn't seem to load them
                            // so maybe need to effectively start again, but without loading all the tunes again
                            Log.v(LOG_TAG, "splash - releasing and reinstanting. Taking too long");
                            soundManager.releaseSoundPool();
                            soundManager = SoundManager.getInstance(getApplicationContext(), true);   // Ensure soundManager gets prepared - it loads the sounds into a bank
                            countChecks = 0;
                        }
                        countChecks++;
                    }
                } catch (InterruptedException e) {
                    // interrupted
                } finally {
                    // This runs whether loading finished or the thread was interrupted, so the
                    // splash always closes and the menu always opens.
                    finish();
                    Log.v(LOG_TAG, "loaded sounds, now opening play game activity");
                    open();
                }
            }
        };
        goMainThread.start();    // the loading
    }

    private void open() {
        Intent myIntent = new Intent(SplashScreenActivity.this, MenuActivity.class);
        SplashScreenActivity.this.startActivity(myIntent);
    }

}
