/*
 * Sizes a background ImageView and its companion RelativeLayout to each other and loads a
 * downsampled background drawable into the image view. It reads the views' current sizes, so both
 * must already be laid out; before that, getWidth and getHeight return 0. In portrait the image
 * view becomes as tall as it is wide, and the layout then takes the image view's height. In
 * landscape the image view takes the layout's height, and the layout is left unchanged.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

import app.util.AppUtils;

public class LayoutBackgroundTask implements Runnable {
    public final Activity activity;
    public final ImageView imageView;
    public final RelativeLayout layout;

    public LayoutBackgroundTask(Activity activity
            , ImageView imageView
            , RelativeLayout layout) {
        this.activity = activity;
        this.imageView = imageView;
        this.layout = layout;
    }

    @Override
    public void run() {
        // Stops early when the activity is finishing, so a closing screen gets no resizing and no
        // bitmap decode.
        if (activity.isFinishing()) {
            return;
        }
        // change image view to square of screen
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int squareSize = imageView.getWidth();
            FrameLayout.LayoutParams screenLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, squareSize);
            imageView.setLayoutParams(screenLayout);
        } else {
            int landHeight = layout.getHeight();
            FrameLayout.LayoutParams screenLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, landHeight);
            imageView.setLayoutParams(screenLayout);
        }
        imageView.setVisibility(View.VISIBLE);
        try {
            BitmapFactory.Options options = AppUtils.decodeSize(activity.getResources(), R.drawable.other_apps_bg);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // The sample size is requested against a third of the screen width and height, using
            // the bounds that AppUtils.decodeSize returns for the drawable.
            decodeOptions.inSampleSize = AppUtils.calculateInSampleSize(options, MainActivity.screenWidth / 3, MainActivity.screenHeight / 3);
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.other_apps_bg, decodeOptions);
            imageView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError ome) {
            ome.printStackTrace();
        }
        // Posting moves the height read to a later pass of the UI message queue, after the new
        // layout params were set, instead of reading it in this same call.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int backgroundHeight = imageView.getHeight();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, backgroundHeight);
                    layout.setLayoutParams(layoutParams);
                    layout.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
