/*
 * Phone variant of the cart flight list: it drives a price box and moves on to booking. The price
 * box button either applies a changed flight, but only after validation, or books the current cart
 * right away. A completed flight selection also goes to booking, after reporting the chosen row's
 * position. The fragment registers itself as price listener in onCreate, but onPriceChanged needs
 * the box that is found in onViewCreated.
 */
package com.ixnerex.packages.ui.flights;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Price;
import com.ixnerex.packages.domain.flight.Flight;
import com.ixnerex.packages.domain.flight.FlightSelection;
import com.ixnerex.packages.ui.PriceBoxView;
import com.ixnerex.packages.ui.PriceChangeListener;
import com.ixnerex.packages.ui.booking.CartBookingActivity;

import java.util.List;

public class CartFlightListFragmentPhone extends CartFlightListFragment implements PriceChangeListener {
	
	/**
	 * Position reported to analytics when the button books without a flight change.
	 */
	private static final String POSITION__DEFAULT = "0";
	private PriceBoxView priceBoxView;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPriceChangeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		onResumeUseCase(flightSelectionUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		this.priceBoxView = findView(R.id.priceboxView);
		this.priceBoxView = (PriceBoxView) view.findViewById(R.id.priceboxView);
		this.priceBoxView.setButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A changed flight is applied only when validateFlightSelection passes; otherwise
				// the click does nothing here. An unchanged flight books the current cart, tracked
				// with origin id, an underscore and destination id, plus position "0".
				if (isFlightChanged()) {
					if (validateFlightSelection()) {
						executeChangeFlight();
					}
				} else {
					PackagesAppModule.get().getAnalyticsSender().trackCartFlightSelectFlight(packageSearch.getFromId() + "_" + packageSearch.getDestinationId(), POSITION__DEFAULT);
					CartBookingActivity.start(getActivity(), currentConfiguration, packageSearch, cart);
				}
			}
		});
	}

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		// executeOnUIThread posts the view work to the UI thread; the box is marked as last step
		// and filled from the cart in the use case response.
		executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				priceBoxView.setIsLastStep(true);
				priceBoxView.updateView(flightSelectionUseCase.getFlightsResponse().getCart());
			}
		});
	}
	
	@Override
	protected void onFlightSelectionFinished() {
		super.onFlightSelectionFinished();
		// Reports the adapter's selected row index, e.g. "2" when the selected flight sits at
		// position 2, with the same route key as the button path, then opens booking.
		PackagesAppModule.get().getAnalyticsSender().trackCartFlightSelectFlight(packageSearch.getFromId() + "_" + packageSearch.getDestinationId(), String.valueOf(getPositionItem(adapter.getFlightSelection()))) ;
		startBookingActivity();
	}
	
	@Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		super.onPrepareAppBarOptionsMenu(menu);
		
		boolean hasFilters = flightSelectionUseCase.hasFilterFacets();
		boolean hasSorting = flightSelectionUseCase.hasSorting();
		// Each item shows only when the fragment allows sorting and filtering and the use case has
		// filter facets or sort options respectively.
		menu.findItem(R.id.menuFilter).setVisible(showSortingAndFilter && hasFilters);
		menu.findItem(R.id.menuOrder).setVisible(showSortingAndFilter && hasSorting);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int i = item.getItemId();
		if (i == R.id.menuFilter) {
			showFiltersFragment();
		
		} else if (i == R.id.menuOrder) {
			showSortingFragment();
		}
		
		// Returns true for every item, including ones that are neither filter nor order, so any
		// selection is reported as handled.
		return true;
	}
	
	@Override
	protected CartFlightsAdapter getFlightsAdapter(final Fragment context, List<Flight> items,
			FlightSelection flightSelection, int totalItemCount) {
		// Uses the given items but takes selection and total count from the use case, ignoring the
		// context, flightSelection and totalItemCount parameters.
		return new CartFlightsAdapterPhone(this, items, flightSelectionUseCase.getFlightSelection(), flightSelectionUseCase.getTotalItemCount());
	}

	@Override
	public void onPriceChanged(Price price) {
		// Only the price part is refreshed; the rest keeps what onFinishUseCase set.
		priceBoxView.updateViewOnlyPrice(price);		
	}
	}
