/*
 * Binds flight-option rows of a package cart list and keeps the user's flight choice in a shared
 * FlightSelection. Each bind compares the row's price difference with that of the chosen flight,
 * and shows any stay or extra-information notices. When the flights API is available, it also
 * fills a selectable cluster view whose outbound and inbound listeners update the selection. After
 * each pick the adapter is refreshed with notifyDataSetChanged, so all rows rebind against the new
 * reference price, and an optional FlightAdapterListener receives the chosen routes. The row at
 * adapter position 1 can also carry a show-more-flights button that reports through the same
 * listener.
 */
package com.ixnerex.packages.ui.flights;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.ui.FlightClusterView;
import com.ixnerex.flights.api.ui.SelectableFlightClusterView;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.FlightOption;
import com.ixnerex.packages.domain.shapi.FlightSelection;
import com.ixnerex.packages.domain.shapi.Route;
import com.ixnerex.packages.util.PackagesAvailabilityUtils;

import java.util.List;

public class CartFlightsViewType extends RecyclerViewType<FlightOption, CartFlightsViewType.CartFlightHolder> {

    /**
     * Price difference of the currently chosen flight, which is the reference each row's delta is
     * measured against. It starts at 0, so before any pick in this instance each row shows its own
     * raw difference.
     */
    private int selectedFlightDelta = 0;
    private AbstractRecyclerFragment fragment;
    private FlightSelection flightSelection;
    protected FlightAdapterListener flightAdapterListener;
    /**
     * Cleared when the show-more button is clicked, so later binds hide that button.
     */
    protected boolean displayShowMoreFlightsButton;
    private String selectedOutboundFlightId;
    /**
     * Choice numbers as held by the routes; null means no route in that direction is chosen yet.
     */
    private Integer selectedOutboundFlightChoice;
    private String selectedInboundFlightId;
    private Integer selectedInboundFlightChoice;
    /**
     * Copy of the constructor's show-more flag that the button click never clears. The
     * price-per-person and more-flights info areas therefore keep following it after more flights
     * are requested.
     */
    private boolean hasFlightOptions;

    public CartFlightsViewType(AbstractRecyclerFragment fragment, FlightSelection flightSelection, boolean displayShowMoreFlightsButton) {
        this.fragment = fragment;
        this.displayShowMoreFlightsButton = displayShowMoreFlightsButton;
        this.flightSelection = flightSelection;
        this.hasFlightOptions = displayShowMoreFlightsButton;
        // A null selection leaves all four selected fields null. Both ids start as the selection's
        // single id, because one flight option holds both its outbound and inbound route lists.
        if (flightSelection != null) {
            this.selectedOutboundFlightId = flightSelection.getId();
            this.selectedOutboundFlightChoice = flightSelection.getOutboundChoice();
            this.selectedInboundFlightId = flightSelection.getId();
            this.selectedInboundFlightChoice = flightSelection.getInboundChoice();
        }
    }

    public void setFlightAdapterListener(FlightAdapterListener listener) {
        this.flightAdapterListener = listener;
    }

    /**
     * Returns the same object the select methods write into, so a caller sees choices made in the
     * list.
     */
    public FlightSelection getFlightSelection() {
        return this.flightSelection;
    }

    @Override protected Integer getLayoutResourceId() {
        return R.layout.pkg_flight_list_row;
    }

    /**
     * Looks up every row view once per holder, so each bind only sets state.
     */
    @Override public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        CartFlightHolder cartFlightHolder = new CartFlightHolder(view);
        cartFlightHolder.extraCostDeltaContainer = view.findViewById(R.id.flightExtraCostContainer);
        cartFlightHolder.extraCostDeltaPriceMask = (TextView) view.findViewById(R.id.flightExtraCostPriceMask);
        cartFlightHolder.extraCostDeltaSign = (TextView) view.findViewById(R.id.flightExtraCostSign);
        cartFlightHolder.flightExtraCostPriceTitle = (TextView) view.findViewById(R.id.flightExtraCostPriceTitle);
        cartFlightHolder.extraCostDeltaValue = (TextView) view.findViewById(R.id.flightExtraCostValue);
        cartFlightHolder.noExtraCostView = view.findViewById(R.id.flightExtraCostDeltaNoCost);
        cartFlightHolder.pkgClusterInfoText = (TextView) view.findViewById(R.id.pkgClusterInfoText);
        cartFlightHolder.footer = view.findViewById(R.id.flightListRowFooter);
        cartFlightHolder.moreOptionFlights = (TextView) view.findViewById(R.id.moreOptionFlights);
        cartFlightHolder.showMoreFlightsButton = view.findViewById(R.id.showMoreFlights);
        cartFlightHolder.moreFlightsInfoContainer = (FrameLayout) view.findViewById(R.id.moreFlightsInfoContainer);
        cartFlightHolder.stayDifferenceMessageContainer = view.findViewById(R.id.stayDifferenceMessageContainer);
        cartFlightHolder.stayDifferenceMessage = (TextView) view.findViewById(R.id.noticesTextView);

