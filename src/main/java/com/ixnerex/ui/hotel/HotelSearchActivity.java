/*
 * Opens the hotel search screen, carrying a configuration and an optional earlier search as intent
 * extras. On first creation, onCreate picks a two-pane layout on 10-inch landscape screens, with
 * the search form on the left, daily deals on the right and a promotions banner. Otherwise it puts
 * the search form alone in a single container. A promotions loader fragment is looked up by class
 * and added only when it is missing. Back presses go to the search fragment first so it can set
 * the result before the activity finishes.
 */
package com.ixnerex.ui.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.ui.deals.DailyDealsHotelFragment;
import com.ixnerex.ui.promotions.BannerFragment;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.gm.despegar.R;

import java.util.List;

public class HotelSearchActivity extends DespegarAbstractFragmentActivity {

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of this activity back to the top of the
     * task and finishes the activities above it, instead of stacking a new copy.
     */
    public static void startWithClearTop(Context context, HotelSearch hotelSearch, CurrentConfiguration currentConfiguration) {
        start(context, hotelSearch, currentConfiguration, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        start(context, null, currentConfiguration, 0);
    }

    /**
     * The context is cast to Activity so it can launch with startActivityForResult and request
     * code 0, so it must be an Activity. A flag of 0 leaves the intent's flags alone, and any
     * other value replaces them through setFlags.
     */
    public static void start(Context context, HotelSearch hotelSearch, CurrentConfiguration currentConfiguration, int flag) {
        Intent intent = getStartIntent(context, hotelSearch, currentConfiguration);
        if (flag != 0) {
            intent.setFlags(flag);
        }
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * The "currentConfiguration" key must match the one read in onCreate and in the fragment. The
     * search may be null, and the fragment then falls back to a default search.
     */
    public static Intent getStartIntent(Context context, HotelSearch hotelSearch, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, HotelSearchActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(HotelSearchFragment.HOTEL_SEARCH, hotelSearch);
        return intent;
    }

    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
        return getStartIntent(context, null, currentConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the fragments are built, because the banner and the promotions loader both
        // need it.
        final CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");

        // The layout must match the container ids used below: the two-pane layout gives
        // leftContainer, rightContainer and bannerFragmentContainer, and the other gives
        // fragmentContainer.
        setContentView(ScreenUtils.is10InchesLand() ? R.layout.hotel_search_activity : R.layout.fragment_container_activity);
        // On restore the fragment manager recreates the earlier fragments, so adding them again
        // here would duplicate them.
        if (savedInstanceState == null) {
            HotelSearchFragment returnDatePickerFragment = new HotelSearchFragment();
            // Passing every intent extra lets the fragment read the configuration and the search
            // under the same keys.
            returnDatePickerFragment.setArguments(getIntent().getExtras());
            if (ScreenUtils.is10InchesLand()) {
                addFragment(returnDatePickerFragment, R.id.leftContainer, false);

                DailyDealsHotelFragment dailyDealsHotel = new DailyDealsHotelFragment();
                dailyDealsHotel.setArguments(getIntent().getExtras());
                addFragment(dailyDealsHotel, R.id.rightContainer, false);

                BannerFragment banner = BannerFragment.instance(currentConfiguration, ProductType.PRODUCTS_HOTEL);
                addFragment(banner, R.id.bannerFragmentContainer, false);

            } else {
                addFragment(returnDatePickerFragment, R.id.fragmentContainer, false);
            }
        }
        // This sits outside the savedInstanceState check, so a restored activity reuses its loader
        // and a new one is added only when none is found.
        PromotionsLoaderFragment discountsLoaderFragment = (PromotionsLoaderFragment) getFragment(PromotionsLoaderFragment.class);
        if (discountsLoaderFragment == null) {
            discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
            addFragment(discountsLoaderFragment, 0, false);
        }
        
    }

    @Override
    public void onBackPressed() {
        // Finds the search fragment by the tag of its simple class name. Its onBackPressed must
        // set the result before super.onBackPressed finishes the activity.
        Fragment fragListener = getSupportFragmentManager().findFragmentByTag(HotelSearchFragment.class.getSimpleName());
        ((HotelSearchFragment) fragListener).onBackPressed();
        super.onBackPressed();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_HOTEL;
    }

    @Override
    public Long getLocationFrequency() {
        return LocalizationManager.DEFAULT_FREQUENCY;
    }

    /**
     * The banner container id comes from the two-pane layout, so the banner is shown here once
     * daily deals report that they are done.
     */
    public void onDailyDealsUseCaseFinish() {
        findViewById(R.id.bannerFragmentContainer).setVisibility(View.VISIBLE);
    }

}
