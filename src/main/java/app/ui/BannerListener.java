/*
 * Handles banner load results for an AdController. A failure is logged and, if the controller
 * still holds a banner, a new load is posted to the main looper after 5000 ms; success sets
 * bannerRequested and posts the controller's refreshRunnable.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.util.AppUtils;

public class BannerListener implements c.d.d.d2.a_2
{
    public final AdController owner;

    public BannerListener(AdController owner)
    {
        this.owner = owner;
    }

    public void a(c.d.d.b2.c_2 error)
    {
        AppUtils.logAd("IS banner failed to load :" + error.a, owner.contextRef.get());
        if (owner.banner != null)
        {
            // retry loading the banner after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The banner is read again when the delayed task runs, so a banner cleared
                    // during the wait is skipped.
                    final c.d.d.n0 bannerView = owner.banner;
                    if (bannerView != null)
                        c.d.d.o0.r().a(bannerView, "");
                }
            }, 5 * 1000);
        }
    }

    /**
     * On load the banner is flagged and the controller's refresh runnable shows it.
     */
    @Override
    public void a()
    {
        AppUtils.logAd("IS banner loaded", owner.contextRef.get());
        owner.bannerRequested = true;
        owner.handler.post(owner.refreshRunnable);
    }
}
