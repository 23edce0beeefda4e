/*
 * Describes the insurance module to the host app: its "ins" prefix, its package and its version.
 * It also exposes the module singleton, the debug settings entry point, the module API and the URI
 * handlers. Each of the factory methods builds a new object on every call.
 */
package com.ixnerex.insurance.application;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.insurance.api.InsuranceApiImpl;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.insurance.debug.InsuranceDebugContext;
import com.ixnerex.insurance.uri.InsuranceSearchUriHandler;

import java.util.List;

public class InsuranceAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "ins";
    }

    @Override
    public String getPackageName() {
        return "com.ixnerex.insurance";
    }

    @Override
    public String getModuleVersion() {
        return "4.11.2";
    }

    @Override
    public InsuranceAppModule getAppModule() {
        // Returns the same singleton that the services and lifecycle callback use, not a new
        // module.
        return InsuranceAppModule.get();
    }

    @Override
    public void startDebugActivity() {
        InsuranceDebugContext.launchActivityDebugSettingsActivity();
    }

    @Override
    public ModuleApi createModuleApi() {
        // A new InsuranceApiImpl is built on each call.
        return new InsuranceApiImpl();
    }

    @Override
    public List<UriHandler> createUriHandlers() {
        // Lets the app's URI mapper open insurance search links.
        List<UriHandler> uriHandlers = Lists.newArrayList();
        uriHandlers.add(new InsuranceSearchUriHandler());
        // A fresh mutable list is returned, so a caller can add handlers without affecting later
        // calls.
        return uriHandlers;
    }
}
