/*
 * Defines the home-screen tiles as an enum. Each constant carries a view id, name, caption, icon
 * and background resource, and overrides how selecting it starts its screen. getVisibleItems
 * filters the constants by each one's isVisible check against the current configuration, and the
 * returned list keeps declaration order. isUnderMaintenance maps a list of products under
 * maintenance to whether a tile is affected, with false as the default. Of the extras passed to
 * onItemSelected, only FLIGHTS and CARS forward them to the screen they start.
 */
package com.ixnerex.ui.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.ui.car.CarSearchActivity;
import com.ixnerex.ui.deals.DailyDealsActivity;
import com.ixnerex.ui.flight.FlightSearchActivity;
import com.ixnerex.ui.hotel.HotelSearchActivity;
import com.ixnerex.ui.hotel.roadtrip.RoadTripListActivity;
import com.ixnerex.ui.mydespegar.MyDespegarHomeActivity;
import com.ixnerex.ui.mydespegar.pricealerts.PriceAlertsGridActivity;
import com.ixnerex.ui.packages.PackagesSearchActivity;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.travelkit.ui.TravelKitActivity;
import com.ixnerex.util.LocalizationUtils;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public enum HomeItem {

    HOTELS(R.id.hotels, R.string.hotels, R.string.hotelsCaption, R.drawable.selector_hotels,
            R.drawable.home_item_bck_blue_selector) {
        @Override
        public void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
            HotelSearchActivity.start(context, currentConfiguration);
        }

        @Override
        protected boolean isVisible(CurrentConfiguration currentConfig) {
            return currentConfig.isProductEnabled(ProductType.HOTEL);
        }

        // A null maintenance list counts as nothing under maintenance, and every override follows
        // this rule.
        @Override
        public boolean isUnderMaintenance(List<ProductType> inMaintenanceProducts) {
            return (inMaintenanceProducts != null && inMaintenanceProducts.contains(ProductType.HOTEL));
        }

    },
    /**
     * The only tile for which HomeFragmentHelper.buildHomeItemExtras returns a bundle, and its
     * possibly null extras go straight to the flight search.
     */
    FLIGHTS(R.id.flights, R.string.flights, R.string.flightsCaption, R.drawable.selector_flights,
            R.drawable.home_item_bck_blue_selector) {
        @Override
        protected boolean isVisible(CurrentConfiguration currentConfig) {
            return currentConfig.isProductEnabled(ProductType.FLIGHT);
        }

        @Override
        public void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
            FlightSearchActivity.start(context, currentConfiguration, extras);
        }

        @Override
        public boolean isUnderMaintenance(List<ProductType> inMaintenanceProducts) {
            return (inMaintenanceProducts != null && inMaintenanceProducts.contains(ProductType.FLIGHT));
        }

    },
    PACKAGES(R.id.packages, R.string.packages, R.string.packagesCaption, R.drawable.selector_packages,
            R.drawable.home_item_bck_blue_selector) {
        @Override
        public void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
            PackagesSearchActivity.start(context, currentConfiguration);
        }

        @Override
        protected boolean isVisible(CurrentConfiguration currentConfig) {
            return currentConfig.isProductEnabled(ProductType.PACKAGE);
        }

        @Override
        public boolean isUnderMaintenance(List<ProductType> inMaintenanceProducts) {
            return ((inMaintenanceProducts != null) && (inMaintenanceProducts.contains(ProductType.PACKAGE)));
        }

    },
    CARS(R.id.cars, R.string.cars, R.string.carsCaption, R.drawable.selector_cars,
            R.drawable.home_item_bck_blue_selector) {
        @Override
        public void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
            CarSearchActivity.start(context, currentConfiguration, extras);
        }

        @Override
        protected boolean isVisible(CurrentConfiguration currentConfig) {
            return currentConfig.isProductEnabled(ProductType.CAR);
        }

        @Override
        public boolean isUnderMaintenance(List<ProductType> inMaintenanceProducts) {
            return (inMaintenanceProducts != null && inMaintenanceProducts.contains(ProductType.CAR));
        }

    },
    /**
     * Visibility follows the hotel product, and maintenance of either road trips or hotels marks
     * this tile as affected.
     */
    ROAD_TRIPS(R.id.roadTrips, R.string.roadTrips, R.string.roadTripsCaption, R.drawable.selector_road_trips,
            R.drawable.home_item_bck_blue_selector) {
        @Override
        public void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
            // Without a known location the tap does nothing. Otherwise a ROAD_TRIP hotel search is
            // stored as the configuration's default before launching, replacing any earlier
            // default hotel search.
            if (LocalizationUtils.hasLocation()) {
                HotelSearch hotelSearch = new HotelSearch(currentConfiguration);
                hotelSearch.setSearchType(HotelSearchType.ROAD_TRIP);
                currentConfiguration.setDefaultHotelSearch(hotelSearch);
                RoadTripListActivity.start(context, currentConfiguration, hotelSearch,
                        LocalizationManager.get().getLocation());
            }
        }

        @Override
        protected boolean isVisible(CurrentConfiguration currentConfig) {
            return currentConfig.isProductEnabled(ProductType.HOTEL);
        }

        @Override
        public boolean isUnderMaintenance(List<ProductType> inMaintenanceProducts) {
            return (inMaintenanceProducts != null && (inMaintenanceProducts.contains(ProductType.ROAD_TRIP) ||
                    inMaintenanceProducts.contains(ProductType.HOTEL)));
        }

    },
    /**
     * Built with a null view id, so getViewId returns null for this tile. It is hidden on 10-inch
     * landscape screens whatever the configuration says.
     */
    DAILY_DEALS(null, R.string.dailyDeals, R.string.dealsValidFor, R.drawable.selector_daily_deals,
            R.drawable.home_item_bck_green_selector) {
        @Override
        public void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
            DailyDealsActivity.start(context, currentConfiguration);
        }

        @Override
        protected boolean isVisible(CurrentConfiguration currentConfig) {
            return !ScreenUtils.is10InchesLand();
        }

        // Fills the caption's format argument with the current date, so the text changes from day
        // to day.
        @Override
        public String getCaptionString(Context ctx) {
            return ctx.getString(this.captionResId, DateUtils.format(DateUtils.now(), "EE d MMMM yyyy"));
        }

        // Needs both flights and hotels under maintenance: a list that holds only FLIGHT returns
        // false.
        @Override
        public boolean isUnderMaintenance(List<ProductType> inMaintenanceProducts) {
            return ((inMaintenanceProducts != null) && (inMaintenanceProducts.contains(ProductType.FLIGHT) &&
                    inMaintenanceProducts.contains(ProductType.HOTEL)));
        }

    },
    /**
     * With no isUnderMaintenance override it is never reported as under maintenance. Visibility
     * comes from an application-wide setting, not from the configuration passed in.
     */
    PRICE_ALERTS(R.id.priceAlerts, R.string.myPriceAlerts, R.string.priceAlertsCaption, R.drawable.hm_alert,
            R.drawable.home_item_bck_yellow_selector) {
        @Override
        public void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
            // Opens the login screen with the price-alert grid intent as its destination. The two
            // boolean flags here differ from those passed by the next tile.
            LoginActivity.start(context, currentConfiguration,
                    PriceAlertsGridActivity.getStartIntent(context, currentConfiguration), false, false);
        }

        @Override
        protected boolean isVisible(CurrentConfiguration currentConfig) {
            return AndroidApplication.get().getDespegarApplicationContext().isPriceAlertsEnabled();
        }

    },
    /**
     * Always visible through the default isVisible, and also opened behind the login screen with a
     * destination intent.
     */
    MY_DESPEGAR(R.id.myDespegar, R.string.myDespegar, R.string.myDespegarCaption, R.drawable.mydespegar_selector,
            R.drawable.home_item_bck_red_selector) {
        @Override
        public void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
            LoginActivity.start(context, currentConfiguration,
                    MyDespegarHomeActivity.getIntent(context, currentConfiguration), true, true);
        }
        
        @Override
        public boolean isUnderMaintenance(List<ProductType> inMaintenanceProducts) {
            return (inMaintenanceProducts != null && inMaintenanceProducts.contains(ProductType.MY_DESPEGAR));
        }
    },
    TRAVEL_KIT(R.id.travelKitContainerItem, R.string.travelKit, R.string.travelKitCaption, R.drawable.selector_travel_kit,
            R.drawable.home_item_bck_gray_selector) {
        // Does nothing on 10-inch landscape screens. Otherwise it ignores the configuration passed
        // in and uses the cached one from the application's configuration helper.
        @Override
        public void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
            if (!ScreenUtils.is10InchesLand()) {
                TravelKitActivity.start(context, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
            }
        }
    };

    /**
     * Nullable, because DAILY_DEALS passes null.
     */
    private Integer viewId;
    private int nameResId;
    /**
     * Protected so that DAILY_DEALS can format it in its getCaptionString override.
     */
    protected int captionResId;
    private int iconResId;
    private int itemSelectorResId;
    

    /**
     * Builds a new list on each call, in declaration order. Even when no product is enabled, the
     * list still holds tiles whose visibility ignores the configuration, such as TRAVEL_KIT.
     */
    public static List<HomeItem> getVisibleItems(CurrentConfiguration currentConfig) {
        List<HomeItem> source = new ArrayList<HomeItem>();
        for (HomeItem homeKey : HomeItem.values()) {
            if (homeKey.isVisible(currentConfig)) {
                source.add(homeKey);
            }
        }

        return source;
    }

    private HomeItem(Integer viewId, int nameResId, int captionResId, int iconResId, int itemSelectorResId) {
        this.viewId = viewId;
        this.nameResId = nameResId;
        this.captionResId = captionResId;
        this.iconResId = iconResId;
        this.itemSelectorResId = itemSelectorResId;
    }

    /**
     * Default for tiles shown regardless of configuration.
     */
    protected boolean isVisible(CurrentConfiguration currentConfig) {
        return true;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Setters change a shared enum constant, so a change is seen everywhere that constant is used
     * for the rest of the process.
     */
    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    /**
     * Default caption with no format arguments. DAILY_DEALS overrides it to pass the date.
     */
    public String getCaptionString(Context ctx) {
        return ctx.getString(this.captionResId);
    }

    public void setCaptionResId(int captionResId) {
        this.captionResId = captionResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public Integer getViewId() {
        return viewId;
    }

    public int getItemSelectorResId() {
        return itemSelectorResId;
    }
    
    /**
     * Every constant implements this; extras may be null.
     */
    public abstract void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras);
    
    /**
     * Default for tiles without a maintenance rule, such as PRICE_ALERTS and TRAVEL_KIT.
     */
    public boolean isUnderMaintenance(List<ProductType> inMaintenanceProducts) {
        return false;
    }
}
