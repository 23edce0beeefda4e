package com.ixnerex.core;

import com.ixnerex.commons.application.AppModule;

/**
 * API of a module that other modules extend through facades of type F.
 */
public abstract class ExtendedModuleApi<F extends ApiModuleFacade> extends ModuleApi {

	private final ExtendedAppModule<F> appModule;

	public ExtendedModuleApi(ExtendedAppModule<F> appModule) {
		this.appModule = appModule;
	}

	public void addApiModuleFacade(AppModule registrantAppModule, F apiModuleFacade) {
		appModule.addApiModuleFacade(registrantAppModule, apiModuleFacade);
	}
}
