/*
 * Builds the car search screen. The static helpers pack the configuration and any caller extras
 * into an intent. onCreate picks either a tablet landscape layout with search, daily deals and
 * banner panes, or a single search container. Those fragments are added only on first creation,
 * while a promotions loader is added whenever it cannot be found by class. A back press first lets
 * the search fragment set the activity result, then finishes normally.
 */
package com.ixnerex.ui.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.deals.DailyDealsCarFragment;
import com.ixnerex.ui.promotions.BannerFragment;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.gm.despegar.R;

import java.util.List;

public class CarSearchActivity extends DespegarAbstractFragmentActivity {

	public static final String CAR_RENTAL_LANDING_DESCRIPTION = "CarRentalLandingDescription";

	/**
	 * The context is cast to Activity, so callers must pass an activity; the result arrives with
	 * request code 0.
	 */
	public static void start( Context context, CurrentConfiguration currentConfiguration, Bundle extras ) {
		Intent intent = getStartIntent( context, currentConfiguration, extras );
		( ( Activity ) context ).startActivityForResult( intent, 0 );
	}

	public static Intent getStartIntent( Context context, CurrentConfiguration currentConfiguration, Bundle extras ) {
		Intent intent = new Intent( context, CarSearchActivity.class );
        // The configuration is put before the extras are merged, so a bundle entry with the key
        // "currentConfiguration" would replace it.
        intent.putExtra( "currentConfiguration", currentConfiguration );
        if ( extras != null ) {
        	intent.putExtras( extras );
        }
		return intent;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		CurrentConfiguration currentConfiguration = ( CurrentConfiguration ) getExtra( "currentConfiguration" );
		// The same screen check chooses the layout here and the containers below, so every
		// container id used later belongs to the inflated layout.
		setContentView( ScreenUtils.is10InchesLand() ? R.layout.car_search_activity : R.layout.fragment_container_activity );
		String carRentalLandingDescription = ( String ) getExtra( CAR_RENTAL_LANDING_DESCRIPTION );
		// After recreation the fragment manager restores these fragments itself, so adding them
		// again would stack duplicates.
		if ( savedInstanceState == null ) {
			CarSearchFragment carSearchFragment = new CarSearchFragment();
			// The fragment gets every intent extra, including "currentConfiguration", which it
			// reads as an argument.
			carSearchFragment.setArguments( getIntent().getExtras() );
			if ( ScreenUtils.is10InchesLand() ) {
				addFragment( carSearchFragment, R.id.leftContainer, false );
				DailyDealsCarFragment dailyDealsCarsFragment = new DailyDealsCarFragment();
				dailyDealsCarsFragment.setArguments( getIntent().getExtras() );
				addFragment( dailyDealsCarsFragment, R.id.rightContainer, false );
				BannerFragment bannerFragment = BannerFragment.instance( currentConfiguration, ProductType.PRODUCTS_CAR );
				addFragment( bannerFragment, R.id.bannerFragmentContainer, false );
			} else {
				addFragment( carSearchFragment, R.id.fragmentContainer, false );
			}
			setUpCarRentalHeaderIfNecessary( carRentalLandingDescription );
		}
		// Looked up by class because it is added with container id 0, as a fragment without a
		// view; the null check keeps one instance across recreation.
		PromotionsLoaderFragment discountsLoaderFragment = getFragment( PromotionsLoaderFragment.class );
		if ( discountsLoaderFragment == null ) {
			discountsLoaderFragment = PromotionsLoaderFragment.instance( this, currentConfiguration );
			addFragment( discountsLoaderFragment , 0, false );
		}
		setTitle( getString( R.string.cars ) );
	}

	@Override
	public void onBackPressed() {
		// Runs before super.onBackPressed so any result the fragment sets is in place when the
		// activity finishes.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag( CarSearchFragment.class.getSimpleName() );
		( ( CarSearchFragment ) fragment ).onBackPressed();
		super.onBackPressed();
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_CAR;
	}

	public void onDailyDealsUseCaseFinish() {
		// Reveals the banner container, which in the tablet layout holds the banner fragment added
		// in onCreate.
		findViewById( R.id.bannerFragmentContainer ).setVisibility( View.VISIBLE );
	}
    
	private void setUpCarRentalHeaderIfNecessary( String carRentalLandingDescription ) {
		// A null or blank description adds no header; otherwise it is forwarded under the same key
		// it arrived with.
		if ( StringUtils.isNotBlank( carRentalLandingDescription ) ) {
			CarRentalHeaderFragment carHeaderFragment = new CarRentalHeaderFragment();
			Bundle bundle = new Bundle();
			bundle.putString( CAR_RENTAL_LANDING_DESCRIPTION, carRentalLandingDescription );
			carHeaderFragment.setArguments( bundle );
			addFragment( carHeaderFragment , R.id.car_rental_fragment_container, false );
		}
	}
	
}
