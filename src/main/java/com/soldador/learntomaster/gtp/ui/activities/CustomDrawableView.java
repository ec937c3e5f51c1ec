/*
 * A custom view that draws one text label and a half-transparent oval highlight over it,
 * positioned from the x, y, width and height given to the constructor. The constructor computes
 * the oval's bounds once, shifting them right for left-handed players. onDraw sizes the text from
 * heightFactor and draws it before the oval. onMeasure takes fixed sizes from the activity class
 * chosen by whichActivity. setHighlightingType recolours the oval between draws.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;

public class CustomDrawableView extends View implements SurfaceHolder.Callback {

	/**
	 * Oval highlight; its bounds are set only in the constructor, so the setters below move the
	 * text but not the oval.
	 */
	private ShapeDrawable mDrawable;

	private int x = 0;
	private int y = 0;
	private int drawableWidth;
	private int drawableHeight;
	private String displayText;
	private Paint paint;
	/**
	 * Multiplier on the 35 dip default text size, applied in onDraw.
	 */
	private float heightFactor;
	/**
	 * One of the *_ACTIVITY codes below; onMeasure uses it to pick the measured size.
	 */
	private int whichActivity;
	private boolean isLeftHanded;
	
	public static final int SCALES_ACTIVITY = 1;
	public static final int JAM_ACTIVITY = 2;
	public static final int RIFFS_ACTIVITY = 3;
	public static final int SCALES_GAME_ACTIVITY = 4;
	public static final int LEARN_CHORDS_ACTIVITY=5;
	public static final int CHORD_JAM_ACTIVITY=6;
	public static final int CHORD_SONGS_ACTIVITY=7;
	public static final int NOTES_GAME_ACTIVITY=8;
	public static final String LOG_TAG = "learntomaster";

	public CustomDrawableView(Context context, int x, int y, int w, int h,
			String displayText, int whichActivity, float heightFactor, boolean isLeftHanded) {
		super(context);
		this.heightFactor=heightFactor;
		this.x = x;
		this.y = y;
		this.drawableWidth = w;
		this.drawableHeight = h;
		setDisplayText(displayText);
		this.whichActivity = whichActivity;
		this.isLeftHanded=isLeftHanded;

		paint = new Paint();

		mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(0xFFFCD116);
        mDrawable.setAlpha(128);
        // The oval is 90% of drawableWidth wide. With x=0 and width 100, right-handed bounds run
        // from 10 to 100, and left-handed bounds from 15 to 105.
        int startingX = this.x + (int)(drawableWidth *0.1); // for right hand
        if(isLeftHanded)
        {
        	 startingX = this.x + (int)(drawableWidth *0.15); // for left hand boundary shifted right
        }
        mDrawable.setBounds(startingX,this.y,(int)(startingX+(drawableWidth*.9)), this.y + drawableHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// set reasonable default font size
		int defaultDrawTextSize=35;
		// Scales the default by heightFactor and truncates before converting dip to pixels. For
		// example, 0.8 gives 28 dip, which is 56 px at a display density of 2.
		int newDrawTextSize = (int)TypedValue.applyDimension(
			      TypedValue.COMPLEX_UNIT_DIP, 
			      (int)(heightFactor*defaultDrawTextSize),
			      getResources().getDisplayMetrics());
		
        paint.setTextSize(newDrawTextSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setShadowLayer(1, 1, 1, Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // Left-handed text is centred at 3/5 of the width (60 for width 100), which matches the
        // shifted oval's centre. Right-handed text sits at half the width.
        if(isLeftHanded)
        {
        	canvas.drawText(displayText, this.x + (drawableWidth * 3) / 5, this.y + (drawableHeight / 2), paint);
        }
        else
        {
        	canvas.drawText(displayText, this.x + (drawableWidth) / 2, this.y + (drawableHeight / 2), paint);
        }
	    // The oval is drawn after the text, so its half-transparent fill covers the label.
	    mDrawable.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The checks use literal codes, and any code not listed, including JAM_ACTIVITY (2), falls
		// to the SoloJamActivity sizes. The parent's measure specs are ignored.
		if (whichActivity == 1) {
			setMeasuredDimension(ScalesActivity.ON_MEASURE_WIDTH,
					ScalesActivity.ON_MEASURE_HEIGHT);
		} else if (whichActivity == 4) {
			setMeasuredDimension(ScalesGameActivity.ON_MEASURE_WIDTH,
					ScalesGameActivity.ON_MEASURE_HEIGHT);
		} 
		else if (whichActivity == 5) {
			setMeasuredDimension(LearnChordsActivity.ON_MEASURE_WIDTH,
					LearnChordsActivity.ON_MEASURE_HEIGHT);
		}
		else if (whichActivity == 3) {
			setMeasuredDimension(RiffsActivity.ON_MEASURE_WIDTH,
					RiffsActivity.ON_MEASURE_HEIGHT);
		}
		else if (whichActivity == 6) {
			setMeasuredDimension(ChordJamActivity.ON_MEASURE_WIDTH,
					ChordJamActivity.ON_MEASURE_HEIGHT);
		}
		else if (whichActivity == 7) {
			setMeasuredDimension(ChordSongsActivity.ON_MEASURE_WIDTH,
					ChordSongsActivity.ON_MEASURE_HEIGHT);
		}
		else if (whichActivity == 8) {
			setMeasuredDimension(NotesGameActivity.ON_MEASURE_WIDTH,
					NotesGameActivity.ON_MEASURE_HEIGHT);
		}
		else {
			setMeasuredDimension(SoloJamActivity.ON_MEASURE_WIDTH,
					SoloJamActivity.ON_MEASURE_HEIGHT);
		}
	}

	/**
	 * The surface callbacks do no drawing; only surfaceDestroyed logs.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.d("MY_DEBUG","surfaceDestroyed called");

	}

	public void setHighlightingType(int type)
	{
		// Type 1 and type 2 each pick their own colour, and any other value restores the colour
		// set in the constructor. The new colour shows on the next draw.
		if(type==1)
		{
		 mDrawable.getPaint().setColor(0xff85fa94);
		}
		else if(type==2)
		{
			mDrawable.getPaint().setColor(0xffe08a81);
		}
		// default notes color
		else
		{
			mDrawable.getPaint().setColor(0xfffcd116);

		}
	}
	
	/**
	 * Overrides View.getX/getY to return the stored drawing offset rather than the view's
	 * on-screen position.
	 */
	public float getX() {
		return x;
	}

	/**
	 * An int overload of View.setX(float); it changes only the offset used by onDraw.
	 */
	public void setX(int x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setDrawableWidth(int drawableWidth) {
		this.drawableWidth = drawableWidth;
	}
	
	public int getDrawableWidth(){
		return this.drawableWidth;
	}

	public void setDrawableHeight(int drawableHeight) {
		this.drawableHeight = drawableHeight;
	}
	
	public int getDrawableHeight()
	{
		return this.drawableHeight;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
	
	public String getDisplayText(){
		return this.displayText;
	}
	
}
