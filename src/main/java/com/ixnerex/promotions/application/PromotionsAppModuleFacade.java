/*
 * Registers the promotions module with the core application. It supplies the module prefix,
 * package name and version, a new API implementation, the shared app module singleton, and the URI
 * handlers and watchers, and it opens the debug settings screen on request. Each create method
 * builds new objects on every call, while getAppModule always returns the same singleton.
 */
package com.ixnerex.promotions.application;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.uri.UriWatcher;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.promotions.api.PromotionsApiImpl;
import com.ixnerex.promotions.debug.PromotionsDebugContext;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.promotions.uri.PromotionsUriHandler;
import com.ixnerex.promotions.uri.PromotionsUriWatcher;

import java.util.List;

public class PromotionsAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "prm";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.promotions";
    }

    @Override
    public String getModuleVersion() {
        return "2.10.0";
    }

    @Override
    public ModuleApi createModuleApi() {
        return new PromotionsApiImpl();
    }

    @Override
    public AppModule getAppModule() {
        return PromotionsAppModule.get();
    }

    @Override
    public List<UriHandler> createUriHandlers() {
        // Lets the app's URI mapper open the sales-campaign catalog links.
        List<UriHandler> uriHandlers = Lists.newArrayList();
        uriHandlers.add(new PromotionsUriHandler());
        return uriHandlers;
    }

    @Override
    public List<UriWatcher> createUriWatchers() {
        List<UriWatcher> uriWatchers = Lists.newArrayList();
        // Built fresh on every call like the handler list, so each caller gets its own list
        // holding one watcher.
        uriWatchers.add(new PromotionsUriWatcher());
        return uriWatchers;
    }

    @Override
    public void startDebugActivity() {
        PromotionsDebugContext.launchActivityDebugSettingsActivity();
    }
}
