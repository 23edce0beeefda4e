package com.ixnerex.eva.application;

import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.commons.application.AppModule;

public class EvaAppModuleFacade extends AppModuleFacade {

	@Override
	public String getPrefix() {
		return "eva";
	}

	@Override
	public String getPackageName() {
		return "com.ixnerex.eva";
	}

	@Override
	public String getModuleVersion() {
		// Module version string reported by this facade.
		return "8.0.0";
	}

	@Override
	public AppModule getAppModule() {
        // Returns the shared singleton, not a new module.
        return EvaAppModule.get();
	}

	/**
	 * The eva widgets module has no debug settings screen, so this does nothing.
	 */
	@Override
	public void startDebugActivity() {
	}
}
