/*
 * Describes the account module to the core app: its resource prefix, package name and module
 * version, the module singleton, a launcher for its debug settings screen, and a fresh ModuleApi
 * on each call.
 */
package com.ixnerex.account.application;

import com.ixnerex.account.api.AccountApiImpl;
import com.ixnerex.account.debug.AccountDebugContext;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;

public class AccountAppModuleFacade extends AppModuleFacade {

    @Override
    public String getPrefix() {
        return "acc";
    }
    
    @Override
    public String getPackageName() {
        return "com.ixnerex.account";
    }
    
    @Override
    public String getModuleVersion() {
        return "2.7.1";
    }

    @Override
    public AppModule getAppModule() {
        // Returns the shared singleton, so the core app and module code see the same state.
        return AccountAppModule.get();
    }
    
    @Override
    public void startDebugActivity() {
        AccountDebugContext.launchActivityDebugSettingsActivity();
    }
    
    @Override
    public ModuleApi createModuleApi() {
        // A new AccountApiImpl is created on every call.
        return new AccountApiImpl();
    }
}
