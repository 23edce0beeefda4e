package com.ixnerex.checkout;

import com.ixnerex.AppLibApplication;

import backend.Backend;

/** Test helper: the local backend started and the app on a site whose configuration it loaded from there. */
public final class CheckoutTestSite {

    private CheckoutTestSite() {
    }

    public static Backend onSite(String site) {
        Backend backend = Backend.start();
        AppLibApplication.get().changeSite(site);
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        return backend;
    }
}
