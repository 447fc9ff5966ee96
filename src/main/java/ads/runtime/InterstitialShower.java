/*
 * Shows an interstitial held by an AdManagerHolder: the manager is prepared with the flag, and
 * then its delegate shows the ad. Delegate failures are logged and resurfaced as AdShowException
 * carrying the original cause. Every throwable leaving the method is rethrown unchecked.
 */
package ads.runtime;

import android.content.Context;

import ads.util.Logger;

public final class InterstitialShower implements InterstitialAction {
    public final AdManagerHolder interstitial;

    public InterstitialShower(AdManagerHolder interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public final void showInterstitial(boolean b, Context context) {
        try {
            AdManagerHolder adManagerHolder = this.interstitial;
            try {
                ((InterstitialManager) adManagerHolder.manager).prepare(b);
                InterstitialManager interstitialManager = (InterstitialManager) adManagerHolder.manager;
                if (interstitialManager == null) {
                    throw null;
                }
                try {
                    // Any throwable here, checked or not, is wrapped so that the catch below
                    // handles it in one place.
                    interstitialManager.delegate.showInterstitial();
                } catch (Throwable e) {
                    throw new InterstitialException(e);
                }
            } catch (InterstitialException e2) {
                Logger.warn("Cannot show interstitial.");
                throw new AdShowException(e2.getCause());
            }
        } catch (Throwable th) {
            // Because sneakyThrow returns RuntimeException, it can be used in a throw statement,
            // so the compiler treats this path as ending.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
