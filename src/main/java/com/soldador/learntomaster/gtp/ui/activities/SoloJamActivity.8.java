package com.soldador.learntomaster.gtp.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

public class SoloJamActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
        View.OnLongClickListener {

    private static Drawable greenDrum;
    private static Drawable blueDrum;
    private static Drawable redDrum;

    /**
     * Milliseconds a light stays on before the drum turns blue again.
     */
    private static int clickDelayForLight = 100;

    /**
     * These are static so the static light methods can reach them. Until they are set, the lights
     * do nothing.
     */
    private static ImageView clickView;

    private ImageView stringHighE;
    private ImageView stringB;
    private ImageView stringG;
    private ImageView stringD;
    private ImageView stringA;
    private ImageView stringLowE;

    public static boolean isStopDesired = false;
    private static MediaPlayer mediaPlayer = new MediaPlayer();

    private SoundManager soundManager;

    static final Handler mScreenButtonHandler = new Handler(Looper.getMainLooper());

    public static void greenLight() {
        if (clickView != null && greenDrum != null && blueDrum != null) {
            // Posting to the main looper lets this be called from any thread. Both runnables go on
            // the same handler, so green shows first and blue comes back clickDelayForLight ms
            // later.
            mScreenButtonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickView.setImageDrawable(greenDrum);
                }
            }, 0);
            mScreenButtonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickView.setImageDrawable(blueDrum);
                }
            }, clickDelayForLight);
        }
    }

    public static void redLight() {
        if (clickView != null && greenDrum != null && blueDrum != null) {
            // Same flash as greenLight, but red, reverting to blue after the same delay.
            mScreenButtonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickView.setImageDrawable(redDrum);
                }
            }, 0);
            mScreenButtonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickView.setImageDrawable(blueDrum);
                }
            }, clickDelayForLight);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        soundManager.stopClick();
        // This is a static flag, so it stays true after this activity is gone.
        isStopDesired = true;
        if (mediaPlayer != null) {
            // Only a playing player is stopped.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }

    /**
     * Stretches the string vertically from startY times its height back to normal over 2000 ms,
     * while fading in from 75% opacity. Lower strings start less stretched, with the pivot nearer
     * their bottom edge.
     */
    public void scaleWithOpacityView(View v) {
        float x = 0.0f;
        float y = 0.99f;
        float startY = 3.0f;
        if (v.getId() == R.id.d_string) {
            y = 0.993f;
        } else if (v.getId() == R.id.a_string) {
            y = 0.995f;
            startY = 2.5f;
        } else if (v.getId() == R.id.low_e_string) {
            y = 0.9955f;
            startY = 2;
        }

        // X scale stays 1. The pivot is the left edge at fraction y of the view's height.
        Animation animation = new ScaleAnimation(1, 1, startY, 1,
                Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, y);
        // With fill-after off, the view returns to its plain state once the animation ends.
        animation.setFillAfter(false);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(2000);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.75f, 1.0f);
        alphaAnimation1.setDuration(2000);
        alphaAnimation1.setFillAfter(false);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation1);
        v.startAnimation(animationSet);
    }

    private ImageView getImageViewFromNote(Note note) {
        int[] fretLocation = note.getFretPosition();
        int fret = fretLocation[0];
        int stringNumber = fretLocation[1];
        // String numbers run 1 (high E) to 6 (low E); any other number falls back to the high E
        // string.
        ImageView view = stringNumber == 1 ? stringHighE :
                stringNumber == 2 ? stringB :
                        stringNumber == 3 ? stringG :
                                stringNumber == 4 ? stringD :
                                        stringNumber == 5 ? stringA :
                                                stringNumber == 6 ? stringLowE : stringHighE;
        return view;
    }

    private void requestPermissions() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If the permission is already granted, nothing is requested.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showExplanation("Permission Needed", "The app needs to load and save recordings from your device", Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            } else {
                // No explanation needed, we can request the permission.
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // This code is 1, the code every request in this class uses.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    private void showExplanation(String title,
                                 String message,
                                 final String permission,
                                 final int permissionRequestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // This uses the same request code, so the answer arrives in the matching
                        // case of onRequestPermissionsResult.
                        requestPermission(permission, permissionRequestCode);
                    }
                });
        builder.create().show();
    }

    private void requestPermission(String permissionName, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{permissionName}, permissionRequestCode);
    }
}
