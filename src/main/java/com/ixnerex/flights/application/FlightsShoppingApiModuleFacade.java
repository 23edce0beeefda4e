package com.ixnerex.flights.application;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.crossselling.FlightCrossSellingPlugableComponent;
import com.ixnerex.shopping.ShoppingApiModuleFacade;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;

/**
 * What the flights module gives the shopping module: the flight search card other products' thanks
 * screens offer.
 */
public class FlightsShoppingApiModuleFacade extends ShoppingApiModuleFacade {

	@Override
	public AbstractCrossSellingPlugableComponent createPlugableCrossSelling() {
		return new FlightCrossSellingPlugableComponent(ProductType.FLIGHT);
	}
}
