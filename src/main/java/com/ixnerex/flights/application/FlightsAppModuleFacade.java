/*
 * Describes the flights module to the core app: its prefix, package, version and singleton module,
 * how to open its debug screen, and factories for its module API and URI handlers.
 */
package com.ixnerex.flights.application;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.flights.api.FlightsApiImpl;
import com.ixnerex.flights.debug.FlightsDebugContext;
import com.ixnerex.flights.uri.FlightSearchUriHandler;

import java.util.List;

public class FlightsAppModuleFacade extends AppModuleFacade {
	
	@Override
	public String getPrefix() {
		return "flg";
	}

	@Override
	public String getPackageName() {
		return "com.ixnerex.flights";
	}

	@Override
	public String getModuleVersion() {
		return "4.11.2";
	}

	@Override
	public AppModule getAppModule() {
		return FlightsAppModule.get();
	}
	
	@Override
	public void startDebugActivity() {
		FlightsDebugContext.launchActivityDebugSettingsActivity();
	}
	
	@Override
	public ModuleApi createModuleApi() {
		// Creates a new FlightsApiImpl on every call.
		return new FlightsApiImpl();
	}

	@Override
	public List<UriHandler> createUriHandlers() {
		// Lets the app's URI mapper open flight search links, as the other modules' facades do.
		List<UriHandler> uriHandlers = Lists.newArrayList();
		// A fresh mutable list holding a single handler is built on each call.
		uriHandlers.add(new FlightSearchUriHandler());
		return uriHandlers;
	}
}
