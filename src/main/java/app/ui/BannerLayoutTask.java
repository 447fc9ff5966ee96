/*
 * Sizes and fills a background image view and the layout placed over it, meant to run once both
 * have been measured. run does nothing while the activity is finishing. Otherwise it sets the
 * image view's height from the current orientation and loads a reduced copy of a drawable into it.
 * It then posts a second step that, in portrait, copies the image view's height onto the layout
 * and shows the layout.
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

public class BannerLayoutTask implements Runnable {
    public final Activity activity;
    public final RelativeLayout layout;
    public final ImageView imageView;

    public BannerLayoutTask(Activity activity, ImageView imageView, RelativeLayout layout) {
        this.activity = activity;
        this.imageView = imageView;
        this.layout = layout;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            // Portrait makes the image square: a view 1080 pixels wide gets a height of 1080.
            // Landscape matches the layout's height instead.
            if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                int width = this.imageView.getWidth();
                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width));
            } else {
                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, layout.getHeight()));
            }
            imageView.setVisibility(View.VISIBLE);
            try {
                BitmapFactory.Options opts = AppUtils.decodeSize(this.activity.getResources(), R.drawable.other_apps_bg);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sampling targets a third of the screen in each dimension, which keeps the
                // decoded bitmap small.
                options.inSampleSize = AppUtils.calculateInSampleSize(opts, MainActivity.screenWidth / 3, MainActivity.screenHeight / 3);
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.other_apps_bg, options);
                imageView.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // Posting defers reading the height until later on the view's queue; read right away,
            // getHeight would still report the size from before the new params.
            this.imageView.post(new Runnable() {

                @Override
                public void run() {
                    if (BannerLayoutTask.this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        BannerLayoutTask.this.layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BannerLayoutTask.this.imageView.getHeight()));
                        BannerLayoutTask.this.layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
