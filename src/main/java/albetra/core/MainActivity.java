/*
 * An avatar editor screen. The avatar is a list of ImagePart layers in currentParts, saved under
 * PREF_SAVED_STATE through PurchasePrefs and drawn into mainImage by renderAvatar on a background
 * executor. Picks in the two recycler views come back through the selection callbacks into
 * updateLayer or an unlock dialog. A locked item is unlocked by a purchase through BillingManager
 * or by a rewarded video, which showRewardedAd takes from one of three ad networks in rotation;
 * handleReward then grants the item or two gallery slots. onResume attaches listeners to shared
 * ad, billing and loader singletons, and onPause and onDestroy detach them again, so the three
 * have to stay in step.
 */
package albetra.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import albetra.core.model.BannerItem;
import albetra.core.model.BoughtPart;
import albetra.core.model.ImageItem;
import albetra.core.model.ImagePart;
import albetra.princesses.avatarsmaker.R;

import app.ui.ActivityHolder;
import app.ui.AdController;
import app.ui.AddSlotsClickListener;
import app.ui.BackToMainClickListener;
import app.ui.BuyItemClickListener;
import app.ui.CloseColorClickListener;
import app.ui.CloseShareClickListener;
import app.ui.CodeDialogClickListener;
import app.ui.GalleryClickListener;
import app.ui.LayoutAdjuster;
import app.ui.AdManager;
import app.ui.BannerLayoutTask;
import app.ui.AdsLoader;
import app.ui.AnimatedViewStarter;
import app.ui.AnimationDismissListener;
import app.ui.BannerAdapter;
import app.ui.BannerManager;
import app.ui.CloseDialogListener;
import app.ui.ColorPickedListener;
import app.ui.DebugModeToggleListener;
import app.ui.FacebookAdManager;
import app.ui.FacebookShareClickListener;
import app.ui.IconLayoutTask;
import app.ui.InstagramShareClickListener;
import app.ui.ItemListAdapter;
import app.ui.ItemsJsonCallback;
import app.ui.LayoutBackgroundTask;
import app.ui.LoadRequest;
import app.ui.MainActivityCallback;
import app.ui.MenuToggleListener;
import app.ui.OpenSettingsClickListener;
import app.ui.OpenVkListener;
import app.ui.OtherAppsClickListener;
import app.ui.PartsRenderer;
import app.ui.PlaySoundsClickListener;
import app.ui.PopupMenuItemListener;
import app.ui.PremiumAwareAdClickListener;
import app.ui.PurchaseListAdapter;
import app.ui.PurchasePrefs;
import app.ui.MainPurchaseCallbacks;
import app.ui.PurchasesClickListener;
import app.ui.RandomizeClickListener;
import app.ui.RateAppClickListener;
import app.ui.RecordToggleListener;
import app.ui.ResetClickListener;
import app.ui.ResizeBackgroundTask;
import app.ui.SaveImageClickListener;
import app.ui.SaveImagesClickListener;
import app.ui.SaveVideoClickListener;
import app.ui.SavedAdapter;
import app.ui.ScreenRecorder;
import app.ui.ShareAppClickListener;
import app.ui.ShareClickListener;
import app.ui.ShareVideoListener;
import app.ui.SpanDialogClickListener;
import app.ui.TextDownloadRequest;
import app.ui.TextDownloadTask;
import app.ui.UnlockCodeListener;
import app.ui.WallpaperClickListener;
import app.ui.WatchVideoClickListener;
import app.ui.YoutubeShareClickListener;
import app.ads.billing.BillingManager;
import app.imagecache.ImageLoaderThread;
import app.imagecache.LruBitmapCache;
import app.util.AppUtils;


