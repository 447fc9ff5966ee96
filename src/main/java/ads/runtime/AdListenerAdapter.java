/*
 * Bridges ad-loading callbacks to an AdManagerHolder's listener: a ready ad's wrapped view is
 * unwrapped into the shared AdViewHolder, and errors are forwarded with code 0.
 */
package ads.runtime;

import android.view.View;

import ads.wrapper.IObjectWrapper;
import ads.wrapper.ObjectWrapper;

public final class AdListenerAdapter extends AdListenerStub {
    public final AdViewHolder adContainer;
    public AdManagerHolder<AdRequest, AdResult> listener;

    public AdListenerAdapter(AdViewHolder adContainer, AdManagerHolder listener, AdRequestParams options) {
        this.adContainer = adContainer;
        this.listener = listener;
    }

    @Override
    public final void onAdReady(IObjectWrapper view) {
        // The view is stored before onAdLoaded fires, so the listener can read it from the
        // container.
        this.adContainer.view = (View) ObjectWrapper.unwrap(view);
        this.listener.adListener.onAdLoaded();
    }

    @Override
    public final void onAdError(String error) {
        this.listener.adListener.onAdError(0, error);
    }
}
