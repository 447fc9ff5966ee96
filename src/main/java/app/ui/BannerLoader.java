/*
 * Runnable that shows a cached cross-promotion banner. It builds a file name from the item's
 * package name and the device language, then decodes that file from the images_banners folder
 * under the app's files dir. If decoding succeeds, it shows the banner layout with the image and a
 * click handler that opens the item's Play Store page. A missing or unreadable file makes
 * decodeFile return null, so nothing changes.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import albetra.core.MainActivity;
import albetra.core.MainActivityBannerLoader;
import albetra.core.model.BannerItem;

import app.util.AppUtils;

import java.io.File;
import java.util.Locale;

public class BannerLoader implements Runnable {

    public final MainActivityBannerLoader owner;
    public final BannerItem item;

    public BannerLoader(MainActivityBannerLoader owner, BannerItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        // For example, package "a.b" with an English locale gives "a.b-en_banner", so each
        // language has its own cached image.
        String localName = item.getPackageName() + "-" + Locale.getDefault().getLanguage() + "_banner";
        File append = new File(owner.mainActivity.getFilesDir().getAbsolutePath() + File.separator + "images_banners", localName);
        String link = "https://play.google.com/store/apps/details?id=" + item.getPackageName()
            + "&referrer=utm_source%3Dprincesses%26utm_medium%3Dbanner";
        Bitmap bitmap = BitmapFactory.decodeFile(append.getAbsolutePath());
        if (bitmap != null) {
            // Clears the previous bitmap before the layout is shown and the new image is set.
            owner.mainActivity.bannerImage.setImageBitmap(null);
            owner.mainActivity.appBannerLayout.setVisibility(View.VISIBLE);
            owner.mainActivity.bannerImage.setImageBitmap(bitmap);
            owner.mainActivity.appBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openUrl(owner.mainActivity, link);
                }
            });
            // Re-runs the activity's ad layout now that the banner area is visible.
            MainActivity.scheduleAdLayout(owner.mainActivity);
        }
    }

}
