package com.ixnerex.products;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.AppLibApplication;
import com.ixnerex.applib.configuration.ConfigurationState;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.SiteConfiguration;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the product job tests share: the backend, the site's loaded configuration, waiting and reading screens. */
final class ProductJobs {

    private ProductJobs() {
    }

    /** Starts the backend and loads the AR site's configuration with the products enabled, as a restored screen has it. */
    static Backend start(String... products) {
        Backend backend = Backend.start();
        AppLibApplication.get().changeSite("AR");
        SiteConfiguration site = new SiteConfiguration();
        site.setSite("AR");
        site.setLanguage("es");
        site.setProducts(new ArrayList<>());
        for (String type : products) {
            SiteConfiguration.ProductConfiguration product = new SiteConfiguration.ProductConfiguration();
            product.setProductType(type);
            product.setStatus("ENABLED");
            product.setEmissionAnticipationDays(0);
            site.getProducts().add(product);
        }
        SiteConfiguration.Domain domain = new SiteConfiguration.Domain();
        domain.setBase("www.site.invalid");
        site.setDomain(domain);
        CurrentConfiguration configuration = new CurrentConfiguration();
        configuration.setSiteConfiguration(site);
        Bundle saved = new Bundle();
        saved.putSerializable("AppLibConfigurationHelper.stateExtra", new ConfigurationState.ConfigurationStateBuilder()
                .setInitialized(true).setCurrentConfiguration(configuration)
                .setCurrentConfigurationTimestamp(SystemClock.elapsedRealtime()).build());
        AppLibApplication.get().getConfigurationHelper().onRestoreInstanceState(saved);
        return backend;
    }

    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Every text that a view tree shows, joined by newlines. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
