/*
 * Supplies the home module with the cars product: when asked for pluggable home products, this
 * facade returns a one-element list holding the cars entry.
 */
package com.ixnerex.cars.home;

import android.support.annotation.NonNull;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

import java.util.List;

public class CarsHomeApiModuleFacade extends HomeApiModuleFacade {

	@Override
	@NonNull
	public List<AbstractPlugableHomeProduct> createPlugableHomeProducts() {
		return Lists.newArrayList(new AbstractPlugableHomeProduct[] { new CarsPlugableHomeProduct() });
	}
}
