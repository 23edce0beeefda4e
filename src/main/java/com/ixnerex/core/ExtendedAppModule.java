package com.ixnerex.core;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A module that other modules extend through facades of type F, registered with its API.
 */
public abstract class ExtendedAppModule<F extends ApiModuleFacade> extends AbstractAppModule {

	private static final Logger LOGGER = LoggerUtils.getLogger(ExtendedAppModule.class);

	private final List<F> apiModuleFacades = new CopyOnWriteArrayList<>();

	/**
	 * Adds the facade of the registrant module, in registration order.
	 */
	public void addApiModuleFacade(AppModule registrantAppModule, F apiModuleFacade) {
		apiModuleFacade.setModuleName(registrantAppModule.getName());
		apiModuleFacades.add(apiModuleFacade);
		LOGGER.debug(registrantAppModule.getName() + " registered " + apiModuleFacade.getClass().getSimpleName() + " in " + getName());
	}

	public List<F> getApiModuleFacades() {
		return apiModuleFacades;
	}
}
