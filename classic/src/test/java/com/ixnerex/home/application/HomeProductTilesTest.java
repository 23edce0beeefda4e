package com.ixnerex.home.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.plugable.LogoutNavigationActivityPlugable;
import com.ixnerex.account.plugable.ProfilePlugablesManager;
import com.ixnerex.cars.ui.search.CarSearchActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.insurance.ui.search.InsuranceSearchActivity;
import com.ixnerex.packages.ui.PackagesSearchActivity;
import com.ixnerex.sbox.ui.flights.FlightsSearchBoxActivity;
import com.ixnerex.shopping.plugable.AlertsNavigationActivityPlugable;
import com.ixnerex.ticketstours.ui.search.DestinationServiceSearchActivity;
import com.ixnerex.travelkit.plugable.TravelKitNavigationPlugable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C23 and C22: what the modules plug into the home at start-up: each product tile opens its search; the profile menu gets the modules' entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeProductTilesTest {

    @Test
    public void productTilesOpenTheirSearchAndModulesFillTheProfileMenu() {
        Map<ProductType, Class<?>> searches = new LinkedHashMap<>();
        searches.put(ProductType.FLIGHT, FlightsSearchBoxActivity.class);
        searches.put(ProductType.HOTEL, HotelSearchActivity.class); // the hotels module's own form, as it is installed
        searches.put(ProductType.PACKAGE, PackagesSearchActivity.class); // while the remote flag for the box form is off
        searches.put(ProductType.CAR, CarSearchActivity.class);
        searches.put(ProductType.INSURANCE, InsuranceSearchActivity.class);
        searches.put(ProductType.DESTINATION_SERVICE, DestinationServiceSearchActivity.class);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (Map.Entry<ProductType, Class<?>> each : searches.entrySet()) {
            assertTrue(HomeAppModule.get().getPlugableHomeProductsManager().get(each.getKey()).onItemSelected(home));
            assertEquals(each.getKey().name(), each.getValue().getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        List<Class<?>> menu = new ArrayList<>();
        for (AbstractNavigationActivityPlugable each : ProfilePlugablesManager.get().getAll()) {
            menu.add(each.getClass());
        }
        assertTrue(menu.toString(), menu.contains(LogoutNavigationActivityPlugable.class)
                && menu.contains(TravelKitNavigationPlugable.class) && menu.contains(AlertsNavigationActivityPlugable.class));
    }
}
