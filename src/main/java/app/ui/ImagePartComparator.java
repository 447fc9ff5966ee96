/*
 * Orders ImagePart objects by the integer before the first dot of getImageName(), so "2.png" sorts
 * before "11.png". Each comparison of two dotted names logs both prefixes under the tag
 * "sortMainArray". Names without a dot, or with a non-numeric prefix on either side, fall back to
 * case-insensitive text comparison.
 */
package app.ui;

import android.util.Log;

import albetra.core.model.ImagePart;

import java.util.Comparator;

public class ImagePartComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        ImagePart image1 = (ImagePart) obj1;
        ImagePart image2 = (ImagePart) obj2;
        int index1 = image1.getImageName().indexOf(".");
        int index2 = image2.getImageName().indexOf(".");
        // numbers before the first dot
        int subFolder1 = 0;
        int subFolder2 = 0;
        if (index1 != -1 && index2 != -1) {
            String firstPart1 = image1.getImageName().substring(0, index1);
            String firstPart2 = image2.getImageName().substring(0, index2);
            Log.d("sortMainArray", "firstPart1 " + firstPart1 + " firstPart2 " + firstPart2);

            // A non-numeric prefix is compared as text, like a name without a dot.
            try {
                subFolder1 = Integer.parseInt(firstPart1);
                subFolder2 = Integer.parseInt(firstPart2);
            } catch (NumberFormatException e) {
                return image1.getImageName().compareToIgnoreCase(image2.getImageName());
            }
        } else {
            return image1.getImageName().compareToIgnoreCase(image2.getImageName());
        }
        // A positive result places image1 after image2; "11" against "2" gives 9.
        return subFolder1 - subFolder2;
    }
}
