package com.ixnerex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.ixnerex.applib.configuration.ConfigurationState;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.SiteConfiguration;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the job tests of the flights and hotels screens share: the site's configuration, waiting for background work. */
public final class ClassicJobs {

    private ClassicJobs() {
    }

    /** Runs the main looper until the condition holds (background calls answer) or 20 s pass. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The site's configuration as the app keeps it once loaded (the restore path AndroidActivityHelper uses). */
    public static void configuration() {
        AppLibApplication.get().changeSite("AR");
        SiteConfiguration site = new SiteConfiguration();
        site.setSite("AR");
        site.setLanguage("es");
        site.setProducts(new ArrayList<>());
        for (String type : new String[]{"FLIGHTS", "HOTELS"}) {
            SiteConfiguration.ProductConfiguration product = new SiteConfiguration.ProductConfiguration();
            product.setProductType(type);
            product.setStatus("ENABLED");
            product.setEmissionAnticipationDays(0);
            product.setLastAvailableHour(0);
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
    }
}