        // Without the flights API no cluster view is added and flightClusterView stays null;
        // fillHolderFromItem checks for that before doing any route handling.
        if (FlightsApi.isAvailable()) {
            cartFlightHolder.flightClusterView = (SelectableFlightClusterView) FlightsApi.get().getFlightClusterView(fragment.getContext());
            LinearLayout pkgFlightRowContainer = (LinearLayout) view.findViewById(R.id.pkgFlightRowContainer);
            pkgFlightRowContainer.addView((View) cartFlightHolder.flightClusterView);
        }

        cartFlightHolder.pricePerPersonContainer = view.findViewById(R.id.pricePerPersonContainer);

        return cartFlightHolder;
    }

    @Override public void fillHolderFromItem(final FlightOption flight, final CartFlightHolder holder) {
        // The cost block is updated only for a valid selection; otherwise its views are left as
        // they are.
        if (isValidFlightSelection()) {
            // Delta is relative to the chosen flight. If the chosen flight's local difference is
            // 30 and this row's is 50, the row shows + and 20. At 10 it shows - and 20, since the
            // value is printed through Math.abs.
            int currentFlightDelta = PackagesAvailabilityUtils.getLocalPrice(flight.getPrices(), flight.getInitialCurrency()).getDifference().getValue() - selectedFlightDelta;

            // A zero delta, as on the chosen flight's own row, shows the no-extra-cost view
            // instead of a signed price.
            if (currentFlightDelta == 0){
                holder.noExtraCostView.setVisibility(View.VISIBLE);
                holder.extraCostDeltaContainer.setVisibility(View.GONE);
                holder.flightExtraCostPriceTitle.setVisibility(View.GONE);
            } else {
                holder.noExtraCostView.setVisibility(View.GONE);
                holder.extraCostDeltaContainer.setVisibility(View.VISIBLE);
                holder.flightExtraCostPriceTitle.setVisibility(View.VISIBLE);
                if (currentFlightDelta > 0) {
                    holder.extraCostDeltaSign.setText("+");
                } else {
                    holder.extraCostDeltaSign.setText("-");
                }
                holder.extraCostDeltaPriceMask.setText(PackagesAvailabilityUtils.getLocalPrice(flight.getPrices(), flight.getInitialCurrency()).getCurrency().getSymbol());
                holder.extraCostDeltaValue.setText(Utils.formatPrice(Math.abs(currentFlightDelta)));
                // The title joins the pkgPriceTitle string, the lowercased difference description
                // and a full stop.
                holder.flightExtraCostPriceTitle.setText(getContext().getResources().getString(R.string.pkgPriceTitle) + PackagesAvailabilityUtils.getLocalPrice(flight.getPrices(), flight.getInitialCurrency()).getDifference().getDescription().toLowerCase() + ".");
            }
        }

        if (holder.flightClusterView != null) {
        // For the chosen flight, resetViewData is used only when the cluster view already shows
        // this flight with the same two choices; otherwise it is reinitialized.
        // isSameFlightAndChoice returns false when either choice is null, so that case also
        // reinitializes.
        if (isSelectedFlight(flight)) {
            if (!isSameFlightAndChoice(holder.flightClusterView, flight.getId(), flightSelection.getOutboundChoice(), flightSelection.getInboundChoice())) {
                holder.flightClusterView.initViewData(fragment, flight);
            } else {
                holder.flightClusterView.resetViewData(fragment, flight);
            }
            // Listeners are cleared before the saved choices are checked, so no listener left from
            // an earlier binding of this recycled holder runs during the check calls.
            holder.flightClusterView.setOnInboundSelectedListener(null);
            holder.flightClusterView.setOnOutboundSelectedListener(null);
            // A null choice gets no check call for that direction.
            if (flightSelection.getOutboundChoice() != null) {
                holder.flightClusterView.checkOutboundChoice(flightSelection.getOutboundChoice());
            }

            if (flightSelection.getInboundChoice() != null) {
                holder.flightClusterView.checkInboundChoice(flightSelection.getInboundChoice());
            }
        } else {
            holder.flightClusterView.initViewData(fragment, flight);
        }

        // The listeners capture this row's flight. A pick is stored first, so the other direction
        // passed on reflects any reset done by the select method. Every row is then rebound to
        // recompute deltas, and both routes are reported, with null for a direction that has no
        // choice.
        holder.flightClusterView.setOnOutboundSelectedListener(new NoScrollableListView.OnItemSelectedListener<IRoute>() {
            @Override public void onItemSelected(IRoute route) {
                selectOutboundFlight(flight, route.getChoice());
                getAbstractRecyclerFragment().getAdapter().notifyDataSetChanged();
                if (flightAdapterListener != null) {
                    // The picked IRoute is cast to Route, the concrete type the listener takes.
                    flightAdapterListener.onFlightSelected(flight, (Route) route, getRouteForChoice(flight.getInbound(), flightSelection.getInboundChoice()));
                }
            }
        });

        holder.flightClusterView.setOnInboundSelectedListener(new NoScrollableListView.OnItemSelectedListener<IRoute>() {
            @Override public void onItemSelected(IRoute route) {
                selectInboundFlight(flight, route.getChoice());
                getAbstractRecyclerFragment().getAdapter().notifyDataSetChanged();
                if (flightAdapterListener != null) {
                    flightAdapterListener.onFlightSelected(flight, getRouteForChoice(flight.getOutbound(), flightSelection.getOutboundChoice()), (Route) route);
                }
            }
        });
        }


        // Hidden when the list was built without flight options.
        if(!hasFlightOptions) {
            holder.pricePerPersonContainer.setVisibility(View.GONE);
        }

        // The footer shows only on the last adapter position; see isLastItem.
        if (isLastItem(flight)) {
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.footer.setVisibility(View.GONE);
        }

        // The stay notice needs a disclaimer with a non-null stay text.
        if (hasStayDifference(flight)) {
            holder.stayDifferenceMessage.setText(flight.getDisclaimer().getStay());
            holder.stayDifferenceMessageContainer.setVisibility(View.VISIBLE);
        } else {
            holder.stayDifferenceMessageContainer.setVisibility(View.GONE);
        }

        // Extra information shows only when a disclaimer exists and reports that it has flight
        // extra information.
        if (flight.getDisclaimer() != null && flight.getDisclaimer().hasFlightExtraInformation()) {
            holder.pkgClusterInfoText.setVisibility(View.VISIBLE);
            holder.pkgClusterInfoText.setText(flight.getDisclaimer().getFlightExtraInformation());
        } else {
            holder.pkgClusterInfoText.setVisibility(View.GONE);
        }

        showFlightFooter(holder, flight);
    }

    private boolean hasStayDifference(FlightOption flight) {
        return (flight.getDisclaimer() != null && flight.getDisclaimer().getStay() != null);
    }

    private void showFlightFooter(final CartFlightHolder holder, FlightOption flight) {
        // Only the row at adapter position 1 carries the more-flights block, and only when the
        // list was built with flight options.
        if (getAbstractRecyclerFragment().getAdapter().getPosition(flight) == 1 && hasFlightOptions) {
            holder.moreFlightsInfoContainer.setVisibility(View.VISIBLE);
            showMoreOptionFlights(holder);
        } else {
            holder.moreFlightsInfoContainer.setVisibility(View.GONE);
        }
    }

    private void showMoreOptionFlights(final CartFlightHolder holder) {
        if (displayShowMoreFlightsButton) {
            holder.showMoreFlightsButton.setVisibility(View.VISIBLE);
            holder.moreOptionFlights.setVisibility(View.GONE);
            holder.showMoreFlightsButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // No rebind happens here, so this row's views are switched directly. Clearing
                    // the flag makes later binds hide the button, and then the listener is
                    // notified.
                    displayShowMoreFlightsButton = false;
                    holder.showMoreFlightsButton.setVisibility(View.GONE);
                    holder.moreOptionFlights.setVisibility(View.VISIBLE);
                    holder.footer.setVisibility(View.GONE);
                    if (flightAdapterListener != null) {
                        flightAdapterListener.onShowMoreFlights();
                    }
                }
            });
        } else {
            holder.showMoreFlightsButton.setVisibility(View.GONE);
        }
    }

    @Override public @NonNull AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    @Override protected Class<FlightOption> getItemClass() {
        return FlightOption.class;
    }

    private boolean isSelectedFlight(FlightOption mFlight) {
        // Matches by id only; choices are compared separately in isSameFlightAndChoice.
        return mFlight.getId().equals(flightSelection.getId());
    }

    private boolean isSameFlightAndChoice(FlightClusterView flightClusterView, String mFlightId, Integer mOutboundChoice, Integer mInboundChoice) {
        // True only when the view shows this flight id and both choices are non-null and equal to
        // the view's selected choices.
        return mFlightId.equals(flightClusterView.getFlightId())
                && (mOutboundChoice != null && mOutboundChoice.equals(flightClusterView.getOutboundSelectedChoice()))
                && (mInboundChoice != null && mInboundChoice.equals(flightClusterView.getInboundSelectedChoice()));
    }

    /**
     * Records an outbound pick and makes this flight the reference price for deltas. Switching to
     * another flight drops the old inbound choice, except that a flight with exactly one inbound
     * route gets choice 1. Picking again within the same flight keeps the inbound choice. For
     * example, moving from flight A to flight B, which has two inbound routes, leaves the inbound
     * choice null.
     */
    private void selectOutboundFlight(FlightOption flight, Integer choice) {
        selectedOutboundFlightId = flight.getId();
        selectedOutboundFlightChoice = choice;
        selectedFlightDelta = PackagesAvailabilityUtils.getLocalPrice(flight.getPrices(), flight.getInitialCurrency()).getDifference().getValue();
        if (!selectedOutboundFlightId.equals(selectedInboundFlightId)) {
            selectedInboundFlightId = selectedOutboundFlightId;
            if (flight.getInbound().size() == 1) {//single inbound option: select it
                selectedInboundFlightChoice = 1;
            } else {
                selectedInboundFlightChoice = null;
            }
        }

        // All three values and the flight's change-flight forms are written, so the shared
        // selection matches the fields above; later binds read it through flightSelection.
        flightSelection.setId(selectedOutboundFlightId);
        flightSelection.setOutboundChoice(selectedOutboundFlightChoice);
        flightSelection.setInboundChoice(selectedInboundFlightChoice);
        flightSelection.setRoutesForms(flight.getChangeFlightForms());
    }

    /**
     * Mirrors selectOutboundFlight with the directions swapped: a flight change resets the
     * outbound choice, or sets it to 1 when there is a single outbound route.
     */
    private void selectInboundFlight(FlightOption flight, Integer choice) {
        selectedInboundFlightId = flight.getId();
        selectedInboundFlightChoice = choice;
        selectedFlightDelta = PackagesAvailabilityUtils.getLocalPrice(flight.getPrices(), flight.getInitialCurrency()).getDifference().getValue();
        if (!selectedInboundFlightId.equals(selectedOutboundFlightId)) {
            selectedOutboundFlightId = selectedInboundFlightId;
            if (flight.getOutbound().size() == 1) {//single outbound option: select it
                selectedOutboundFlightChoice = 1;
            } else {
                selectedOutboundFlightChoice = null;
            }
        }

        flightSelection.setId(selectedInboundFlightId);
        flightSelection.setOutboundChoice(selectedOutboundFlightChoice);
        flightSelection.setInboundChoice(selectedInboundFlightChoice);
        flightSelection.setRoutesForms(flight.getChangeFlightForms());
    }

    private boolean isLastItem(FlightOption flight) {
        // True for the row at position itemCount - 1; with 5 items that is position 4.
        return getAbstractRecyclerFragment().getAdapter().getPosition(flight) == getFlightItemCount();
    }

    private int getFlightItemCount() {
        return getAbstractRecyclerFragment().getAdapter().getItemCount() - 1;
    }

    /**
     * Returns the first route whose choice equals the given one. It returns null when nothing
     * matches, when the list is empty, or when choice is null, since equals(null) is false.
     */
    private Route getRouteForChoice(List<Route> routes, Integer choice) {
        Route result = null;
        for (Route route : routes) {
            if (route.getChoice().equals(choice)) {
                result = route;
                break;
            }
        }
        return result;
    }

    /**
     * Null-safe check used before computing price deltas.
     */
    public boolean isValidFlightSelection() {
        return flightSelection != null && flightSelection.isValid();
    }

    /**
     * Holds view references filled once in createViewHolderFromView; flightClusterView is null
     * when the flights API was unavailable.
     */
    public static class CartFlightHolder extends RecyclerView.ViewHolder {

        private View extraCostDeltaContainer;
        private TextView extraCostDeltaPriceMask;
        private TextView extraCostDeltaSign;
        private TextView extraCostDeltaValue;
        private View noExtraCostView;
        private TextView flightExtraCostPriceTitle;
        private TextView pkgClusterInfoText;
        private SelectableFlightClusterView flightClusterView;
        private View footer;
        private FrameLayout moreFlightsInfoContainer;
        private TextView moreOptionFlights;
        private View showMoreFlightsButton;
        private View stayDifferenceMessageContainer;
        private TextView stayDifferenceMessage;
        private View pricePerPersonContainer;

        public CartFlightHolder(View itemView) {
            super(itemView);
        }
    }
}
