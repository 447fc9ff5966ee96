/*
 * Orders file names by the integer between the first and the last dot, dropping anything from an
 * underscore onward. Both arguments are cast to String, so the sorted collection must hold only
 * strings. If either name has no dot, the two names are compared as case-insensitive text.
 */
package app.ui;

import java.util.Comparator;

public class FileNameComparator implements Comparator {
    @Override
    public int compare(Object itemObj1, Object itemObj2) {
        String item1 = (String) itemObj1;
        String item2 = (String) itemObj2;
        int index1 = item1.indexOf(".");
        int index2 = item2.indexOf(".");
        // numbers between the first and the last dot
        int subFolder1;
        int subFolder2;
        // Example: "a.12_b.png" against "a.3.png" gives 12 and 3, so the result is 9 and the first
        // name sorts later. Each dotted name needs two dots with digits between them: with one
        // dot, substring throws StringIndexOutOfBoundsException, and non-digits make parseInt
        // throw NumberFormatException.
        if (index1 != -1 && index2 != -1) {
            String firstPart1 = item1.substring(index1 + 1, item1.lastIndexOf("."));
            String firstPart2 = item2.substring(index2 + 1, item2.lastIndexOf("."));
            // item1 may have a part after an underscore
            if (firstPart1.contains("_")) {
                int indexSub1 = firstPart1.indexOf("_");
                firstPart1 = firstPart1.substring(0, indexSub1);
            }
            // item2 may have a part after an underscore
            if (firstPart2.contains("_")) {
                int indexSub2 = firstPart2.indexOf("_");
                firstPart2 = firstPart2.substring(0, indexSub2);
            }
            subFolder1 = Integer.parseInt(firstPart1);
            subFolder2 = Integer.parseInt(firstPart2);
        } else {
            return item1.compareToIgnoreCase(item2);
        }
        return subFolder1 - subFolder2;
    }
}
