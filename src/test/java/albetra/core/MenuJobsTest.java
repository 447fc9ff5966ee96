/*
 * Drives MainActivity under Robolectric through its menu column, settings screen, gallery, share
 * and save actions, back handling and tap animation. It checks views, saved preferences, toasts,
 * dialogs and the intents the activity starts. Each test calls start, which cuts the network and
 * builds a fresh activity into the field a that every helper reads. The main looper is paused, so
 * each helper that taps or waits then advances it by a fixed number of milliseconds, and
 * assertions after a tap see only the work those milliseconds let run.
 */
package albetra.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import albetra.princesses.avatarsmaker.R;
import app.ui.AdManager;
import app.ui.BannerManager;
import app.ui.PurchasePrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10 (share, save), 12, 14-17: the menu icons, settings, gallery, exit, tap animation. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    /**
     * The application context Robolectric creates for each test; its connectivity and package
     * manager shadows are set up through it, sometimes before the activity exists.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /** The seven icons of the menu column besides VK. */
    private static final int[] MENU_ICONS = {R.id.iv_gallery, R.id.iv_save, R.id.iv_settings, R.id.iv_rate,
            R.id.iv_share, R.id.iv_apps, R.id.iv_wallpaper};
    /**
     * The activity under test, replaced by every call to start; the helpers dereference it, so
     * they work only after start.
     */
    private MainActivity a;

    /** FileProvider caches its roots (this test's data dirs) in a static map: cleared around each test. */
    @Before
    @After
    public void clearFileProviderRoots() throws Exception {
        // Without the clear, a later test would get roots cached for an earlier test's data
        // directories, and files under its own directories would match none of them when a URI is
        // built. The field is private, hence the reflection.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private void start() {
        online(false); // offline at start: no catalogue download
        // setup() runs create, start, post-create, resume and visible; the 100 ms idle then runs
        // what those steps posted to the main looper.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
    }

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how offline is modelled, while online gives a connected Wi-Fi
        // network; tests may switch it after start, and the next tap that checks the network sees
        // the new state.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due by then, so
        // delayed posts and animations up to that point take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times: each round sleeps 20 ms of real time so work off the main thread
        // can finish, then idles the looper 20 ms so results posted back run. The final assert
        // fails the test if the condition never held, after about 5 s of sleeping.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void click(int id) {
        // performClick returns false when the view has no click listener, so the assert also
        // catches a view left without one.
        assertTrue(a.findViewById(id).performClick());
        idle(50);
    }

    private boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent next() {
        // Pops the oldest started intent not yet read, or null when none is left, so each call
        // consumes one intent.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Lets an activity of another app answer VIEW intents for the scheme (a browser, the store). */
    private void handles(String scheme) {
        // Without such an activity, VIEW intents for the scheme resolve to nothing and the app
        // takes its no-handler path, as the first tap on iv_vk in rateVkShareAppAndOtherApps
        // shows.
        ComponentName c = new ComponentName("other." + scheme, "other.Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        // CATEGORY_DEFAULT is needed to match implicit startActivity intents; only the scheme is
        // set, so any host or path matches.
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addCategory(Intent.CATEGORY_BROWSABLE);
        f.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
    }

    private AlertDialog dialog() {
        // The last dialog Robolectric saw shown; it stays the latest even after dismissal until
        // another appears, which is why isShowing can be asserted on it after a tap.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's field and presses its positive button. */
    private void enter(int field, String text) {
        ((EditText) dialog().findViewById(field)).setText(text);
        // The button's listener decides whether the dialog closes, so a refused value leaves the
        // same dialog open for the next enter.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
    }

    private String toast() {
        // Null if no toast was shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsSpanCountSoundsDebugAndBack() {
        start();
        click(R.id.iv_settings);
        // Settings and main are sibling included layouts: showing one hides the other.
        assertTrue(shown(R.id.include_settings) && !shown(R.id.include_main));
        TextView span = a.findViewById(R.id.tv_span_count);
        // 4 is the starting span, the same default the preference reads below fall back to.
        assertEquals("4", span.getText().toString());

        click(R.id.btn_span_count);
        assertEquals("4", ((EditText) dialog().findViewById(R.id.et_dialog_span)).getText().toString());
        // Each pair is an input and the toast it must raise: an empty field gets its own message,
        // while 0 and 11 lie just outside 1 to 10 and a word is not a number.
        String[][] refused = {{"", "Please write a number"}, {"0", "Write a number from 1 to 10"},
                {"11", "Write a number from 1 to 10"}, {"three", "Write a number from 1 to 10"}};
        for (String[] r : refused) {
            // Reset so a toast left by the previous input cannot satisfy this check.
            ShadowToast.reset();
            enter(R.id.et_dialog_span, r[0]);
            // The input is the assert message, so a failure names the value that went wrong; after
            // each refusal the label and the grid's span count must still be 4.
            assertEquals(r[0], r[1], toast());
            assertTrue(dialog().isShowing());
            assertEquals("4", span.getText().toString());
            assertEquals(4, ((GridLayoutManager) a.slaveRecyclerView.getLayoutManager()).getSpanCount());
        }
        // 3 lies inside 1 to 10: the dialog closes, label and grid switch to 3 columns, and the
        // value is saved under PREF_SPAN_COUNT, read with default 4 so a missing write would fail.
        enter(R.id.et_dialog_span, "3");
        assertFalse(dialog().isShowing());
        assertEquals("3", span.getText().toString());
        assertEquals(3, ((GridLayoutManager) a.slaveRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(3, PurchasePrefs.instance.prefs.getInt("PREF_SPAN_COUNT", 4));

        CheckBox sounds = a.findViewById(R.id.cb_settings_play_sounds);
        assertTrue(sounds.isChecked());
        // The row button and the checkbox each flip the same preference; every read uses the
        // opposite of the expected value as default, so only a real write passes.
        click(R.id.btn_settings_play_sounds);
        assertFalse(PurchasePrefs.instance.prefs.getBoolean("PREF_PLAY_SOUNDS", true));
        assertFalse(sounds.isChecked());
        click(R.id.cb_settings_play_sounds);
        assertTrue(PurchasePrefs.instance.prefs.getBoolean("PREF_PLAY_SOUNDS", false));

        // Debug mode starts off, unlike sounds, and its checkbox and row button also flip one
        // preference.
        CheckBox debug = a.findViewById(R.id.cb_settings_debug_mode);
        assertFalse(debug.isChecked());
        click(R.id.cb_settings_debug_mode); // the first tap turns it on
        assertTrue(debug.isChecked());
        assertTrue(PurchasePrefs.instance.prefs.getBoolean("PREF_DEBUG_MODE", false));
        click(R.id.btn_settings_debug_mode);
        assertFalse(debug.isChecked());
        assertFalse(PurchasePrefs.instance.prefs.getBoolean("PREF_DEBUG_MODE", true));

        click(R.id.iv_settings_toolbar_back); // no interstitial is ready offline
        assertTrue(shown(R.id.include_main) && !shown(R.id.include_settings));
    }

    @Test
    public void secretCodeOnVersion() {
        start();
        selectCategory(1);
        // Item 13 of category 1 is locked before any code is entered.
        assertTrue(lockIconShown(13));
        click(R.id.iv_settings);
        // Tapping the version label opens the code dialog; each code below is typed into a fresh
        // dialog.
        click(R.id.tv_version);
        // An unaccepted code only toasts and leaves the debug row hidden.
        enter(R.id.et_code, "7");
        assertEquals("Incorrect code", toast());
        assertFalse(shown(R.id.btn_settings_debug_mode));

        click(R.id.tv_version);
        // 255 reveals the debug mode row in settings.
        enter(R.id.et_code, "255");
        assertTrue(shown(R.id.btn_settings_debug_mode));

        click(R.id.tv_version);
        enter(R.id.et_code, "103");
        // 103 unlocks every pack and turns ads off; the test advances 600 ms before reading the
        // toast and the ad state.
        idle(600);
        assertEquals("All packs unlocked", toast());
        assertFalse(BannerManager.instance.canShowAd);
        assertNull(AdManager.instance.interstitialAd);
        click(R.id.iv_settings_toolbar_back);
        // Selecting another category and then category 1 again makes the grid bind its cells anew,
        // so item 13 is drawn after the unlock.
        selectCategory(0);
        selectCategory(1);
        assertFalse(lockIconShown(13));
    }

    private void selectCategory(int position) {
        RecyclerView master = a.findViewById(R.id.recyclerViewMaster);
        // findViewHolderForAdapterPosition returns null for a position not laid out, so only
        // on-screen categories may be passed.
        master.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_layout).performClick();
        idle(50);
    }

    private boolean lockIconShown(int position) {
        // Scrolls first so the cell gets laid out; the idle lets that layout pass run before the
        // holder is looked up.
        a.slaveRecyclerView.scrollToPosition(position);
        idle(50);
        View cell = a.slaveRecyclerView.findViewHolderForAdapterPosition(position).itemView;
        return cell.findViewById(R.id.iv_unlock_market).getVisibility() == View.VISIBLE;
    }

    private RecyclerView.ViewHolder slot(int position) {
        // Null when the slot is not laid out.
        return a.galleryRecyclerView.findViewHolderForAdapterPosition(position);
    }

    private void clickSnackbarAction(String label) {
        // The snackbar action is found by its id across the whole activity, so only one snackbar
        // may be on screen; the label check makes sure it is the expected action.
        TextView action = a.findViewById(R.id.snackbar_action);
        assertEquals(label, action.getText().toString());
        action.performClick();
        idle(50);
    }

    @Test
    public void gallerySaveLoadDeleteUndoAndBack() throws Exception {
        start();
        click(R.id.iv_gallery);
        assertTrue(shown(R.id.include_gallery) && !shown(R.id.include_main));
        // Four slots are listed with none filled, and a free slot hides its delete icon.
        assertEquals(4, a.galleryRecyclerView.getAdapter().getItemCount());
        assertFalse(slot(0).itemView.findViewById(R.id.iv_saved_delete).isShown());

        slot(0).itemView.findViewById(R.id.iv_saved_image).performClick(); // a free slot: save here
        idle(50);
        // Saving stores the current layers, whose first holds 1.1.png after start, and also writes
        // the list to PREF_SAVED_IMAGES.
        assertEquals("1.1.png", a.savedImages.get(0).get(0).getImageName());
        assertTrue(PurchasePrefs.instance.prefs.getString("PREF_SAVED_IMAGES", "").length() > 0);
        // The slot image is not set during the click, so the test polls until the ImageView has a
        // drawable before checking the delete icon.
        waitFor(() -> ((ImageView) slot(0).itemView.findViewById(R.id.iv_saved_image))
                .getDrawable() != null);
        assertTrue(slot(0).itemView.findViewById(R.id.iv_saved_delete).isShown());
        assertTrue(a.savedImages.get(1).isEmpty());

        click(R.id.iv_gallery_toolbar_back);
        assertTrue(shown(R.id.include_main) && !shown(R.id.include_gallery));
        a.slaveRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick(); // "delete": clears layer 1
        idle(50);
        assertNull(a.currentParts.get(0).getImageName());

        click(R.id.iv_gallery);
        slot(0).itemView.findViewById(R.id.iv_saved_image).performClick(); // load the slot
        idle(50);
        assertTrue(shown(R.id.include_main));
        assertEquals("1.1.png", a.currentParts.get(0).getImageName());

        click(R.id.iv_gallery);
        // Delete empties the slot at once and offers a Cancel action on a snackbar, which puts the
        // same image back into slot 0.
        slot(0).itemView.findViewById(R.id.iv_saved_delete).performClick();
        idle(50);
        assertTrue(a.savedImages.get(0).isEmpty());
        assertFalse(slot(0).itemView.findViewById(R.id.iv_saved_delete).isShown());
        clickSnackbarAction("Cancel");
        assertEquals("1.1.png", a.savedImages.get(0).get(0).getImageName());
        assertTrue(slot(0).itemView.findViewById(R.id.iv_saved_delete).isShown());
    }

    @Test
    public void shareAvatarSendsPngFromFileProvider() throws Exception {
        start();
        click(R.id.iv_share);
        // The share tap starts the send intent directly, with no chooser around it.
        Intent send = next();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("albetra.princesses.avatarsmaker.provider", png.getAuthority());
        // The read grant lets the receiving app open the content URI without any storage
        // permission.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Decoding the streamed PNG shows the provider serves a whole image, and its width equals
        // MainActivity.screenWidth.
        assertEquals(MainActivity.screenWidth,
                BitmapFactory.decodeStream(app.getContentResolver().openInputStream(png)).getWidth());
    }

    @Test
    public void saveToStorageAsksPermissionWritesPngAndOffersOpen() {
        start();
        click(R.id.iv_save);
        // The first tap only asks for storage permission with request code 101; nothing is written
        // yet.
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        // Robolectric shows no system dialog, so the test grants the permission and calls the
        // result callback itself, as Android would after the user accepts.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(50);
        // The save goes into this folder on external storage; one file that ends in .png and
        // decodes shows it was written whole.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Avatar Creator Factory").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        // Open starts a VIEW of the saved image through the app's FileProvider with a wildcard
        // image type.
        clickSnackbarAction("Open");
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("albetra.princesses.avatarsmaker.provider", view.getData().getAuthority());
    }

    @Test
    public void menuTogglesIconColumn() {
        start();
        assertFalse(shown(R.id.iv_vk));
        // In the default locale iv_vk stays hidden, and the seven icons stay hidden until the menu
        // is tapped.
        for (int id : MENU_ICONS) assertFalse(shown(id));
        click(R.id.iv_menu);
        // 500 ms covers the show or hide animation before visibility is read.
        idle(500);
        for (int id : MENU_ICONS) assertTrue(shown(id));
        click(R.id.iv_menu);
        idle(500);
        for (int id : MENU_ICONS) assertFalse(shown(id));
        assertFalse(shown(R.id.iv_vk));
    }

    @Test
    @Config(qualifiers = "ru")
    public void vkIconOnlyForRussian() {
        // Under the ru qualifier iv_vk shows at start and swaps with the menu icons: hidden while
        // the column is open, back once it closes; 1000 ms lets each swap finish.
        start();
        idle(500);
        assertTrue(shown(R.id.iv_vk));
        for (int id : MENU_ICONS) assertFalse(shown(id));
        click(R.id.iv_menu);
        idle(1000);
        assertFalse(shown(R.id.iv_vk));
        for (int id : MENU_ICONS) assertTrue(shown(id));
        click(R.id.iv_menu);
        idle(1000);
        assertTrue(shown(R.id.iv_vk));
        for (int id : MENU_ICONS) assertFalse(shown(id));
    }

    @Test
    public void rateVkShareAppAndOtherApps() {
        start();
        click(R.id.iv_rate);
        // The rate icon opens the store page of this package.
        assertEquals("market://details?id=albetra.princesses.avatarsmaker", next().getDataString());

        click(R.id.iv_vk);
        // With no activity resolving an https VIEW, the tap toasts and starts nothing.
        assertEquals("No browser found", toast());
        assertNull(next());
        handles("https");
        click(R.id.iv_vk);
        Intent vk = next();
        assertEquals(Intent.ACTION_VIEW, vk.getAction());
        assertEquals("https://vk.com/", vk.getDataString());

        click(R.id.iv_settings);
        click(R.id.btn_rate_app);
        assertEquals("market://details?id=albetra.princesses.avatarsmaker", next().getDataString());
        click(R.id.btn_share_app);
        // Sharing the app wraps a plain-text send in a chooser; the text carries the store link of
        // this package.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=albetra.princesses.avatarsmaker"));

        click(R.id.iv_settings_toolbar_back);
        click(R.id.iv_apps);
        // Offline, the apps icon only toasts and stays on main.
        assertEquals("Turn on the Internet", toast());
        assertTrue(shown(R.id.include_main));
        online(true);
        click(R.id.iv_apps); // no cached catalogue: the screen opens with an empty list
        assertTrue(shown(R.id.include_banners) && !shown(R.id.include_main));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.banners_layout)).getAdapter().getItemCount());
    }

    @Test
    public void backGoesToMainThenFinishesOffline() {
        start();
        click(R.id.iv_settings);
        // Offline, back from settings returns to main, and back on main finishes at once with no
        // dialog.
        a.onBackPressed();
        assertTrue(shown(R.id.include_main));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOnlineOffersOtherAppsOnOddStartAndRateOnEven() {
        // Registered before start so the store intents the back dialogs start can resolve.
        handles("market");
        start(); // start 1
        // Online only after start, so no catalogue download began, yet the back handler sees a
        // network and shows a dialog instead of finishing.
        online(true);
        // On the first start back opens the other-apps dialog: Install opens the publisher search
        // and keeps the activity, while a second back and Cancel finish it.
        a.onBackPressed();
        dialog().findViewById(R.id.tv_dialog_apps_install).performClick();
        assertEquals("market://search?q=pub:Sample Studio", next().getDataString());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialog().findViewById(R.id.tv_dialog_apps_cancel).performClick();
        assertTrue(a.isFinishing());

        start(); // start 2
        online(true);
        // The second start of the same test gets the rate dialog instead, so the count of starts
        // outlives the first activity; Rate opens the store page without finishing, and the yes
        // link finishes.
        a.onBackPressed();
        dialog().findViewById(R.id.btn_dialog_rate).performClick();
        assertEquals("market://details?id=albetra.princesses.avatarsmaker", next().getDataString());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialog().findViewById(R.id.tv_dialog_rate_yes).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shortTapShowsClickAnimationAtTouchPoint() {
        start();
        int children = a.parentLayout.getChildCount();
        // A down and up at (100, 150) at the same moment make a short tap, after which the
        // activity has added one view to parentLayout.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 150, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 150, 0));
        assertEquals(children + 1, a.parentLayout.getChildCount());
        // The idle lets the view be laid out so its size is known; its centre, x plus half the
        // width, must lie within 1 pixel of the touch point.
        idle(20);
        View anim = a.parentLayout.getChildAt(children);
        assertEquals(View.VISIBLE, anim.getVisibility());
        assertEquals(100f, anim.getX() + anim.getWidth() / 2f, 1f);
        assertEquals(150f, anim.getY() + anim.getHeight() / 2f, 1f);
        // By 600 ms the animation has ended and its view has been removed.
        idle(600);
        assertEquals(children, a.parentLayout.getChildCount());
    }
}
