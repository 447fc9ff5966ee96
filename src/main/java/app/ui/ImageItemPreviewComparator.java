/*
 * Orders ImageItem objects by the integer before the first dot of their preview name, so "9.png"
 * comes before "10.png", where plain text order would put it after. When either preview has no
 * dot, or either prefix is not an integer, the two previews are compared as case-insensitive text.
 */
package app.ui;

import android.util.Log;

import albetra.core.model.ImageItem;

import java.util.Comparator;

public class ImageItemPreviewComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        ImageItem item1 = (ImageItem) obj1;
        ImageItem item2 = (ImageItem) obj2;
        int index1 = item1.preview.indexOf(".");
        int index2 = item2.preview.indexOf(".");
        // numbers before the first dot
        int subFolder1 = 0;
        int subFolder2 = 0;
        if (index1 != -1 && index2 != -1) {
            String firstPart1 = item1.preview.substring(0, index1);
            String firstPart2 = item2.preview.substring(0, index2);
            Log.d("sortMainArray", "firstPart1 " + firstPart1 + " firstPart2 " + firstPart2);

            // A non-numeric prefix is compared as text, like a name without a dot.
            try {
                subFolder1 = Integer.parseInt(firstPart1);
                subFolder2 = Integer.parseInt(firstPart2);
            } catch (NumberFormatException e) {
                return item1.preview.compareToIgnoreCase(item2.preview);
            }
        } else {
            return item1.preview.compareToIgnoreCase(item2.preview);
        }
        // The subtraction gives the sign of the numeric order; prefixes 10 and 9 yield 1.
        return subFolder1 - subFolder2;
    }
}
