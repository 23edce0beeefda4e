/*
 * Describes the home module to the core. Its prefix, package and version come from the api
 * BuildConfig, its app module is the HomeAppModule singleton, and its public api is a HomeApiImpl
 * built on that module.
 */
package com.ixnerex.home.application;

import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.home.api.BuildConfig;
import com.ixnerex.home.api.HomeApiImpl;
import com.ixnerex.home.debug.HomeDebugContext;

public class HomeAppModuleFacade extends AppModuleFacade {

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
	public HomeAppModule getAppModule() {
		return HomeAppModule.get();
	}

	@Override
	public ModuleApi createModuleApi() {
		return new HomeApiImpl(getAppModule());
	}

    @Override
    public void startDebugActivity() {
        HomeDebugContext.launchActivityDebugSettingsActivity();
    }
}
