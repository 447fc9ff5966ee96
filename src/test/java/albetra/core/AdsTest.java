/*
 * Robolectric tests of MainActivity's ad flows: a rewarded video unlocking a locked item, extra
 * gallery slots, the settings code 103 that drops the ads, and the interstitial shown on leaving
 * settings. Each test builds the activity through start(), drives it with performClick and
 * advances the paused main looper with idle() so that posted work runs. The tests then check
 * dialogs, toasts, the gallery item count, PurchasePrefs and the fields of the ad singletons.
 * tearDown calls o0.testReset after each test.
 */
package albetra.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import albetra.princesses.avatarsmaker.R;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.AdController;
import app.ui.AdManager;
import app.ui.BannerManager;
import app.ui.FacebookAdManager;
import app.ui.ItemListAdapter;
import app.ui.PurchasePrefs;
import c.d.d.o0;
import com.facebook.ads.InterstitialAd;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Advances the main looper clock by ms and runs the tasks that fall due in that time; tests
     * use it wherever the activity posts work with a delay.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Started offline, so no start tries the catalogue download; online afterwards for the videos. */
    static MainActivity start() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Keeps the current network info so it can be restored once setup is done.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, isOnline is false for the whole of setup.
        network.setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Restores the network after setup, so later steps of the test see a connection.
        network.setActiveNetworkInfo(online);
        idle(100);
        return activity;
    }

    /** The grid cell of an item, after choosing its category. */
    static View cell(MainActivity activity, int category, int position) {
        // Clicking a category cell fills the item list with that category's items.
        activity.masterRecyclerView.findViewHolderForAdapterPosition(category).itemView.performClick();
        idle(100);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is scrolled first and then idled.
        activity.slaveRecyclerView.scrollToPosition(position);
        idle(100);
        return activity.slaveRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @After
    public void tearDown() {
        o0.testReset();
    }

    @Test
    public void rewardedVideoUnlocksTheLockedItem() {
        MainActivity activity = start();
        // Position 13 of category 1 must be a locked item: the unlock marker is visible and the
        // item is not among the bought parts.
        View cell = cell(activity, 1, 13);
        String item = ((ItemListAdapter) activity.slaveRecyclerView.getAdapter()).items.get(13);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_unlock_market).getVisibility());
        assertFalse(PurchasePrefs.instance.getBoughtParts().contains(item));

        o0.testMakeRewardedVideoReady();
        // Clicking a locked cell opens a dialog; its watch button closes that dialog at once.
        cell.findViewById(R.id.item_layout).performClick();
        Dialog addItem = ShadowDialog.getLatestDialog();
        assertTrue(addItem.isShowing());
        addItem.findViewById(R.id.btn_dialog_watch).performClick();
        assertFalse(addItem.isShowing());
        idle(600);

        Dialog bought = ShadowDialog.getLatestDialog();
        // assertNotSame ensures that the latest dialog is a new one and not the add-item dialog
        // just closed.
        assertNotSame(addItem, bought);
        assertTrue(bought.isShowing());
        assertTrue(PurchasePrefs.instance.getBoughtParts().contains(item));
        // cell() is called again so the check sees the cell as rebound after the unlock.
        assertEquals(View.GONE, cell(activity, 1, 13).findViewById(R.id.iv_unlock_market).getVisibility());
        bought.findViewById(R.id.btn_bought_close).performClick();
        assertFalse(bought.isShowing());
    }

    @Test
    public void galleryAddSlotsNeedsAReadyVideo() {
        MainActivity activity = start();
        activity.findViewById(R.id.iv_gallery).performClick();
        RecyclerView gallery = activity.findViewById(R.id.gallery_recycler);
        // The gallery starts with 4 slots, the same default that PREF_SAVED_COUNT is read with
        // below.
        assertEquals(4, gallery.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_add_slots).performClick();
        idle(600);
        // Without the o0 call the click only shows the error_load_rewarded toast and leaves the
        // slot count unchanged.
        assertEquals(activity.getString(R.string.error_load_rewarded), ShadowToast.getTextOfLatestToast());
        assertEquals(4, gallery.getAdapter().getItemCount());

        o0.testMakeRewardedVideoReady();
        activity.findViewById(R.id.btn_add_slots).performClick();
        idle(600);
        // One rewarded add raises the slot count from 4 to 6 and stores it under PREF_SAVED_COUNT.
        assertEquals(6, gallery.getAdapter().getItemCount());
        assertEquals(6, PurchasePrefs.instance.prefs.getInt("PREF_SAVED_COUNT", 4));
    }

    @Test
    public void code103RemovesTheAdsForTheSession() {
        MainActivity activity = start();
        assertNotNull(o0.r().g_2.a);
        assertNotNull(AdController.instance.banner);
        activity.findViewById(R.id.iv_settings).performClick();
        // Clicking the version text opens the dialog that takes a code.
        activity.findViewById(R.id.tv_version).performClick();
        AlertDialog codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText("103");
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(600);
        assertEquals("All packs unlocked", ShadowToast.getTextOfLatestToast());
        // After the code the ad references are null and the banner and interstitial flags are off.
        assertNull(o0.r().g_2.a);
        assertNull(o0.r().g_2.b);
        assertNull(c.d.d.o.b().c_4);
        assertNull(AdController.instance.banner);
        assertNull(FacebookAdManager.instance.banner);
        assertFalse(BannerManager.instance.canShowAd);
        assertFalse(AdManager.instance.interstitialEnabled);
        // PREF_AD_REMOVED stays false, so the removal lasts only as long as these in-memory
        // objects.
        assertFalse(PurchasePrefs.instance.prefs.getBoolean("PREF_AD_REMOVED", false));
        // An AdMob banner that loads afterwards (its own refresh, or a late first load) stays hidden.
        AdManager.instance.bannerAdListener.onAdLoaded();
        idle(100);
        assertEquals(View.GONE, AdManager.instance.bannerView.getVisibility());
    }

    @Test
    public void addSlotsAfterARestartWithTheAdsRemovedOffersNoVideo() {
        // As in a new process: onCreate sets up no AdController once the ads are removed.
        AdController.instance = null;
        // commit writes at once, so the activity built next reads the flag as true.
        PurchasePrefs.instance.prefs.edit().putBoolean("PREF_AD_REMOVED", true).commit();
        MainActivity activity = start();
        activity.findViewById(R.id.iv_gallery).performClick();
        activity.findViewById(R.id.btn_add_slots).performClick();
        idle(600);
        // With the ads removed, the result is the same toast and 4 slots as when no video is
        // ready.
        assertEquals(activity.getString(R.string.error_load_rewarded), ShadowToast.getTextOfLatestToast());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.gallery_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void leavingSettingsShowsAReadyInterstitialUnlessAdsAreRemoved() {
        MainActivity activity = start();
        o0.testMakeInterstitialReady();
        activity.findViewById(R.id.iv_settings).performClick();
        // currentScreen is 1 while the settings are open.
        assertEquals(1, activity.currentScreen);
        activity.findViewById(R.id.iv_settings_toolbar_back).performClick();
        assertFalse(o0.r().c_4.g());
        // Right after back the screen is still 1; it becomes 0 only after 100 ms of looper time.
        assertEquals(1, activity.currentScreen);
        idle(100);
        assertEquals(0, activity.currentScreen);

        // Second round with the ads removed: back returns to screen 0 at once, with no idle, and
        // c_4.g() gives the opposite of the first round's result.
        PurchasePrefs.instance.prefs.edit().putBoolean("PREF_AD_REMOVED", true).commit();
        o0.testMakeInterstitialReady();
        activity.findViewById(R.id.iv_settings).performClick();
        activity.findViewById(R.id.iv_settings_toolbar_back).performClick();
        assertEquals(0, activity.currentScreen);
        assertTrue(o0.r().c_4.g());
    }

    @Test
    public void leavingSettingsShowsOneInterstitialOverTheSettings() {
        MainActivity activity = start();
        // A one-element array lets the anonymous subclass below count its calls.
        int[] facebookShows = {0};
        // This InterstitialAd always reports itself loaded, and show() only counts the call.
        FacebookAdManager.instance.interstitialAd = new InterstitialAd(activity, "loaded") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public boolean show() {
                facebookShows[0]++;
                return true;
            }
        };
        o0.testMakeInterstitialReady();
        activity.findViewById(R.id.iv_settings).performClick();
        activity.findViewById(R.id.iv_settings_toolbar_back).performClick();
        idle(100);
        // Exactly one Facebook show happens, even though the o0 hook was also called.
        assertEquals(1, facebookShows[0]);
        assertTrue(o0.r().c_4.g());
        // The main screen comes when the ad closes, not under it.
        assertEquals(1, activity.currentScreen);
    }
}
