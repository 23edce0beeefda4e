/*
 * Adds a single item, a price alerts entry, to the home screen's list of plugable items;
 * createPlugableHomeItems returns a new list on each call.
 */
package com.ixnerex.shopping.home;

import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;
import com.ixnerex.shopping.plugable.PriceAlertsPlugableHomeItem;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class ShoppingHomeApiModuleFacade extends HomeApiModuleFacade {

	@Override
	public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
		return Lists.newArrayList(new AbstractPlugableHomeItem[] { new PriceAlertsPlugableHomeItem() });
	}
}
