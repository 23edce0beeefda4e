/*
 * Supplies this module's home-screen products to the home API, giving hotels first and then
 * packages.
 */
package com.ixnerex.sbox.home;

import android.support.annotation.NonNull;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

import java.util.List;

public class SboxHomeApiModuleFacade extends HomeApiModuleFacade {

	@Override
	@NonNull
	public List<AbstractPlugableHomeProduct> createPlugableHomeProducts() {
		// The list order is hotels then packages, and a new pair of product objects is created on
		// every call.
		return Lists.newArrayList(new HotelsPlugableHomeProduct(), new PackagesPlugableHomeProduct());
	}
}
