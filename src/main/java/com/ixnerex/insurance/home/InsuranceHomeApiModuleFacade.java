/*
 * Registers insurance with the home screen by returning one insurance product from the facade's
 * factory method.
 */
package com.ixnerex.insurance.home;

import android.support.annotation.NonNull;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;

import java.util.List;

public class InsuranceHomeApiModuleFacade extends HomeApiModuleFacade {

    @NonNull
    @Override
    public List<AbstractPlugableHomeProduct> createPlugableHomeProducts() {
        // The cast lets the list take the abstract element type, so the returned list is a List of
        // AbstractPlugableHomeProduct.
        return Lists.newArrayList((AbstractPlugableHomeProduct) new InsurancePlugableHomeProduct());
    }
}
