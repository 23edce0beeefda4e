/*
 * Runs the daily hotel and flight deals screen from the CurrentConfiguration passed in the intent.
 * It adds a promotions loader and a banner. On each resume and on each maintenance update, it adds
 * or removes the hotel and flight deal fragments, depending on whether each product is enabled and
 * not under maintenance. Two flags record which product is still loading, and the notify methods
 * clear them. Once neither product is pending and both have no deals, an error dialog with the
 * empty-deals message is shown. If at least one product has finished and the screen is not empty,
 * the banner container is made visible.
 */
package com.ixnerex.ui.deals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.maintenace.MaintenanceWatcher;
import com.ixnerex.ui.promotions.BannerFragment;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.gm.despegar.R;

import java.util.List;

public class DailyDealsActivity extends DespegarAbstractFragmentActivity implements MaintenanceWatcher {

    /**
     * Boxed, and null until updateFragmentsVisibility first sets it during onResume;
     * checkIfEmptyItems unboxes both flags.
     */
    private Boolean isWaitingForHotels;
    private Boolean isWaitingForFlights;
    private CurrentConfiguration currentConfiguration;

    /**
     * The configuration travels as the "currentConfiguration" extra, which onCreate reads back
     * with getExtra.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, DailyDealsActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_deals_activity);

        this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");

        // On first creation only, a loader with the intent's extras and the banner are added; a
        // recreated activity keeps its restored fragments.
        if (savedInstanceState == null) {
            PromotionsLoaderFragment discountsLoaderFragment = new PromotionsLoaderFragment();
            discountsLoaderFragment.setArguments(getIntent().getExtras());
            addFragment(discountsLoaderFragment, 0, false);

            BannerFragment bannerFragment = BannerFragment.instance(currentConfiguration, ProductType.PRODUCTS_HOTEL_AND_FLIGHT);
            addFragment(bannerFragment, R.id.bannerFragmentContainer, false);
        }

        // Checked on every creation, restored ones included; a loader from
        // PromotionsLoaderFragment.instance is added only when getFragment finds none.
        PromotionsLoaderFragment discountsLoaderFragment = getFragment(PromotionsLoaderFragment.class);
        if (discountsLoaderFragment == null) {
            discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
            addFragment(discountsLoaderFragment, 0, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFragmentsVisibility();
    }

    /**
     * The same rule applies to each product. If it is enabled and has no fragment, one is added
     * and the product is marked as waiting. If the fragment already exists, the waiting flag
     * follows whether its use case has finished. If the product is disabled, it is not waiting and
     * its fragment is removed. Example: hotels enabled with no fragment and flights under
     * maintenance give isWaitingForHotels true and isWaitingForFlights false, and the flight
     * fragment is removed.
     */
    private void updateFragmentsVisibility() {
        if (isHotelsEnabled()) {
            DailyDealsHotelFragment dailyDealsHotelFragment = getFragment(DailyDealsHotelFragment.class);
            if (dailyDealsHotelFragment == null) {
                isWaitingForHotels = true;
                dailyDealsHotelFragment = new DailyDealsHotelFragment();
                dailyDealsHotelFragment.setArguments(getIntent().getExtras());
                addFragment(dailyDealsHotelFragment, R.id.dailyDealsHotelContainer, false);
            } else {
                isWaitingForHotels = !dailyDealsHotelFragment.isDailyDealsHotelUseCaseFinish();
            }
        } else {
            isWaitingForHotels = false;
            removeFragment(DailyDealsHotelFragment.class);
        }

        if (isFlightsEnabled()) {
            DailyDealsFlightFragment dailyDealsFlightFragment = getFragment(DailyDealsFlightFragment.class);
            if (dailyDealsFlightFragment == null) {
                isWaitingForFlights = true;
                dailyDealsFlightFragment = new DailyDealsFlightFragment();
                dailyDealsFlightFragment.setArguments(getIntent().getExtras());
                addFragment(dailyDealsFlightFragment, R.id.dailyDealsFlightContainer, false);
            } else {
                // Same rule as the hotel branch: the product is waiting while the existing
                // fragment's use case is unfinished.
                isWaitingForFlights = dailyDealsFlightFragment.isDailyDealsFlightsUseCaseFinish() ? false : true;
            }
        } else {
            isWaitingForFlights = false;
            removeFragment(DailyDealsFlightFragment.class);
        }
    }

    /**
     * Hotel and flight together give PRODUCTS_FLIGHT_AND_HOTEL, hotel alone gives PRODUCTS_HOTEL,
     * flight alone gives PRODUCTS_FLIGHT, and neither gives null. Only configuration flags count
     * here, not maintenance state.
     */
    @Override
    public List<ProductType> getRelatedProductTypes() {
        if (currentConfiguration.isProductEnabled(ProductType.HOTEL)) {
            return currentConfiguration.isProductEnabled(ProductType.FLIGHT) ? ProductType.PRODUCTS_FLIGHT_AND_HOTEL : ProductType.PRODUCTS_HOTEL;
        } else if (currentConfiguration.isProductEnabled(ProductType.FLIGHT)) {
            return ProductType.PRODUCTS_FLIGHT;
        }

        return null;
    }

    @Override
    public void onMaintenanceUpdate() {
        // A maintenance change reruns the resume logic, so a product that goes under maintenance
        // loses its fragment and stops being waited for.
        updateFragmentsVisibility();
    }

    public void notifyFlightUseCaseFinish() {
        isWaitingForFlights = false;
        checkIfEmptyItems();
    }

    public void notifyHotelUseCaseFinish() {
        isWaitingForHotels = false;
        checkIfEmptyItems();
    }

    /**
     * Example: hotels finished with no deals while flights are still waiting. The first test fails
     * because flights are pending, and the second passes, so the banner is shown. When both have
     * finished with no deals, the error dialog appears instead.
     */
    private void checkIfEmptyItems() {
        if (!isWaitingForHotels && !isWaitingForFlights && isHotelDestinationDealsEmpty() && isFlightDestinationDealsEmpty()) {
            ErrorDialogFragment.show(this, null, getString(R.string.emptyDailyDeals), true);
        } else if (!isWaitingForHotels || !isWaitingForFlights) {
            findView(R.id.bannerFragmentContainer).setVisibility(View.VISIBLE);
        }
    }

    private boolean isHotelDestinationDealsEmpty() {
        final DailyDealsHotelFragment fragment = getFragment(DailyDealsHotelFragment.class);
        // A missing fragment counts as empty, so a removed or disabled product never stops the
        // empty-deals dialog.
        return (fragment != null) ? fragment.isHotelDestinationDealsEmpty() : true;
    }

    private boolean isFlightDestinationDealsEmpty() {
        final DailyDealsFlightFragment fragment = getFragment(DailyDealsFlightFragment.class);
        return (fragment != null) ? fragment.isFlightDestinationDealsEmpty() : true;
    }

    private boolean isHotelsEnabled() {
        // True only when the configuration enables hotels and the hotel product is not under
        // maintenance for the configured country.
        return currentConfiguration.isProductEnabled(ProductType.HOTEL) && !AppVersionService.isProductUnderMaintenance(currentConfiguration.getCountryCode(), ProductType.HOTEL);
    }

    private boolean isFlightsEnabled() {
        return currentConfiguration.isProductEnabled(ProductType.FLIGHT) && !AppVersionService.isProductUnderMaintenance(currentConfiguration.getCountryCode(), ProductType.FLIGHT);
    }
}
