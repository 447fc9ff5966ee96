// Stand-in for the Play Billing library's BillingHelper (not the real library): logging and reading the store's
// answer bundles.
package c.b.b.c.e.e;

import android.os.Bundle;
import android.util.Log;

import c.a.a.a.j;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {

    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }

    // RESPONSE_CODE: 6 (ERROR) for a null bundle, 0 (OK) when the key is missing.
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            b(tag, "Unexpected null bundle received!");
            return 6;
        }
        // A Long RESPONSE_CODE reads as 0 here; the library accepts Long and gives 6 for other
        // types.
        return bundle.getInt("RESPONSE_CODE");
    }

    // DEBUG_MESSAGE, or "".
    public static String b(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    // The purchases in INAPP_PURCHASE_DATA_LIST, or null when there are none.
    public static List<j> c(Bundle bundle) {
        ArrayList<String> purchaseData = bundle == null ? null : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (purchaseData == null) {
            return null;
        }
        List<j> purchases = new ArrayList<>();
        for (String json : purchaseData) {
            try {
                purchases.add(new j(json));
            } catch (JSONException e) {
                b("BillingHelper", "Got an exception trying to decode the purchase: " + e);
                return null;
            }
        }
        return purchases;
    }
}
