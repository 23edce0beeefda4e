/*
 * Builds a configuration by hand: a site whose product list enables flights and disables cars. The
 * configuration goes into a saved-state Bundle under the key the configuration helper restores
 * from. CarSearchActivity is then created with that Bundle, so it reads the configuration without
 * any load from a backend. It must start HomeActivity and finish.
 */
package com.ixnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;

import com.ixnerex.applib.configuration.ConfigurationState;
import com.ixnerex.cars.ui.search.CarSearchActivity;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.SiteConfiguration;
import com.ixnerex.home.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C11: a product the site's configuration disables sends its screen home. */
@RunWith(RobolectricTestRunner.class)
public class ProductDisabledRedirectTest {

    @Test
    public void screenOfADisabledProductGoesHome() {
        AppLibApplication.get().changeSite("AR");
        // Only two products are listed. The type and status strings must match the ones the app
        // compares against for the redirect to trigger.
        List<SiteConfiguration.ProductConfiguration> products = new ArrayList<>();
        products.add(product("FLIGHTS", "ENABLED"));
        products.add(product("CARS", "DISABLED"));
        SiteConfiguration site = new SiteConfiguration();
        site.setProducts(products);
        CurrentConfiguration configuration = new CurrentConfiguration();
        configuration.setSiteConfiguration(site);
        // The configuration comes back with the screen's saved state, as after the process was ended in the background.
        Bundle saved = new Bundle();
        // Built with the initialized flag and the current elapsed-realtime timestamp, the same way
        // ClassicJobs.configuration builds its state.
        saved.putSerializable("AppLibConfigurationHelper.stateExtra", new ConfigurationState.ConfigurationStateBuilder()
                .setInitialized(true).setCurrentConfiguration(configuration)
                .setCurrentConfigurationTimestamp(SystemClock.elapsedRealtime()).build());

        // create(saved) hands the Bundle to onCreate, so the redirect has to happen during
        // creation; start and resume never run.
        CarSearchActivity cars = Robolectric.buildActivity(CarSearchActivity.class).create(saved).get();
        assertEquals(HomeActivity.class.getName(), shadowOf(cars).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cars.isFinishing());
    }

    /**
     * Sets only the type and status on a new entry; every other field keeps its default.
     */
    private static SiteConfiguration.ProductConfiguration product(String type, String status) {
        SiteConfiguration.ProductConfiguration product = new SiteConfiguration.ProductConfiguration();
        product.setProductType(type);
        product.setStatus(status);
        return product;
    }
}
