/*
 * Registers the packages product with the home screen by returning a one-element list holding the
 * packages home entry.
 */
package com.ixnerex.packages.home;

import android.support.annotation.NonNull;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

import java.util.List;

public class PackagesHomeApiModuleFacade extends HomeApiModuleFacade {

    @Override
    @NonNull
    public List<AbstractPlugableHomeProduct> createPlugableHomeProducts() {
        // Builds a fresh list on each call, so the packages entry is one new instance per call.
        return Lists.<AbstractPlugableHomeProduct> newArrayList(new PackagesPlugableHomeProduct());
    }

}
