package com.ixnerex.hotels.application;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.crossselling.HotelCrossSellingPlugableComponent;
import com.ixnerex.shopping.ShoppingApiModuleFacade;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;

/**
 * What the hotels module gives the shopping module: the hotel search card other products' thanks
 * screens offer.
 */
public class HotelsShoppingApiModuleFacade extends ShoppingApiModuleFacade {

	@Override
	public AbstractCrossSellingPlugableComponent createPlugableCrossSelling() {
		return new HotelCrossSellingPlugableComponent(ProductType.HOTEL);
	}
}
