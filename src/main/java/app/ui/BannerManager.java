/*
 * Fetches a per-language list of other apps, keeps it on disk, downloads their banner images and
 * asks the listener to show one. handleItemsJson chooses between downloadItems and loadBanners by
 * comparing a version number with the one kept in PurchasePrefs. downloadItems hands the text to
 * saveItemsJson, which writes the file, records the version, clears old images and calls
 * loadBanners. loadBanners filters the items, picks one at random and downloads missing images
 * through downloadBanner, whose callback calls showAd. showAd is gated by the canShowAd flag, the
 * ad-removed preference and the other ad managers.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;

import albetra.core.App;
import albetra.core.MainActivityBannerLoader;
import albetra.core.model.BannerItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerManager {
    public static BannerManager instance;
    /**
     * Must be a MainActivityBannerLoader when set, because showAd casts it to that type; while it
     * is null, showAd does nothing.
     */
    public BannerListener listener;
    /**
     * Within this class only the constructor sets this to true, so once a banner has been shown
     * here, later showAd calls do nothing.
     */
    public boolean canShowAd;
    /**
     * Marks a banner as just shown; showAd sets it and showRunnable clears it five seconds later.
     */
    public boolean adDisplayed;

    public final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            BannerManager.this.adDisplayed = false;
        }
    };

    /**
     * Handler() binds to the looper of the thread that builds the manager, which is where
     * showRunnable runs.
     */
    public final Handler handler;

    public interface BannerListener {
    }

    public BannerManager() {
        this.listener = null;
        this.canShowAd = true;
        this.adDisplayed = false;
        this.handler = new Handler();
    }

    public final void showAd(BannerItem item) {
        // The whole method is skipped once the ad-removed preference is true.
        if (!PurchasePrefs.instance.prefs.getBoolean("PREF_AD_REMOVED", false)) {
            BannerListener bannerListener = this.listener;
            // It is also skipped while no listener is set, or while any of the three other ad
            // managers reports a banner on screen.
            if (!(bannerListener == null || AdManager.instance.bannerShown || FacebookAdManager.instance.bannerShown || AdController.instance.bannerShown)) {
                if (this.canShowAd && !item.getBanner().equals("null")) {
                    ((MainActivityBannerLoader) bannerListener).mainActivity.runOnUiThread(new BannerLoader((MainActivityBannerLoader) bannerListener, item));
                    // The flags change right after the banner is posted to the UI thread, so a
                    // second call that arrives before it runs is already turned away.
                    this.canShowAd = false;
                    this.adDisplayed = true;
                    // After 5000 ms showRunnable clears adDisplayed; canShowAd stays false.
                    this.handler.postDelayed(this.showRunnable, 5000);
                }
            }
        }
    }

    public final void handleItemsJson(Context context, JSONObject json, String cacheFile) throws JSONException {
        int remoteVersion = json.getInt("version");
        String url = json.getString("url");
        int lastVersion = PurchasePrefs.instance.prefs.getInt("BANNERS_LAST_VERSION", 0);
        // Example: a remote version of 3 against a stored 2 downloads again. A remote 2 against a
        // stored 2 reuses the cached items file when it exists and downloads only when it is
        // missing.
        if (remoteVersion > lastVersion) {
            downloadItems(context, remoteVersion, cacheFile, url);
        } else {
            File itemFile = new File(cacheFile, "items-" + Locale.getDefault().getLanguage());
            boolean itemsExists = itemFile.exists();
            if (itemsExists) {
                loadBanners(context, cacheFile);
            } else {
                downloadItems(context, remoteVersion, cacheFile, url);
            }
        }
    }

    public final void downloadItems(final Context context, final int newVersion, final String cacheFile, String url) {
        // The path is per language, so a device set to en uses items-en while one set to fr uses
        // items-fr.
        final File itemFile = new File(cacheFile, "items-" + Locale.getDefault().getLanguage());
        // The callback receives the downloaded text; an IOException while saving is only printed,
        // and the stored version is left unchanged.
        TextDownloadRequest request = new TextDownloadRequest(App.executors, App.mainThreadExecutor, new TextDownloadRequest.TextCallback() {
            @Override
            public void onTextLoaded(String text) {
                try {
                    BannerManager.saveItemsJson(BannerManager.this, context, text, itemFile, cacheFile, newVersion);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        request.url = url;
        request.parent.executor.execute(new TextDownloadTask(request));
    }

    public static void saveItemsJson(BannerManager manager, Context context, String text, File itemFile, String cacheFile, int remoteVersion) throws IOException {
        try {
            // Parsing first means text that is not a JSON object is dropped before anything is
            // written or the version is recorded.
            JSONObject json = new JSONObject(text);
            Writer writer = new BufferedWriter(new FileWriter(itemFile));
            writer.write(json.toString());
            writer.close();
            SharedPreferences.Editor editor = PurchasePrefs.instance.prefs.edit();
            // The version is stored only after the file is written, so a failed write keeps the
            // old version and the next handleItemsJson call downloads again.
            editor.putInt("BANNERS_LAST_VERSION", remoteVersion);
            editor.apply();
            // A new items version makes the cached banner images stale
            File bannersFile = new File(cacheFile, "images_banners");
            if (bannersFile.exists()) {
                File[] bannerImages = bannersFile.listFiles();
                // listFiles returns null when the path cannot be read as a folder, hence the
                // check.
                if (bannerImages != null) {
                    for (File bannerImage : bannerImages) {
                        bannerImage.delete();
                    }
                }
            }
            manager.loadBanners(context, cacheFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void loadBanners(Context context, String cacheFile) {
        // Reads the file cached for the current language; if it is missing or unreadable, the
        // exception is printed and nothing is shown.
        File itemFile = new File(cacheFile + File.separator + "items-" + Locale.getDefault().getLanguage());
        FileInputStream inputStream = null;
        String text;
        try {
            inputStream = new FileInputStream(itemFile);
            FileChannel fc = inputStream.getChannel();
            // The whole file is mapped read-only and decoded with the platform default charset.
            MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            text = Charset.defaultCharset().decode(buffer).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            ArrayList<BannerItem> items = new ArrayList<>();
            JSONArray array = new JSONObject(text).getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // Each entry must have banner, bigbar, id and weight; a missing key throws
                // JSONException and aborts the whole load, not just that entry.
                items.add(new BannerItem(jsonObject.getString("banner"), jsonObject.getString("bigbar"), jsonObject.getString("id"), jsonObject.getInt("weight")));
            }
            // Keep only other apps that are not installed and have a banner
            Iterator<BannerItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                BannerItem item = iterator.next();
                String packageName = item.getPackageName();
                // Example: this app's own package is always removed. Any other package is kept
                // only if it is not installed and its banner is not the text null, so an installed
                // app, or one whose banner is null, is dropped.
                if (!packageName.equals("albetra.princesses.avatarsmaker")) {
                    PackageManager pm = context.getPackageManager();
                    boolean installed = false;
                    try {
                        pm.getPackageInfo(packageName, 0);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    if (!installed && !item.getBanner().equals("null")) {
                        continue;
                    }
                }
                iterator.remove();
            }
            File imagesDir = new File(cacheFile, "images_banners");
            if (!imagesDir.exists()) {
                imagesDir.mkdir();
            }
            if (items.size() != 0) {
                // nextInt(size) gives an index from 0 to size - 1, so each remaining item is
                // equally likely.
                BannerItem selectedItem = items.get(new Random().nextInt(items.size()));
                String referenceBanner = selectedItem.getBanner();
                final File bannerFile = new File(imagesDir,
                        selectedItem.getPackageName() + "-" + Locale.getDefault().getLanguage() + "_banner");
                boolean bannerExists = bannerFile.exists();
                if (!bannerExists) {
                    if (!referenceBanner.equals("null")) {
                        downloadBanner(referenceBanner, bannerFile, selectedItem);
                    }
                } else {
                    // A cached image is shown at once; otherwise showAd runs from the download
                    // callback once the file is saved.
                    showAd(selectedItem);
                }
                // This pass walks every item, the selected one included, and starts a download for
                // each image not yet on disk.
                Iterator<BannerItem> remainingIterator = items.iterator();
                while (remainingIterator.hasNext()) {
                    BannerItem otherItem = remainingIterator.next();
                    String bannerUrl = otherItem.getBanner();
                    File destinationFile = new File(imagesDir,
                            otherItem.getPackageName() + "-" + Locale.getDefault().getLanguage() + "_banner");
                    boolean destinationExists = destinationFile.exists();
                    if (!destinationExists) {
                        if (!bannerUrl.equals("null")) {
                            // Each finished download also calls showAd, so the first saved image
                            // to reach showAd while canShowAd is still true is the one displayed.
                            downloadBanner(bannerUrl, destinationFile, otherItem);
                        }
                    }
                }
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    public final void downloadBanner(String reference, final File bannerFile, final BannerItem item) {
        BitmapDownloadRequest request = new BitmapDownloadRequest(App.executors, App.mainThreadExecutor, new BitmapDownloadRequest.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A null bitmap means the download produced nothing; no file is written and showAd
                // is not called.
                if (bitmap != null) {
                    try {
                        FileOutputStream out = new FileOutputStream(bannerFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        // showAd runs only after the stream is closed, so the image is complete on
                        // disk when the banner is requested.
                        BannerManager.this.showAd(item);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        request.url = reference;
        request.parent.executor.execute(new BitmapDownloadTask(request));
    }
}
