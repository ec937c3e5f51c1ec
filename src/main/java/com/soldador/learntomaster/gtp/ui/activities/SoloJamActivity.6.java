package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;

public class SoloJamActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View
        .OnTouchListener, View.OnLongClickListener {

    private static float heightFactor = 0.5f;
    public static boolean isLeftHanded = false;


    private CustomDrawableView getCustomDrawableView(Note note) {
        // Values to be passed to newly created customDrawableView
        int[] fretLocation = note.getFretPosition();
        // The fret position array is read as fret at index 0 and string at index 1, so it must
        // hold at least two entries.
        int fret = fretLocation[0];
        int string = fretLocation[1];
        int[] highlightPosition = getHighlightPosition(fret, string);
        // The highlight array is read in the order X, Y, width, height.
        int X = highlightPosition[0];
        int Y = highlightPosition[1];
        int width = highlightPosition[2];
        int height = highlightPosition[3];
        CustomDrawableView customDrawableView = new CustomDrawableView(this, X, Y, width, height, note.getTabName
                (), ScalesManager.JAM_ACTIVITY_RESOURCES, heightFactor, isLeftHanded);

        return customDrawableView;
    }

}
