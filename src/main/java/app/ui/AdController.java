/*
 * Connects the ad SDK's rewarded-video and interstitial callbacks to an AdHost. It also checks and
 * shows each ad type, and reveals a banner from a Runnable on the main thread. The constructor
 * registers both listeners with the SDK and passes it the app key. removeListeners clears those
 * same registrations. Close callbacks go to the current host, or set a pending flag when host is
 * null. rewardGranted is set on completion and read, then reset, when the rewarded ad closes.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

import app.util.AppUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdController {

    public static AdController instance = null;

    /**
     * Set only when a close callback fires while host is null, so the close is recorded instead of
     * delivered.
     */
    public boolean interstitialClosedPending = false;
    public boolean rewardedClosedPending = false;
    /**
     * Cleared by refreshRunnable at the moment the banner is revealed.
     */
    public boolean bannerRequested = false;

    /**
     * Becomes true once refreshRunnable has made the banner visible.
     */
    public boolean bannerShown = false;
    /**
     * Set by the reward-completed callback and reported to the host on close, so it bridges two
     * separate SDK events.
     */
    public boolean rewardGranted = false;

    /**
     * Held weakly so this controller does not keep the Context alive; get() may return null, and
     * that null is what logAd then receives.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Bound to the main looper, so refreshRunnable runs on the UI thread, where it may change view
     * visibility.
     */
    public final Handler handler;
    /**
     * Close events go here; refreshRunnable also casts it to ActivityHolder, so a host of another
     * type fails there.
     */
    public AdHost host;

    /**
     * Starts null; while it is null, refreshRunnable reveals nothing, and removeListeners resets
     * it to null.
     */
    public c.d.d.n0 banner;


    public AdController(Activity activity, Context context) {
        this.contextRef = new WeakReference<>(context);
        handler = new Handler(Looper.getMainLooper());

        // Register the rewarded video and interstitial listeners, then initialize the SDK
        c.d.d.o0 rewardedSdk = c.d.d.o0.r();
        // Field initializers run before the constructor body, so rewardedVideoListener is already
        // assigned when this check runs.
        if (rewardedVideoListener == null) {
            rewardedSdk.f_2.a(c.d.d.b2.d.a_2.API, "setRewardedVideoListener(RVListener:null)", 1);
        } else {
            rewardedSdk.f_2.a(c.d.d.b2.d.a_2.API, "setRewardedVideoListener(RVListener)", 1);
        }
        // The rewarded listener is stored in two places, and removeListeners nulls both of them.
        rewardedSdk.g_2.a = rewardedVideoListener;
        c.d.d.o1.c().a(rewardedVideoListener);

        c.d.d.o0 interstitialSdk = c.d.d.o0.r();
        if (interstitialListener == null) {
            interstitialSdk.f_2.a(c.d.d.b2.d.a_2.API, "setInterstitialListener(ISListener:null)", 1);
        } else {
            interstitialSdk.f_2.a(c.d.d.b2.d.a_2.API, "setInterstitialListener(ISListener)", 1);
        }
        interstitialSdk.g_2.b = interstitialListener;
        c.d.d.e0.f().a(interstitialListener);
        // The interstitial listener is registered in three places; removeListeners clears all
        // three.
        c.d.d.o.b().c_4 = interstitialListener;

        // The app key comes from a string resource, so it can be changed without touching this
        // code.
        String appKey = context.getString(R.string.is_ad_app_key);
        c.d.d.o0.r().a(activity, appKey, false, null);
        banner = null;
        AppUtils.logAd("Initialize IS ads", contextRef.get());
    }

    public final c.d.d.d2.q rewardedVideoListener = new c.d.d.d2.q() {

        @Override
        public void a(c.d.d.c2.l rewardPlacement) {
            AppUtils.logAd("IS rewarded video completed", contextRef.get());
            // Only records the reward; the host learns of it when the close callback fires.
            rewardGranted = true;
        }

        @Override
        public void c(c.d.d.b2.c_2 ironSourceError) {
            AppUtils.logAd("IS rewarded video error: " + ironSourceError.a, contextRef.get());
        }

        @Override
        public void onRewardedVideoAdClosed() {
            AppUtils.logAd("IS rewarded video closed", contextRef.get());
            // The flag is reset only after delivery; with no host it stays true next to
            // rewardedClosedPending, so the grant is kept for later.
            if(host != null) {
                host.onRewardClosed(rewardGranted);
                rewardGranted = false;
            } else {
                rewardedClosedPending = true;
            }
        }

        @Override
        public void b(c.d.d.c2.l placement) {
        }

        @Override
        public void a(boolean b) {
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }
    };


    public final c.d.d.d2.k interstitialListener = new c.d.d.d2.k() {
        @Override
        public void b(c.d.d.b2.c_2 error) {
            AppUtils.logAd("IS interstitial closed: " + error.a, contextRef.get());
        }

        @Override
        public void c() {
            AppUtils.logAd("IS interstitial loaded", contextRef.get());
        }

        @Override
        public void b() {
        }

        @Override
        public void d() {
        }

        @Override
        public void a() {
            AppUtils.logAd("IS interstitial closed", contextRef.get());
            // With a host the main screen is requested right away; otherwise only the pending flag
            // records the close.
            if(host != null) {
                host.onShowMainScreen();
            } else {
                interstitialClosedPending = true;
            }
            // Runs after every close, whether or not a host received the event.
            c.d.a.a_2.b();
        }

        @Override
        public void e() {
        }

        // On this failure, c.d.a.a_2.b() is scheduled 10*1000 = 10000 ms later on a new
        // main-looper Handler rather than the shared handler field. Each failure adds its own
        // delayed call.
        @Override
        public void a(c.d.d.b2.c_2 error) {
            // Try again in 10 seconds
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        public void run() {
                            c.d.a.a_2.b();
                        }
                    }, Long.valueOf(10*1000));
        }
    };

    /**
     * Reveals the banner at most once per post, and only when no other manager is showing one.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

            // Check again in a second while the banner is on hold
            if(BannerManager.instance.adDisplayed) {
                // Reposts itself every 1000 ms and skips the rest of this run, so polling goes on
                // until adDisplayed is false.
                handler.postDelayed(this, 1000L);
                return;
            }

            // With no banner or no host, the run ends without reposting, so another post is needed
            // to try again.
            if (banner != null && host != null) {
                // Yields whenever AdManager or the other ad manager already reports a visible
                // banner.
                if ( ! AdManager.instance.bannerShown
                        && ! FacebookAdManager.instance.bannerShown) {
                    AppUtils.logAd("IS banner showed", contextRef.get());
                    banner.setVisibility(View.VISIBLE);

                    ActivityHolder hostContext = (ActivityHolder)host;

                    // Hides the app's own banner layout and raises the ad container so the SDK
                    // banner draws above its siblings.
                    hostContext.activity.appBannerLayout.setVisibility(View.GONE);
                    hostContext.activity.adContainer.bringToFront();

                    MainActivity.scheduleAdLayout(hostContext.activity);

                    // Both flags are set together: the banner counts as shown and the request as
                    // fulfilled.
                    bannerShown = true;
                    bannerRequested = false;
                }
            }
        }
    };

    /**
     * Undoes the constructor's registrations, clearing the three interstitial and two rewarded
     * listener slots. It also detaches and drops the banner.
     */
    public void removeListeners() {
        if (banner != null) {
            c.d.d.b2.e.a().a(c.d.d.b2.d.a_2.API, "removeBannerListener()", 1);
            // The banner's g field is cleared before the banner is handed to c.d.a.a_2.a; nulling
            // the field afterwards makes a second call skip this block.
            banner.g = null;
            c.d.a.a_2.a(banner);
            banner = null;
        }

        // removeInterstitialListener
        c.d.d.o0 interstitialRemoveHelper = c.d.d.o0.r();
        interstitialRemoveHelper.f_2.a(c.d.d.b2.d.a_2.API, "removeInterstitialListener()", 1);
        interstitialRemoveHelper.g_2.b = null;
        c.d.d.e0.f().a(null);
        c.d.d.o.b().c_4 = null;

        // removeRewardedVideoListener
        c.d.d.o0 rewardedRemoveHelper = c.d.d.o0.r();
        rewardedRemoveHelper.f_2.a(c.d.d.b2.d.a_2.API, "removeRewardedVideoListener()", 1);
        rewardedRemoveHelper.g_2.a = null;
        c.d.d.o1.c().a(null);
    }

    /**
     * Returns false in the demand-only case and on any Throwable. Otherwise it returns the
     * readiness it computed, after recording an event and logging the result.
     */
    public boolean isInterstitialReady() {
        boolean interstitialReady = false;
        boolean ready = false;
        c.d.d.o0 r = c.d.d.o0.r();

        try {
            // When E is set, only a warning is logged and interstitialReady stays false.
            if(r.E) {
                r.f_2.a(c.d.d.b2.d.a_2.API, "Interstitial was initialized in demand only mode. Use isISDemandOnlyInterstitialReady instead", 3);
            } else {
                // O selects the path: if set, M must exist and report true; if not, c_4 must exist
                // and report g() true.
                if (r.O) {
                    if(r.M != null && r.M.a()) {
                        ready = true;
                    }
                } else if(r.c_4 == null || !r.c_4.g()) {
                    ready = false;
                } else {
                    ready = true;
                }

                JSONObject params = c.d.d.f2.h.a(false, r.O, 1);
                // Readiness selects the event code, for example true gives 2101 and false gives
                // 2102, with params built from O.
                c.d.c.b_2 event = new c.d.c.b_2(ready ? 2101 : 2102, params);
                c.d.d.z1.c_2.e().d(event);

                r.f_2.a(c.d.d.b2.d.a_2.API, "isInterstitialReady():" + ready, 1);
                interstitialReady = ready;
            }

        } catch (Throwable e) {
            // The last computed ready value is logged, but interstitialReady may still be false,
            // so a failure after ready became true still returns false.
            r.f_2.a(c.d.d.b2.d.a_2.API, "isInterstitialReady():" + ready, 1);
            r.f_2.a(c.d.d.b2.d.a_2.API, "isInterstitialReady()", e);
        }

        return interstitialReady;
    }

    public void showInterstitial() {
        c.d.d.o0 interstitial = c.d.d.o0.r();
        interstitial.f_2.a(c.d.d.b2.d.a_2.API, "showInterstitial()", 1);

        try {
            // Checked in order: demand-only mode first, then m() for initialization, then the
            // default placement. Each failure is reported through g_2.b rather than thrown.
            if(interstitial.E) {
                String errorMsg = "Interstitial was initialized in demand only mode. Use showISDemandOnlyInterstitial instead";
                interstitial.f_2.a(c.d.d.b2.d.a_2.API, errorMsg, 3);
                interstitial.g_2.b(new c.d.d.b2.c_2(510, errorMsg));
            } else if (!interstitial.m()) {
                String errorMsg = "showInterstitial can't be called before the Interstitial ad unit initialization completed successfully";
                c.d.d.b2.c_2 info = c.d.a.a_2.a(errorMsg, "Interstitial");
                interstitial.g_2.b(info);
            } else {
                c.d.d.c2.i placement = interstitial.c();
                if (placement != null) {
                    // Only the placement's b field is passed on; a null placement reports code
                    // 1020 instead.
                    interstitial.g(placement.b);
                } else {
                    String msgInterstitialPlacementNull = "showInterstitial error: empty default placement in response";
                    interstitial.g_2.b(new c.d.d.b2.c_2(1020, msgInterstitialPlacementNull));
                }
            }
        } catch (Exception e) {
            interstitial.f_2.a(c.d.d.b2.d.a_2.API, "showInterstitial()", e);
            // Any Exception becomes an error with code 510 carrying the exception message.
            interstitial.g_2.b(new c.d.d.b2.c_2(510, e.getMessage()));
        }
    }


    /**
     * Works like isInterstitialReady: false for demand-only mode or a Throwable, otherwise the
     * computed availability after an event with code 1101 or 1102.
     */
    public boolean isRewardedReady() {
        boolean ret = false;
        boolean available = false;
        c.d.d.o0 r = c.d.d.o0.r();

        try {
            if (r.D) {
                r.f_2.a(c.d.d.b2.d.a_2.API, "Rewarded Video was initialized in demand only mode. Use isISDemandOnlyRewardedVideoAvailable instead", 3);
            } else {
                // With N set, availability comes from L.b() and is false when L is null; otherwise
                // it is b.m().
                if(r.N) {
                    if(r.L != null) {
                        if(r.L.b()) {
                            available = true;
                        }
                    }
                } else {
                    available = r.b.m();
                }

                JSONObject params = c.d.d.f2.h.b(false);
                // Only on the N path do the event params get an extra "programmatic" entry with
                // the value of Q.
                if(r.N) {
                    Object[][] instanceParameter = {{"programmatic", r.Q}};
                    r.a(params, instanceParameter);
                }

                c.d.c.b_2 event = new c.d.c.b_2(available ? 1101 : 1102, params);
                c.d.d.z1.f.e().d(event);

                r.f_2.a(c.d.d.b2.d.a_2.API, "isRewardedVideoAvailable():" + available, 1);
                ret = available;
            }
        } catch (Throwable e) {
            r.f_2.a(c.d.d.b2.d.a_2.API, "isRewardedVideoAvailable():" + available, 1);
            r.f_2.a(c.d.d.b2.d.a_2.API, "isRewardedVideoAvailable()", e);
        }

        return ret;
    }

    public void showRewarded() {
        c.d.d.o0 rewarded = c.d.d.o0.r();
        // Not initialized: the error is reported through g_2.c and logged, and nothing is shown.
        if (!rewarded.n()) {
            String errorMsg = "showRewardedVideo can't be called before the Rewarded Video ad unit initialization completed successfully";
            c.d.d.b2.c_2 info = c.d.a.a_2.a(errorMsg, "Rewarded Video");
            rewarded.g_2.c(info);
            rewarded.f_2.a(c.d.d.b2.d.a_2.INTERNAL, errorMsg, 3);
        } else {
            c.d.d.c2.l placement = rewarded.d();
            // No default placement: code 1021 is reported and nothing is shown.
            if(placement == null) {
                String oldRewardPlacementMsg = "showRewardedVideo error: empty default placement in response";
                rewarded.f_2.a(c.d.d.b2.d.a_2.INTERNAL, oldRewardPlacementMsg, 3);
                c.d.d.b2.c_2 event = new c.d.d.b2.c_2(1021, oldRewardPlacementMsg);
                rewarded.g_2.c(event);
            } else {
                String placementName = placement.b;
                String tag = "showRewardedVideo(" + placementName + ")";
                rewarded.f_2.a(c.d.d.b2.d.a_2.API, tag, 1);

                try {
                    // Inside the try, the demand-only check comes before a second n() check and
                    // before path selection.
                    if (rewarded.D) {
                        String errorStr = "Rewarded Video was initialized in demand only mode. Use showISDemandOnlyRewardedVideo instead";
                        rewarded.f_2.a(c.d.d.b2.d.a_2.API, errorStr, 3);
                        c.d.d.b2.c_2 info = c.d.a.a_2.a(errorStr, "Rewarded Video");
                        rewarded.g_2.c(info);
                    } else if (!rewarded.n()) {
                        String errorMsg2 = "showRewardedVideo can't be called before the Rewarded Video ad unit initialization completed successfully";
                        c.d.d.b2.c_2 info = c.d.a.a_2.a(errorMsg2, "Rewarded Video");
                        rewarded.g_2.c(info);
                    } else if (rewarded.N && rewarded.L != null) {
                        // Looks up a placement by name first and falls back to the default from
                        // d(); only when both are null does it report 1021 and return.
                        c.d.d.c2.l program = rewarded.f(placementName);
                        if(program == null) {
                            program = rewarded.d();
                        }
                        if(program == null) {
                            rewarded.f_2.a(c.d.d.b2.d.a_2.INTERNAL, "showProgrammaticRewardedVideo error: empty default placement in response", 3);
                            c.d.d.b2.c_2 event = new c.d.d.b2.c_2(1021, "showProgrammaticRewardedVideo error: empty default placement in response");
                            rewarded.g_2.c(event);
                            return;
                        }
                        rewarded.L.a(program);
                    } else {
                        // If e() finds no placement, this branch does nothing at all, and no error
                        // is reported.
                        c.d.d.c2.l placementRef = rewarded.e(placementName);
                        if(placementRef != null) {
                            // The placement and its name are stored on b before b.b() is called
                            // with that name.
                            rewarded.b.r = placementRef;
                            rewarded.b.n.g = placementRef.b;
                            rewarded.b.b(placementRef.b);
                        }
                    }
                } catch (Exception e) {
                    rewarded.f_2.a(c.d.d.b2.d.a_2.API, tag, e);
                    rewarded.g_2.c(new c.d.d.b2.c_2(510, e.getMessage()));
                }
            }
        }
    }

    /**
     * Implemented by the UI that receives ad close events; refreshRunnable also needs the
     * implementation to be an ActivityHolder.
     */
    public interface AdHost {

        void onShowMainScreen();

        /**
         * rewardGranted is true only if the completion callback fired since the last delivered
         * close.
         */
        void onRewardClosed(boolean rewardGranted);
    }

}
