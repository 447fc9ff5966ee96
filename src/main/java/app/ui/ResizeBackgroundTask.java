/*
 * Fits a background ImageView and a RelativeLayout to each other and loads a downsampled
 * background drawable into the image view. It reads measured sizes, so both views need to be laid
 * out before run is called, because getWidth and getHeight return 0 until then. Portrait makes the
 * image square by its width and then sizes the layout to match. Landscape sizes the image to the
 * layout and leaves the layout and its visibility unchanged.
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

public class ResizeBackgroundTask implements Runnable {
    public final Activity activity;
    public final ImageView imageView;
    public final RelativeLayout layout;

    public ResizeBackgroundTask(Activity activity
            , ImageView imageView
            , RelativeLayout layout) {
        this.activity = activity;
        this.imageView = imageView;
        this.layout = layout;
    }

    @Override
    public void run() {
        // A finishing activity gets no view changes and no decode work.
        if (activity.isFinishing()) {
            return;
        }
        // change image view to square of screen
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example in portrait: an image view 1080 pixels wide gets a height of 1080.
            int squareSize = imageView.getWidth();
            FrameLayout.LayoutParams screenLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, squareSize);
            imageView.setLayoutParams(screenLayout);
        } else {
            int landHeight = layout.getHeight();
            FrameLayout.LayoutParams screenLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, landHeight);
            imageView.setLayoutParams(screenLayout);
        }
        // make image view visible
        imageView.setVisibility(View.VISIBLE);
        try {
            // load the background image downsampled
            BitmapFactory.Options options = AppUtils.decodeSize(activity.getResources(), R.drawable.other_apps_bg);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // With a 1080 by 1920 screen, AppUtils.calculateInSampleSize is asked for 360 by 640.
            decodeOptions.inSampleSize = AppUtils.calculateInSampleSize(options, MainActivity.screenWidth / 3, MainActivity.screenHeight / 3);
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.other_apps_bg, decodeOptions);
            imageView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError ome) {
            // A failed decode is only logged. The view keeps whatever image it had, and the posted
            // step still runs.
            ome.printStackTrace();
        }
        // wait for the image view to be laid out
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // change layout to image height
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Read in the posted step, so the value comes after the square params set
                    // above rather than from the old size.
                    int backgroundHeight = imageView.getHeight();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, backgroundHeight);
                    layout.setLayoutParams(layoutParams);
                    layout.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
