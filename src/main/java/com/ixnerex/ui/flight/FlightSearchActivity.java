/*
 * The flight search screen, with a ViewPager holding one page per TripType and a shared
 * FlightSearch carried between those pages. When a page is dragged into view or selected, the
 * current page's search is merged into the shared one and pushed into the target page.
 * updatedFragmentFlags limits this to once per page per gesture. The shared search survives
 * recreation through the saved instance state. On the first creation the screen also adds the
 * deals and banner fragments on large landscape screens, may show an invalid-dates dialog, adds an
 * airline header and tracks the visit. A promotions loader fragment is added once.
 */
package com.ixnerex.ui.flight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.commons.viewpagerindicator.PageIndicator;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.ui.SearchAutoCompleteView;
import com.ixnerex.ui.deals.DailyDealsFlightFragment;
import com.ixnerex.ui.promotions.BannerFragment;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FlightSearchActivity extends DespegarAbstractFragmentActivity implements SearchAutoCompleteView.OnEditModeChangeListener {
	
	public static final String CURRENT_FLIGHT_SEARCH              = "currentFlightSearch";
	public static final String LANDING_AIRLINE_DESCRIPTION        = "LandingAirlineDescription";
	public static final String SHOULD_SHOW_DIALOG_FOR_INVALID_DATES = "shouldShowDialogForInvalidDates";

	/**
	 * Pages follow the order of TripType.values(), and updatedFragmentFlags is sized to the same
	 * count.
	 */
	private final static TripType[] tripTypesArray = TripType.values();
	
	private FlightSearch currentFlightSearch;
	
	private FlightSearchPagerAdapter pageAdapter;
	private ViewPager viewPager;
	/**
	 * -1 means no page has been registered yet, and both updateFragmentIfRequired and
	 * onCurrentPageChanged skip their work until onCurrentPageChanged sets it.
	 */
	private int currentPage = -1;
	private View pageIndicator;
	/**
	 * true marks pages already updated since the last selection or idle state, so a page is not
	 * overwritten repeatedly during one scroll.
	 */
	private boolean[] updatedFragmentFlags = new boolean[tripTypesArray.length];

	public static void start(Context context, CurrentConfiguration configuration, Bundle extras) {
		start(context, configuration, extras, false, 0);
	}

	public static void start(Context context, CurrentConfiguration configuration, Bundle extras, boolean shouldShowDialogForInvalidDates) {
		start(context, configuration, extras, shouldShowDialogForInvalidDates, 0);
	}

	public static void startWithClearTop(Activity context, CurrentConfiguration configuration, Bundle extras) {
		FlightSearchActivity.start(context, configuration, extras, false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * A non-zero flag value replaces the intent's flags through setFlags. The cast requires
	 * context to be an Activity, because the launch is for a result with request code 0.
	 */
	public static void start(Context context, CurrentConfiguration configuration, Bundle extras, boolean shouldShowDialogForInvalidDates, int intenFlags) {
		Intent intent = getStartIntent(context, configuration, extras, shouldShowDialogForInvalidDates);
		if (intenFlags != 0) {
			intent.setFlags(intenFlags);
		}
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * Uses startActivity with FLAG_ACTIVITY_NEW_TASK, so this variant does not need an Activity
	 * context.
	 */
	public static void startOnTop(Context context, CurrentConfiguration configuration, Bundle extras, boolean shouldShowDialogForInvalidDates) {
		Intent intent = getStartIntent(context, configuration, extras, shouldShowDialogForInvalidDates);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Caller extras are merged after the two fixed entries, so a bundle carrying the same keys
	 * overrides them.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration configuration, Bundle extras, boolean shouldShowDialogForInvalidDates) {
		Intent intent = new Intent(context, FlightSearchActivity.class);
		intent.putExtra("currentConfiguration", configuration);
		intent.putExtra(SHOULD_SHOW_DIALOG_FOR_INVALID_DATES, shouldShowDialogForInvalidDates);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_search_activity);
		CurrentConfiguration currentConfiguration = getExtra("currentConfiguration");
		AutocompleteItem airportAutocomplete = getExtra("nearest_airport_extra");
		Boolean shouldShowDialogForInvalidDates = getExtra(SHOULD_SHOW_DIALOG_FOR_INVALID_DATES);
		String landingAirlineDescription = getExtra(LANDING_AIRLINE_DESCRIPTION);
		// On first creation the search is built from the configuration and the one-time fragments,
		// dialog and tracking are set up. On recreation only the saved search is read back.
		if (savedInstanceState == null) {
			
			currentFlightSearch = new FlightSearch(currentConfiguration);
			if ( ScreenUtils.is10InchesLand() ) {
				DailyDealsFlightFragment deals = new DailyDealsFlightFragment();
				deals.setArguments(getIntent().getExtras());
				addFragment(deals, R.id.rightContainer, false);
				
				// Banners fragment in container 
				BannerFragment banners = BannerFragment.instance(currentConfiguration, ProductType.PRODUCTS_FLIGHT);
				addFragment(banners, R.id.bannerFragmentContainer, false);
			}
			if (shouldShowDialogForInvalidDates) {
				// The dialog shows the minimum departure date of the configuration's default
				// flight search.
				Date minDepartureDate = currentConfiguration.getDefaultFlightSearch().getMinDepartureDate();
				String invalidDatesMessage = getString(R.string.invalidDatesMessage, DateUtils.formatDate(minDepartureDate));
				AlertDialogFragment.show(this, new AlertDialogFragment(), getString(R.string.notice),
						invalidDatesMessage, getString(R.string.accept), null, false, true, null);
			}
            setUpAirlineHeaderIfNecessary(landingAirlineDescription);

			DespegarAnalyticsSender.get().trackFlightsHome(currentConfiguration);
		} else {
			currentFlightSearch = (FlightSearch) savedInstanceState.getSerializable(CURRENT_FLIGHT_SEARCH);
		}
		
		viewPager = (ViewPager) findView(R.id.pager);
		pageIndicator = findView(R.id.pageIndicator);
		
		pageAdapter = new FlightSearchPagerAdapter(this, getSupportFragmentManager(), tripTypesArray, currentConfiguration, airportAutocomplete);
		viewPager.setAdapter(pageAdapter);
		// The offscreen limit equals the page count, so every trip-type page stays created while
		// off screen.
		viewPager.setOffscreenPageLimit(tripTypesArray.length);
		
		PageIndicator indicator = (PageIndicator) findViewById(R.id.pageIndicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			private int scrollState = ViewPager.SCROLL_STATE_IDLE;

			@Override
			public void onPageSelected(int position) {
				updateFragmentIfRequired(position);
				onCurrentPageChanged(position);
			}

			// While dragging, the page at position and, when the offset is positive, the next page
			// both receive the shared search. For example, dragging from page 0 toward page 1
			// skips 0 because it is current and updates 1 once.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
					updateFragmentIfRequired(position);
					if (positionOffsetPixels > 0) {
						updateFragmentIfRequired(position + 1);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Returning to idle clears the flags so that the next gesture can update pages
				// again.
				scrollState = state;
				if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
					refreshUpdatedFragmentFlags();
				}
			}
		});
		
		//setup discount loader fragment
		PromotionsLoaderFragment discountsLoaderFragment = (PromotionsLoaderFragment)getFragment(PromotionsLoaderFragment.class);
		// The loader is looked up first so that a restored instance is not added a second time.
		if (discountsLoaderFragment == null) {
			discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
			addFragment(discountsLoaderFragment, 0, false);
		}
	}

    private void setUpAirlineHeaderIfNecessary(String landingAirlineDescription) {
        if (StringUtils.isNotBlank(landingAirlineDescription)) {
            AirlineHeaderFragment f = new AirlineHeaderFragment();
            Bundle bundle = new Bundle();
            bundle.putString(LANDING_AIRLINE_DESCRIPTION, landingAirlineDescription);
            f.setArguments(bundle);
            addFragment(f, R.id.airline_header_container, false);
        }
    }

	@Override
	public void onEditModeChange(View view, boolean isEditMode) {
		// Only on screens smaller than 7 inches is the page indicator hidden while a field is in
		// edit mode.
		if (!ScreenUtils.is7InchesOrLarger()) {
			if (isEditMode) {
				pageIndicator.setVisibility(View.GONE);
			} else {
				pageIndicator.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume this moves currentPage off -1 to the shown page and initialises the
		// flags.
		onCurrentPageChanged(viewPager.getCurrentItem());
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(CURRENT_FLIGHT_SEARCH, currentFlightSearch);
	}
	
	/**
	 * Example: with currentPage 0, position 2 and flag 2 false, page 0's search is merged into
	 * currentFlightSearch, page 2 is updated with it, and flag 2 is set.
	 */
	private void updateFragmentIfRequired(int position) {
		if (currentPage >= 0 && currentPage != position && !updatedFragmentFlags[position]) {
			currentFlightSearch.updateWith(pageAdapter.getFragment(currentPage).getFlightSearch());
			pageAdapter.getFragment(position).updateFlightSearchWith(currentFlightSearch);
			updatedFragmentFlags[position] = true;
		}
	}
	
	private void onCurrentPageChanged(int position) {
		if (currentPage >= 0 && currentPage != position) {
			// The page being left is told it is unselected before currentPage moves.
			pageAdapter.getFragment(currentPage).onUnSelected();
		}
		currentPage = position;
		refreshUpdatedFragmentFlags();
	}
	
	private void refreshUpdatedFragmentFlags() {
		Arrays.fill(updatedFragmentFlags, false);
		// The current page is marked as updated so it is never overwritten with the shared search.
		// This requires currentPage to be 0 or more.
		updatedFragmentFlags[currentPage] = true;
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = pageAdapter.getFragment(currentPage);
		((AbstractFlightSearchFragment) fragment).onBackPressed();
		super.onBackPressed();
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}

	public void onDailyDealsUseCaseFinish() {
		// Makes the banner container visible once the daily deals flow has finished.
		findViewById(R.id.bannerFragmentContainer).setVisibility(View.VISIBLE);
	}

}
