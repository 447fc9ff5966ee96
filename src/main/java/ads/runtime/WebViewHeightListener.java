/*
 * Applies content-height updates from web events to an AdWebView. A "height" entry in the extras
 * is parsed, and when it differs from the stored height it is saved and a new layout is requested.
 */
package ads.runtime;

import android.text.TextUtils;

import ads.util.Logger;

import java.util.Map;

public final class WebViewHeightListener implements WebEventListener {
    public final AdWebView webView;

    public WebViewHeightListener(AdWebView adWebView) {
        this.webView = adWebView;
    }

    @Override
    public final void onHeightUpdate(Object o, Map extras) {
        if (extras != null) {
            String heightStr = (String) extras.get("height");
            if (!TextUtils.isEmpty(heightStr)) {
                try {
                    int height = Integer.parseInt(heightStr);
                    AdWebView adWebView = this.webView;
                    // Locking the view keeps the compare and set atomic. A repeated value, such as
                    // "120" when contentHeight is already 120, triggers no layout.
                    synchronized (adWebView) {
                        if (adWebView.contentHeight != height) {
                            adWebView.contentHeight = height;
                            adWebView.requestLayout();
                        }
                    }
                } catch (Exception e) {
                    Logger.error("Exception occurred while getting webview content height", e);
                }
            }
        }
    }
}
