// Stand-in for the IronSource mediation SDK's IronSourceObject (obfuscated c.d.d.o0; not the real
// SDK): the singleton whose fields and methods AdController, AdsLoader and BannerListener use. It
// loads nothing, so no ad is ever ready unless a test calls testMakeRewardedVideoReady() or
// testMakeInterstitialReady(); ad events then reach the listeners in g_2 on the main thread.
package c.d.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class o0 {

    private static o0 instance;

    public final c.d.d.b2.e f_2 = c.d.d.b2.e.a();
    public final ListenersWrapper g_2 = new ListenersWrapper();
    public final RewardedVideoManager b = new RewardedVideoManager();
    public final InterstitialManager c_4 = new InterstitialManager();
    // Programmatic managers; never set in the stand-in.
    public ProgrammaticRewardedVideoManager L;
    public ProgrammaticInterstitialManager M;
    // Demand-only (D rewarded, E interstitial) and programmatic (N rewarded, O interstitial) modes.
    public boolean D;
    public boolean E;
    public boolean N;
    public boolean O;
    public boolean Q;

    private c.d.d.c2.l rewardedPlacement;
    private c.d.d.c2.i interstitialPlacement;

    public static o0 r() {
        if (instance == null) {
            instance = new o0();
        }
        return instance;
    }

    /**
     * Test hook: makes a rewarded video ready. Then n() is true, d() and e("DefaultRewardedVideo")
     * return the placement and b.m() is true; b.b(name) delivers opened, rewarded and closed to
     * g_2.a on the main thread and uses the video up (b.m() is false again).
     */
    public static void testMakeRewardedVideoReady() {
        o0 sdk = r();
        sdk.rewardedPlacement = new c.d.d.c2.l("DefaultRewardedVideo");
        sdk.b.available = true;
    }

    /**
     * Test hook: makes an interstitial ready. Then m() is true, c() returns the placement and
     * c_4.g() is true; g(name) delivers opened, shown and closed to g_2.b on the main thread and
     * uses the interstitial up (c_4.g() is false again).
     */
    public static void testMakeInterstitialReady() {
        o0 sdk = r();
        sdk.interstitialPlacement = new c.d.d.c2.i("DefaultInterstitial");
        sdk.c_4.ready = true;
    }

    /** Test hook: undoes the two hooks above; the listeners stay registered. */
    public static void testReset() {
        o0 sdk = r();
        sdk.rewardedPlacement = null;
        sdk.interstitialPlacement = null;
        sdk.b.available = false;
        sdk.c_4.ready = false;
    }

    /** init: offline the ad units never finish initializing. */
    public void a(Activity activity, String appKey, boolean demandOnly, String[] adUnits) {
        f_2.a(c.d.d.b2.d.a_2.API, "init(appKey:" + appKey + ")", 1);
    }

    /** loadBanner: offline nothing loads, and no failure is reported either. */
    public void a(n0 banner, String placementName) {
    }

    /** Adds each {key, value} pair to the event data. */
    public void a(JSONObject data, Object[][] pairs) {
        try {
            for (Object[] pair : pairs) {
                data.put((String) pair[0], pair[1]);
            }
        } catch (JSONException e) {
            f_2.a(c.d.d.b2.d.a_2.INTERNAL, "addToDictionary", e);
        }
    }

    /** Whether the interstitial ad unit is initialized. */
    public boolean m() {
        return interstitialPlacement != null;
    }

    /** Whether the rewarded video ad unit is initialized. */
    public boolean n() {
        return rewardedPlacement != null;
    }

    /** The default interstitial placement. */
    public c.d.d.c2.i c() {
        return interstitialPlacement;
    }

    /** The default rewarded video placement. */
    public c.d.d.c2.l d() {
        return rewardedPlacement;
    }

    /** The rewarded video placement of that name. */
    public c.d.d.c2.l e(String placementName) {
        if (rewardedPlacement != null && rewardedPlacement.b.equals(placementName)) {
            return rewardedPlacement;
        }
        return null;
    }

    /** The programmatic rewarded video placement of that name; there is none in the stand-in. */
    public c.d.d.c2.l f(String placementName) {
        return null;
    }

    /** showInterstitial. */
    public void g(String placementName) {
        if (!c_4.ready) {
            g_2.b(new c.d.d.b2.c_2(509, "showInterstitial error: no ads to show"));
            return;
        }
        c_4.ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                // All three events arrive in one main-thread post; with the SDK the close comes
                // only when the user dismisses the ad.
                c.d.d.d2.k listener = g_2.b;
                if (listener != null) {
                    listener.b();
                    listener.d();
                    listener.a();
                }
            }
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /** The app's listeners; every ad event is delivered to them on the main thread. */
    public static class ListenersWrapper {

        public c.d.d.d2.q a;
        public c.d.d.d2.k b;

        /** Interstitial show failed. */
        public void b(final c.d.d.b2.c_2 error) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (b != null) {
                        b.b(error);
                    }
                }
            });
        }

        /** Rewarded video show failed. */
        public void c(final c.d.d.b2.c_2 error) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (a != null) {
                        a.c(error);
                    }
                }
            });
        }
    }

    /** The rewarded video manager. */
    public class RewardedVideoManager {

        boolean available;
        public c.d.d.c2.l r;
        public final ShowState n = new ShowState();

        /** Whether a video is available. */
        public boolean m() {
            return available;
        }

        /** showRewardedVideo. */
        public void b(String placementName) {
            if (!available) {
                g_2.c(new c.d.d.b2.c_2(509, "showRewardedVideo error: no ads to show"));
                return;
            }
            // The SDK would report availability false and load the next video; here no callback
            // fires and only a test hook makes one available again.
            available = false;
            final c.d.d.c2.l placement = r;
            post(new Runnable() {
                @Override
                public void run() {
                    // Opened, rewarded and closed arrive together; with the SDK the reward and
                    // close come only after the video plays.
                    c.d.d.d2.q listener = g_2.a;
                    if (listener != null) {
                        listener.onRewardedVideoAdOpened();
                        listener.a(placement);
                        listener.onRewardedVideoAdClosed();
                    }
                }
            });
        }
    }

    /** The placement of the video being shown. */
    public static class ShowState {

        public String g;
    }

    /** The interstitial manager. */
    public static class InterstitialManager {

        boolean ready;

        /** Whether an interstitial is ready. */
        public boolean g() {
            return ready;
        }
    }

    public interface ProgrammaticRewardedVideoManager {

        boolean b();

        void a(c.d.d.c2.l placement);
    }

    public interface ProgrammaticInterstitialManager {

        boolean a();
    }
}
