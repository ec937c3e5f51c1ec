/*
 * Custom View that draws a text centered in a box given by x, y, width and height, in a fixed
 * color with a monospace face and a black shadow. It then draws an oval ShapeDrawable over the
 * same box. The oval exists only when the six-argument constructor is used, and it starts with
 * alpha 0. The view's size is fixed by RiffsActivity constants.
 */
package com.soldador.learntomaster.gtp.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.soldador.learntomaster.gtp.ui.activities.MenuActivity;
import com.soldador.learntomaster.gtp.ui.activities.RiffsActivity;

public class TextDrawableView extends View {

    private ShapeDrawable mDrawable;

    public static final String LOG_TAG = "themelodymaster";

    private int x;
    private int y;
    private int drawableWidth;
    private int drawableHeight;

    private Paint paint = new Paint();

    private String text;

    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawableView(Context context) {
        super(context);
    }

    /**
     * Only this constructor creates the oval and sets the text. Views built with the other
     * constructors draw no oval, and no text until one is set.
     */
    public TextDrawableView(Context context, int x, int y, int width, int height,
                            String text) {
        super(context);
        this.x = x;
        this.y = y;
        this.drawableWidth = width;
        this.drawableHeight = height;
        setDisplayText(text);
        paint = new Paint();

        mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(0xFFFCD116);
        // Alpha 0 makes the oval fully transparent when drawn.
        mDrawable.setAlpha(0);
        mDrawable.setBounds(this.x, this.y, this.x + drawableWidth, this.y + drawableHeight);
        mDrawable.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setColor(0xFFFCD116);
        // Text size scales 60 by MenuActivity.DENSITY and is truncated to a whole number.
        float textsize = (int)(60*MenuActivity.DENSITY);
        paint.setTextSize(textsize);
        paint.setTypeface(Typeface.MONOSPACE);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(1, 1, 1, Color.BLACK);
        if (text != null) {
            // With center alignment the x argument marks the text's middle. The baseline sits a
            // quarter of the text size below the box center, which lowers the glyphs toward the
            // vertical middle: y 0, height 100 and size 60 give a baseline of 65.
            canvas.drawText(text, (x + drawableWidth/2), ( y + drawableHeight/2 + textsize/4), paint);
        }

        if (mDrawable != null) {
            // Drawn after the text, so the oval lies on top of it.
            mDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored.
        setMeasuredDimension(RiffsActivity.ON_MEASURE_WIDTH, RiffsActivity.ON_MEASURE_HEIGHT);
    }

    /**
     * Returns the stored box x rather than View's own position; setX(int) below overloads
     * View.setX(float) and does not override it.
     */
    @Override
    public float getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setDrawableWidth(int width) {
        this.drawableWidth = width;
    }

    public int getDrawableWidth() {
        return drawableWidth;
    }

    public void setDrawableHeight(int height) {
        this.drawableHeight = height;
    }

    public int getDrawableHeight() {
        return drawableHeight;
    }

    public void setDisplayText(String newText) {
        this.text = newText;
    }

    public String getDisplayText() {
        return text;
    }
}
