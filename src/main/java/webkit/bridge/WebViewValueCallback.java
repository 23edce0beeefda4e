/*
 * Receives the result of a JavaScript evaluation and hands it to one static handler, chosen by the
 * type code set at construction. Codes 0 to 9 each map to one handler, and any other code drops
 * the value. The result is cast to String before the switch, so a non-string result throws a
 * ClassCastException even for codes with no handler.
 */
package webkit.bridge;

import android.webkit.ValueCallback;

import com.ixnerex.whitelabel.commons.webkit.SearchBoxWebViewListener;
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment;
import com.ixnerex.whitelabel.commons.webkit.customEvent.LoginJavascriptCommand$execute$1;
import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.NativeTriggersJsCommand;
import com.ixnerex.whitelabel.commons.webkit.favorite.FavoriteListener;
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.TriggerLoginHandler;
import com.ixnerex.whitelabel.commons.webkit.usecase.hoteldo.HotelDoCountrySelector;
import com.ixnerex.whitelabel.navigationbar.commandManager.actions.scriptjs.ScriptJsWlDespegarCommand;

public final class WebViewValueCallback implements ValueCallback {
    public final int type;

    public WebViewValueCallback(int i) {
        this.type = i;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        int i = this.type;
        // A null result passes the cast and reaches the handler as null.
        String str = (String) obj;
        switch (i) {
            case 0:
                NativeTriggersJsCommand.Companion.onScriptInjected(str);
                return;
            case 1:
                SearchBoxWebViewListener.logJavascriptResult(str);
                return;
            // Codes 2 to 4 go to three separate page-finished handlers on the fragment.
            case 2:
                WebViewFragment.ignorePageFinishedUrl(str);
                return;
            case 3:
                WebViewFragment.ignorePageFinishedAlt(str);
                return;
            case 4:
                WebViewFragment.ignorePageFinishedExtra(str);
                return;
            case 5:
                LoginJavascriptCommand$execute$1.invokeSuccessLambda(str);
                return;
            case 6:
                TriggerLoginHandler.completeStep(str);
                return;
            case 7:
                FavoriteListener.logJsResult(str);
                return;
            case 8:
                HotelDoCountrySelector.logCountryResult(str);
                return;
            case 9:
                ScriptJsWlDespegarCommand.logCallback(str);
                return;
            // Codes outside 0 to 9 are ignored without error.
            default:
                return;
        }
    }
}
