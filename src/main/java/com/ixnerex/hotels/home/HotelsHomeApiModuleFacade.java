/*
 * Supplies the home screen with a one-item list of pluggable products, holding a new hotels entry
 * built on each call.
 */
package com.ixnerex.hotels.home;

import android.support.annotation.NonNull;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

import java.util.List;

public class HotelsHomeApiModuleFacade extends HomeApiModuleFacade {

	@Override
    @NonNull
	public List<AbstractPlugableHomeProduct> createPlugableHomeProducts() {
		return Lists.<AbstractPlugableHomeProduct>newArrayList(new HotelsPlugableHomeProduct());
	}
	
}
