/*
 * Takes the downloaded index text, picks the entry for the device language and passes it to
 * BannerManager.handleItemsJson together with the cache folder.
 */
package app.ui;

import android.content.Context;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemsJsonCallback implements TextDownloadRequest.TextCallback {
    public final Context context;
    public final BannerManager manager;
    public final String cacheFile;

    public ItemsJsonCallback(BannerManager manager, Context context, String cacheFile) {
        this.manager = manager;
        this.context = context;
        this.cacheFile = cacheFile;
    }

    @Override
    public void onTextLoaded(String s) {
        try {
            JSONArray items = new JSONObject(s).getJSONArray("items");
            boolean found = false;
            int i = 0;
            while (true) {
                if (i >= items.length()) {
                    break;
                }
                JSONObject item = items.getJSONObject(i);
                // The comparison ignores case and stops at the first match: with a device language
                // of fr and entries en and fr, the fr entry is used.
                if (item.getString("lang").equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                    manager.handleItemsJson(context, item, cacheFile);
                    found = true;
                    break;
                }
                i++;
            }
            // No entry for the device language: use the first one
            if (!found) {
                // An empty items array makes getJSONObject(0) throw; the exception is caught below
                // and only printed, so nothing is loaded.
                manager.handleItemsJson(context, items.getJSONObject(0), cacheFile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
