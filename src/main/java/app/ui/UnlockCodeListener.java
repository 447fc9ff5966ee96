/*
 * Dialog click handler that checks the typed code. Empty text, non-digit text or a number too
 * large for an int shows the incorrect_code toast. Code 103, unless locked items are already shown
 * or ads are already removed, sets showLockedItems. After 500 ms it updates the adapter's unlock
 * state, shuts down every ad manager and shows a confirmation toast. Code 255 shows the debug
 * button, and any other number shows the incorrect_code toast.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

public class UnlockCodeListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final EditText codeText;

    public UnlockCodeListener(MainActivity activity, EditText codeText) {
        this.activity = activity;
        this.codeText = codeText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(TextUtils.isEmpty(codeText.getText().toString())){
            Toast.makeText(activity, R.string.incorrect_code, Toast.LENGTH_SHORT).show();
        } else {
            // isDigitsOnly accepts digit strings of any length, so the parse below can still fail.
            if(!TextUtils.isDigitsOnly(codeText.getText().toString())){
                Toast.makeText(activity, R.string.incorrect_code, Toast.LENGTH_SHORT).show();
            } else {
                int code;
                try {
                    code = Integer.parseInt(codeText.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, R.string.incorrect_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 103 unlocks all packs and hides the ads
                if(code == 103){
                    // Entering 103 a second time, or as a user who has already removed ads, does
                    // nothing and shows no toast.
                    if(!activity.showLockedItems && !PurchasePrefs.instance.prefs.getBoolean("PREF_AD_REMOVED", false)) {
                        activity.showLockedItems = true;
                        // Runs 500 ms later on the main looper, so the adapter and ad views are
                        // changed on the UI thread.
                        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The ad shutdown only runs when the list has an adapter, but the
                                // toast below is shown either way.
                                if(activity.slaveRecyclerView.getAdapter() != null){
                                    ((ItemListAdapter)activity.slaveRecyclerView.getAdapter()).updateUnlockState(true, null);
                                    BannerManager.instance.canShowAd = false;
                                    AdController.instance.removeListeners();
                                    FacebookAdManager.instance.removeBanner();
                                    AdManager adManager = AdManager.instance;
                                    ViewGroup bannerView = adManager.bannerView;
                                    if (bannerView != null) {
                                        bannerView.setVisibility(View.GONE);
                                    }
                                    // Same effect as the first two steps of AdManager.disableAds:
                                    // isInterstitialReady now returns false.
                                    adManager.interstitialAd = null;
                                    adManager.interstitialEnabled = false;
                                }
                                Toast.makeText(activity.getApplicationContext(), "All packs unlocked", Toast.LENGTH_LONG).show();
                            }
                        }, 500L);
                    }
                } else if(code == 255){
                    // 255 reveals the debug button
                    activity.debugModeButton.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, R.string.incorrect_code, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
