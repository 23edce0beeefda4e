/*
 * Supplies the home screen with a single plugable flights product, in a new list on each call.
 */
package com.ixnerex.flights.home;

import android.support.annotation.NonNull;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

import java.util.List;

public class FlightsHomeApiModuleFacade extends HomeApiModuleFacade {

    @NonNull
    @Override
    public List<AbstractPlugableHomeProduct> createPlugableHomeProducts() {
        return Lists.newArrayList(new FlightsPlugableHomeProduct());
    }
}
