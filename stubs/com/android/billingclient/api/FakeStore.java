// Test hook of the Play Billing stand-in (not part of the real library): a fake Play Store that only a test installs.
//
// Without it the billing stand-in answers as the real library does on a device without Play: the bind finds no
// service or the service it reaches reports BILLING_UNAVAILABLE, nothing can be bought and nothing is owned.
//
// What a test does (Robolectric, PAUSED looper; shadowOf = org.robolectric.Shadows.shadowOf):
//  1. Install the store and fill it, before MainActivity (or BillingManager) is created:
//       FakeStore.install();
//       FakeStore.addProduct("remove_ad_v2", "inapp", "$1.99");   // one per product the test needs
//       FakeStore.addPurchase("unlocking_packs_v2");              // optional: already owned (product added first)
//       FakeStore.setCancel(true);                                 // optional: the next buys answer USER_CANCELED (1)
//  2. Make the bind resolvable: BillingManager binds "com.android.vending.billing.InAppBillingService.BIND" in
//     package "com.android.vending" and needs the service to be Play's:
//       Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
//       ResolveInfo info = new ResolveInfo();
//       info.serviceInfo = new ServiceInfo();
//       info.serviceInfo.packageName = "com.android.vending";
//       info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
//       shadowOf(context.getPackageManager()).addResolveInfoForIntent(bind, info);
//     Robolectric's bindService then answers true and posts onServiceConnected to the main looper; naming the
//     component with ShadowApplication.setComponentNameAndServiceForBindService(component, null) is optional, the
//     binder is not used.
//  3. Start the activity, then let the main looper run: shadowOf(Looper.getMainLooper()).idle(). That connects
//     (posted), runs the restore of owned purchases (grants through MainActivityBillingListener) and starts the SKU
//     queries. The queries, consumes and acknowledges run on a background thread and post their answer to the main
//     looper, so wait for them: repeat Thread.sleep(10) + idle() until the condition holds (for the prices:
//     billingManager.skuDetails holds the product).
//  4. Buy: tap the row of the purchases dialog, or call
//       activity.billingManager.launchPurchase(activity, activity.billingManager.skuDetails.get("remove_ad_v2"));
//     It starts ProxyBillingActivity; Robolectric only records that, so run it:
//       Intent buy = shadowOf(activity).getNextStartedActivity();
//       Robolectric.buildActivity(ProxyBillingActivity.class, buy).setup();
//     then idle() the main looper: BillingManager gets (OK, [purchase]) and grants it; a donation is then consumed
//     and the other products acknowledged (background, as in 3). ownedSkus() shows what the store holds.
//  5. In @After call FakeStore.uninstall(): the store is static and outlives the test.
package com.android.billingclient.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FakeStore {

    private static boolean installed;

    private static boolean cancel;

    // product id -> type, product id -> price
    private static final Map<String, String> types = new LinkedHashMap<>();
    private static final Map<String, String> prices = new LinkedHashMap<>();

    // purchase token -> product id
    private static final Map<String, String> owned = new LinkedHashMap<>();

    private static int tokens;

    // the product whose buy intent was asked for last
    private static String buying;

    public static synchronized void install() {
        uninstall();
        installed = true;
    }

    public static synchronized void uninstall() {
        installed = false;
        cancel = false;
        types.clear();
        prices.clear();
        owned.clear();
        buying = null;
    }

    public static synchronized void addProduct(String sku, String type, String price) {
        types.put(sku, type);
        prices.put(sku, price);
    }

    public static synchronized void addPurchase(String sku) {
        owned.put("token-" + (++tokens) + "-" + sku, sku);
    }

    public static synchronized void setCancel(boolean cancel) {
        FakeStore.cancel = cancel;
    }

    public static synchronized List<String> ownedSkus() {
        return new ArrayList<>(owned.values());
    }

    // The rest is called by the stand-in.

    public static synchronized boolean isInstalled() {
        return installed;
    }

    // SkuDetails JSON of the given products of that type.
    public static synchronized ArrayList<String> skuDetails(String type, List<String> skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            if (type.equals(types.get(sku))) {
                details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(type)
                        + ",\"price\":" + JSONObject.quote(prices.get(sku)) + "}");
            }
        }
        return details;
    }

    // The owned purchases of that type, as the service's getPurchases answers them.
    public static synchronized Bundle purchases(String type) {
        ArrayList<String> purchaseData = new ArrayList<>();
        for (Map.Entry<String, String> purchase : owned.entrySet()) {
            if (type.equals(types.get(purchase.getValue()))) {
                purchaseData.add(purchaseJson(purchase.getKey(), purchase.getValue()));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseData);
        return bundle;
    }

    public static synchronized Bundle buyIntent(Context context, String sku) {
        Bundle bundle = new Bundle();
        if (owned.containsValue(sku)) {
            bundle.putInt("RESPONSE_CODE", 7);
            bundle.putString("DEBUG_MESSAGE", "Item is already owned.");
            return bundle;
        }
        buying = sku;
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent(context, ProxyBillingActivity.class), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    // The purchase screen's answer for the product of the last buy intent.
    public static synchronized Bundle buy() {
        Bundle bundle = new Bundle();
        if (!installed) {
            bundle.putInt("RESPONSE_CODE", 3);
        } else if (cancel || buying == null) {
            bundle.putInt("RESPONSE_CODE", 1);
        } else {
            String token = "token-" + (++tokens) + "-" + buying;
            owned.put(token, buying);
            ArrayList<String> purchaseData = new ArrayList<>();
            purchaseData.add(purchaseJson(token, buying));
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseData);
        }
        buying = null;
        return bundle;
    }

    // 0 (OK) when the purchase was owned and is now dropped, else 8 (ITEM_NOT_OWNED).
    public static synchronized int consume(String token) {
        return owned.remove(token) != null ? 0 : 8;
    }

    private static String purchaseJson(String token, String sku) {
        return "{\"productId\":" + JSONObject.quote(sku) + ",\"purchaseToken\":" + JSONObject.quote(token)
                + ",\"purchaseState\":0}";
    }
}
