/*
 * Startup loader whose handler list holds two suspending one-argument function references. The
 * first is loadHandlers on the given UriHandlerManager and the second is
 * WebViewSettings.Companion.load. The exception tracker goes to the StartupLoader base.
 */
package app.analytics;

import com.ixnerex.whitelabel.commons.webkit.WebViewSettings;

import java.util.List;

import nav.UriHandlerManager;

public final class SettingsLoadHandlers extends StartupLoader {
    public final List handlers;

    public SettingsLoadHandlers(UriHandlerManager uriHandlerManager, NewRelicExceptionTracker exceptionTracker) {
        super(exceptionTracker);
        // The list keeps the two entries in the order written, and each signature string gives the
        // target's JVM method descriptor.
        this.handlers = f10.q_2.H(new t10.k[]{new SuspendFunctionReference(1, uriHandlerManager, UriHandlerManager.class, "loadHandlers",
                "loadHandlers(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 9),
                new CompanionFunctionReference(1, 0, WebViewSettings.Companion.class, WebViewSettings.Companion, "load",
                "load(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;")});
    }
}
