package albetra.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import albetra.core.model.ImageItem;
import albetra.princesses.avatarsmaker.R;

import app.loader.ExecutorHolder;
import app.loader.HandlerHolder;
import app.ui.AdManager;
import app.ui.BannerManager;
import app.ui.FacebookAdManager;
import app.ui.FileNameComparator;
import app.ui.ImageItemPreviewComparator;
import app.ui.PurchasePrefs;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Creates what the activity and the other classes read as singletons: the preferences, the worker
 * executor and main-thread handler, the part categories and the ad managers.
 */
public class App extends Application {

    /**
     * Asset folder of the part images "L.V.png", where L is the layer and V the variant.
     */
    public static final String PARTS_FOLDER = "parts";

    /**
     * One category per preview "L.0.png", sorted by layer, each with its items sorted by variant.
     */
    public static List<ImageItem> imageItems;
    /**
     * Category indexes at which a layer without a category (only the second half of paired items)
     * is skipped, ascending; one entry per skipped layer.
     */
    public static List<Integer> layerBreaks;
    /**
     * Pool of three worker threads, created once in onCreate. Application.onCreate runs before any
     * activity, so readers never see it null.
     */
    public static ExecutorHolder executors;
    public static HandlerHolder mainThreadExecutor;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the metrics, the image items and the ad managers, so everything built
        // after this line can read PurchasePrefs.instance.
        PurchasePrefs.instance = new PurchasePrefs(this);
        YandexMetrica.activate(this,
                YandexMetricaConfig.newConfigBuilder(getString(R.string.metrica_api_key)).build());

        executors = new ExecutorHolder(Executors.newFixedThreadPool(3));
        mainThreadExecutor = new HandlerHolder(new Handler(Looper.getMainLooper()));

        // Runs on the main thread during startup. imageItems and layerBreaks are complete before
        // the first activity is created.
        loadImageItems();

        BannerManager.instance = new BannerManager();
        AdManager.instance = new AdManager(this);
        FacebookAdManager.instance = new FacebookAdManager(this);
    }

    private void loadImageItems() {
        String[] files;
        try {
            // If the listing fails, files is empty, which leaves no categories and no layer
            // breaks.
            files = getAssets().list(PARTS_FOLDER);
        } catch (IOException e) {
            e.printStackTrace();
            files = new String[0];
        }
        List<String> names = new ArrayList<>();
        for (String name : files) {
            // Pairs "L.V_M.W.png" belong to category L.
            if (name.matches("\\d+\\.\\d+(_\\d+\\.\\d+)?\\.png")) {
                names.add(name);
            }
        }
        Map<String, ImageItem> categories = new HashMap<>();
        for (String name : names) {
            if (name.matches("\\d+\\.0\\.png")) {
                // The key is the layer text before the first dot. For example, "12.0.png" is
                // stored under "12".
                categories.put(name.substring(0, name.indexOf(".")), new ImageItem(name));
            }
        }
        // A layer without a preview gets no category; its files are reached through pairs only.
        for (String name : names) {
            ImageItem item = categories.get(name.substring(0, name.indexOf(".")));
            // The preview is not added as an item of its own category. A pair such as
            // "3.2_5.1.png" goes to category "3".
            if (item != null && !item.preview.equals(name)) {
                item.addItem(name);
            }
        }
        // HashMap order is arbitrary, so both the item lists and the categories are sorted below.
        imageItems = new ArrayList<>(categories.values());
        for (ImageItem item : imageItems) {
            Collections.sort(item.items, new FileNameComparator());
        }
        Collections.sort(imageItems, new ImageItemPreviewComparator());

        layerBreaks = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < imageItems.size(); i++) {
            String preview = imageItems.get(i).preview;
            // Example: previews of layers 1, 2 and 4. At i = 2 the layer index is 3, which is
            // greater than 2 + 0, so a break at 2 is added and offset becomes 1.
            int layerIndex = Integer.parseInt(preview.substring(0, preview.indexOf("."))) - 1;
            // A loop rather than an if, so a run of missing layers adds one break per layer at the
            // same index.
            while (layerIndex > i + offset) {
                layerBreaks.add(i);
                offset++;
            }
        }
    }
}
