/*
 * Describes the checkout module to the core framework: prefix, package name and version come from
 * BuildConfig, the module API is a new CheckoutApiImpl on each call, and the app module is the
 * shared CheckoutAppModule singleton. The debug entry point opens the checkout debug settings
 * activity.
 */
package com.ixnerex.checkout.application;

import com.ixnerex.checkout.api.BuildConfig;
import com.ixnerex.checkout.api.CheckoutApiImpl;
import com.ixnerex.checkout.debug.CheckoutDebugContext;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;

public class CheckoutAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return BuildConfig.MODULE_PREFIX;
    }

    @Override
    public String getPackageName() {
        return BuildConfig.PACKAGE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return BuildConfig.VERSION;
    }

    @Override
    public ModuleApi createModuleApi() {
        return new CheckoutApiImpl();
    }

    @Override
    public AppModule getAppModule() {
        return CheckoutAppModule.get();
    }

    @Override
    public void startDebugActivity() {
        CheckoutDebugContext.launchActivityDebugSettingsActivity();
    }

}
