/*
 * Holds one banner entry: two image strings, a package name and an integer weight. All four are
 * set once in the constructor and read through getters, but the fields are public and non-final,
 * so code can also change them directly.
 */
package albetra.core.model;

public class BannerItem {
    public String banner;
    public String bigbar;
    public String packageName;
    public int weight;

    public BannerItem(String banner, String bigbar, String packageName, int weight) {
        this.packageName = packageName;
        this.weight = weight;
        this.banner = banner;
        this.bigbar = bigbar;
    }

    public String getBanner() {
        return banner;
    }

    public String getBigbar() {
        return bigbar;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getWeight() {
        return weight;
    }
}
