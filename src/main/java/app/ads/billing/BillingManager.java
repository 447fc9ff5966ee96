/*
 * Connects the app to the Play Store billing service, reads the owned in-app and subscription
 * purchases, unlocks features for them and finishes each one by consuming or acknowledging it.
 * Almost every request goes through runWhenReady, which runs it at once after a successful setup
 * or else starts a connection and runs it from the setup callback. Setup success sets isReady,
 * then loads the subscription product list and the owned purchases. Results from setup, queries
 * and purchase updates all go to handleBillingResult, which logs them, shows an error through the
 * listener, re-queries, or reconnects. Owned purchases flow into processPurchases, which grants
 * them and queues the consume or acknowledge tasks.
 */
package app.ads.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import albetra.core.MainActivity.MainActivityBillingListener;
import albetra.princesses.avatarsmaker.R;

import c.a.a.a.c0;
import c.a.a.a.c_2;
import c.a.a.a.d;
import c.a.a.a.d0;
import c.a.a.a.e;
import c.a.a.a.f;
import c.a.a.a.g;
import c.a.a.a.j;
import c.a.a.a.k;
import c.a.a.a.l;
import c.a.a.a.m;
import c.a.a.a.p;
import c.a.a.a.q;
import c.a.a.a.s;
import c.a.a.a.y;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BillingManager implements k {

    private static final String TAG = "BillingManager";

    /**
     * UI callback, possibly null; every use checks for null and then casts it to
     * MainActivityBillingListener, so any other implementation fails with a ClassCastException.
     */
    public BillingListener listener;

    /**
     * Set to true by the first setup callback that reports code 0; runWhenReady uses it to skip
     * reconnecting.
     */
    public boolean isReady;

    /**
     * Assigned once in the constructor and cast to d wherever its connection state or capability
     * flags are read.
     */
    public c_2 billingClient;

    /**
     * Tokens already queued for consuming, so a token seen in two purchase lists is consumed once;
     * created lazily by processPurchases.
     */
    public Set<String> pendingConsumeTokens;

    /**
     * Purchases granted to the user; PurchaseQueryTask replaces it with an empty list before each
     * query, and processPurchases appends to it.
     */
    public List<j> purchases = new ArrayList<>();

    /**
     * Reset to an empty map each time a connection is started by connectToPlayBilling.
     */
    public Map<String, l> skuDetails = new HashMap<>();

    /**
     * Builds the client and starts connecting at once, so purchases are queried as soon as setup
     * succeeds; a null context fails here, before any client exists.
     */
    public BillingManager(Context context) {

        Log.i(TAG, "Creating Billing client.");

        if (context == null) {

            throw new IllegalArgumentException("Please provide a valid Context.");
        }

        // The manager passes itself as the k callback, which is where purchase updates reach the
        // a(g, List) override below.
        this.billingClient = new d(true, context, this);

        connectToPlayBilling();
    }

    /**
     * Maps a result code to a log line or a recovery step. Only three codes do more than log: 7
     * re-queries owned purchases so an item the user already owns is granted again through
     * processPurchases, 2 shows the no-internet error, and -1 shows a disconnect error and
     * reconnects. Every other code, including unknown ones, is only logged.
     */
    public final void handleBillingResult(g responseCode) {

        switch (responseCode.a) {

            case 0:
                Log.i(TAG, "Setup successful!");
                break;
            case -3:
                Log.i(TAG, "Billing service timeout occurred");
                break;
            case 1:
                Log.i(TAG, "User has cancelled Purchase!");
                break;
            case 4:
                Log.i(TAG, "Product is not available for purchase");
                break;
            case 7:
                Log.i(TAG, "Failure to purchase since item is already owned");

                PurchaseQueryTask task = new PurchaseQueryTask(this);

                runWhenReady(task);
                break;
            case 8:
                Log.i(TAG, "Failure to consume since item is not owned");
                break;
            case 2:
                if (listener != null) {
                    ((MainActivityBillingListener) listener).showError(R.string.err_no_internet);
                }
                break;
            case -1:
                if (listener != null) {
                    ((MainActivityBillingListener) listener).showError(R.string.err_service_disconnected);
                }

                // connectToPlayBilling does nothing if the client still reports a live connection,
                // so repeated -1 results do not stack up connections.
                connectToPlayBilling();
                break;
            case 3:
                Log.i(TAG, "Billing unavailable. Make sure your Google Play app is setup correctly");
                break;
            case 6:
                Log.i(TAG, "fatal error during API action");
                break;
            case -2:
                Log.i(TAG, "Billing feature is not supported on your device");
                break;
            case 5:
                Log.i(TAG, "Billing unavailable. Make sure your Google Play app is setup correctly");
                break;
            default:
                Log.i(TAG, "Billing unavailable. Please check your device");
                break;
        }
    }

    /**
     * Starts a connection only when the client exists and reports it is not connected; the
     * runnable passed on runs only if setup returns code 0.
     */
    public final void connectToPlayBilling() {

        Log.i(TAG, "connectToPlayBillingService");

        if (billingClient != null && !billingClient.a()) {

            Runnable runnable = new Runnable() {

                @Override
                public void run() {

                    Log.i(TAG, "Setup successful. Querying inventory.");

                    // A fresh map on every successful setup, so entries from an earlier connection
                    // are dropped.
                    skuDetails = new HashMap<>();

                    // Only subscription products are requested here; in-app purchases are read
                    // later by PurchaseQueryTask.
                    List<String> skuList = InAppProducts.getProducts("subs");

                    m params = new m(null);
                    params.b = new ArrayList<>(skuList);
                    params.a = "subs";

                    // The request object carries the SKU list and type "subs"; QueryInAppTask is
                    // handed over as the task to follow it.
                    QueryPurchasesTask purchaseQuery = new QueryPurchasesTask(BillingManager.this, params, "subs", new QueryInAppTask(BillingManager.this));

                    runWhenReady(purchaseQuery);

                    // Reads the owned purchases right after setup, so items bought earlier are
                    // granted and finished without waiting for a purchase update.
                    runWhenReady(new PurchaseQueryTask(BillingManager.this));
                }
            };

            startConnection(runnable);
        }
    }

    /**
     * Drives the client through its connection states and calls onReady only when setup reports
     * code 0. Every outcome, success or failure, also goes through handleBillingResult.
     */
    public final void startConnection(final Runnable onReady) {

        if (billingClient != null) {

            // Setup callback shared by all branches below; the early-exit branches call it
            // directly with a fixed result, and a successful bind leaves it to the connection
            // object.
            e listener = new e() {

                @Override
                public void a(g billingResult) {

                    Log.i(TAG, "Setup finished");

                    // isReady is set before onReady runs, so a task that itself calls runWhenReady
                    // runs directly instead of starting another connection.
                    if (billingResult.a == 0) {

                        isReady = true;

                        if (onReady != null) {
                            onReady.run();
                        }
                    }

                    handleBillingResult(billingResult);
                }
            };

            // The cast assumes the constructor's d instance; any other c_2 would throw here.
            d client = (d) billingClient;

            // Already connected: the callback runs at once, so onReady still runs without a new
            // bind.
            if (client.a()) {
                c.b.b.c.e.e.b_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                listener.a(y.l);
            } else {
                // State 1 is treated as a connection in progress and state 3 as a closed client;
                // in both cases the callback gets a non-success result and onReady does not run.
                int connectionState = client.a;
                if (connectionState == 1) {
                    c.b.b.c.e.e.b_2.b("BillingClient", "Client is already in the process of connecting to billing service.");
                    listener.a(y.d);
                } else if (connectionState == 3) {
                    c.b.b.c.e.e.b_2.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    listener.a(y.m);
                } else {
                    // Marked as connecting before binding, so a second call during the bind takes
                    // the state 1 branch instead of binding twice.
                    client.a = 1;

                    // Listen for purchase updates broadcast by the Play Store
                    c0 broadcastManager = client.d_3;
                    // receiver.b guards against registering the same broadcast receiver again when
                    // the client reconnects.
                    d0 receiver = broadcastManager.b;
                    Context context = broadcastManager.a;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    if (!receiver.b) {
                        context.registerReceiver(receiver.c_4.b, filter);
                        receiver.b = true;
                    }

                    c.b.b.c.e.e.b_2.a("BillingClient", "Starting in-app billing setup.");
                    // The setup listener is handed to the connection object passed to bindService;
                    // on a successful bind this method returns without calling the listener
                    // itself.
                    client.g = client.new a_2(listener, null);

                    // Bind to the Play Store billing service
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    // Resolves the billing service intent; if nothing resolves, or the first match
                    // is missing or not from the com.android.vending package, the code falls
                    // through to the unavailable path below.
                    List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                    if (services != null && !services.isEmpty()) {
                        ServiceInfo serviceInfo = services.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String className = serviceInfo.name;
                            if ("com.android.vending".equals(packageName) && className != null) {
                                ComponentName component = new ComponentName(packageName, className);
                                Intent serviceIntent = new Intent(intent);
                                serviceIntent.setComponent(component);
                                // The client's version string travels with the bind intent as an
                                // extra.
                                serviceIntent.putExtra("playBillingLibraryVersion", client.b);
                                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if
                                // it is not already running.
                                if (client.e.bindService(serviceIntent, client.g, 1)) {
                                    c.b.b.c.e.e.b_2.a("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                c.b.b.c.e.e.b_2.b("BillingClient", "Connection to Billing service is blocked.");
                            } else {
                                c.b.b.c.e.e.b_2.b("BillingClient", "The device doesn't have valid Play Store.");
                            }
                        }
                    }

                    // Every failed path ends here: the state goes back to 0 so a later
                    // startConnection may try again, and the callback gets a non-success result,
                    // so onReady is not run.
                    client.a = 0;
                    c.b.b.c.e.e.b_2.a("BillingClient", "Billing service unavailable on device.");
                    listener.a(y.c_4);
                }
            }
        }
    }

    /**
     * Two passes over the same list. The first grants each non-pending purchase: it is added to
     * this.purchases and the UI is told to unlock packs or remove ads. The second finishes each
     * non-pending purchase: the two donation SKUs are consumed so they can be bought again, and
     * every other SKU is acknowledged. Pending purchases, state 4, are only logged and are neither
     * granted nor finished.
     */
    public final void processPurchases(List<j> purchases) {

        if (purchases.size() > 0) {
            Log.i(TAG, "purchase list size: " + purchases.size());
        }

        for (j purchase : purchases) {

            // A missing purchaseState field reads as 1, so such a purchase is treated as
            // completed.
            int s = purchase.c.optInt("purchaseState", 1);

            // Example: state 4 gives 2 (pending); 0, 1 or any other value gives 1 and the purchase
            // is granted.
            int purchaseState = s != 4 ? 1 : 2;

            if (purchaseState == 1) {

                Log.i(TAG, "Got a purchase: " + purchase);

                // Grant purchase to user
                this.purchases.add(purchase);

                // Notify the UI
                if (listener != null) {

                    // Only the SKU unlocking_packs_v2 unlocks packs; every other granted SKU,
                    // donations included, triggers onAdsRemoved.
                    if (purchase.b().equals("unlocking_packs_v2")) {

                        ((MainActivityBillingListener) listener).onPacksUnlocked();

                    } else {
                        ((MainActivityBillingListener) listener).onAdsRemoved();
                    }
                }

            } else if (purchase.c.optInt("purchaseState", 1) == 4) {

                purchaseState = 2;

            }

            // Pending purchase
            if (purchaseState == 2) {

                Log.i(TAG, "Received a pending purchase of SKU: " + purchase.b());
            }
        }

        // The second pass runs only after every purchase has been granted, so UI callbacks come
        // before any consume or acknowledge task starts.
        for (j purchase : purchases) {

            // Pending purchases are skipped because they are not yet paid.
            if (purchase.c.optInt("purchaseState", 1) == 4) continue;

            // Check if is consumable purchase
            if (purchase.b().equals("donate_low_v2") || purchase.b().equals("donate_big_v2")) {

                // On first use the set is created empty, so the duplicate check is only needed
                // once it exists. Example: if the same token arrives twice, the second copy is
                // skipped.
                if (pendingConsumeTokens == null) {

                    pendingConsumeTokens = new HashSet<>();

                } else if (pendingConsumeTokens.contains(purchase.a())) {

                    Log.i(TAG, "Token was already scheduled to be consumed - skipping...");

                    continue;
                }

                // The token is recorded before the consume task starts, so a repeat call during
                // the consume sees it and skips it.
                pendingConsumeTokens.add(purchase.a());

                ConsumeListener responseListener = new ConsumeListener(this);
                ConsumeTask task = new ConsumeTask(BillingManager.this, purchase, responseListener);

                // ConsumeListener receives the result of the consume request started by
                // ConsumeTask.
                runWhenReady(task);

            } else {
                // Acknowledge non-consumable purchases
                PurchaseAcknowledger task = new PurchaseAcknowledger(BillingManager.this, purchase);

                // Non-donation purchases are acknowledged, not consumed, so the user keeps owning
                // them.
                runWhenReady(task);
            }
        }
    }

    /**
     * Purchase-update callback from the client. Only code 0 with a non-null list is processed; any
     * other result goes to handleBillingResult, so a 0 with a null list is only logged there as
     * setup success.
     */
    @Override
    public void a(g billingResponse, List<j> purchases) {

        Log.i(TAG, "onPurchasesUpdate() responseCode: " + billingResponse.a);

        if (billingResponse.a == 0 && purchases != null) {

            processPurchases(purchases);

        } else {

            handleBillingResult(billingResponse);
        }
    }

    /**
     * Runs the task at once if a setup has already succeeded; otherwise the task becomes the
     * onReady of a new connection and runs only if that setup returns code 0.
     */
    public final void runWhenReady(Runnable runnable) {

        if (isReady) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Starts the purchase screen for one SKU, inside runWhenReady so it waits for a connection. It
     * checks that the client supports the SKU type and the buy-intent options, requests a buy
     * intent with a 5000 ms limit, and opens ProxyBillingActivity with it. Each failure is passed
     * to client.a(g) and nothing is thrown out of the method, except for a null skuDetails
     * argument.
     */
    public void launchPurchase(final Activity activity, final l skuDetails) {

        if (billingClient != null) {

            Runnable runnable = new Runnable() {

                @Override
                public void run() {

                    if (billingClient != null) {

                        Log.i(TAG, "Launching in-app purchase flow.");

                        // The list always holds exactly the one SKU passed in, so a null argument
                        // throws here and the size > 1 checks below are skipped.
                        ArrayList<l> skus = new ArrayList<>();
                        skus.add(skuDetails);

                        if (skus.isEmpty()) {
                            throw new IllegalArgumentException("SkuDetails must be provided.");
                        }

                        for (l skuDetailsOrderId : skus) {

                            if (skuDetailsOrderId == null) {
                                throw new IllegalArgumentException("SKU cannot be null.");
                            }
                        }

                        // With several SKUs, all must share the type and package name of the first
                        // one; an empty first package name requires every package name to be
                        // empty.
                        if (skus.size() > 1) {

                            l newSkuDetail = skus.get(0);

                            String skuType = newSkuDetail.c();
                            for (l skuDetailsParam : skus) {

                                if (!skuType.equals(skuDetailsParam.c())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }

                            String packageName = newSkuDetail.d();
                            if (TextUtils.isEmpty(packageName)) {

                                for (l skuDetailsParam : skus) {

                                    if (!TextUtils.isEmpty(skuDetailsParam.d())) {
                                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                                    }
                                }
                            } else {

                                for (l skuDetailsParam : skus) {

                                    if (!packageName.equals(skuDetailsParam.d())) {
                                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                                    }
                                }
                            }
                        }

                        // Every optional field stays empty or zero, so only the SKU list affects
                        // which service call is used.
                        f params = new f(null);

                        params.a = null;
                        params.b = null;
                        params.e = null;
                        params.c = null;
                        params.d = null;
                        params.f = 0;
                        params.g = skus;
                        params.h = false;

                        // Without a connection the request is not sent and the result is handed to
                        // client.a(g).
                        d client = (d) billingClient;

                        if (!client.a()) {
                            client.a(y.m);
                        } else {

                            ArrayList<l> skuDetails2 = new ArrayList<>();
                            skuDetails2.addAll(params.g);

                            l skuDetails3 = skuDetails2.get(0);
                            String skuType2 = skuDetails3.c();
                            // Subscription SKUs need client.h; other types pass this check
                            // whatever client.h holds.
                            if (!skuType2.equals("subs") || client.h) {
                                boolean containsDifferentParams2 = params.c != null;

                                if (!containsDifferentParams2 || client.i) {

                                    boolean allHavePackageName;

                                    // Scans the SKUs and stops at the first empty package name.
                                    // Example: two SKUs with names "x" and "" give false; both
                                    // non-empty give true.
                                    ArrayList<l> skuDetailsList2 = params.g;

                                    int se = skuDetailsList2.size();
                                    int i = 0;
                                    while (true) {
                                        if (i >= se) {
                                            allHavePackageName = true;
                                            break;
                                        }

                                        l s = skuDetailsList2.get(i);

                                        i++;

                                        if (s.d().isEmpty()) {
                                            allHavePackageName = false;
                                            break;
                                        }
                                    }

                                    // With the fields above all empty, this equals
                                    // allHavePackageName, so a SKU list where every entry has a
                                    // package name needs client.j to continue.
                                    boolean containsDifferentParams3 = params.h || params.b != null || params.a != null || params.e != null || params.f != 0 || allHavePackageName;

                                    // When this check fails the code falls to the extra-params
                                    // error below.
                                    if (!containsDifferentParams3 || client.j) {

                                        StringBuilder inAppPurchaseData2 = new StringBuilder("");
                                        for (int i2 = 0; i2 < skuDetails2.size(); i2++) {
                                            inAppPurchaseData2.append(skuDetails2.get(i2));
                                            if (i2 < skuDetails2.size() - 1) {
                                                inAppPurchaseData2.append(", ");
                                            }
                                        }

                                        // The capacity 41 is the length of the two fixed pieces,
                                        // 28 characters of "Constructing buy intent for " plus 13
                                        // of ", item type: ", added to the lengths of the inserted
                                        // text.
                                        c.b.b.c.e.e.b_2.a("BillingClient", new StringBuilder(41 + String.valueOf(inAppPurchaseData2).length() + String.valueOf(skuType2).length()).append("Constructing buy intent for ").append(inAppPurchaseData2).append(", item type: ").append(skuType2).toString());

                                        Future response;

                                        // With client.j set, all options travel in a Bundle;
                                        // without it, one of two simpler requests is used, chosen
                                        // by whether params.c is set.
                                        if (client.j) {
                                            boolean isEnablePendingPurchasesRequired = client.l;
                                            boolean isPendingPurchasesSupported = client.p;

                                            String paramKeyVersion = client.b;

                                            Bundle paramsBundle = new Bundle();

                                            paramsBundle.putString("playBillingLibraryVersion", paramKeyVersion);
                                            if (params.f != 0) {
                                                paramsBundle.putInt("prorationMode", params.f);
                                            }

                                            if (!TextUtils.isEmpty(params.b)) {
                                                paramsBundle.putString("accountId", params.b);
                                            }
                                            if (!TextUtils.isEmpty(params.e)) {
                                                paramsBundle.putString("obfuscatedProfileId", params.e);
                                            }
                                            if (params.h) {
                                                paramsBundle.putBoolean("vr", true);
                                            }
                                            if (!TextUtils.isEmpty(params.c)) {
                                                paramsBundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(params.c)));
                                            }
                                            if (!TextUtils.isEmpty(params.d)) {
                                                paramsBundle.putString("oldSkuPurchaseToken", params.d);
                                            }
                                            // Pending purchases are asked for only when both
                                            // client flags are set.
                                            if (isEnablePendingPurchasesRequired && isPendingPurchasesSupported) {
                                                paramsBundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            // The token and package name are read from the first
                                            // SKU only.
                                            if (!skuDetails3.b.optString("skuDetailsToken").isEmpty()) {
                                                paramsBundle.putString("skuDetailsToken", skuDetails3.b.optString("skuDetailsToken"));
                                            }
                                            if (!TextUtils.isEmpty(skuDetails3.d())) {
                                                paramsBundle.putString("skuPackageName", skuDetails3.d());
                                            }
                                            if (!TextUtils.isEmpty(client.r)) {
                                                paramsBundle.putString("accountName", client.r);
                                            }
                                            // SKUs after the first are sent by their b() value
                                            // under additionalSkus. Example: three SKUs give a
                                            // list of two.
                                            if (skuDetails2.size() > 1) {
                                                ArrayList<String> skusList = new ArrayList<>(skuDetails2.size() - 1);
                                                for (int i3 = 1; i3 < skuDetails2.size(); i3++) {
                                                    skusList.add(skuDetails2.get(i3).b());
                                                }
                                                paramsBundle.putStringArrayList("additionalSkus", skusList);
                                            }
                                            // The first constructor argument is 9 when client.l is
                                            // set, otherwise 7 if params.h is true and 6 if not.
                                            response = client.a(new q(client, client.l ? 9 : params.h ? 7 : 6, skuDetails3, skuType2, params, paramsBundle), 5000L, null);
                                        } else {
                                            response = containsDifferentParams2 ? client.a(new p(client, params, skuDetails3), 5000L, null) : client.a(new s(client, skuDetails3, skuType2), 5000L, null);
                                        }

                                        try {
                                            // Waits at most 5000 ms for the bundle; a timeout or
                                            // cancel is caught below. This blocks the thread that
                                            // runs the task.
                                            Bundle buyIntentExtras = (Bundle) response.get(5000L, TimeUnit.MILLISECONDS);
                                            int responseCode2 = c.b.b.c.e.e.b_2.a(buyIntentExtras, "BillingClient");
                                            String debugMessage = c.b.b.c.e.e.b_2.b(buyIntentExtras, "BillingClient");
                                            // A non-zero code is turned into a result with the
                                            // same code and debug message and handed to
                                            // client.a(g). The capacity 52 is the 41-character
                                            // prefix plus 11, the longest int in digits.
                                            if (responseCode2 != 0) {
                                                c.b.b.c.e.e.b_2.b("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode2).toString());
                                                g.a_2 newBuilder2 = g.a();
                                                newBuilder2.a = responseCode2;
                                                newBuilder2.b = debugMessage;

                                                client.a(newBuilder2.a());
                                                return;
                                            }
                                            // ProxyBillingActivity launches the PendingIntent from
                                            // the bundle and returns the outcome through the
                                            // result receiver client.s.
                                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                            intent.putExtra("result_receiver", client.s);
                                            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentExtras.getParcelable("BUY_INTENT"));

                                            activity.startActivity(intent);
                                            return;
                                        } catch (TimeoutException | CancellationException e) {
                                            StringBuilder inAppPurchaseData = new StringBuilder("");
                                            for (int i2 = 0; i2 < skuDetails2.size(); i2++) {
                                                inAppPurchaseData.append(skuDetails2.get(i2));
                                                if (i2 < skuDetails2.size() - 1) {
                                                    inAppPurchaseData.append(", ");
                                                }
                                            }
                                            c.b.b.c.e.e.b_2.b("BillingClient", new StringBuilder(68 + String.valueOf(inAppPurchaseData).length()).append("Time out while launching billing flow: ; for sku: ").append(inAppPurchaseData).append("; try to reconnect").toString());
                                            client.a(y.n);
                                            return;
                                        } catch (Exception e2) {
                                            StringBuilder inAppPurchaseData3 = new StringBuilder("");
                                            for (int i2 = 0; i2 < skuDetails2.size(); i2++) {
                                                inAppPurchaseData3.append(skuDetails2.get(i2));
                                                if (i2 < skuDetails2.size() - 1) {
                                                    inAppPurchaseData3.append(", ");
                                                }
                                            }

                                            c.b.b.c.e.e.b_2.b("BillingClient", new StringBuilder(69 + String.valueOf(inAppPurchaseData3).length()).append("Exception while launching billing flow: ; for sku: ").append(inAppPurchaseData3).append("; try to reconnect").toString());

                                            // Any other failure while waiting, such as an
                                            // execution or interrupt error, ends here with a
                                            // different result than a timeout.
                                            client.a(y.m);
                                            return;
                                        }
                                    }

                                    c.b.b.c.e.e.b_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    client.a(y.h);

                                } else {
                                    c.b.b.c.e.e.b_2.b("BillingClient", "Current client doesn't support subscriptions update.");
                                    client.a(y.p);
                                }
                            } else {
                                c.b.b.c.e.e.b_2.b("BillingClient", "Current client doesn't support subscriptions.");
                                client.a(y.o);
                            }
                        }
                    }
                }
            };

            runWhenReady(runnable);
        }
    }

    /**
     * Returns true only when the client exists, is connected and has client.h set; every other
     * case logs and, if a listener is set, shows the subscription error.
     */
    public final boolean areSubscriptionsSupported2() {

        if (billingClient == null) {
            Log.i(TAG, "Billing client was null and quitting");
            return false;
        }

        g billingResult;

        d client = (d) billingClient;

        // A missing connection and missing support give different non-zero results, but both lead
        // to the same error message.
        if (!client.a()) {
            billingResult = y.m;
        } else if (client.h) {
            billingResult = y.l;
        } else {
            billingResult = y.i;
        }

        if (billingResult.a != 0) {

            Log.i(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.a);

            if (listener != null) {
                ((MainActivityBillingListener) listener).showError(R.string.err_subscription_not_supported);
            }
        }

        return billingResult.a == 0;
    }

    /**
     * The manager never calls onPurchasesUpdated; it reaches the UI through casts to
     * MainActivityBillingListener.
     */
    public interface BillingListener {

        void onPurchasesUpdated();
    }
}
