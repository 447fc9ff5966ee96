/*
 * Checks the purchases dialog and what each purchase unlocks in MainActivity, with FakeStore
 * acting as the billing service. installStore registers products and a resolvable billing bind
 * intent, and startWithStore waits until the activity's billing manager holds details for all
 * three. buy taps a row, follows the intent to ProxyBillingActivity and runs that activity so the
 * store answers, after which tests poll preferences and the store's owned products. Rows run
 * packs, ad removal, low donation, then a fourth product the store does not offer; tearDown
 * uninstalls the store after every test.
 */
package albetra.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import albetra.princesses.avatarsmaker.R;
import app.ui.AdManager;
import app.ui.PurchasePrefs;
import com.android.billingclient.api.FakeStore;
import com.android.billingclient.api.ProxyBillingActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    /** Offline, so no start tries the catalogue download; billing does not need the network. */
    @Before
    public void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles before each check so callbacks already posted run first; up to 250 rounds with 20
        // ms real sleeps give the billing connection time before the test fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    static boolean pref(String key) {
        // Default false, so a key never written reads as not purchased.
        return PurchasePrefs.instance.prefs.getBoolean(key, false);
    }

    /** The fake store with three of the four products, bindable as Play's billing service. */
    static void installStore() {
        FakeStore.install();
        FakeStore.addProduct("remove_ad_v2", "inapp", "$1.99");
        FakeStore.addProduct("unlocking_packs_v2", "inapp", "2,00 €");
        FakeStore.addProduct("donate_low_v2", "inapp", "$0.99");
        // Registering a service for this bind intent lets the billing client find one to connect
        // to; noStoreShowsNoPricesAndBuysNothing runs without it.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
    }

    static ActivityController<MainActivity> startWithStore() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Three details, one per added product; the fourth product gets none.
        waitFor(() -> main.get().billingManager.skuDetails.size() == 3);
        return main;
    }

    /** Opens the purchases dialog by its icon and returns its list. */
    static ListView openPurchases(MainActivity activity) {
        activity.findViewById(R.id.iv_purchases).performClick();
        // Runs the click's posted work so the dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.lv_purchases);
    }

    static String price(ListView list, int row) {
        // getChildAt counts laid-out rows, so rows can be read only while all four fit on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_purchase_cost)).getText().toString();
    }

    /** Taps the row's buy and answers the store screen it starts, with MainActivity paused behind it as on Android. */
    static void buy(ActivityController<MainActivity> main, int row) throws InterruptedException {
        openPurchases(main.get()).getChildAt(row).findViewById(R.id.item_layout).performClick();
        Intent proxy = shadowOf(main.get()).getNextStartedActivity();
        // The buy flow goes through ProxyBillingActivity; nothing is bought until that activity
        // runs.
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        // MainActivity is paused first, as when the store screen covers it, and resumed afterwards
        // as when the user returns.
        main.pause();
        Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.resume();
    }

    /** The unlock overlay of an item in the grid of a category. */
    static View unlockIcon(MainActivity activity, int category, int position) {
        // Selects the category by its cell, waits 100 ms for the grid to change, then scrolls and
        // waits again so the item's holder exists.
        activity.masterRecyclerView.findViewHolderForAdapterPosition(category).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.slaveRecyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.slaveRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_unlock_market);
    }

    @After
    public void tearDown() {
        FakeStore.uninstall();
    }

    @Test
    public void noStoreShowsNoPricesAndBuysNothing() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = openPurchases(activity);
        // Without a store the dialog still lists four rows, each priced N/A.
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) assertEquals("N/A", price(list, i));
        // Tapping the ad-removal row without a store starts no billing screen and grants nothing.
        list.getChildAt(1).findViewById(R.id.item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(pref("PREF_AD_REMOVED"));
    }

    @Test
    public void removeAdsIsGrantedAndRestoredAfterRestart() throws Exception {
        installStore();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        waitFor(() -> activity.billingManager.skuDetails.size() == 3);
        // Before buying, both ad holders checked here are set.
        assertNotNull(c.d.d.o0.r().g_2.a);
        assertNotNull(app.ui.AdController.instance.banner);
        // Row 1 is remove_ad_v2.
        buy(first, 1);
        waitFor(() -> pref("PREF_AD_REMOVED"));
        assertNull(c.d.d.o0.r().g_2.a);
        assertNull(c.d.d.o0.r().g_2.b);
        assertNull(app.ui.AdController.instance.banner);
        assertFalse(AdManager.instance.interstitialEnabled);
        // The store still owns remove_ad_v2 afterwards: it is kept, not consumed.
        assertEquals(java.util.Arrays.asList("remove_ad_v2"), FakeStore.ownedSkus());

        first.pause().stop().destroy();
        // Clearing the preferences drops the local record, so the next start can only learn of the
        // purchase from the store's owned products.
        PurchasePrefs.instance.prefs.edit().clear().commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> pref("PREF_AD_REMOVED"));
        assertNull(c.d.d.o0.r().g_2.a);
    }

    @Test
    public void pricesCancelAndUnlockPacks() throws Exception {
        installStore();
        ActivityController<MainActivity> main = startWithStore();
        MainActivity activity = main.get();
        ListView list = openPurchases(activity);
        // The store's 2,00 € appears as 2 €, and the fourth product, which has no details, shows
        // N/A.
        assertEquals("2 €", price(list, 0));
        assertEquals("$1.99", price(list, 1));
        assertEquals("$0.99", price(list, 2));
        assertEquals("N/A", price(list, 3));
        assertEquals(View.VISIBLE, unlockIcon(activity, 1, 12).getVisibility());

        // A cancelled flow leaves the preference unset and the store owning nothing.
        FakeStore.setCancel(true);
        buy(main, 0);
        assertFalse(pref("PREF_UNLOCKED_PACKS"));
        assertTrue(FakeStore.ownedSkus().isEmpty());

        FakeStore.setCancel(false);
        buy(main, 0);
        waitFor(() -> pref("PREF_UNLOCKED_PACKS"));
        // The last dialog before tapping item 12, kept to show the tap opens no new one.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, unlockIcon(activity, 1, 12).getVisibility());
        activity.slaveRecyclerView.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, ShadowDialog.getLatestDialog());
        // Item 12 is now free, so tapping it puts its image into layer 1 rather than offering the
        // packs; ad removal stays unbought.
        assertEquals(((app.ui.ItemListAdapter) activity.slaveRecyclerView.getAdapter()).items.get(12),
                activity.currentParts.get(1).getImageName());
        assertFalse(pref("PREF_AD_REMOVED"));
    }

    @Test
    public void donationIsConsumed() throws Exception {
        installStore();
        ActivityController<MainActivity> main = startWithStore();
        buy(main, 2);
        // The donation is recorded in the manager's purchases while the store no longer owns it,
        // meaning it was consumed and can be bought again.
        waitFor(() -> main.get().billingManager.purchases.size() == 1 && FakeStore.ownedSkus().isEmpty());
        assertEquals("donate_low_v2", main.get().billingManager.purchases.get(0).b());
    }
}
