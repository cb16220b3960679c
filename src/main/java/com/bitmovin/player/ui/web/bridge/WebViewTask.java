/*
 * Runnable that carries a WebView and a script string and, when run, hands both to one of two
 * helpers picked by the selector.
 */
package com.bitmovin.player.ui.web.bridge;

import android.webkit.WebView;

import io.didomi.sdk.qm;

public final class WebViewTask implements Runnable {
    public final String script;
    public final int selector;
    public final WebView webView;

    public WebViewTask(WebView webView, String str, int id) {
        this.selector = id;
        this.webView = webView;
        this.script = str;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                // Selector 0 goes to the WebUiController load helper.
                WebUiController.callLoadUrl$lambda$2$lambda$1(this.webView, this.script);
                return;
            default:
                // Any other selector passes the same WebView and script to the external helper.
                String script = this.script;
                qm.b(this.webView, script);
                return;
        }
    }
}
