/*
 * Runs one of two script actions against a held WebView, chosen by the type code. Code 0 injects
 * the bottom-sheet script, and any other value evaluates the favorite script.
 */
package webkit.bridge;

import android.webkit.WebView;

import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.NativeTriggersJsCommand;
import com.ixnerex.whitelabel.commons.webkit.favorite.FavoriteListener;

public final class WebViewRunnable implements Runnable {
    /**
     * Only 0 is distinguished; every other value, negative ones included, selects the favorite
     * script.
     */
    public final int type;
    public final WebView webView;

    public WebViewRunnable(WebView webView, int type) {
        this.type = type;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                WebView webView = this.webView;
                NativeTriggersJsCommand.Companion.injectBottomSheetScript(webView);
                return;
            default:
                WebView webView2 = this.webView;
                FavoriteListener.evaluateFavoriteScript(webView2);
                return;
        }
    }
}
