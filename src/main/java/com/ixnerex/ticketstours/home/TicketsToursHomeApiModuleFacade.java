/*
 * Gives the home module this module's two entries in a new list on each call. The general tickets
 * and tours entry comes first and the Disney entry second.
 */
package com.ixnerex.ticketstours.home;

import android.support.annotation.NonNull;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

import java.util.List;

public class TicketsToursHomeApiModuleFacade extends HomeApiModuleFacade {

    @NonNull
    @Override
    public List<AbstractPlugableHomeProduct> createPlugableHomeProducts() {
        return Lists.<AbstractPlugableHomeProduct> newArrayList(new TicketsToursPlugableHomeProduct(),
                new DisneyPlugableHomeProduct());
    }
}
