/*
 * In landscape the parts layout is lifted by the ad container's height; any other orientation
 * clears the margin. The height is read when this runs, so the container must already be laid out.
 */
package app.ui;

import android.content.res.Configuration;
import android.widget.FrameLayout;

import albetra.core.MainActivity;

public class LayoutAdjuster implements Runnable
{
    public final MainActivity activity;

    public LayoutAdjuster(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.partsLayout.getLayoutParams();

        final int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            lp.bottomMargin = activity.adContainer.getHeight();
        }
        else lp.bottomMargin = 0;

        // Setting the params again makes the view apply the new margin.
        activity.partsLayout.setLayoutParams(lp);
    }
}
