/*
 * Click handler for a banner cell that opens the store page for the item's package, with referrer
 * parameters, using the thumbnail's context.
 */
package app.ui;

import android.view.View;

import albetra.core.model.BannerItem;

import app.util.AppUtils;

public class StoreLinkClickListener implements View.OnClickListener
{
    public final BannerAdapter.BannerViewHolder listener;
    public final BannerItem item;

    public StoreLinkClickListener(BannerAdapter.BannerViewHolder listener, BannerItem item)
    {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        // The referrer is percent-encoded: %3D and %26 stand for = and &, so it carries two utm
        // fields.
        String add = "https://play.google.com/store/apps/details?id=" + item.getPackageName()
                + "&referrer=utm_source%3D" + "princesses"
                + "%26utm_medium%3Dgallery";
        AppUtils.openUrl(listener.thumbnail.getContext(), add);
    }
}
