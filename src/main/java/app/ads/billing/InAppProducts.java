/*
 * Holds the in-app product identifiers and hands them out by product type: getProducts returns the
 * four identifiers for the "inapp" type and an empty list for any other type.
 */
package app.ads.billing;

import java.util.Arrays;
import java.util.List;

public final class InAppProducts {

    public static final String TYPE_INAPP = "inapp";

    public static final String PRODUCT_REMOVE_ADS = "remove_ad_v2";
    public static final String PRODUCT_UNLOCK_PAIR = "unlocking_packs_v2";
    public static final String PRODUCT_DONATE_SMALL = "donate_low_v2";
    public static final String PRODUCT_DONATE_BIG = "donate_big_v2";

    public static final String[] PRODUCT_IDS = new String[]{
            PRODUCT_REMOVE_ADS, PRODUCT_UNLOCK_PAIR, PRODUCT_DONATE_SMALL, PRODUCT_DONATE_BIG
    };

    public static final String[] EMPTY_PRODUCTS = new String[0];

    /**
     * Calls equals on type, so a null type throws NullPointerException; the lists are fixed-size
     * views backed by the shared static arrays.
     */
    public static List<String> getProducts(final String type) {
        return type.equals(TYPE_INAPP) ? Arrays.asList(PRODUCT_IDS) : Arrays.asList(EMPTY_PRODUCTS);
    }

}
