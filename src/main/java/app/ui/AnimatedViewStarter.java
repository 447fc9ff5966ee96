/*
 * Centres an ImageView on the point (x, y), makes it visible and starts the AnimationDrawable set
 * as its background. Half a second later it removes the view from the activity's parentLayout.
 */
package app.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import albetra.core.MainActivity;

public class AnimatedViewStarter implements Runnable {

    public final MainActivity activity;
    public final ImageView view;
    public final int x, y;

    public AnimatedViewStarter(MainActivity activity, ImageView xView, int xX, int xY) {
        this.activity = activity;
        this.view = xView;
        this.x = xX;
        this.y = xY;
    }

    @Override
    public void run() {
        // Half the size is subtracted so the view's centre lands on the point: a 100-pixel-wide
        // view at x = 300 gets its left edge at 250. The view must already be laid out for this to
        // work.
        view.setX(x - (view.getWidth() / 2f));
        view.setY(y - (view.getHeight() / 2f));
        view.setVisibility(View.VISIBLE);
        ((AnimationDrawable) view.getBackground()).start();
        // new Handler() binds to the calling thread's Looper, so the removal runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.parentLayout.removeView(view);
            }
        }, 500);
    }

}
