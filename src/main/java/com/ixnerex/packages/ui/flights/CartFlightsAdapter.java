/*
 * List adapter for cart flight options: each row holds a selectable flight cluster view with
 * outbound and inbound routes, plus a price delta measured against the selected flight. The
 * adapter keeps its own FlightSelection, built from the one passed in. Route listeners attached in
 * fillHolderFromItem update it through selectOutboundFlight or selectInboundFlight, redraw every
 * row and notify the optional FlightAdapterListener. Subclasses can change which flights are added
 * first through addFlights and the extra row controls through showMoreOptionFlights. Rows get a
 * cluster view only when FlightsApi is available.
 */
package com.ixnerex.packages.ui.flights;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.ui.FlightClusterView;
import com.ixnerex.flights.api.ui.SelectableFlightClusterView;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.flight.Flight;
import com.ixnerex.packages.domain.flight.FlightSelection;
import com.ixnerex.packages.domain.flight.Route;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CartFlightsAdapter extends BaseHolderArrayAdapter<Flight, CartFlightsAdapter.CartFlightHolder> {

	/**
	 * True when more than one flight was supplied; subclasses use it for a button that reveals the
	 * rest.
	 */
	protected boolean displayShowMoreFlightsButton = true;
	/**
	 * Ids and choices picked on each leg; they can belong to different flights until both legs are
	 * picked on the same one.
	 */
	private String selectedOutboundFlightId;
	private String selectedInboundFlightId;
	private Integer selectedOutboundFlightChoice;
	private Integer selectedInboundFlightChoice;
	/**
	 * Best price delta of the flight last picked; each row shows its own best delta minus this. It
	 * stays 0 until the user picks a route.
	 */
	private int selectedFlightDelta = 0;
	protected FlightAdapterListener flightAdapterListener;
	private Fragment fragment;
	/**
	 * Total flights available, which can exceed the rows added so far.
	 */
	private int totalFlightsCount;
	/**
	 * Full list as given; addFlights decides how much of it is in the adapter.
	 */
	protected List<Flight> flights;
	private FlightSelection flightSelection;

	public CartFlightsAdapter(Fragment fragment, List<Flight> flights, FlightSelection flightSelection, int totalFlightsCount) {
		super(fragment.getActivity(), R.layout.pkg_flight_list_row);
		this.fragment = fragment;
		this.flights = flights;
		this.displayShowMoreFlightsButton = flights.size() > 1;
		// Called before flightSelection is assigned, so overrides must rely only on their
		// argument.
		addFlights(flights);
		this.flightSelection = FlightSelection.newFlightSelection(flightSelection);
		// With a selection, both leg ids start as its flight id, so a first pick on that same
		// flight keeps the other leg's choice.
		if (this.flightSelection != null) {
			this.selectedOutboundFlightId = this.flightSelection.getId();
			this.selectedInboundFlightId = this.flightSelection.getId();
			this.selectedOutboundFlightChoice = this.flightSelection.getOutboundChoice();
			this.selectedInboundFlightChoice = this.flightSelection.getInboundChoice();
		}
		this.totalFlightsCount = totalFlightsCount;
	}

	public void setFlightAdapterListener(FlightAdapterListener flightAdapterListener) {
		this.flightAdapterListener = flightAdapterListener;
	}

	public FlightSelection getFlightSelection() {
		return flightSelection;
	}

	@Override
	protected void fillHolderFromItem(final Flight flight, final CartFlightHolder holder) {
		if (isValidFlightSelection()) {
			// Example: a row best delta of 120 against a selected delta of 50 gives 70, shown as
			// "+", the currency mask and 70 formatted; a row delta of 50 gives 0 and the
			// no-extra-cost view instead.
			int delta = flight.getPrice().getBestDelta() - this.selectedFlightDelta;
			if (delta == 0) {
				holder.noExtraCostView.setVisibility(View.VISIBLE);
				holder.extraCostDeltaContainer.setVisibility(View.GONE);
			} else {
				holder.noExtraCostView.setVisibility(View.GONE);
				holder.extraCostDeltaContainer.setVisibility(View.VISIBLE);
				if (delta > 0) {
					holder.extraCostDeltaSign.setText("+");
				} else {
					holder.extraCostDeltaSign.setText("-");
				}
				holder.extraCostDeltaPriceMask.setText(flight.getPrice().getCurrency().getMask());
				holder.extraCostDeltaValue.setText(Utils.formatPrice(Math.abs(delta)));
			}
		} else {
			holder.noExtraCostView.setVisibility(View.GONE);
			holder.extraCostDeltaContainer.setVisibility(View.GONE);
		}

		if (isSelectedFlight(flight)) {
			// The cluster view is reinitialised unless it already shows this flight with both
			// current choices, in which case resetViewData is used; a null choice always counts as
			// different.
			if (!this.isSameFlightAndChoice(holder.flightClusterView, flight.getId(), flightSelection.getOutboundChoice(), flightSelection.getInboundChoice())) {

				holder.flightClusterView.initViewData(fragment, flight);
			} else {
				holder.flightClusterView.resetViewData(fragment, flight);
			}

			// Listeners are removed before the choices are checked and attached again below, so
			// the programmatic checks run with no selection callback installed.
			holder.flightClusterView.setOnInboundSelectedListener(null);
			holder.flightClusterView.setOnOutboundSelectedListener(null);

			if (flightSelection.getOutboundChoice() != null) {
				holder.flightClusterView.checkOutboundChoice(flightSelection.getOutboundChoice());
			}
			if (flightSelection.getInboundChoice() != null) {
				holder.flightClusterView.checkInboundChoice(flightSelection.getInboundChoice());
			}

		} else {
			// Rows for other flights are always reinitialised.
			holder.flightClusterView.initViewData(fragment, flight);
		}

		holder.flightClusterView.setOnOutboundSelectedListener(new NoScrollableListView.OnItemSelectedListener<IRoute>() {

			@Override
			public void onItemSelected(IRoute item) {
				// Records the pick and redraws all rows so deltas and checks follow it. The
				// listener gets the other leg's route for its current choice, which is null when
				// no choice is set or none matches.
				selectOutboundFlight(flight, item.getChoice());
				notifyDataSetChanged();
				if (flightAdapterListener != null) {
					flightAdapterListener.onFlightSelected(flight, ((Route) item), getRouteForChoice(flight.getInbound(), flightSelection.getInboundChoice()));
				}
			}
		});
		holder.flightClusterView.setOnInboundSelectedListener(new NoScrollableListView.OnItemSelectedListener<IRoute>() {

			@Override
			public void onItemSelected(IRoute item) {
				selectInboundFlight(flight, item.getChoice());
				notifyDataSetChanged();
				if (flightAdapterListener != null) {
					flightAdapterListener.onFlightSelected(flight, getRouteForChoice(flight.getOutbound(), flightSelection.getOutboundChoice()), ((Route) item));
				}
			}
		});

		// With one flight or none overall there is nothing to choose, so the per-person price is
		// hidden and the cluster cannot be selected.
		if (totalFlightsCount <= 1) {
			holder.pricePerPersonContainer.setVisibility(View.GONE);
			holder.flightClusterView.setIsSelectable(false);
		}

		// The footer shows only on the final row once every flight is in the adapter: with 5 total
		// and 5 added, position 4 gets it; with 1 of 5 added, no row does.
		if (isLastItem(flight)) {
			holder.footer.setVisibility(View.VISIBLE);
		} else {
			holder.footer.setVisibility(View.GONE);
		}

		showMoreOptionFlights(flight, holder);
	}

	protected void showMoreOptionFlights(Flight flight, final CartFlightHolder holder) {
		// The more-options label appears only on the second row.
		if (getPosition(flight) == 1) {
			holder.moreOptionFlights.setVisibility(View.VISIBLE);
		} else {
			holder.moreOptionFlights.setVisibility(View.GONE);
		}
	}

	@Override
	protected CartFlightHolder createViewHolderFromConvertView(View convertView) {
		CartFlightHolder cartFlightHolder = new CartFlightHolder();
		cartFlightHolder.showMoreFlightsButton = convertView.findViewById(R.id.showMoreFlights);
		cartFlightHolder.extraCostDeltaContainer = convertView.findViewById(R.id.flightExtraCostContainer);
		cartFlightHolder.extraCostDeltaPriceMask = (TextView) convertView.findViewById(R.id.flightExtraCostPriceMask);
		cartFlightHolder.extraCostDeltaSign = (TextView) convertView.findViewById(R.id.flightExtraCostSign);
		cartFlightHolder.extraCostDeltaValue = (TextView) convertView.findViewById(R.id.flightExtraCostValue);
		cartFlightHolder.noExtraCostView = convertView.findViewById(R.id.flightExtraCostDeltaNoCost);
		cartFlightHolder.footer = convertView.findViewById(R.id.flightListRowFooter);
		cartFlightHolder.moreOptionFlights = (TextView) convertView.findViewById(R.id.moreOptionFlights);
		// Without FlightsApi the holder's cluster view stays null.
		if (FlightsApi.isAvailable()) {
			cartFlightHolder.flightClusterView = (SelectableFlightClusterView) FlightsApi.get().getFlightClusterView(this.fragment.getContext());
			((LinearLayout) convertView.findViewById(R.id.pkgFlightRowContainer)).addView((View) cartFlightHolder.flightClusterView);
		}
		cartFlightHolder.pricePerPersonContainer = convertView.findViewById(R.id.pricePerPersonContainer);

		return cartFlightHolder;
	}

	protected void addFlights(List<Flight> flights) {
		this.addAll(Lists.newArrayList(flights));
	}

	// ------------------------------------------
	// ------------FLIGHT SELECTION--------------
	// ------------------------------------------
	private boolean isSelectedFlight(Flight flight) {
		// Compares by id only and needs a non-null selection.
		return flight.getId().equals(flightSelection.getId());
	}

	private boolean isSameFlightAndChoice(FlightClusterView flightClusterView, String flightId, Integer outBoundChoice, Integer inBoundChoice) {
		// All three must match, and both choices must be non-null.
		return (flightId.equals(flightClusterView.getFlightId())) && (outBoundChoice != null && outBoundChoice.equals(flightClusterView.getOutboundSelectedChoice()))
				&& (inBoundChoice != null && inBoundChoice.equals(flightClusterView.getInboundSelectedChoice()));
	}

	private void selectOutboundFlight(Flight flight, Integer selectedChoice) {
		this.selectedOutboundFlightId = flight.getId();
		this.selectedOutboundFlightChoice = selectedChoice;
		this.selectedFlightDelta = flight.getPrice().getBestDelta();

		// the user selected another flight before. choice by default
		if (!this.selectedOutboundFlightId.equals(this.selectedInboundFlightId)) {
			if (flight.getInbound().size() == 1) {
				selectedInboundFlightChoice = 1;
			} else {
				selectedInboundFlightChoice = null;
			}
		}

		// The selection takes this flight's id with both current choices, so an inbound choice
		// made earlier on the same flight survives.
		this.flightSelection.setId(selectedOutboundFlightId);
		this.flightSelection.setOutboundChoice(selectedOutboundFlightChoice);
		this.flightSelection.setInboundChoice(selectedInboundFlightChoice);
	}

	private void selectInboundFlight(Flight flight, Integer selectedChoice) {
		this.selectedInboundFlightId = flight.getId();
		this.selectedInboundFlightChoice = selectedChoice;
		this.selectedFlightDelta = flight.getPrice().getBestDelta();

		// the user selected another flight before. choice by default
		if (!this.selectedInboundFlightId.equals(this.selectedOutboundFlightId)) {

			// Mirror of the outbound case: a single outbound route on the new flight becomes
			// choice 1, otherwise the outbound choice is cleared.
			if (flight.getOutbound().size() == 1) {
				selectedOutboundFlightChoice = 1;
			} else {
				selectedOutboundFlightChoice = null;
			}
		}

		this.flightSelection.setId(selectedInboundFlightId);
		this.flightSelection.setOutboundChoice(selectedOutboundFlightChoice);
		this.flightSelection.setInboundChoice(selectedInboundFlightChoice);
	}

	private boolean isLastItem(Flight flight) {
		return getPosition(flight) == getCount() - 1 && getCount() == totalFlightsCount;
	}

	/**
	 * Returns the first route whose choice equals the given one, or null when none does, including
	 * when choice is null.
	 */
	private Route getRouteForChoice(List<Route> routes, Integer choice) {
		Route selected = null;
		for (Route route : routes) {
			if (route.getChoice().equals(choice)) {
				selected = route;
				break;
			}
		}
		return selected;
	}

	public boolean isValidFlightSelection() {
		// Guards the delta display in fillHolderFromItem.
		return flightSelection != null && flightSelection.isValid();
	}

	/**
	 * View references of one row, looked up once per convert view.
	 */
	public static class CartFlightHolder {

		protected View pricePerPersonContainer;
		protected View showMoreFlightsButton;
		protected SelectableFlightClusterView flightClusterView;
		protected View extraCostDeltaContainer;
		protected TextView extraCostDeltaValue;
		protected TextView extraCostDeltaSign;
		protected View noExtraCostView;
		protected TextView extraCostDeltaPriceMask;
		protected View footer;
		protected TextView moreOptionFlights;
	}
}