import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.snackbar.Snackbar;
import com.ironsource.mediationsdk.IronSource;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yandex.metrica.YandexMetrica;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements ItemListAdapter.SelectionListener, AdManager.RewardCallback {
    /**
     * Static screen size in pixels, taken once from the display metrics in onCreate. The avatar
     * renders, the wallpaper crop and the background crop all use it as their target size, so it
     * holds the values from the last onCreate.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Holds the Configuration orientation value; code here compares it with ORIENTATION_PORTRAIT to
     * choose width or height as the square crop side.
     */
    public static int screenOrientation;
    /**
     * Loaded from the bundled font asset in onCreate and read by the dialogs the static helpers
     * build. Any of those helpers running before onCreate would apply a null typeface.
     */
    public static Typeface typeface;
    public View includeMainView;
    public View includeSettingsView;
    public View shareView;
    public View includeGalleryView;
    public View includeBannersView;
    public TextView spanCountTextView;
    public BillingManager billingManager;
    public TextView videoSizeText;
    public TextView videoLengthText;
    /**
     * Set only on API 21 to 28 (Lollipop up to, but not including, Q). On Q and later, recording
     * goes through ScreenRecorderService and the local broadcasts handled by recorderReceiver, and
     * this field stays null.
     */
    @TargetApi(21)
    public ScreenRecorder screenRecorder;
    public Animation blinkAnimation;
    public String pendingImagePath;
    public LruBitmapCache imageCache;
    /**
     * One inner list per gallery slot, where an empty list means an empty slot. The outer size
     * starts at PREF_SAVED_COUNT (default 4) and grows by two for each rewarded video watched on
     * the gallery screen. Slot numbers passed to saveToSlot and removeSavedSlot index this list
     * directly, so they must be below its size.
     */
    public List<List<ImagePart>> savedImages;
    /**
     * Created anew in every onResume on Q and later, and unregistered in releaseRecording, which
     * runs from onPause. Each registration is therefore paired with exactly one unregistration.
     */
    @TargetApi(29)
    public BroadcastReceiver recorderReceiver;
    public FrameLayout adContainer;
    public ImageView bannerImage;
    public FrameLayout appBannerLayout;
    public RelativeLayout parentLayout;
    public RecyclerView slaveRecyclerView;
    public CheckBox playSoundsCheckBox;
    public RecyclerView masterRecyclerView;
    /**
     * Background loader for the recycler thumbnails. Its listener is attached in onCreate and
     * onResume and cleared in onPause, onStop and onDestroy, so a finished load is not handed to
     * views of a stopped screen.
     */
    public ImageLoaderThread<RecyclerView.ViewHolder> imageLoaderThread;
    public RecyclerView galleryRecyclerView;
    public LinearLayout debugModeButton;
    public RecyclerView bannersRecyclerView;
    public ImageView mainImage;
    public ImageView shareButton;
    public ImageView saveButton;
    public ImageView settingsButton;
    public ImageView rateButton;
    public ImageView screenRecordButton;
    public ImageView galleryButton;
    public ImageView vkButton;
    public ImageView menuButton;
    public ImageView wallpaperButton;
    public ImageView appsButton;
    public ImageView iv_purchases;
    public ImageView randomButton;
    public LinearLayout colorLayout;
    public LinearLayout partsLayout;
    public LinearLayout paletteLayout;
    public LinearLayout menuLayout;
    /**
     * Stored launch count, incremented once per onCreate. onBackPressed uses its parity to pick
     * the exit dialog: even counts show the rate dialog and odd counts show the other-apps dialog.
     */
    public int appStartCount;
    /**
     * Position i holds the layer numbered i + 1: updateLayer reads the number before the first dot
     * of a file name and subtracts one. A part whose image name is null is an empty layer.
     */
    public List<ImagePart> currentParts = new ArrayList<>();
    /**
     * Index into App.imageItems for the category shown in the item grid. Category 0 gets the extra
     * "image background" entry in refreshItemList, and changeColor maps this index to a layer by
     * adding one for each layer break it passes.
     */
    public int selectedCategory = 0;
    /**
     * Screen code read by applyScreenVisibility and onBackPressed. Only the include matching the
     * code is visible.
     */
    public int currentScreen = 0;
    /**
     * Passed into every item adapter that refreshItemList builds.
     */
    public boolean showLockedItems = false;
    /**
     * Read by animateViewVisibility when its fade-out ends, not when the fade starts. A toggle
     * during the animation therefore decides which buttons come back.
     */
    public boolean menuVisible = false;
    /**
     * Set only by the Q and later broadcast receiver. releaseRecording reads it to decide whether
     * a stop request must go to the service.
     */
    public boolean isRecording = false;
    /**
     * Item whose unlock dialog was opened last. The reward branch of handleReward unlocks exactly
     * this name, then resets it to null so the same reward cannot be granted twice.
     */
    public String pendingItemName = null;
    /**
     * Newest render request. renderAvatar cancels it before starting another, releaseRecording
     * detaches its callback when the activity pauses, and onResume reattaches loadCallback.
     */
    public LoadRequest renderTask = null;
    /**
     * Single slot for the dialog on screen. Every builder here first dismisses and nulls the old
     * one, so at most one such dialog is open at a time.
     */
    public AlertDialog dialog = null;
    /**
     * Time of the last ACTION_DOWN. dispatchTouchEvent compares it with the ACTION_UP time to
     * detect short taps.
     */
    public long touchDownTime = 0L;
    // Сети, через которые последними показывалось видео с наградой
    public int firstAdNetwork = 0;
    /**
     * Network codes: 0 means none yet, 1 AdMob, 2 Facebook, 3 AdController. Once both are set,
     * each new show moves the second code into firstAdNetwork and writes the new network into
     * secondAdNetwork.
     */
    public int secondAdNetwork = 0;

    /**
     * Adds the three outcomes this activity reacts to (an error message, packs unlocked, ads
     * removed) to the base billing listener, so one object can serve as BillingManager's listener.
     */
    public interface MainActivityBillingListener extends BillingManager.BillingListener {

        void showError(int messageResId);

        void onPacksUnlocked();

        void onAdsRemoved();
    }

    /**
     * Stays attached while the activity is paused, so a purchase answered while the store screen
     * is in front is granted at once.
     */
    public final BillingManager.BillingListener billingCallback = new MainActivityBillingListener() {
        // Shows the string resource passed in as a long toast; there is no retry here.
        public void showError(int messageResId) {
            Toast.makeText(MainActivity.this, messageResId, Toast.LENGTH_LONG).show();
        }

        // Saves the unlock flag before rebuilding the grid, so the new ItemListAdapter is created
        // after the change is stored.
        public void onPacksUnlocked() {
            SharedPreferences.Editor editor = PurchasePrefs.instance.prefs.edit();
            editor.putBoolean("PREF_UNLOCKED_PACKS", true);
            editor.apply();
            reloadItemList(MainActivity.this);
        }

        // Restores of owned purchases call this on every start, when the ads may already be gone.
        public void onAdsRemoved() {
            // Checking the stored flag first makes repeated calls harmless: the teardown of the
            // banner, listeners and ads below runs only the first time the flag goes from false to
            // true.
            if (!PurchasePrefs.instance.prefs.getBoolean("PREF_AD_REMOVED", false)) {
                SharedPreferences.Editor editor = PurchasePrefs.instance.prefs.edit();
                editor.putBoolean("PREF_AD_REMOVED", true);
                editor.apply();
                // Stops the banner rotation from showing again and drops the AdController and
                // Facebook banner hooks before the global AdManager is switched off.
                BannerManager.instance.canShowAd = false;
                AdController.instance.removeListeners();
                FacebookAdManager.instance.removeBanner();
                AdManager.disableAds();
                // Rebuilds the item grid so the adapter is recreated after the ad state changed.
                reloadItemList(MainActivity.this);
            }
        }

        // Left empty; this listener reacts only to the specific callbacks above.
        public void onPurchasesUpdated() {
        }
    };
    /**
     * Kept in fields so that onResume can hand these same instances back to renderTask, the banner
     * manager and the loader thread after a pause cleared them.
     */
    public final LoadRequest.LoadCallback loadCallback = new MainActivityImageCallback(this);
    public final BannerManager.BannerListener bannerListener = new MainActivityBannerLoader(this);
    public final ImageLoaderThread.Listener<RecyclerView.ViewHolder> imageLoadListener =
            new MainActivityImageLoadListener(this);

    /**
     * Static wrappers like this one take the activity explicitly, so helper listener objects can
     * call into it with only a MainActivity reference.
     */
    public static void startRewardedAd(MainActivity activity) {
        activity.showRewardedAd();
    }

    /**
     * Formats the share text around the store page address and opens a system chooser for plain
     * text. Nothing comes back to the activity.
     */
    public static void shareApp(MainActivity activity) {
        String text = activity.getString(R.string.share_app_text,
                "https://play.google.com/store/apps/details?id=albetra.princesses.avatarsmaker");
        ShareCompat.IntentBuilder.from(activity)
                .setText(text)
                .setType("text/plain")
                .setChooserTitle(activity.getString(R.string.share_via))
                .startChooser();
    }

    /**
     * Builds the purchase dialog from a HashMap copy of billingManager.skuDetails, so the adapter
     * sees a snapshot taken at open time. If the activity is finishing, no dialog is built and
     * activity.dialog ends up null.
     */
    public static void showPurchasesDialog(MainActivity activity) {
        AlertDialog purchasesDialog = null;
        HashMap skuDetails = new HashMap(activity.billingManager.skuDetails);
        // Closes whatever dialog is open, so opening the purchase list never stacks two dialogs.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        MainPurchaseCallbacks purchaseListener = new MainPurchaseCallbacks(activity);
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View dialogContent = LayoutInflater.from(activity).inflate(R.layout.dialog_purchases, null, false);
            builder.setView(dialogContent);
            String[] purchaseNames = activity.getResources().getStringArray(R.array.purchases);
            ArrayList<String> purchases = new ArrayList<>(Arrays.asList(purchaseNames));
            ListView purchasesList = (ListView) dialogContent.findViewById(R.id.lv_purchases);
            ImageView closeImage = (ImageView) dialogContent.findViewById(R.id.iv_dialog_close);
            ImageView purchaseImage = (ImageView) dialogContent.findViewById(R.id.iv_dialog_purchase);
            TextView purchaseText = (TextView) dialogContent.findViewById(R.id.tv_dialog_purchase);
            closeImage.setImageDrawable(VectorDrawableCompat.create(activity.getResources(),
                    R.drawable.ic_dialog_purchase_close, activity.getTheme()));
            purchaseImage.setImageDrawable(VectorDrawableCompat.create(activity.getResources(),
                    R.drawable.ic_dialog_purchase, activity.getTheme()));
            purchaseText.setTypeface(typeface);
            // Each row name comes from the purchases string array. The adapter pairs it with the
            // SKU snapshot and reports clicks to MainPurchaseCallbacks.
            purchasesList.setAdapter(new PurchaseListAdapter(activity, skuDetails, R.layout.purchase_list_item,
                    purchases, purchaseListener));
            purchasesDialog = builder.create();
            closeImage.setOnClickListener(new CloseDialogListener(purchasesDialog));
            // Прозрачный фон диалога
            if (purchasesDialog.getWindow() != null) {
                purchasesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Assigned even when null, so the slot always reflects whether this call produced a
        // dialog.
        activity.dialog = purchasesDialog;
        if (purchasesDialog != null) {
            purchasesDialog.show();
        }
    }

    public static void showMainScreen(MainActivity activity) {
        activity.showMainScreen();
    }

    /**
     * Flips PREF_PLAY_SOUNDS, which defaults to true, and mirrors the new value on the checkbox.
     * Both the row and the checkbox itself call this.
     */
    public static void togglePlaySounds(MainActivity activity) {
        if (PurchasePrefs.instance.prefs.getBoolean("PREF_PLAY_SOUNDS", true)) {
            PurchasePrefs.instance.prefs.edit().putBoolean("PREF_PLAY_SOUNDS", false).apply();
            activity.playSoundsCheckBox.setChecked(false);
        } else {
            PurchasePrefs.instance.prefs.edit().putBoolean("PREF_PLAY_SOUNDS", true).apply();
            activity.playSoundsCheckBox.setChecked(true);
        }
    }

    public static void startSaveImage(MainActivity activity) {
        activity.saveImage();
    }

    /**
     * Renders the avatar at screen size into cache/wallpaper.png, then opens the cropper with that
     * same file as its output. The result arrives in onActivityResult under request code 203,
     * where an output path containing "wallpaper" selects the wallpaper branch.
     */
    public static void cropWallpaper(MainActivity activity) {
        File wallpaperFile = new File(activity.getCacheDir(), "wallpaper.png");
        // createNewFile returns false only when the file could not be made. Either that or an
        // IOException aborts with a toast before any rendering.
        if (!wallpaperFile.exists()) {
            try {
                if (!wallpaperFile.createNewFile()) {
                    Toast.makeText(activity.getApplicationContext(), R.string.wallpaper_was_not_set,
                            Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activity.getApplicationContext(), R.string.wallpaper_was_not_set,
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        // renderParts may return null, for example when the bitmap cannot be built. That case is
        // reported and the cropper is not opened.
        Bitmap bitmap = AppUtils.renderParts(activity, activity.currentParts, screenWidth, screenHeight, screenOrientation);
        if (bitmap == null) {
            Toast.makeText(activity, R.string.wallpaper_was_not_set, Toast.LENGTH_LONG).show();
        } else {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(wallpaperFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            } finally {
                // The flush and close sit in finally so the stream is released even when compress
                // throws. Only the stream's own IOException is swallowed.
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The requested crop size is a square of the screen's side along the orientation.
            // Portrait 1080×1920 gives 1080×1080; landscape 1920×1080 takes screenHeight, also
            // 1080.
            int cropSize = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? screenWidth : screenHeight;
            CropImage.ActivityBuilder cropBuilder = CropImage.activity(Uri.fromFile(wallpaperFile));
            // The crop frame starts at 16:9 while the output size stays square.
            cropBuilder.setAspectRatio(16, 9);
            cropBuilder.setRequestedSize(cropSize, cropSize);
            cropBuilder.setOutputUri(Uri.fromFile(wallpaperFile));
            cropBuilder.start(activity);
        }
    }

    /**
     * Posting runs LayoutAdjuster after adContainer's next layout pass, when its measured size is
     * known.
     */
    public static void scheduleAdLayout(MainActivity activity) {
        activity.adContainer.post(new LayoutAdjuster(activity));
    }

    public static void startPickImage(MainActivity activity) {
        activity.pickImage();
    }

    public static void startCapturePhoto(MainActivity activity) {
        activity.capturePhoto();
    }

    /**
     * Checks connectivity before asking any network for a video; offline, only a toast is shown
     * and the rotation state is untouched.
     */
    public static void requestRewardedAd(MainActivity activity) {
        if (AppUtils.isOnline(activity)) {
            activity.showRewardedAd();
        } else {
            Toast.makeText(activity, R.string.error_connect_internet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * AdMob path: the next rewarded video is requested before the reward is handled, so a new one
     * can load while the grant dialog is showing.
     */
    @Override
    public void onRewardClosed(boolean rewarded) {
        AdManager.instance.loadRewardedVideo(getString(R.string.ads_rewarded_id), this);
        handleReward(rewarded);
    }

    /**
     * Stops recording and detaches the render callback; onPause and onDestroy both call it. On Q
     * and later the receiver registered in onResume is removed, and an active recording is ended
     * by sending RECORDER_STOP to the service. On Lollipop to P the local ScreenRecorder is
     * stopped directly.
     */
    public final void releaseRecording() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.Q) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(recorderReceiver);
            if (isRecording) {
                Intent requestIntent = new Intent(this, ScreenRecorderService.class);
                requestIntent.setAction("RECORDER_STOP");
                ContextCompat.startForegroundService(this, requestIntent);
                isRecording = false;
                // The button goes back to the idle icon with no blink, matching the
                // RECORDER_STOPPED handling in the receiver.
                screenRecordButton.setImageDrawable(VectorDrawableCompat.create(getResources(),
                        R.drawable.ic_start_record, getTheme()));
                screenRecordButton.clearAnimation();
            }
        } else if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            if (screenRecorder.isRecording) {
                screenRecorder.stopRecording();
            }
        }
        // Without a callback, a render that finishes while paused is not delivered to mainImage.
        // onResume puts loadCallback back.
        if (renderTask != null) {
            renderTask.callback = null;
        }
    }

    /**
     * Counts as a tap only an ACTION_UP that comes less than 200 ms after the last ACTION_DOWN.
     * For example, down at 1000 ms and up at 1150 ms gives 150 ms, so a 70 dp click animation is
     * added at the touch point. The event is always passed on to super, so the animation never
     * consumes input.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - touchDownTime < 200L) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            try {
                // Анимация нажатия в точке касания
                ImageView clickView = new ImageView(this);
                clickView.setVisibility(View.INVISIBLE);
                // A generated id lets the starter place this view by id in the RelativeLayout
                // without clashing with ids from the layouts.
                clickView.setId(ViewCompat.generateViewId());
                clickView.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dpToPx(this, 70), AppUtils.dpToPx(this, 70)));
                clickView.setBackgroundResource(R.drawable.click_anim);
                parentLayout.addView(clickView);
                // Posted so the starter runs after the new view is attached to parentLayout; it
                // receives the touch coordinates taken from the event.
                clickView.post(new AnimatedViewStarter(this, clickView, touchX, touchY));
            } catch (OutOfMemoryError e) {
                // без анимации при нехватке памяти
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds the item grid for selectedCategory by prefixing the category's file names with
     * control entries: "delete" at 0, "color" at 1 and, only for category 0, "image background" at
     * 2. With items [a, b] in category 0 the adapter gets [delete, color, image background, a, b].
     * onItemSelected switches on these same strings.
     */
    public final void refreshItemList() {
        // The list is a copy, so inserting the control entries never changes the shared
        // App.imageItems data.
        List<String> items = new ArrayList<>(App.imageItems.get(selectedCategory).items);
        items.add(0, "delete");
        items.add(1, "color");
        if (selectedCategory == 0) {
            items.add(2, "image background");
        }
        ItemListAdapter listAdapter = new ItemListAdapter(items, this, 1, showLockedItems, selectedCategory,
                imageLoaderThread);
        slaveRecyclerView.setAdapter(listAdapter);
    }

    /**
     * Runs only while ads are enabled. It detaches the activity from each ad singleton and cancels
     * their pending refresh runnables, so nothing posts to a paused screen; the AdMob banner and
     * rewarded objects are paused as well. onResume reverses every step.
     */
    public final void pauseAds() {
        if (!PurchasePrefs.instance.prefs.getBoolean("PREF_AD_REMOVED", false)) {
            BannerManager bannerManager = BannerManager.instance;
            bannerManager.listener = null;
            bannerManager.handler.removeCallbacks(bannerManager.showRunnable);

            AdController adController = AdController.instance;
            adController.host = null;
            adController.handler.removeCallbacks(adController.refreshRunnable);

            IronSource.onPause(this);

            FacebookAdManager fbManager = FacebookAdManager.instance;
            fbManager.adListener = null;
            fbManager.handler.removeCallbacks(fbManager.refreshRunnable);

            AdManager adManager = AdManager.instance;
            AdView bannerView = adManager.bannerView;
            if (bannerView != null) {
                bannerView.setAdListener(null);
                adManager.bannerView.pause();
            }
            RewardedVideoAd rewardedVideoAd = adManager.rewardedVideoAd;
            if (rewardedVideoAd != null) {
                rewardedVideoAd.pause(this);
            }
            adManager.handler.removeCallbacks(adManager.refreshRunnable);

            // Resets the banner state so that after resume a banner may be shown again and none
            // counts as on screen.
            BannerManager bannerState = BannerManager.instance;
            bannerState.canShowAd = true;
            bannerState.adDisplayed = false;
            AdManager.instance.adShownCallback = null;
        }
    }

    /**
     * Request codes: 104 image picked, 106 camera thumbnail, 203 cropper result, 110 screen
     * capture consent. Both 104 and 106 feed the cropper, whose result returns as 203. super is
     * called after the switch for every code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 104:
                if (resultCode == RESULT_OK && data != null) {
                    // A RESULT_OK with no data Uri counts as a failed pick and only shows a toast.
                    Uri pickedImage = data.getData();

                    if (pickedImage == null) {
                        Toast.makeText(this, R.string.error_open_image, Toast.LENGTH_LONG).show();
                    } else {
                        // The square crop is written to cache/croppedimage; branch 203 later puts
                        // it on layer 0.
                        File croppedFile = new File(getCacheDir(), "croppedimage");
                        CropImage.ActivityBuilder imageCrop = CropImage.activity(pickedImage);
                        imageCrop.setAspectRatio(1, 1);
                        imageCrop.setFixAspectRatio(true);
                        Uri cropOut = Uri.fromFile(croppedFile);
                        imageCrop.setOutputUri(cropOut);
                        // Requested side is screenWidth in portrait and screenHeight otherwise,
                        // for example 1080 on a 1080×1920 portrait screen.
                        imageCrop.setRequestedSize(screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                                screenWidth : screenHeight, screenOrientation == Configuration.ORIENTATION_PORTRAIT ? screenWidth : screenHeight);

                        imageCrop.start(this);
                    }
                }
                break;
            case 106:
                // The camera returns a small bitmap in the "data" extra. It is saved as PNG to
                // cache/capturedphoto, and that file is passed through the same square crop as a
                // picked image.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    File photoFile = new File(getCacheDir(), "capturedphoto");
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                    if (bitmap != null) {
                        try {
                            FileOutputStream outputStream = new FileOutputStream(photoFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.close();
                        } catch (IOException | NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }

                    CropImage.ActivityBuilder imageCrop = CropImage.activity(Uri.fromFile(new File(getCacheDir(), "capturedphoto")));
                    imageCrop.setAspectRatio(1, 1);
                    imageCrop.setFixAspectRatio(true);
                    Uri cropOut = Uri.fromFile(new File(getCacheDir(), "croppedimage"));
                    imageCrop.setOutputUri(cropOut);
                    imageCrop.setRequestedSize(screenOrientation == Configuration.ORIENTATION_PORTRAIT ? screenWidth :
                            screenHeight, screenOrientation == Configuration.ORIENTATION_PORTRAIT ? screenWidth : screenHeight);

                    imageCrop.start(this);
                }
                break;
            case 203:
                // The cropper puts its ActivityResult under the CROP_IMAGE_EXTRA_RESULT extra. A
                // missing extra leaves result null, and then neither branch below runs.
                CropImage.ActivityResult result = null;
                if (data != null) {
                    result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                }

                Uri resultUri;
                if (resultCode == RESULT_OK && result != null && (resultUri = result.getUri()) != null) {
                    // The output file name tells the two crop flows apart: cropWallpaper writes to
                    // wallpaper.png, while the background flows write to croppedimage.
                    if (resultUri.toString().contains("wallpaper")) {
                        WallpaperManager wallpaperManager = (WallpaperManager)
                                getSystemService(WALLPAPER_SERVICE);
                        if (wallpaperManager != null) {
                            // The crop was written over the PNG written before cropping, so
                            // this decodes the cropped image.
                            Bitmap bitmap = BitmapFactory.decodeFile(
                                    getCacheDir() + File.separator + "wallpaper.png");
                            if (bitmap == null) {
                                Toast.makeText(this, R.string.wallpaper_was_not_set,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Scaled to the launcher's desired minimum size, which also becomes
                            // the suggested dimensions, so the wallpaper is not rescaled a second
                            // time.
                            // A desired size of 0 or less states none; the screen size stands in.
                            Bitmap wp = Bitmap.createScaledBitmap(bitmap,
                                    wallpaperManager.getDesiredMinimumWidth() > 0
                                            ? wallpaperManager.getDesiredMinimumWidth() : screenWidth,
                                    wallpaperManager.getDesiredMinimumHeight() > 0
                                            ? wallpaperManager.getDesiredMinimumHeight() : screenHeight, true);
                            // Passes the same values that were read for scaling. When the launcher
                            // reports 0 or less, 0 or less is passed here too, while the bitmap
                            // itself was scaled to the screen size.
                            wallpaperManager.suggestDesiredDimensions(
                                    wallpaperManager.getDesiredMinimumWidth(),
                                    wallpaperManager.getDesiredMinimumHeight());
                            try {
                                wallpaperManager.setBitmap(wp);
                                Toast.makeText(getApplicationContext(),
                                        R.string.wallpaper_set, Toast.LENGTH_LONG).show();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                                Toast.makeText(getApplicationContext(),
                                        R.string.wallpaper_was_not_set, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Evicts the cached bitmap under "maincroppedimage" so the next render
                        // decodes the new crop file instead of reusing the old picture.
                        imageCache.remove("maincroppedimage");
                        updateLayer(0, "croppedimage");
                    }
                } else if (resultCode == 204 &&
                        result != null && result.getError() != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_set_wallpaper,
                            result.getError()), Toast.LENGTH_LONG).show();
                }
                break;
            // On Q and later the raw consent result, including a refusal, goes to
            // ScreenRecorderService, which owns the projection. On Lollipop to P only a RESULT_OK
            // with data creates the projection here and starts recording.
            case 110:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent requestIntent = new Intent(this, ScreenRecorderService.class);
                        requestIntent.setAction("RECORDER_PARSE_INTENT");
                        requestIntent.putExtra("RECORDER_CODE", resultCode);
                        requestIntent.putExtra("RECORDER_DATA", data);
                        ContextCompat.startForegroundService(this, requestIntent);
                    } else if (resultCode == RESULT_OK && data != null) {
                        ScreenRecorder recorder = screenRecorder;
                        recorder.mediaProjection = recorder.projectionManager.getMediaProjection(resultCode, data);
                        recorder.startRecording();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // = 0 Основной экран
        // = 1 Экран настроек
        // = 2 Экран галереи изображений
        // = 3 Экран баннеров приложения
        if (currentScreen == 1 || currentScreen == 2 || currentScreen == 3) {
            showMainScreen();
            // Вызов диалога оценки приложения с анимацией или просто выход по очереди
        } else {
            // connection lost
            if (!AppUtils.isOnline(this)) {
                finish();
            } else if (appStartCount % 2 == 0) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // The dialog is built only while the activity is not finishing. If it is, dialog
                // stays null and the block below skips showing it.
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_exit_rate,
                            null, false);
                    builder.setView(dialogContent);

                    ImageView rateStarLeftImage = (ImageView) dialogContent.findViewById(R.id.iv_star_left);
                    TextView rateTextView = (TextView) dialogContent.findViewById(R.id.tv_dialog_rate_title);
                    TextView rateYesTextView = (TextView) dialogContent.findViewById(R.id.tv_dialog_rate_yes);
                    TextView buttonRateText = (TextView) dialogContent.findViewById(R.id.tv_dialog_rate);
                    ImageView rateBackgroundImage = (ImageView) dialogContent.findViewById(R.id.iv_rate_bg);
                    RelativeLayout rateLayout = (RelativeLayout) dialogContent.findViewById(R.id.dialog_layout);

                    buttonRateText.setTypeface(typeface);
                    rateYesTextView.setTypeface(typeface);
                    rateTextView.setTypeface(typeface);

                    rateStarLeftImage.setImageDrawable(VectorDrawableCompat.create(getResources(),
                            R.drawable.ic_dialog_exit_rate, getTheme()));

                    // Posted to run after the dialog layout is measured, so the background image
                    // can be sized to it.
                    rateLayout.post(new LayoutBackgroundTask(this, rateBackgroundImage,
                            rateLayout));

                    // Отображение диалога
                    dialog = builder.create();
                    // Прозрачный фон диалога
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                }
                if (dialog != null) {
                    dialog.show();
                    // Нажатие на кнопку ОЦЕНИТЬ
                    TextView rateYesText = (TextView) dialog.findViewById(R.id.tv_dialog_rate_yes);
                    LinearLayout buttonRateDialog = (LinearLayout) dialog.findViewById(R.id.btn_dialog_rate);
                    if (rateYesText != null && buttonRateDialog != null) {
                        buttonRateDialog.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Rating leaves the app running: the dialog closes but finish is
                                // not called. Only the other button ends the activity.
                                AppUtils.rateApp(MainActivity.this);
                                dialog.dismiss();
                                dialog = null;
                            }
                        });
                        rateYesText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                dialog = null;
                                finish();
                            }
                        });

                    }
                }

            } else {

                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (!isFinishing()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_exit_apps,
                            null, false);
                    builder.setView(dialogContent);

                    ImageView exitAppImage = (ImageView) dialogContent.findViewById(R.id.iv_dialog_apps);
                    TextView exitAppsTextView = (TextView) dialogContent.findViewById(R.id.tv_dialog_apps_install);
                    TextView cancelExitTextView = (TextView) dialogContent.findViewById(R.id.tv_dialog_apps_cancel);
                    TextView yourApsTextView = (TextView) dialogContent.findViewById(R.id.tv_dialog_apps_title);
                    ImageView yourAppsImage = (ImageView) dialogContent.findViewById(R.id.iv_apps_bg);
                    RelativeLayout appsLayout = (RelativeLayout) dialogContent.findViewById(R.id.dialog_layout);

                    exitAppImage.setImageDrawable(VectorDrawableCompat.create(getResources(),
                            R.drawable.ic_dialog_other_apps, getTheme()));

                    cancelExitTextView.setTypeface(typeface);
                    exitAppsTextView.setTypeface(typeface);
                    yourApsTextView.setTypeface(typeface);


                    // Same after-layout sizing as the rate dialog, here for the other-apps
                    // background.
                    appsLayout.post(new ResizeBackgroundTask(this, yourAppsImage, appsLayout));

                    // Отображение диалога
                    dialog = builder.create();
                    // Прозрачный фон диалога
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                }
                if (dialog != null) {
                    dialog.show();
                    TextView exitAppButton = (TextView) dialog.findViewById(R.id.tv_dialog_apps_install);
                    TextView cancelExitButton = (TextView) dialog.findViewById(R.id.tv_dialog_apps_cancel);
                    if (cancelExitButton != null && exitAppButton != null) {
                        exitAppButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                dialog = null;
                                Intent catalogIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://search?q=pub:Sample Studio"));
                                // resolveActivity checks for an app that handles market: links
                                // before starting it; without one, a toast replaces the launch.
                                if (catalogIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(catalogIntent);
                                } else {
                                    Toast.makeText(MainActivity.this, R.string.error_install_market, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        cancelExitButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                dialog = null;
                                finish();
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * The order matters: the theme before super.onCreate, caches and the loader thread before any
     * adapter uses them, stored purchases and saved slots merged before the grid is built, and
     * screen metrics read before the first render. Ads and the banner catalog are set up last, and
     * only while ads are enabled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A theme has to be set before super.onCreate and setContentView for the inflated views to
        // use it.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Init cache
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        imageCache = new LruBitmapCache(cacheSize);

        Handler handler = new Handler(getMainLooper());
        imageLoaderThread = new ImageLoaderThread<>(this, handler, imageCache,
                (int) getResources().getDimension(R.dimen.recycler_image_width),
                (int) getResources().getDimension(R.dimen.recycler_image_height));
        imageLoaderThread.listener = imageLoadListener;
        // The loader thread is started here and quit in onDestroy; onPause and onStop clear its
        // queue and detach its listener, and onResume reattaches it.
        imageLoaderThread.start();
        imageLoaderThread.getLooper();

        // On first run, when nothing is stored as bought, the first ten items of every category
        // are marked bought. A category with 25 items gives 10, one with 6 gives all 6.
        List<String> boughtParts = PurchasePrefs.instance.getBoughtParts();
        if (boughtParts.size() == 0) {
            for (ImageItem item : App.imageItems) {
                List<String> firstTenItems = new ArrayList<>();
                List<String> itemList = item.items;
                for (int i = 0; i < Math.min(itemList.size(), 10); i++) {
                    firstTenItems.add(itemList.get(i));
                }
                boughtParts.addAll(firstTenItems);
            }
            PurchasePrefs.instance.saveBoughtParts(boughtParts);
        }

        // PREF_BOUGHT_PARTS holds a Base64 Java-serialized list of BoughtPart packs. Their file
        // names are merged into the bought-items list, then the preference is overwritten with an
        // empty list, so each pack is merged only once.
        String boughtPartsUpdate = PurchasePrefs.instance.prefs.getString("PREF_BOUGHT_PARTS", "");
        List<BoughtPart> boughtPartList;
        if (TextUtils.isEmpty(boughtPartsUpdate)) {
            boughtPartList = new ArrayList<>();
        } else {
            boughtPartList = new ArrayList<>();
            try {
                byte[] data = Base64.decode(boughtPartsUpdate, Base64.DEFAULT);
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                boughtPartList = (List<BoughtPart>) new ObjectInputStream(bis).readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (boughtPartList != null && boughtPartList.size() > 0) {
            for (BoughtPart part : boughtPartList) {
                for (String fileName : part.getFileNames()) {
                    if (!boughtParts.contains(fileName)) {
                        boughtParts.add(fileName);
                    }
                }
            }
            // Очищаем список купленных наборов
            String emptyBoughtParts;
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(new ArrayList<BoughtPart>());
                oos.close();
                emptyBoughtParts = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
                // Writing null with putString removes the key, so a failed serialization still
                // clears the pack list.
                emptyBoughtParts = null;
            }
            SharedPreferences.Editor editor = PurchasePrefs.instance.prefs.edit();
            editor.putString("PREF_BOUGHT_PARTS", emptyBoughtParts);
            editor.apply();
            PurchasePrefs.instance.saveBoughtParts(boughtParts);
        }

        // Read, increment, write: the first launch stores 1, the second 2, and so on.
        // onBackPressed reads the in-memory copy.
        appStartCount = PurchasePrefs.instance.prefs.getInt("PREF_APP_STARTED", 0) + 1;
        SharedPreferences.Editor startEditor = PurchasePrefs.instance.prefs.edit();
        startEditor.putInt("PREF_APP_STARTED", appStartCount);
        startEditor.apply();

        typeface = Typeface.createFromAsset(getAssets(), "font/Gabriela-Regular.ttf");

        // Находим размер экрана и выясняем ориентацию
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        screenOrientation = getResources().getConfiguration().orientation;

        // Saved slots use the same Base64 serialization. A failed decode leaves an empty list,
        // which is then treated as no slots at all, and PREF_SAVED_COUNT empty slots (default 4)
        // are written back.
        List<List<ImagePart>> loadedImages = new ArrayList<>();
        String savedImagesData = PurchasePrefs.instance.prefs.getString("PREF_SAVED_IMAGES", "");
        if (!TextUtils.isEmpty(savedImagesData)) {
            List<List<ImagePart>> storedImages = new ArrayList<>();
            try {
                byte[] data = Base64.decode(savedImagesData, Base64.DEFAULT);
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                storedImages = (List<List<ImagePart>>) new ObjectInputStream(bis).readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            loadedImages = new ArrayList<>(storedImages);
        }
        savedImages = loadedImages;
        if (loadedImages.size() == 0) {
            for (int i = 0; i < PurchasePrefs.instance.prefs.getInt("PREF_SAVED_COUNT", 4); i++) {
                savedImages.add(new ArrayList<ImagePart>());
            }
            PurchasePrefs.instance.saveNestedParts("PREF_SAVED_IMAGES", savedImages);
        }

        // Включенные вьюхи
        includeMainView = findViewById(R.id.include_main);
        includeSettingsView = findViewById(R.id.include_settings);
        includeGalleryView = findViewById(R.id.include_gallery);
        adContainer = (FrameLayout) findViewById(R.id.ad_view);
        bannerImage = (ImageView) findViewById(R.id.iv_app_banner);
        appBannerLayout = (FrameLayout) findViewById(R.id.app_ad_banner);
        includeBannersView = findViewById(R.id.include_banners);

        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        mainImage = (ImageView) findViewById(R.id.image_main);
        iv_purchases = (ImageView) findViewById(R.id.iv_purchases);
        appsButton = (ImageView) findViewById(R.id.iv_apps);
        rateButton = (ImageView) findViewById(R.id.iv_rate);
        vkButton = (ImageView) findViewById(R.id.iv_vk);
        menuButton = (ImageView) findViewById(R.id.iv_menu);
        ImageView colorCloseButton = (ImageView) findViewById(R.id.iv_color_close);
        colorLayout = (LinearLayout) findViewById(R.id.color_layout);
        paletteLayout = (LinearLayout) findViewById(R.id.palette_layout);
        partsLayout = (LinearLayout) findViewById(R.id.parts_layout);
        ColorPickerView colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
        ImageView colorResetButton = (ImageView) findViewById(R.id.iv_reset);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        randomButton = (ImageView) findViewById(R.id.iv_random);
        settingsButton = (ImageView) findViewById(R.id.iv_settings);
        screenRecordButton = (ImageView) findViewById(R.id.iv_screen_record);
        galleryButton = (ImageView) findViewById(R.id.iv_gallery);
        wallpaperButton = (ImageView) findViewById(R.id.iv_wallpaper);
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);

        BrightnessSlideBar mBrightnessSlideBar = (BrightnessSlideBar) findViewById(R.id.brightness_slide);
        // link the brightness slider to the colorPickerView
        colorPickerView.attachBrightnessSlider(mBrightnessSlideBar);

        // Для выставления иконок
        screenRecordButton.setImageDrawable(VectorDrawableCompat.create(getResources(),
                R.drawable.ic_start_record, getTheme()));
        appsButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_apps, getTheme()));
        randomButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_random, getTheme()));
        colorCloseButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close,
                getTheme()));
        colorResetButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_reset,
                getTheme()));
        iv_purchases.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_purchases,
                getTheme()));

        randomButton.setOnClickListener(new RandomizeClickListener(this));
        menuButton.setOnClickListener(new MenuToggleListener(this));
        iv_purchases.setOnClickListener(new PurchasesClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        saveButton.setOnClickListener(new SaveImageClickListener(this));
        wallpaperButton.setOnClickListener(new WallpaperClickListener(this));
        colorResetButton.setOnClickListener(new ResetClickListener(this));
        colorCloseButton.setOnClickListener(new CloseColorClickListener(this));
        colorPickerView.setColorListener(new ColorPickedListener(this));
        settingsButton.setOnClickListener(new OpenSettingsClickListener(this));
        galleryButton.setOnClickListener(new GalleryClickListener(this));
        vkButton.setOnClickListener(new OpenVkListener(this));
        appsButton.setOnClickListener(new OtherAppsClickListener(this));
        rateButton.setOnClickListener(new RateAppClickListener(this));
        screenRecordButton.setOnClickListener(new RecordToggleListener(this));
        // Screen recording needs the MediaProjection API from Lollipop on, so the button is
        // removed below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            screenRecordButton.setVisibility(View.VISIBLE);
        } else {
            screenRecordButton.setVisibility(View.GONE);
        }
        // Отображение маленьких кнопочек меню
        if (Locale.getDefault().getLanguage().equals("ru")) {
            showViewAnimated(vkButton);
        } else {
            vkButton.setVisibility(View.GONE);
            settingsButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            rateButton.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.INVISIBLE);
            galleryButton.setVisibility(View.INVISIBLE);
            appsButton.setVisibility(View.INVISIBLE);
            wallpaperButton.setVisibility(View.INVISIBLE);
        }

        // Posted so IconLayoutTask runs after menuLayout has been measured.
        menuLayout.post(new IconLayoutTask(this));

        LinearLayout menuSoundsButton = (LinearLayout) findViewById(R.id.btn_settings_play_sounds);
        debugModeButton = (LinearLayout) findViewById(R.id.btn_settings_debug_mode);
        TextView versionTextView = (TextView) findViewById(R.id.tv_version);
        playSoundsCheckBox = (CheckBox) findViewById(R.id.cb_settings_play_sounds);
        CheckBox debugModeCheckbox = (CheckBox) findViewById(R.id.cb_settings_debug_mode);
        ImageView settingsToolbarBackButton = (ImageView) findViewById(R.id.iv_settings_toolbar_back);
        LinearLayout spanCountButton = (LinearLayout) findViewById(R.id.btn_span_count);
        LinearLayout shareAppButton = (LinearLayout) findViewById(R.id.btn_share_app);
        LinearLayout otherAppsButton = (LinearLayout) findViewById(R.id.btn_other_apps);
        LinearLayout rateAppButton = (LinearLayout) findViewById(R.id.btn_rate_app);
        LinearLayout purchasesButton = (LinearLayout) findViewById(R.id.btn_purchases);
        spanCountTextView = (TextView) findViewById(R.id.tv_span_count);

        settingsToolbarBackButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back,
                getTheme()));
        settingsToolbarBackButton.setOnClickListener(new PremiumAwareAdClickListener(this));
        spanCountButton.setOnClickListener(new SpanDialogClickListener(this));
        otherAppsButton.setOnClickListener(new OtherAppsClickListener(this));
        rateAppButton.setOnClickListener(new RateAppClickListener(this));
        shareAppButton.setOnClickListener(new ShareAppClickListener(this));
        purchasesButton.setOnClickListener(new PurchasesClickListener(this));
        menuSoundsButton.setOnClickListener(new PlaySoundsClickListener(this));
        playSoundsCheckBox.setOnClickListener(new PlaySoundsClickListener(this));
        debugModeCheckbox.setOnClickListener(new DebugModeToggleListener(this, debugModeCheckbox));
        debugModeButton.setOnClickListener(new DebugModeToggleListener(this, debugModeCheckbox));
        ((ImageView) findViewById(R.id.iv_settings_play_sounds)).setImageDrawable(VectorDrawableCompat.create(getResources(),
                R.drawable.ic_music_note, getTheme()));
        ((ImageView) findViewById(R.id.iv_settings_debug_mode)).setImageDrawable(VectorDrawableCompat.create(getResources(),
                R.drawable.ic_settings_debug, getTheme()));
        ((ImageView) findViewById(R.id.iv_settings_purchases)).setImageDrawable(VectorDrawableCompat.create(getResources(),
                R.drawable.ic_settings_purchases, getTheme()));
        ((ImageView) findViewById(R.id.iv_settings_apps)).setImageDrawable(VectorDrawableCompat.create(getResources(),
                R.drawable.ic_google_play, getTheme()));
        ((ImageView) findViewById(R.id.iv_settings_rate)).setImageDrawable(VectorDrawableCompat.create(getResources(),
                R.drawable.ic_star, getTheme()));
        ((ImageView) findViewById(R.id.iv_settings_share)).setImageDrawable(VectorDrawableCompat.create(getResources(),
                R.drawable.ic_settings_share, getTheme()));


        ((TextView) findViewById(R.id.tv_settings_play_sounds)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_settings_debug_mode)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_settings_toolbar_name)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_span_count)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_span_count_desc)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_rate_app)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_other_apps)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_share_app)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_purchases)).setTypeface(typeface);
        versionTextView.setTypeface(typeface);

        versionTextView.setText("vc - 14 | vn - 1.0.14");
        versionTextView.setOnClickListener(new CodeDialogClickListener(this));
        // Initial checkbox states mirror the stored flags; sounds default to on and debug mode to
        // off.
        playSoundsCheckBox.setChecked(PurchasePrefs.instance.prefs
                .getBoolean("PREF_PLAY_SOUNDS", true));
        debugModeCheckbox.setChecked(PurchasePrefs.instance.prefs
                .getBoolean("PREF_DEBUG_MODE", false));

        // Экран галереи
        ImageView galleryToolbarBackButton = (ImageView)
                findViewById(R.id.iv_gallery_toolbar_back);
        galleryRecyclerView = (RecyclerView) findViewById(R.id.gallery_recycler);
        Button addSlotsgalleryButton = (Button) findViewById(R.id.btn_add_slots);

        // The gallery shows saved slots two per row.
        galleryRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        addSlotsgalleryButton.setOnClickListener(new AddSlotsClickListener(this));
        galleryToolbarBackButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back,
                getTheme()));
        galleryToolbarBackButton.setOnClickListener(new PremiumAwareAdClickListener(this));
        addSlotsgalleryButton.setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_gallery_toolbar_name)).setTypeface(typeface);

        // Экран баннеров

        ImageView bannerToolbarBackButton = (ImageView) findViewById(R.id.iv_banners_toolbar_back);
        TextView bannersTitleText = (TextView) findViewById(R.id.tv_banners_toolbar_name);
        // The yellow span starts at the first occurrence of the ad label in the combined text.
        // Normally that is the suffix appended here.
        String fullTitle = bannersTitleText.getText().toString() + " " + getString(R.string.ad);
        String ad = getString(R.string.ad);
        int adPosition = fullTitle.indexOf(ad);
        SpannableString bannersTitle = new SpannableString(fullTitle);
        bannersTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow)),
                adPosition, adPosition + ad.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bannersTitleText.setText(bannersTitle);

        bannersRecyclerView = (RecyclerView) findViewById(R.id.banners_layout);
        bannersRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        bannerToolbarBackButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back,
                getTheme()));
        bannerToolbarBackButton.setOnClickListener(new BackToMainClickListener(this));

        bannersTitleText.setTypeface(typeface);

        // The share view and blink animation are set up on every Lollipop-or-later device. The
        // local ScreenRecorder exists only below Q, because Q and later record through the
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MainActivityCallback callback = new MainActivityCallback(this);
                screenRecorder = new ScreenRecorder(this, callback);
            }
            shareView = findViewById(R.id.share_view);
            videoLengthText = (TextView) findViewById(R.id.tv_video_length);
            videoSizeText = (TextView) findViewById(R.id.tv_video_size);
            ImageView closeShareButton = (ImageView) findViewById(R.id.iv_share_close);
            ImageView shareVideoButton = (ImageView) findViewById(R.id.iv_share_video);
            ImageView saveVideoButton = (ImageView) findViewById(R.id.iv_save_video);
            ImageView facebookShareButton = (ImageView) findViewById(R.id.iv_share_facebook);
            ImageView youtubeButtonShare = (ImageView) findViewById(R.id.iv_share_youtube);
            ImageView instagramButtonShare = (ImageView) findViewById(R.id.iv_share_instagram);

            closeShareButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close,
                    getTheme()));
            shareVideoButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_share_video,
                    getTheme()));
            saveVideoButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_share_save,
                    getTheme()));
            facebookShareButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_share_fb,
                    getTheme()));
            youtubeButtonShare.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_share_yt,
                    getTheme()));
            instagramButtonShare.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_share_inst,
                    getTheme()));

            closeShareButton.setOnClickListener(new CloseShareClickListener(this));

            // Each share target appears only when its app package is installed, so its click
            // listener can assume the app exists.
            youtubeButtonShare.setVisibility(AppUtils.isAppInstalled(this, "com.google.android.youtube") ? View.VISIBLE : View.GONE);
            facebookShareButton.setVisibility(AppUtils.isAppInstalled(this, "com.facebook.katana") ? View.VISIBLE : View.GONE);
            instagramButtonShare.setVisibility(AppUtils.isAppInstalled(this, "com.instagram.android") ? View.VISIBLE : View.GONE);

            facebookShareButton.setOnClickListener(new FacebookShareClickListener(this));
            instagramButtonShare.setOnClickListener(new InstagramShareClickListener(this));
            youtubeButtonShare.setOnClickListener(new YoutubeShareClickListener(this));
            saveVideoButton.setOnClickListener(new SaveVideoClickListener(this));
            shareVideoButton.setOnClickListener(new ShareVideoListener(this));


            // Fades alpha from 1 to 0 over one second and back, repeating forever; the record
            // button runs it while recording.
            blinkAnimation = new AlphaAnimation(1.0F, 0.0F);
            blinkAnimation.setDuration(1000L);
            blinkAnimation.setInterpolator(new LinearInterpolator());
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
        }
        // Fixed size and no item animator keep the category strip from relayouting or animating
        // when its adapter changes.
        masterRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewMaster);
        masterRecyclerView.setHasFixedSize(true);
        masterRecyclerView.setItemAnimator(null);
        masterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        slaveRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewSlave);
        slaveRecyclerView.setHasFixedSize(true);
        slaveRecyclerView.setItemAnimator(null);
        // Column count comes from PREF_SPAN_COUNT (default 4), the value the span dialog in
        // settings edits.
        slaveRecyclerView.setLayoutManager(new GridLayoutManager(this,
                PurchasePrefs.instance.prefs.getInt("PREF_SPAN_COUNT", 4)));

        // Sets currentScreen to 0 before any content is loaded.
        showMainScreen();

        Intent currentIntent = getIntent();
        // A WIDGET_OPEN launch that carries a list of file names replaces the avatar with those
        // parts and saves it. One without the list falls back to the saved state, as a normal
        // launch does, and an empty saved state builds the default parts.
        if (currentIntent.getAction() != null && currentIntent.getAction().equals("WIDGET_OPEN")) {
            currentParts = new ArrayList<>();
            List<String> intentParts = currentIntent.getStringArrayListExtra("WIDGET_OPEN");
            if (intentParts == null) {
                currentParts = new ArrayList<>(PurchasePrefs.instance.loadParts("PREF_SAVED_STATE"));
                if (currentParts.size() <= 0) {
                    buildDefaultParts();
                }
            } else {
                for (String fileName : intentParts) {
                    currentParts.add(new ImagePart(fileName));
                }
                PurchasePrefs.instance.saveParts("PREF_SAVED_STATE", currentParts);
            }
        } else {
            currentParts = new ArrayList<>(PurchasePrefs.instance.loadParts("PREF_SAVED_STATE"));
            if (currentParts.size() <= 0) {
                buildDefaultParts();
            }
        }

        // The first render is synchronous on the main thread; later edits go through renderAvatar
        // on the executor.
        mainImage.setImageBitmap(AppUtils.renderParts(this, currentParts, screenWidth, screenHeight,
                screenOrientation));

        List<String> previews = new ArrayList<>();
        for (ImageItem item : App.imageItems) {
            previews.add(item.preview);
        }

        // The category strip gets one preview per category; mode 0 and category -1 mark it as the
        // master list, apart from the item grid.
        ItemListAdapter listAdapter = new ItemListAdapter(previews, this, 0, false, -1, imageLoaderThread);
        masterRecyclerView.setAdapter(listAdapter);
        refreshItemList();

        billingManager = new BillingManager(getApplicationContext());
        // Attaches the listener only when none is set yet, matching the check in onResume.
        if (billingManager.listener == null) {
            billingManager.listener = billingCallback;
        }

        // With ads removed none of the ad singletons are set up here, so the later ad code in this
        // class is guarded by the same flag.
        if (!PurchasePrefs.instance.prefs.getBoolean("PREF_AD_REMOVED", false)) {
            AdController.instance = new AdController(this, this);
            if (AppUtils.isOnline(this)) {
                String filesPath = getFilesDir().getAbsolutePath();
                BannerManager bannerManager = BannerManager.instance;
                bannerManager.listener = bannerListener;
                String itemsFileName = "items-" + Locale.getDefault().getLanguage();
                // The banner catalog is cached per language, for example "items-en". A cached copy
                // is shown at once, and the version file is then fetched on a background executor
                // with the result handed to ItemsJsonCallback.
                if (new File(filesPath, itemsFileName).exists()) {
                    bannerManager.loadBanners(this, filesPath);
                }
                ItemsJsonCallback itemsCallback = new ItemsJsonCallback(bannerManager, this, filesPath);
                TextDownloadRequest downloadRequest = new TextDownloadRequest(App.executors, App.mainThreadExecutor,
                        itemsCallback);
                downloadRequest.url = "https://catalog.example/items_version.json";
                downloadRequest.parent.executor.execute(new TextDownloadTask(downloadRequest));
            }
            AdManager adManager = AdManager.instance;
            String interstitialId = getString(R.string.ads_interstitial_id);
            adManager.interstitialAd = new InterstitialAd(this);
            adManager.interstitialAd.setAdUnitId(interstitialId);
            adManager.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            // Ad loading is posted to the main looper, so it starts after onCreate returns.
            new Handler(getMainLooper()).post(new AdsLoader(this));
        }
    }

    @Override
    public void onDestroy() {
        if (imageLoaderThread != null) {
            imageLoaderThread.listener = null;
            imageLoaderThread.clearQueue();
            imageLoaderThread.quit();
        }
        // Отключаем диалог
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Чистим кэш
        imageCache.evictAll();
        // Поставить на паузу рекламу
        pauseAds();

        releaseRecording();

        if (billingManager != null) {
            Log.i("BillingManager", "Destroying the manager.");
            BillingClient billingClient = billingManager.billingClient;
            // endConnection is called only on a ready client, and only then is the reference
            // cleared.
            if (billingClient != null && billingClient.isReady()) {
                billingClient.endConnection();
                billingManager.billingClient = null;
            }
        }

        if (!PurchasePrefs.instance.prefs.getBoolean("PREF_AD_REMOVED", false)) {
            AdController adController = AdController.instance;
            adController.host = null;
            adController.removeListeners();

            FacebookAdManager fbManager = FacebookAdManager.instance;
            fbManager.rewardListener = null;
            fbManager.destroy();

            AdManager adManager = AdManager.instance;
            AdView adView = adManager.bannerView;
            if (adView != null) {
                adView.setAdListener(null);
                adManager.bannerView.pause();
                adManager.bannerView.destroy();
                adManager.bannerView.removeAllViews();
                adManager.bannerView = null;
            }
            InterstitialAd interstitialAd = adManager.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.setAdListener(null);
                adManager.interstitialAd = null;
            }
            RewardedVideoAd rewardedVideoAd = adManager.rewardedVideoAd;
            if (rewardedVideoAd != null) {
                rewardedVideoAd.setRewardedVideoAdListener(null);
                adManager.rewardedVideoAd.destroy(this);
                adManager.rewardedVideoAd = null;
            }
            adManager.adShownCallback = null;
            adManager.rewardCallback = null;
            if (adManager.rewardedVideoAd != null) {
                adManager.rewardedVideoAd.setRewardedVideoAdListener(null);
            }
            adManager.interstitialListener = null;
            if (adManager.interstitialAd != null) {
                adManager.interstitialAd.setAdListener(null);
            }
        }

        int sdk = Build.VERSION.SDK_INT;
        // The local ScreenRecorder and its MediaRecorder exist only from Lollipop to P.
        if (sdk >= Build.VERSION_CODES.LOLLIPOP && sdk < Build.VERSION_CODES.Q) {
            MediaRecorder mediaRecorder = screenRecorder.mediaRecorder;
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Recordings are temporary cache files; once the activity is destroyed, the share
            // screen can no longer reach them.
            File recordFolder = new File(getCacheDir(), "video");
            if (recordFolder.exists() && recordFolder.listFiles() != null && recordFolder.listFiles().length > 0) {
                for (File recordedFile : recordFolder.listFiles()) {
                    recordedFile.delete();
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Останавливаем загрузку изображений
        if (imageLoaderThread != null) {
            imageLoaderThread.listener = null;
            imageLoaderThread.clearQueue();
        }
        // Отключаем диалог
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Чистим кэш
        imageCache.evictAll();

        pauseAds();

        releaseRecording();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                } else {
                    Toast.makeText(this, R.string.error_permission, Toast.LENGTH_LONG).show();
                }
                break;
            case 102:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The video path was stored by showVideoShare, so the save resumes with the
                    // same file.
                    AppUtils.saveVideo(this, pendingImagePath);
                } else {
                    Toast.makeText(this, R.string.error_permission, Toast.LENGTH_LONG).show();
                }
                break;
            case 103:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    Toast.makeText(this, R.string.error_permission, Toast.LENGTH_LONG).show();
                }
                break;
            case 105:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    capturePhoto();
                } else {
                    Toast.makeText(this, R.string.error_permission, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (imageLoaderThread != null) {
            imageLoaderThread.listener = imageLoadListener;
        }

        if (!PurchasePrefs.instance.prefs.getBoolean("PREF_AD_REMOVED", false)) {

            BannerManager bannerManager = BannerManager.instance;
            bannerManager.listener = bannerListener;
            // The banner rotation starts five seconds after resume.
            bannerManager.handler.postDelayed(bannerManager.showRunnable, 5000L);

            AdController adController = AdController.instance;
            AdController.AdHost host = new ActivityHolder(MainActivity.this) {
                @Override
                public void onShowMainScreen() {
                    showMainScreen();
                }

                @Override
                public void onRewardClosed(boolean close) {
                    handleReward(close);

                }
            };
            adController.host = host;
            // An interstitial that closed while no host was attached is replayed now by returning
            // to the main screen, then the flag is reset.
            if (adController.interstitialClosedPending) {
                host.onShowMainScreen();
                adController.interstitialClosedPending = false;
            }
            // A rewarded video that closed while paused is delivered with its stored outcome, then
            // both flags are reset so it is granted only once.
            if (adController.rewardedClosedPending) {
                adController.host.onRewardClosed(adController.rewardGranted);
                adController.rewardGranted = false;
                adController.rewardedClosedPending = false;
            }

            AdController adRefresh = AdController.instance;
            // Removing before posting leaves at most one refresh runnable queued.
            adRefresh.handler.removeCallbacks(adRefresh.refreshRunnable);
            if (adRefresh.bannerRequested) {
                adRefresh.handler.post(adRefresh.refreshRunnable);
            }

            IronSource.onResume(this);

            FacebookAdManager fbManager = FacebookAdManager.instance;
            BannerAdCallback fbCallback = new BannerAdCallback(MainActivity.this) {

                @Override
                public void onInterstitialClosed() {
                    showMainScreen();
                }

                @Override
                public void onRewardFailed() {
                    AdManager.instance.loadRewardedVideo(getString(R.string
                            .ads_rewarded_id), MainActivity.this);
                }

                @Override
                public void onRewardClosed(boolean success) {
                    AdManager.instance.loadRewardedVideo(getString(R.string
                            .ads_rewarded_id), MainActivity.this);
                    handleReward(success);

                }
            };
            fbManager.adListener = fbCallback;
            // Same replay for a Facebook interstitial closed while paused.
            if (fbManager.interstitialPending) {
                fbCallback.onInterstitialClosed();
                fbManager.interstitialPending = false;
            }
            FacebookAdManager.instance.rewardListener = new RewardCallbackImpl(MainActivity.this) {

                @Override
                public void onRewardShown(boolean success) {
                    handleReward(success);
                }
            };
            FacebookAdManager fbRefresh = FacebookAdManager.instance;
            fbRefresh.handler.removeCallbacks(fbRefresh.refreshRunnable);
            if (fbRefresh.bannerLoaded) {
                fbRefresh.handler.post(fbRefresh.refreshRunnable);
            }

            AdManager adManager = AdManager.instance;
            AdManager.AdShownCallback shownCallback = new MainActivityBannerCallback(MainActivity.this) {
                @Override
                public void onInterstitialClosed() {
                    showMainScreen();
                }

                @Override
                public void onRewardFailed() {
                    AdManager.instance.loadRewardedVideo(getString(R.string
                            .ads_rewarded_id), MainActivity.this);
                }

                @Override
                public void onRewardClosed(boolean success) {
                    AdManager.instance.loadRewardedVideo(getString(R.string
                            .ads_rewarded_id), MainActivity.this);
                    handleReward(success);

                }
            };
            // Set only when empty, so a callback already held by the manager is kept.
            if (adManager.adShownCallback == null) {
                adManager.adShownCallback = shownCallback;
            }

            AdManager interstitialManager = AdManager.instance;
            // On close it returns to the main screen and preloads the next interstitial. A failed
            // load retries after five seconds through the main looper.
            AdListener listener = new AdListener() {
                @Override
                public void onAdClosed() {
                    AppUtils.logAd("AdMob interstitital closed", MainActivity.this.getApplicationContext());
                    MainActivity.showMainScreen(MainActivity.this);
                    AdManager.instance.loadInterstitial(MainActivity.this,
                            MainActivity.this.getString(R.string.ads_interstitial_id));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    AppUtils.logAd("AdMob interstitital failed to load, code :" + errorCode,
                            MainActivity.this.getApplicationContext());
                    new Handler(MainActivity.this.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.instance.loadInterstitial(MainActivity.this,
                                    MainActivity.this.getString(R.string.ads_interstitial_id));
                        }
                    }, 5000L);
                }
            };
            if (interstitialManager.interstitialListener == null) {
                interstitialManager.interstitialListener = listener;
            }
            // The listener is installed on the interstitial object each resume, even when the
            // manager already held an older listener.
            InterstitialAd interstitialAd = interstitialManager.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.setAdListener(listener);
            }

            AdManager rewardManager = AdManager.instance;
            if (rewardManager.rewardCallback == null) {
                // The activity itself receives rewarded results through the
                // AdManager.RewardCallback methods onRewardClosed and onRewardFailed.
                rewardManager.rewardCallback = this;
            }
            RewardedVideoAd rewardedVideoAd = rewardManager.rewardedVideoAd;
            if (rewardedVideoAd != null) {
                rewardedVideoAd.setRewardedVideoAdListener(rewardManager.rewardAdListener);
            }

            AdManager resumeManager = AdManager.instance;
            AdView bannerView = resumeManager.bannerView;
            if (bannerView != null) {
                bannerView.resume();
                resumeManager.bannerView.setAdListener(resumeManager.bannerAdListener);
            }
            RewardedVideoAd resumedRewardedAd = resumeManager.rewardedVideoAd;
            if (resumedRewardedAd != null) {
                resumedRewardedAd.resume(this);
            }
            resumeManager.handler.removeCallbacks(resumeManager.refreshRunnable);
            // Banner refresh restarts only if a banner had loaded before.
            if (resumeManager.bannerLoaded) {
                resumeManager.handler.post(resumeManager.refreshRunnable);
            }
            // Preloads a rewarded video whenever none is ready, so the unlock dialog can show one
            // right away.
            if (!AdManager.instance.isRewardedReady()) {
                AdManager.instance.loadRewardedVideo(getString(R.string.ads_rewarded_id), this);
            }

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Receives ScreenRecorderService state over local broadcasts. Started switches the
            // button to the recording icon with a blink; stopped restores it and opens the share
            // screen for the file path in RECORDER_DATA. Start-activity launches the consent
            // intent from RECORDER_DATA, whose result comes back in onActivityResult under code
            // 110.
            recorderReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }
                    switch (intent.getAction()) {
                        case "RECORDER_STARTED":
                            isRecording = true;
                            screenRecordButton.setImageDrawable(VectorDrawableCompat.create(getResources(),
                                    R.drawable.ic_recording, getTheme()));
                            screenRecordButton.startAnimation(blinkAnimation);
                            break;
                        case "RECORDER_STOPPED":
                            isRecording = false;
                            // The UI is touched only while the activity is not finishing, though
                            // isRecording is cleared either way.
                            if (!isFinishing()) {
                                screenRecordButton.setImageDrawable(VectorDrawableCompat.create(getResources(),
                                        R.drawable.ic_start_record, getTheme()));
                                screenRecordButton.clearAnimation();

                                MainActivity.showVideoShare(MainActivity.this,
                                        intent.getStringExtra("RECORDER_DATA"));

                            }
                            break;
                        case "RECORDER_START_ACTIVITY":
                            startActivityForResult((Intent) intent.getParcelableExtra(
                                    "RECORDER_DATA"), 110);
                            break;
                        default:
                            break;
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("RECORDER_STARTED");
            filter.addAction("RECORDER_STOPPED");
            filter.addAction("RECORDER_START_ACTIVITY");
            LocalBroadcastManager.getInstance(this).registerReceiver(recorderReceiver, filter);
        }

        // Reattaches the callback that releaseRecording removed, but only for a request that still
        // has none.
        if (renderTask != null && renderTask.callback == null) {
            renderTask.callback = loadCallback;
        }
        if (billingManager != null && billingManager.listener == null) {
            billingManager.listener = billingCallback;
        }
    }

    @Override
    public void onStop() {
        if (imageLoaderThread != null) {
            imageLoaderThread.listener = null;
            imageLoaderThread.clearQueue();
        }
        super.onStop();
    }

    // Сохранение текущего аватара в ячейку галереи
    public static void saveToSlot(MainActivity activity, int slot) {
        // Copies the current avatar into a gallery slot. Parts with no image are skipped. A
        // cropped background is copied from cache/croppedimage to files/"saved images"/saved<slot>
        // and stored under that name, so slot 2 stores "saved2". Any failure on that path falls
        // back to "1.1.png".
        ArrayList<ImagePart> savedParts = new ArrayList<>();
        for (ImagePart part : activity.currentParts) {
            if (part.getImageName() == null) {
                continue;
            }
            String imageName = part.getImageName();
            if (imageName.equals("croppedimage")) {
                File savedFolder = new File(activity.getFilesDir(), "saved images");
                if (!savedFolder.exists() && !savedFolder.mkdirs()) {
                    Toast.makeText(activity, R.string.error_saving_background, Toast.LENGTH_LONG).show();
                    // Later steps test the "1.1.png" name to skip the copy, so this assignment is
                    // what marks a failure.
                    imageName = "1.1.png";
                }
                if (!imageName.equals("1.1.png")) {
                    File savedFile = new File(savedFolder, "saved" + slot);
                    if (!savedFile.exists()) {
                        try {
                            if (!savedFile.createNewFile()) {
                                Toast.makeText(activity.getApplicationContext(),
                                        R.string.error_saving_background, Toast.LENGTH_LONG).show();
                                imageName = "1.1.png";
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(activity.getApplicationContext(),
                                    R.string.error_saving_background, Toast.LENGTH_LONG).show();
                            imageName = "1.1.png";
                        }
                    }
                    if (!imageName.equals("1.1.png")) {
                        File croppedFile = new File(activity.getCacheDir(), "croppedimage");
                        boolean copied = false;
                        FileInputStream input = null;
                        FileOutputStream output = null;
                        try {
                            input = new FileInputStream(croppedFile);
                            output = new FileOutputStream(savedFile);
                            byte[] buffer = new byte[1024];
                            // Copies in 1 KB chunks until read returns -1 at end of file; the
                            // copied flag is set only after the whole file is written.
                            while (true) {
                                int read = input.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                            copied = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (output != null) {
                                try {
                                    output.flush();
                                    output.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (copied) {
                            imageName = "saved" + slot;
                        } else {
                            Toast.makeText(activity, R.string.error_saving_background, Toast.LENGTH_LONG).show();
                            imageName = "1.1.png";
                        }
                    }
                }
            }
            ImagePart savedPart = new ImagePart(imageName);
            savedPart.setColor(part.getColor());
            savedParts.add(savedPart);
        }
        // The list holds only filled layers at this point; these two calls arrange it by layer
        // before it is stored.
        AppUtils.sortByLayer(savedParts);
        AppUtils.placeByLayer(savedParts);
        // set throws when slot is not below savedImages.size(), so callers must pass an existing
        // slot.
        activity.savedImages.set(slot, savedParts);
        PurchasePrefs.instance.saveNestedParts("PREF_SAVED_IMAGES", activity.savedImages);
        if (activity.galleryRecyclerView.getAdapter() != null) {
            ((SavedAdapter) activity.galleryRecyclerView.getAdapter()).updateSlot(slot, savedParts);
        }
    }

    // Выбор изображения из галереи
    public final void pickImage() {
        // From KitKat on, ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a Uri the cropper
        // can open; older versions use ACTION_GET_CONTENT. The result arrives as request 104.
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("image/*");
        startActivityForResult(intent, 104);
    }

    // Главное меню
    public final void showMainScreen() {
        currentScreen = 0;
        applyScreenVisibility();
    }

    /**
     * Shows exactly one of the four includes for codes 0 to 3; any other code hides them all.
     */
    public final void applyScreenVisibility() {

        includeMainView.setVisibility(currentScreen == 0 ? View.VISIBLE : View.GONE);
        includeSettingsView.setVisibility(currentScreen == 1 ? View.VISIBLE : View.GONE);
        includeGalleryView.setVisibility(currentScreen == 2 ? View.VISIBLE : View.GONE);
        includeBannersView.setVisibility(currentScreen == 3 ? View.VISIBLE : View.GONE);

    }

    /**
     * A failed rewarded load is retried after five seconds on the main looper, with no limit on
     * retries.
     */
    @Override
    public void onRewardFailed() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.instance.loadRewardedVideo(getString(R.string.ads_rewarded_id), MainActivity.this);
            }
        }, 5000L);
    }

    public static void reloadItemList(MainActivity activity) {
        activity.refreshItemList();
    }

    public static void handleReward(MainActivity activity, boolean rewarded) {
        activity.handleReward(rewarded);
    }

    // Скрыть View с плавной анимацией
    public final void animateViewVisibility(final View view, final boolean showMenu, final boolean toShowVk) {

        // Загружаем анимацию работы кнопок
        Animation animation
                = AnimationUtils.loadAnimation(this, R.anim.btn_fade_out);
        // At the end of the fade-out the view becomes GONE, then the flags and the current
        // menuVisible decide what fades in. showMenu with the menu open brings back the seven
        // small buttons; toShowVk with the menu closed brings back the VK button, only in the "ru"
        // locale.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);

                if (showMenu && menuVisible) {
                    showViewAnimated(galleryButton);
                    showViewAnimated(saveButton);
                    showViewAnimated(settingsButton);
                    showViewAnimated(rateButton);
                    showViewAnimated(shareButton);
                    showViewAnimated(appsButton);
                    showViewAnimated(wallpaperButton);
                }
                if (toShowVk && !menuVisible) {
                    if (Locale.getDefault().getLanguage().equals("ru")) {
                        showViewAnimated(vkButton);
                    } else {
                        vkButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);

    }

    // Вызов диалога по нажатию на код
    public static void showCodeDialog(MainActivity activity) {
        // Collects a text code; on OK the listener receives the EditText and handles the code,
        // while Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogContent = LayoutInflater.from(activity).inflate(R.layout.dialog_code, null, false);
        builder.setView(dialogContent);
        EditText codeText = (EditText) dialogContent.findViewById(R.id.et_code);
        builder.setNegativeButton(R.string.cancel, null);
        UnlockCodeListener codeListener = new UnlockCodeListener(activity, codeText);
        builder.setPositiveButton(R.string.ok, codeListener);
        builder.create().show();
    }

    //--------------------------
    // РАБОТА С ИЗОБРАЖЕНИЯМИ |
    //--------------------------

    // Сохранение изображения в память устройства
    public final void saveImage() {
        // Renders the avatar at screen size and writes it as PNG to a folder on external storage.
        // The file is named from a dd-MM-yyyy-HH-mm-ss timestamp, so a second save within the same
        // second finds the file already there and shows an error. The file is then passed to the
        // media scanner, and a snackbar offers to open it.
        Bitmap bitmap = AppUtils.renderParts(this, currentParts,
                screenWidth, screenHeight, screenOrientation);
        String fullPath = null;
        if (bitmap == null) {
            Toast.makeText(MainActivity.this, R.string.error_save_file,
                    Toast.LENGTH_LONG).show();
        } else {
            FileOutputStream out = null;
            File amfFolder = new File(Environment
                    .getExternalStorageDirectory(), "Avatar Creator Factory");
            // Создаем папку, если не существует
            if (!amfFolder.exists()) {
                amfFolder.mkdirs();
            }
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            String dateFormat = "dd-MM-yyyy-HH-mm-ss";
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat(dateFormat, Locale.getDefault());
            String date = simpleDateFormat.format(currentDate);
            File imageFile = new File(amfFolder, date + ".png");
            try {
                if (!imageFile.createNewFile()) {
                    Toast.makeText(this, R.string.error_save_file, Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_save_file, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                out = new FileOutputStream(imageFile);
                // PNG is a lossless format, the compression factor (100) is ignored
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // Scanning registers the new file with the media store, so gallery apps list it
                // without a rescan.
                MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null, null);
                fullPath = imageFile.getAbsolutePath();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_save_file, Toast.LENGTH_LONG).show();
            } finally {
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // fullPath stays null on any failure above, so the snackbar appears only after a
        // successful write.
        if (fullPath != null) {
            final String pathForClick = fullPath;
            // Изображение сохранено
            Snackbar savedSnack = Snackbar.make(partsLayout, getString(R.string.image_saved, fullPath), 6000);
            savedSnack.setAction(getString(R.string.open), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File file = new File(pathForClick);
                    Uri fileUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(MainActivity.this,
                                "albetra.princesses.avatarsmaker.provider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(fileUri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, R.string.cant_open_file, Toast.LENGTH_LONG).show();
                    }

                }
            });
            savedSnack.show();
        }
    }

    // Показать View с плавной анимацией
    public final void showViewAnimated(final View view) {
        // The view is made VISIBLE when the fade-in starts, so it shows from the first frame of
        // the animation.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.btn_fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    // Загрузка сохранённого аватара из галереи
    public static void loadSavedParts(MainActivity activity, List<ImagePart> parts) {
        // Builds fresh ImagePart copies (name and color) so later edits do not change the list
        // stored in savedImages. It then saves the state, starts an async render and returns to
        // the main screen.
        activity.currentParts = new ArrayList<>();
        for (ImagePart part : parts) {
            ImagePart copy = new ImagePart(part.getImageName());
            copy.setColor(part.getColor());
            activity.currentParts.add(copy);
        }
        PurchasePrefs.instance.saveParts("PREF_SAVED_STATE", activity.currentParts);
        activity.renderAvatar();
        activity.showMainScreen();
    }

    // Экран баннеров других приложений
    public static void loadBanners(MainActivity activity) {
        // Reads the cached per-language catalog by memory-mapping the file and decoding it with
        // the default charset, then builds one BannerItem per entry in the "items" array. It
        // switches to screen 3 even when the folder, file or JSON fails, in which case the adapter
        // gets an empty or partial list.
        if (!AppUtils.isOnline(activity)) {
            Toast.makeText(activity, R.string.turn_on_internet, Toast.LENGTH_LONG).show();
        } else {
            ArrayList<BannerItem> banners = new ArrayList<>();
            File bannersFolder = new File(activity.getFilesDir(), "images_banners");
            if (bannersFolder.exists() || bannersFolder.mkdir()) {
                File itemsFile = new File(activity.getFilesDir(),
                        "items-" + Locale.getDefault().getLanguage());
                String itemsJson = null;
                FileInputStream input = null;
                try {
                    input = new FileInputStream(itemsFile);
                    FileChannel channel = input.getChannel();
                    MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                    itemsJson = Charset.defaultCharset().decode(buffer).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    itemsJson = null;
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (itemsJson != null) {
                    try {
                        JSONArray jsonArray = new JSONObject(itemsJson).getJSONArray("items");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String banner = jsonObject.getString("banner");
                            String bigBanner = jsonObject.getString("bigbar");
                            String id = jsonObject.getString("id");
                            int weight = jsonObject.getInt("weight");
                            banners.add(new BannerItem(banner, bigBanner, id, weight));
                        }
                        // Убираем это приложение и уже установленные
                        Iterator<BannerItem> iterator = banners.iterator();
                        // Removal works through the continue: another app that is not installed
                        // skips iterator.remove and stays. Apps that are installed, and this app's
                        // own package, reach remove.
                        while (iterator.hasNext()) {
                            String packageName = iterator.next().getPackageName();
                            if (!packageName.equals("albetra.princesses.avatarsmaker")) {
                                PackageManager packageManager = activity.getPackageManager();
                                boolean installed = false;
                                try {
                                    packageManager.getPackageInfo(packageName, 0);
                                    installed = true;
                                } catch (PackageManager.NameNotFoundException e) {
                                    // не установлено
                                }
                                if (!installed) {
                                    continue;
                                }
                            }
                            iterator.remove();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            activity.currentScreen = 3;
            activity.applyScreenVisibility();
            // Clearing the adapter first discards the old holders before the new list is shown.
            activity.bannersRecyclerView.setAdapter(null);
            activity.bannersRecyclerView.setAdapter(new BannerAdapter(banners, activity));
        }
    }

    // Удаление аватара из ячейки галереи с возможностью отмены
    public static void removeSavedSlot(MainActivity activity, int slot, List<ImagePart> removedParts) {
        // Empties the slot, saves the list and refreshes that gallery cell. The snackbar's cancel
        // action gets the removed parts and slot, so SaveImagesClickListener can put them back
        // while the snackbar is visible.
        ArrayList<ImagePart> emptySlot = new ArrayList<>();
        activity.savedImages.set(slot, emptySlot);
        PurchasePrefs.instance.saveNestedParts("PREF_SAVED_IMAGES", activity.savedImages);
        if (activity.galleryRecyclerView.getAdapter() != null) {
            ((SavedAdapter) activity.galleryRecyclerView.getAdapter()).updateSlot(slot, emptySlot);
        }
        Snackbar snackbar = Snackbar.make(activity.includeGalleryView,
                activity.getString(R.string.image_removed), Snackbar.LENGTH_LONG);
        snackbar.setAction(activity.getString(R.string.cancel),
                new SaveImagesClickListener(activity, removedParts, slot, snackbar));
        snackbar.show();
    }

    /**
     * Only the newest render may reach mainImage: the previous request is flagged cancelled and
     * loses its callback before a new one is made. The request carries its own copy of the parts,
     * weak references to the view and context, the shared cache and the screen size, and
     * PartsRenderer runs it on the source executor.
     */
    public final void renderAvatar() {
        if (renderTask != null && !renderTask.cancelled) {
            renderTask.cancelled = true;
            renderTask.callback = null;
            renderTask = null;
        }
        LoadRequest request = new LoadRequest(App.executors, App.mainThreadExecutor);
        renderTask = request;
        if (request.callback == null) {
            request.callback = loadCallback;
        }
        request.imageViewRef = new WeakReference<>(mainImage);
        request.cache = imageCache;
        // A copy, so edits made on the main thread while rendering do not change the parts being
        // drawn.
        request.parts = new ArrayList<>(currentParts);
        request.contextRef = new WeakReference<>(mainImage.getContext());
        request.width = screenWidth;
        request.height = screenHeight;
        request.orientation = screenOrientation;
        request.source.executor.execute(new PartsRenderer(request));
    }

    /**
     * Opens the camera with request 106; that branch of onActivityResult reads the bitmap from the
     * result's "data" extra. A device without a camera app raises ActivityNotFoundException, which
     * is only logged.
     */
    public final void capturePhoto() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, 106);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCacheDir(), "capturedphoto")));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * Builds the default avatar from every category item whose name ends in ".1.png". A name
     * containing "_" also adds its partner, the text after the underscore, so "5.1_6.1.png" adds
     * "5.1_6.1.png" and "6.1.png". The parts are arranged by layer and saved as the current state.
     */
    public final void buildDefaultParts() {
        currentParts = new ArrayList<>();
        Iterator<ImageItem> iterator = App.imageItems.iterator();
        while (iterator.hasNext()) {
            for (String bitmap : iterator.next().items) {
                if (bitmap.endsWith(".1.png")) {
                    currentParts.add(new ImagePart(bitmap));
                    if (bitmap.contains("_")) {
                        String secondBitmap = bitmap.substring(bitmap.indexOf("_") + 1);
                        currentParts.add(new ImagePart(secondBitmap));
                    }
                }
            }
        }
        AppUtils.sortByLayer(currentParts);
        AppUtils.placeByLayer(currentParts);
        PurchasePrefs.instance.saveParts("PREF_SAVED_STATE", currentParts);
    }

    // Выбор цвета из списка
    public static void changeColor(MainActivity activity, int color) {
        // Maps the selected category to a layer index by adding one for every layer break at or
        // below it. With layerBreaks [3, 7], category 8 passes both and becomes index 10, while
        // category 2 stays 2. An index out of range is reported to Yandex Metrica and nothing is
        // recolored.
        ImagePart colorPart = null;
        int categoryNumberForBreak;
        if (App.layerBreaks.size() != 0 && activity.selectedCategory >= App.layerBreaks.get(0)) {
            int returnSize = 0;
            for (Integer layerBreak : App.layerBreaks) {
                if (activity.selectedCategory >= layerBreak) {
                    returnSize++;
                }
            }
            categoryNumberForBreak = activity.selectedCategory + returnSize;
        } else {
            categoryNumberForBreak = activity.selectedCategory;
        }
        try {
            colorPart = activity.currentParts.get(categoryNumberForBreak);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            HashMap<String, Object> eventValues = new HashMap<>();
            eventValues.put("Application", "albetra.princesses.avatarsmaker");
            eventValues.put("Version", 14);
            eventValues.put("Layer - ", categoryNumberForBreak);
            YandexMetrica.reportEvent("IndexOutOfBoundsException changeColor", eventValues);
        }
        // An empty layer (null name) takes no color, and nothing is saved or rendered then.
        if (colorPart != null && colorPart.getImageName() != null) {
            colorPart.setColor(color);
            // Если выбрали 1-1, то красим слева 1-2
            if (colorPart.getImageName().contains("_")) {
                // A paired name takes its partner's color too: "5.1_6.1.png" gives "6.1.png",
                // whose leading 6 gives index 5.
                String layerTwo = colorPart.getImageName()
                        .substring(colorPart.getImageName().indexOf("_") + 1);
                String layerTwoNumberString = layerTwo.substring(0, layerTwo.indexOf("."));
                activity.currentParts.get(Integer.parseInt(layerTwoNumberString) - 1).setColor(color);
            }
            PurchasePrefs.instance.saveParts("PREF_SAVED_STATE", activity.currentParts);
            activity.renderAvatar();
        }
    }

    public static void resetParts(MainActivity activity) {
        // Rebuilds and saves the defaults but does not render them; any redraw is left to the
        // caller.
        activity.buildDefaultParts();
    }

    //------------------------
    // РАБОТА С РЕКЛАМОЙ
    //------------------------

    // Показ видео с наградой, сети чередуются: 1 - AdMob, 2 - Facebook, 3 - AdController
    public final void showRewardedAd() {
        // With the ads removed no network is set up for videos (none at all after a restart).
        if (PurchasePrefs.instance.prefs.getBoolean("PREF_AD_REMOVED", false)) {
            Toast.makeText(getApplicationContext(), R.string.error_load_rewarded, Toast.LENGTH_LONG).show();
            return;
        }
        // No show yet: tries AdController, then Facebook, then AdMob, and records the first that
        // is ready in firstAdNetwork. When none is ready, an AdMob load is started and a toast
        // shown, and the state stays 0/0.
        if (firstAdNetwork == 0 && secondAdNetwork == 0) {
            if (AdController.instance.isRewardedReady()) {
                AdController.instance.showRewarded();
                firstAdNetwork = 3;
            } else if (FacebookAdManager.instance.isRewardedReady()) {
                FacebookAdManager.instance.rewardedVideoAd.show();
                firstAdNetwork = 2;
            } else if (AdManager.instance.isRewardedReady()) {
                AdManager.instance.rewardedVideoAd.show();
                firstAdNetwork = 1;
            } else {
                AdManager.instance.loadRewardedVideo(getString(R.string.ads_rewarded_id), this);
                Toast.makeText(getApplicationContext(), R.string.error_load_rewarded, Toast.LENGTH_LONG).show();
            }
        } else {
            // Second show: the list tried first depends on which network served the first video,
            // so the same network is not the first choice twice in a row. For example, after
            // AdController (3), AdMob is tried first.
            int first = firstAdNetwork;
            if (first != 0 && secondAdNetwork == 0) {
                if (first == 1) {
                    if (FacebookAdManager.instance.isRewardedReady()) {
                        FacebookAdManager.instance.rewardedVideoAd.show();
                        secondAdNetwork = 2;
                    } else if (AdController.instance.isRewardedReady()) {
                        AdController.instance.showRewarded();
                        secondAdNetwork = 3;
                    } else if (AdManager.instance.isRewardedReady()) {
                        AdManager.instance.rewardedVideoAd.show();
                        secondAdNetwork = 1;
                    } else {
                        AdManager.instance.loadRewardedVideo(getString(R.string.ads_rewarded_id), this);
                        Toast.makeText(getApplicationContext(), R.string.error_load_rewarded, Toast.LENGTH_LONG).show();
                    }
                } else if (first == 2) {
                    if (AdManager.instance.isRewardedReady()) {
                        AdManager.instance.rewardedVideoAd.show();
                        secondAdNetwork = 1;
                    } else if (AdController.instance.isRewardedReady()) {
                        AdController.instance.showRewarded();
                        secondAdNetwork = 3;
                    } else if (FacebookAdManager.instance.isRewardedReady()) {
                        FacebookAdManager.instance.rewardedVideoAd.show();
                        secondAdNetwork = 2;
                    } else {
                        // In this fallback Facebook is reloaded instead of AdMob, while the branch
                        // for first == 3 only shows the toast.
                        FacebookAdManager.instance.reload(this);
                        Toast.makeText(getApplicationContext(), R.string.error_load_rewarded, Toast.LENGTH_LONG).show();
                    }
                } else if (first == 3) {
                    if (AdManager.instance.isRewardedReady()) {
                        AdManager.instance.rewardedVideoAd.show();
                        secondAdNetwork = 1;
                    } else if (FacebookAdManager.instance.isRewardedReady()) {
                        FacebookAdManager.instance.rewardedVideoAd.show();
                        secondAdNetwork = 2;
                    } else if (AdController.instance.isRewardedReady()) {
                        AdController.instance.showRewarded();
                        secondAdNetwork = 3;
                    } else {
                        Toast.makeText(this, R.string.error_load_rewarded, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Both codes are set: each show shifts secondAdNetwork into firstAdNetwork and
                // stores the new network as second. For example, 3 then 1 tries Facebook first,
                // and a success leaves first = 1, second = 2.
                int last = firstAdNetwork;
                if (last != 0) {
                    int second = secondAdNetwork;
                    // The last two networks are the pair (last, second). The order tried next puts
                    // first a network outside that pair, and the remaining ones after it.
                    if (second == 1) {
                        if (last == 2) {
                            if (AdController.instance.isRewardedReady()) {
                                AdController.instance.showRewarded();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 3;
                            } else if (FacebookAdManager.instance.isRewardedReady()) {
                                FacebookAdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 2;
                            } else if (AdManager.instance.isRewardedReady()) {
                                AdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 1;
                            } else {
                                AdManager.instance.loadRewardedVideo(getString(R.string.ads_rewarded_id), this);
                                Toast.makeText(getApplicationContext(), R.string.error_load_rewarded,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else if (last == 3) {
                            if (FacebookAdManager.instance.isRewardedReady()) {
                                FacebookAdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 2;
                            } else if (AdController.instance.isRewardedReady()) {
                                AdController.instance.showRewarded();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 3;
                            } else if (AdManager.instance.isRewardedReady()) {
                                AdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 1;
                            } else {
                                AdManager.instance.loadRewardedVideo(getString(R.string.ads_rewarded_id), this);
                                Toast.makeText(getApplicationContext(), R.string.error_load_rewarded,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else if (AdController.instance.isRewardedReady()) {
                            AdController.instance.showRewarded();
                            firstAdNetwork = secondAdNetwork;
                            secondAdNetwork = 3;
                        } else if (FacebookAdManager.instance.isRewardedReady()) {
                            FacebookAdManager.instance.rewardedVideoAd.show();
                            firstAdNetwork = secondAdNetwork;
                            secondAdNetwork = 2;
                        } else if (AdManager.instance.isRewardedReady()) {
                            AdManager.instance.rewardedVideoAd.show();
                            firstAdNetwork = secondAdNetwork;
                            secondAdNetwork = 1;
                        } else {
                            AdManager.instance.loadRewardedVideo(getString(R.string.ads_rewarded_id), this);
                            Toast.makeText(getApplicationContext(), R.string.error_load_rewarded,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else if (second == 2) {
                        if (last == 3) {
                            if (AdManager.instance.isRewardedReady()) {
                                AdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 1;
                            } else if (FacebookAdManager.instance.isRewardedReady()) {
                                FacebookAdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 2;
                            } else if (AdController.instance.isRewardedReady()) {
                                AdController.instance.showRewarded();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 3;
                            } else {
                                FacebookAdManager.instance.reload(this);
                                Toast.makeText(getApplicationContext(), R.string.error_load_rewarded,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else if (last == 1) {
                            if (AdController.instance.isRewardedReady()) {
                                AdController.instance.showRewarded();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 3;
                            } else if (AdManager.instance.isRewardedReady()) {
                                AdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 1;
                            } else if (FacebookAdManager.instance.isRewardedReady()) {
                                FacebookAdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 2;
                            } else {
                                FacebookAdManager.instance.reload(this);
                                Toast.makeText(getApplicationContext(), R.string.error_load_rewarded,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else if (AdController.instance.isRewardedReady()) {
                            AdController.instance.showRewarded();
                            firstAdNetwork = secondAdNetwork;
                            secondAdNetwork = 3;
                        } else if (AdManager.instance.isRewardedReady()) {
                            AdManager.instance.rewardedVideoAd.show();
                            firstAdNetwork = secondAdNetwork;
                            secondAdNetwork = 1;
                        } else if (FacebookAdManager.instance.isRewardedReady()) {
                            FacebookAdManager.instance.rewardedVideoAd.show();
                            firstAdNetwork = secondAdNetwork;
                            secondAdNetwork = 2;
                        } else {
                            AdManager.instance.loadRewardedVideo(getString(R.string.ads_rewarded_id), this);
                            Toast.makeText(getApplicationContext(), R.string.error_load_rewarded,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else if (second == 3) {
                        if (last == 2) {
                            if (AdManager.instance.isRewardedReady()) {
                                AdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 1;
                            } else if (FacebookAdManager.instance.isRewardedReady()) {
                                FacebookAdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 2;
                            } else if (AdController.instance.isRewardedReady()) {
                                AdController.instance.showRewarded();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 3;
                            } else {
                                Toast.makeText(this, R.string.error_load_rewarded, Toast.LENGTH_LONG).show();
                            }
                        } else if (last == 1) {
                            if (FacebookAdManager.instance.isRewardedReady()) {
                                FacebookAdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 2;
                            } else if (AdController.instance.isRewardedReady()) {
                                AdController.instance.showRewarded();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 3;
                            } else if (AdManager.instance.isRewardedReady()) {
                                AdManager.instance.rewardedVideoAd.show();
                                firstAdNetwork = secondAdNetwork;
                                secondAdNetwork = 1;
                            } else {
                                Toast.makeText(this, R.string.error_load_rewarded, Toast.LENGTH_LONG).show();
                            }
                        } else if (FacebookAdManager.instance.isRewardedReady()) {
                            FacebookAdManager.instance.rewardedVideoAd.show();
                            firstAdNetwork = secondAdNetwork;
                            secondAdNetwork = 2;
                        } else if (AdManager.instance.isRewardedReady()) {
                            AdManager.instance.rewardedVideoAd.show();
                            firstAdNetwork = secondAdNetwork;
                            secondAdNetwork = 1;
                        } else if (AdController.instance.isRewardedReady()) {
                            AdController.instance.showRewarded();
                            firstAdNetwork = secondAdNetwork;
                            secondAdNetwork = 3;
                        } else {
                            AdManager.instance.loadRewardedVideo(getString(R.string.ads_rewarded_id), this);
                            Toast.makeText(getApplicationContext(), R.string.error_load_rewarded,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    // Экран предпросмотра записанного видео
    public static void showVideoShare(MainActivity activity, String videoPath) {
        // Shows the preview panel for a finished recording and stores the path in pendingImagePath
        // for the save and share actions. Length is MediaPlayer's duration as mm:ss, so 75300 ms
        // gives 75 s, shown as "01:15". A file MediaPlayer cannot open shows the undefined string.
        activity.pendingImagePath = videoPath;
        activity.shareView.setVisibility(View.VISIBLE);
        activity.partsLayout.setVisibility(View.GONE);
        activity.colorLayout.setVisibility(View.GONE);
        MediaPlayer player = MediaPlayer.create(activity, Uri.fromFile(new File(videoPath)));
        String lengthText;
        if (player != null) {
            int duration = player.getDuration();
            int seconds = duration / 1000;
            String formatted = String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
            lengthText = activity.getString(R.string.file_length, formatted);
            player.release();
        } else {
            lengthText = activity.getString(R.string.undefined);
        }
        File videoFile = new File(videoPath);
        DecimalFormat format = new DecimalFormat("#.##");
        double size = videoFile.length();
        // Sizes use binary units with strict comparisons and up to two decimals: 1572864 bytes
        // shows as "1.5 MB", 2048 as "2 KB", and exactly 1024 as "1024 B".
        double megabyte = 1048576L;
        String sizeText;
        if (size > megabyte) {
            sizeText = format.format(size / megabyte) + " MB";
        } else {
            double kilobyte = 1024L;
            if (size > kilobyte) {
                sizeText = format.format(size / kilobyte) + " KB";
            } else {
                sizeText = format.format(size) + " B";
            }
        }
        String sizeLabel = activity.getString(R.string.file_size, sizeText);
        activity.videoSizeText.setText(sizeLabel);
        activity.videoLengthText.setText(lengthText);
    }

    /**
     * Applies one pick to currentParts. "clear" empties layerNumber, and its paired partner when
     * the old name had "_". "croppedimage" always goes to layer 0. Any other name goes to its
     * leading number minus one, so "7.3.png" lands at index 6, first clearing the old pair's
     * partner and then filling the new one. On success the state is saved and re-rendered; an
     * out-of-range index is reported to Yandex Metrica instead, and nothing is saved.
     */
    public final void updateLayer(int layerNumber, String layerName) {
        try {
            if (layerName.equals("clear")) {
                String oldBackground = currentParts.get(layerNumber).getImageName();
                if (oldBackground != null && oldBackground.contains("_")) {
                    clearPairedLayer(oldBackground);
                }
                currentParts.get(layerNumber).setImageName(null);
                currentParts.get(layerNumber).clearColor();
            } else if (layerName.equals("croppedimage")) {
                currentParts.get(0).setImageName(layerName);
                currentParts.get(0).clearColor();
            } else {
                int currentLayerNumber = Integer.parseInt(layerName.substring(0,
                        layerName.indexOf("."))) - 1;
                String oldBackground = currentParts.get(currentLayerNumber).getImageName();
                if (oldBackground != null && oldBackground.contains("_")) {
                    clearPairedLayer(oldBackground);
                }
                currentParts.get(currentLayerNumber).setImageName(layerName);
                currentParts.get(currentLayerNumber).clearColor();

                // Если выбрали 1-1, то цепляем справа 1-2
                if (layerName.contains("_")) {
                    String layerTwo = layerName.substring(layerName.indexOf("_") + 1);
                    // The partner index comes from the text after the underscore: "5.1_6.1.png"
                    // puts "6.1.png" at index 5.
                    int layerTwoNumber = Integer.parseInt(layerTwo
                            .substring(0, layerTwo.indexOf("."))) - 1;
                    currentParts.get(layerTwoNumber).setImageName(layerTwo);
                    currentParts.get(layerTwoNumber).clearColor();
                }
            }
            PurchasePrefs.instance.saveParts("PREF_SAVED_STATE", currentParts);
            renderAvatar();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            HashMap<String, Object> eventValues = new HashMap<>();
            eventValues.put("Application", "albetra.princesses.avatarsmaker");
            eventValues.put("Version", 14);
            int currentLayer = -1;
            // Parses the layer again only for the report; a name with no dot is reported as a
            // separate event with layer -1.
            try {
                currentLayer = Integer.parseInt(layerName.substring(0,
                        layerName.indexOf("."))) - 1;
                eventValues.put("Current layer", currentLayer);
            } catch (StringIndexOutOfBoundsException e2) {
                e2.printStackTrace();
                HashMap<String, Object> eventValues2 = new HashMap<>();
                eventValues2.put("Application", "albetra.princesses.avatarsmaker");
                eventValues2.put("Version code", 14);
                eventValues2.put("Layer", currentLayer);
                YandexMetrica.reportEvent("StringIndexOutOfBoundsException", eventValues2);
            }
            eventValues.put("Current image name", layerName);
            YandexMetrica.reportEvent("IndexOutOfBoundsException UpdateLayer", eventValues);
        }
    }

    /**
     * Empties the layer that a paired name points at: "5.1_6.1.png" gives "6.1.png", so index 5
     * loses its image and color. It changes only currentParts; the caller saves and renders.
     */
    public final void clearPairedLayer(String layerName) {
        try {
            String layerTwo = layerName.substring(layerName.indexOf("_") + 1);
            int layerTwoNumber = Integer.parseInt(layerTwo
                    .substring(0, layerTwo.indexOf(".")));
            currentParts.get(layerTwoNumber - 1).setImageName(null);
            currentParts.get(layerTwoNumber - 1).clearColor();
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            HashMap<String, Object> eventValues = new HashMap<>();
            eventValues.put("Application", "albetra.princesses.avatarsmaker");
            eventValues.put("Version code", 14);
            eventValues.put("Layer", layerName);
            YandexMetrica.reportEvent("StringIndexOutOfBoundsException", eventValues);
        }
    }

    @Override
    public void onCategorySelected(int category) {
        if (selectedCategory != category) {
            selectedCategory = category;
            refreshItemList();
        }
    }

    @Override
    public void onItemSelected(int position, String layerName, int categoryNumber, boolean locked) {
        switch (layerName) {
            case "delete":
                updateLayer(categoryNumber, "clear");
                break;
            case "color":
                partsLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                break;
            case "image background":
                // The popup anchors to the grid's fourth visible child; when that child is
                // missing, nothing opens.
                View anchor = slaveRecyclerView.getChildAt(3);
                if (anchor != null) {
                    PopupMenu popup = new PopupMenu(this, anchor);
                    popup.getMenuInflater().inflate(R.menu.background_popup,
                            popup.getMenu());
                    popup.getMenu().getItem(0).setIcon(VectorDrawableCompat.create(getResources(),
                            R.drawable.ic_insert_drive, getTheme()));
                    popup.getMenu().getItem(1).setIcon(VectorDrawableCompat.create(getResources(),
                            R.drawable.ic_photo_camera, getTheme()));
                    popup.setOnMenuItemClickListener(new PopupMenuItemListener(this));
                    MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this,
                            (MenuBuilder) popup.getMenu(), anchor);
                    // MenuPopupHelper with forced icons shows the two drawables set above, which a
                    // plain PopupMenu would hide.
                    menuPopupHelper.setForceShowIcon(true);
                    menuPopupHelper.show();
                }
                break;
            default:
                if (locked) {
                    updateLayer(selectedCategory, layerName);
                } else {
                    pendingItemName = layerName;
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View dialogContent = LayoutInflater.from(this).
                                inflate(R.layout.dialog_add_item, null, false);
                        builder.setView(dialogContent);

                        ImageView addClose = (ImageView) dialogContent.findViewById(R.id.iv_dialog_close);
                        ImageView addBuy = (ImageView) dialogContent.findViewById(R.id.iv_dialog_buy);
                        ImageView addWatch = (ImageView) dialogContent.findViewById(R.id.iv_dialog_watch);
                        TextView buyText = (TextView) dialogContent.findViewById(R.id.tv_add_buy);
                        TextView watchText = (TextView) dialogContent.findViewById(R.id.tv_add_video);
                        TextView addItemText = (TextView) dialogContent.findViewById(R.id.tv_add_items_text);
                        ImageView addBackground = (ImageView) dialogContent.findViewById(R.id.iv_add_bg);
                        RelativeLayout dialogLayout = (RelativeLayout) dialogContent.findViewById(R.id.dialog_layout);

                        buyText.setTypeface(typeface);
                        watchText.setTypeface(typeface);
                        addItemText.setTypeface(typeface);

                        addClose.setImageDrawable(VectorDrawableCompat.create(getResources(),
                                R.drawable.ic_dialog_purchase_close, getTheme()));
                        addBuy.setImageDrawable(VectorDrawableCompat.create(getResources(),
                                R.drawable.ic_attach_money_dialog, getTheme()));
                        addWatch.setImageDrawable(VectorDrawableCompat.create(getResources(),
                                R.drawable.ic_play_circle_filled_dialog, getTheme()));

                        // Posted to size the dialog background after layout, like the exit
                        // dialogs.
                        dialogLayout.post(new BannerLayoutTask(this, addBackground,
                                dialogLayout));

                        // Отображение диалога
                        dialog = builder.create();

                        // The close listener holds this dialog instance directly, so closing it
                        // does not depend on the dialog field.
                        addClose.setOnClickListener(new CloseDialogListener(dialog));

                        // Прозрачный фон диалога
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                    }
                    // The buy and watch rows are looked up after show(), once the content is
                    // installed, and wired only when both are found.
                    if (dialog != null) {
                        dialog.show();
                        LinearLayout dialogPurchase = (LinearLayout) dialog.findViewById(R.id.btn_dialog_buy);
                        LinearLayout dialogWatch = (LinearLayout) dialog.findViewById(R.id.btn_dialog_watch);
                        if (dialogPurchase != null && dialogWatch != null) {
                            dialogWatch.setOnClickListener(new WatchVideoClickListener(this));
                            dialogPurchase.setOnClickListener(new BuyItemClickListener(this));
                        }
                    }

                }
                break;
        }
    }

    // Выдача награды за просмотр видео
    public final void handleReward(boolean rewarded) {
        // Does nothing unless the video was watched to the reward. On the gallery screen it adds
        // two slots; elsewhere it unlocks pendingItemName. Both UI updates are posted 500 ms later
        // on the main looper.
        if (!rewarded) {
            return;
        }
        if (currentScreen == 2) {
            // Добавляем две ячейки в галерею
            int slotCount = PurchasePrefs.instance.prefs.getInt("PREF_SAVED_COUNT", 4) + 2;
            SharedPreferences.Editor editor = PurchasePrefs.instance.prefs.edit();
            editor.putInt("PREF_SAVED_COUNT", slotCount);
            editor.apply();
            for (int i = 0; i < 2; i++) {
                savedImages.add(new ArrayList<ImagePart>());
            }
            PurchasePrefs.instance.saveNestedParts("PREF_SAVED_IMAGES", savedImages);
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The adapter gets its own two empty entries with insert notifications, so the
                    // grid animates the new cells without a full reload.
                    if (galleryRecyclerView.getAdapter() != null) {
                        SavedAdapter adapter = (SavedAdapter) galleryRecyclerView.getAdapter();
                        for (int i = 0; i < 2; i++) {
                            adapter.items.add(new ArrayList());
                            adapter.notifyItemInserted(adapter.items.size() - 1);
                        }
                    }
                }
            }, 500L);
        } else {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (slaveRecyclerView.getAdapter() != null) {
                        String itemName = pendingItemName;
                        // A null name means there is nothing to grant, for example when the reward
                        // followed a video opened from elsewhere. Otherwise the name is added to
                        // the bought list once and the adapter unlocks that cell before
                        // pendingItemName is cleared.
                        if (itemName != null) {
                            showBoughtDialog(itemName);
                            List<String> boughtParts = PurchasePrefs.instance.getBoughtParts();
                            if (!boughtParts.contains(pendingItemName)) {
                                boughtParts.add(pendingItemName);
                                PurchasePrefs.instance.saveBoughtParts(boughtParts);
                            }
                            ((ItemListAdapter) slaveRecyclerView.getAdapter()).updateUnlockState(false, pendingItemName);
                            pendingItemName = null;
                        }
                    }
                }

                // Shows the item just unlocked over rotating rays, with a sound when
                // PREF_PLAY_SOUNDS is on. An OutOfMemoryError while loading the image skips only
                // the dialog; the grant in run() still happens. The dismiss listener receives the
                // rays view and the player.
                private void showBoughtDialog(String itemName) {
                    if (isFinishing()) {
                        return;
                    }
                    Bitmap bitmap;
                    try {
                        Bitmap itemBitmap = AppUtils.loadPartImage(MainActivity.this, itemName, screenWidth, screenHeight,
                                screenOrientation, true, true);
                        // Names that start with "1." or contain ".0.png" are scaled to 400×400;
                        // any other item is cropped to its content.
                        if (itemName.indexOf("1.") != 0 && !itemName.contains(".0.png")) {
                            bitmap = AppUtils.cropToContent(itemBitmap);
                        } else {
                            bitmap = Bitmap.createScaledBitmap(itemBitmap, 400, 400, true);
                        }
                    } catch (OutOfMemoryError e) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    View dialogContent = LayoutInflater.from(MainActivity.this)
                            .inflate(R.layout.dialog_bought_item, null, false);
                    builder.setView(dialogContent);
                    ImageView boughtBackground = (ImageView) dialogContent.findViewById(R.id.iv_bought_background);
                    ImageView boughtForeground = (ImageView) dialogContent.findViewById(R.id.iv_bought_foreground);
                    TextView gotText = (TextView) dialogContent.findViewById(R.id.tv_bought_got);
                    TextView closeText = (TextView) dialogContent.findViewById(R.id.tv_bought_close);
                    boughtBackground.setImageDrawable(VectorDrawableCompat.create(getResources(),
                            R.drawable.ic_synrays, getTheme()));
                    if (bitmap != null) {
                        boughtForeground.setImageBitmap(bitmap);
                    }
                    closeText.setTypeface(typeface);
                    gotText.setTypeface(typeface);
                    AlertDialog boughtDialog = builder.create();
                    MediaPlayer player;
                    if (PurchasePrefs.instance.prefs.getBoolean("PREF_PLAY_SOUNDS", true)) {
                        player = MediaPlayer.create(MainActivity.this, R.raw.bought_sound);
                    } else {
                        player = null;
                    }
                    Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_bought);
                    // Прозрачный фон диалога
                    if (boughtDialog.getWindow() != null) {
                        boughtDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    // The sound and rotation start only after show(), so they match the visible
                    // dialog.
                    boughtDialog.show();
                    if (player != null) {
                        player.start();
                    }
                    boughtBackground.startAnimation(animation);
                    boughtDialog.setOnDismissListener(new AnimationDismissListener(boughtBackground, player));
                    LinearLayout closeButton = (LinearLayout) boughtDialog.findViewById(R.id.btn_bought_close);
                    if (closeButton != null) {
                        closeButton.setOnClickListener(new CloseDialogListener(boughtDialog));
                    }
                }
            }, 500L);
        }
    }
}
