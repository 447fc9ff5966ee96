/*
 * Builds a random avatar. It disables randomButton, which BitmapUpdater re-enables after
 * rendering, and picks one random part for each entry of App.imageItems. A part whose name
 * contains an underscore adds a second part named by the text after the first underscore. The
 * parts are then sorted and placed by layer, saved under PREF_SAVED_STATE and rendered.
 */
package app.ui;

import android.view.View;

import albetra.core.App;
import albetra.core.MainActivity;
import albetra.core.model.ImageItem;
import albetra.core.model.ImagePart;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomizeClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RandomizeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.randomButton.setEnabled(false);

        activity.currentParts = new ArrayList<>();
        List<String> bought = PurchasePrefs.instance.getBoughtParts();
        for (int i = 0; i < App.imageItems.size(); i++) {
            ImageItem item = App.imageItems.get(i);
            Random r = new Random();
            List<String> available = new ArrayList<>();
            // The full part list is used when ads are removed, packs are unlocked, locked items
            // are shown, the item has fewer than 10 parts, or nothing has been bought. Otherwise
            // only bought parts whose name before the first "." matches the preview's is used:
            // "hair.12" matches preview "hair.0", but "eyes.3" does not.
            if (PurchasePrefs.instance.prefs.getBoolean("PREF_AD_REMOVED", false) || PurchasePrefs.instance.prefs.getBoolean("PREF_UNLOCKED_PACKS", false)
                || activity.showLockedItems || item.items.size() < 10 || bought.size() <= 0) {
                available = new ArrayList<>(item.items);
            } else {
                // only parts whose name prefix matches this item's preview
                List<String> character = new ArrayList<>();
                for (String s: bought) {
                    // Each bought name and each preview must contain a ".", because indexOf
                    // returns -1 otherwise and substring throws.
                    if (s.substring(0, s.indexOf(".")).equals(item.preview.substring(0, item.preview.indexOf(".")))) {
                        character.add(s);
                    }
                }
                available = new ArrayList<>(character);
            }
            // nextInt throws IllegalArgumentException when available is empty, for example when no
            // bought part matches this item's prefix.
            String key = available.get(r.nextInt(available.size()));
            ImagePart p = new ImagePart(key);
            activity.currentParts.add(p);
            if (p.getImageName().contains("_")) {
                // Takes the text after the first underscore, so "a_b_c" adds the part "b_c".
                String key2 = p.getImageName().substring(p.getImageName().indexOf("_") + 1);
                ImagePart p2 = new ImagePart(key2);
                activity.currentParts.add(p2);
            }
        }

        AppUtils.sortByLayer(activity.currentParts);
        AppUtils.placeByLayer(activity.currentParts);

        PurchasePrefs.instance.saveParts("PREF_SAVED_STATE", activity.currentParts);
        activity.renderAvatar();
    }

}
