/*
 * Binds flight availability results to list rows, one row per itinerary. Each row shows outbound
 * and, when present, inbound route choices, a price box with a booking button and a wishlist
 * toggle, and, for non-stop itineraries, a direct-flight banner. The state of each row is kept in
 * an ItemViewStateManager keyed by itinerary id, so it survives view recycling and Bundle save and
 * restore: the selected choices, the selection-error flag and a wishlist state per choice pair.
 * Booking and wishlist clicks first check any route that is the only option, then act only on a
 * complete selection; otherwise they show an error dialog and scroll the missing choice into view.
 * Wishlist results arrive through the listener callbacks, update the stored state by itinerary id
 * and redraw the row only if it is on screen.
 */
package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.analytics.FlightsAvailabilityTrackeable;
import com.ixnerex.flights.api.domain.IFlightSelection;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.usecase.wishlist.FlightWishListUseCaseManager;
import com.ixnerex.shopping.analytics.remoteconfig.ShoppingRemoteConfigParameter;
import com.ixnerex.shopping.api.Pair;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the wishlist change listener in both constructors, so it is the object that
 * receives add, remove and status results from the use-case manager.
 */
public class FlightAvailabilityAdapter extends AbstractFlightListAdapter<IBaseFlightAvailability, FlightAvailabilityAdapter.FlightAvailabilityHolder> implements FlightWishListUseCaseManager.OnFlightWishListChangeListener {

    /**
     * These ratios are fractions of the list height used by scrollToSelectionErrorViewIfNeeded.
     * For a 1000 px list, the suggested band for the selection's top is 250 to 500 px below the
     * list top, and the extra top and bottom margins are 125 px each.
     */
    private static final float AUTOMATIC_SCROLL_EXTRA_BOTTOM_SPACE_RATIO = 0.125f;
    private static final float AUTOMATIC_SCROLL_EXTRA_TOP_SPACE_RATIO = 0.125f;
    private static final float AUTOMATIC_SCROLL_SUGGESTED_MAX_VIEW_TOP_RATIO = 0.5f;
    private static final float AUTOMATIC_SCROLL_SUGGESTED_MIN_VIEW_TOP_RATIO = 0.25f;
    /**
     * This is the duration passed to ListView.smoothScrollBy, in milliseconds.
     */
    private static final int AUTOMATIC_SMOOTH_SCROLL_DURATION = 20;
    /**
     * Holds the per-itinerary selection and wishlist state; rows read it on every bind instead of
     * keeping state in views that get recycled.
     */
    private ItemViewStateManager itemViewStateManager;
    private ListView listView;
    private FlightWishListUseCaseManager flightWishListUseCaseManager;
    private FlightDirectTypeSearchSelectionListener directTypeSearchSelectionListener;
    /**
     * Defaults to false and changes only through onUserUpdated; while false, updateWishListView
     * never requests a wishlist status.
     */
    private boolean userLogged;
    /**
     * Makes sure the direct-flight impression is tracked at most once for the life of this
     * adapter, however many times a non-stop row is bound.
     */
    private boolean trackedDirectFlightDraw;

    /**
     * Leaves directTypeSearchSelectionListener null, so the direct-search button on non-stop rows
     * does nothing when clicked.
     */
    public FlightAvailabilityAdapter(Fragment host, FlightAvailabilitySelectionListener flightSelectionListener, FlightWishListUseCaseManager flightWishListUseCaseManager, ListView listView) {
        super(host, R.layout.flg_flight_availability_direct_flight_item, flightSelectionListener);
        this.flightWishListUseCaseManager = flightWishListUseCaseManager;
        this.flightWishListUseCaseManager.setOnFlightWishListChangeListener(this);
        this.listView = listView;
        itemViewStateManager = new ItemViewStateManager(this);
    }

    /**
     * Does the same setup as the other constructor and also keeps a listener that is told when the
     * direct-search button is clicked.
     */
    public FlightAvailabilityAdapter(Fragment host, FlightAvailabilitySelectionListener flightSelectionListener, FlightDirectTypeSearchSelectionListener directTypeSearchSelectionListener,
            FlightWishListUseCaseManager flightWishListUseCaseManager, ListView listView) {
        super(host, R.layout.flg_flight_availability_direct_flight_item, flightSelectionListener);
        this.flightWishListUseCaseManager = flightWishListUseCaseManager;
        this.flightWishListUseCaseManager.setOnFlightWishListChangeListener(this);
        this.listView = listView;
        itemViewStateManager = new ItemViewStateManager(this);
        this.directTypeSearchSelectionListener = directTypeSearchSelectionListener;
    }

    /**
     * Positions at or past getCount() are ignored. The choices are written straight into the
     * stored state without redrawing the row or touching wishlist state; they take effect the next
     * time the row is bound.
     */
    @Override
    public void setInitialSelection(int position, Integer outboundSelection, Integer inboundSelection) {
        if (position < getCount()) {
            ItemViewState itemViewState = itemViewStateManager.getItemViewState(position);
            itemViewState.selectedOutboundChoice = outboundSelection;
            itemViewState.selectedInboundChoice = inboundSelection;
        }
    }

    /**
     * The click and selection listeners fetch the state again by item id when they fire, rather
     * than capturing itemViewState, so they always act on the current stored state for that
     * itinerary.
     */
    @Override
    protected void fillHolderFromItem(final IBaseFlightAvailability item, final FlightAvailabilityHolder holder) {
        super.fillHolderFromItem(item, holder);
        holder.flightPriceBoxView.updateDiscountPrice(item.getCurrency().getMask(), Utils.formatPrice(item.getAdultBase()));
        holder.flightPriceBoxView.setBookingButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBookingButtonClick(item, holder, itemViewStateManager.getItemViewState(item.getId()));
            }
        });

        // A matching id means the stored state belongs to this item, so the route views are
        // initialised and the stored choices are re-checked; otherwise the route views are reset
        // to empty for the item.
        ItemViewState itemViewState = itemViewStateManager.getItemViewState(item.getId());
        if (item.getId().equals(itemViewState.getId())) {
            holder.flightRoutesOptionsBodyView.initViewData(getFragment(), item);
            // The inbound choice is restored only for round-trip items and only when the view
            // agrees it shows the same flight and choice.
            if (item.hasInboundRoutes() && holder.flightRoutesOptionsBodyView.isSameFlightAndInboundChoice(item.getId(), itemViewState.getInboundChoice())) {
                // The recycled holder may still carry a listener from an earlier bind, so it is
                // cleared before the stored choice is checked in code. The real listener is
                // attached again below.
                holder.flightRoutesOptionsBodyView.setOnInboundSelectedListener(null);
                holder.flightRoutesOptionsBodyView.checkInboundChoice(itemViewState.getInboundChoice());
            }
            if (holder.flightRoutesOptionsBodyView.isSameFlightAndOutboundChoice(item.getId(), itemViewState.getOutboundChoice())) {
                holder.flightRoutesOptionsBodyView.setOnOutboundSelectedListener(null);
                holder.flightRoutesOptionsBodyView.checkOutboundChoice(itemViewState.getOutboundChoice());
            }
        } else {
            holder.flightRoutesOptionsBodyView.resetViewData(getFragment(), item);
        }

        // One listener serves both directions. Any route tap re-reads both choices from the view,
        // saves them and refreshes the wishlist icon.
        NoScrollableListView.OnItemSelectedListener<IRoute> onItemSelectedListener = new NoScrollableListView.OnItemSelectedListener<IRoute>() {
            @Override
            public void onItemSelected(IRoute selectedItem) {
                FlightAvailabilityAdapter.this.onSelectionChange(item, holder, itemViewStateManager.getItemViewState(item.getId()));
                ((FlightsAvailabilityTrackeable) getFragment()).trackFlightRouteSelected();
            }
        };
        holder.flightRoutesOptionsBodyView.setOnInboundSelectedListener(onItemSelectedListener);
        holder.flightRoutesOptionsBodyView.setOnOutboundSelectedListener(onItemSelectedListener);
        // Passing true here lets a bind start a wishlist status request when the user is logged in
        // and this choice pair has not been checked yet.
        updateWishListView(item, holder, itemViewState, true);
        holder.flightPriceBoxView.setOnWishlistViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlightAvailabilityAdapter.this.onWishlistViewClick(item, holder, itemViewStateManager.getItemViewState(item.getId()));

            }
        });
        // Non-stop rows get the direct-flight background and banner, and their sticky header is
        // turned off. Other rows clear the background and follow the remote-config sticky flag.
        if (item.getNonStop()) {
            holder.stickyContainer.setBackgroundResource(R.drawable.flg_bkg_round_trip_direct_flight);
            holder.roundTripDirectFlightTitleText.setVisibility(View.VISIBLE);
            holder.roundTripDirectFlightButton.setVisibility(View.VISIBLE);
            holder.stickyContainer.setEnableStickyHeader(false);

            // Only the first airline's name is sent, and only when that entry is not null. The
            // flag is set even when nothing was sent, so the event is tried once only.
            if (!trackedDirectFlightDraw) {
                if (item.getAirlineObjects().get(0) != null) {
                    String airline = item.getAirlineObjects().get(0).getName();
                    FlightsAppModule.get().getAnalyticsSender().trackDirectFlightShow(airline);
                }
                trackedDirectFlightDraw = true;
            }

        } else {
            holder.stickyContainer.setBackground(null);
            holder.roundTripDirectFlightTitleText.setVisibility(View.GONE);
            holder.roundTripDirectFlightButton.setVisibility(View.GONE);
           holder.stickyContainer.setEnableStickyHeader(FirebaseRemoteConfigHelper.getBoolean(ShoppingRemoteConfigParameter.AND_FLG_STICKY_ACTIVATED));

        }

    }

    @Override
    protected FlightAvailabilityHolder createViewHolderFromConvertView(View convertView) {
        FlightAvailabilityHolder holder = super.createViewHolderFromConvertView(convertView);
        holder.flightRoutesOptionsBodyView = (FlightRouteOptionsBodyView) findView(convertView, R.id.flightRouteOptionsBodyView);
        // Both route lists of a row share the base adapter's route view recycler, so route item
        // views can be reused across rows.
        holder.flightRoutesOptionsBodyView.getOutboundRoutesView().setSharedViewRecycler(getSharedRouteViewRecycler());
        holder.flightRoutesOptionsBodyView.getInboundRoutesView().setSharedViewRecycler(getSharedRouteViewRecycler());
        holder.flightTotalDaysInContainer = (ViewGroup) findView(convertView, R.id.flightTotalDaysInContainer);
        holder.flightTotalDaysInText = (TextView) findView(convertView, R.id.flightTotalDaysIn);
        holder.roundTripDirectFlightTitleText = (TextView) findView(convertView, R.id.flgRoundTripDirectFlightTitleTxt);
        holder.roundTripDirectFlightButton = (TextView) findView(convertView, R.id.flgRoundTripDirectFlightSearchBtn);
        // The listener is attached once per holder, not on each bind, because it depends on
        // nothing item-specific.
        holder.roundTripDirectFlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (directTypeSearchSelectionListener != null) {
                    directTypeSearchSelectionListener.onSelectedDirectTypeSearch();
                }
            }
        });
        return holder;
    }

    @Override
    protected FlightAvailabilityHolder createViewHolder() {
        return new FlightAvailabilityHolder();
    }

    /**
     * Saving and restoring go to the state manager, so choices and wishlist ids survive recreation
     * of the host. The transient wishlist flags do not.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        itemViewStateManager.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        itemViewStateManager.onRestoreInstanceState(bundle);
    }

    /**
     * The choices are read from the stored state after automatic selection. A complete selection
     * goes to the selection listener. Anything else shows the booking-specific error dialog and is
     * tracked as an error.
     */
    private void onBookingButtonClick(IBaseFlightAvailability item, FlightAvailabilityHolder holder, ItemViewState itemViewState) {
        checkForAutomaticSelection(item, holder);
        Integer outbound = itemViewState.selectedOutboundChoice;
        Integer inbound = itemViewState.selectedInboundChoice;
        FlightsAvailabilityTrackeable fragment = (FlightsAvailabilityTrackeable) getFragment();
        if (isCompleteSelection(item.hasInboundRoutes(), outbound, inbound)) {
            Integer position = getPosition(item);

            // The listener gets a one-based position (index 0 is reported as 1), while the
            // tracking call below gets the zero-based index.
            getFlightAvailabilitySelectionListener().onSelectedFlightAvailability(item, outbound, inbound, position + 1);
            fragment.trackFlightClusterSelectedToPurchase(position);

            // A buy press on a non-stop itinerary is tracked with the first airline's name,
            // provided that entry is not null.
            if (item.getNonStop() && item.getAirlineObjects().get(0) != null) {
                String airline = item.getAirlineObjects().get(0).getName();
                FlightsAppModule.get().getAnalyticsSender().trackDirectFlightPressBuy(airline);
            }

        } else {
            onShowSelectionError(item.hasInboundRoutes(), itemViewState, holder, R.string.flgFlightSelectionMissingForBooking);
            fragment.trackFlightNoClusterSelectedError();
        }

    }

    /**
     * Toggles the wishlist for the selected choice pair. If the pair is wishlisted, it is deleted
     * using its item id; otherwise it is added using the list id. An incomplete selection turns
     * the loading indicator off and shows the wishlist-specific error.
     */
    private void onWishlistViewClick(IBaseFlightAvailability item, FlightAvailabilityHolder holder, ItemViewState itemViewState) {
        checkForAutomaticSelection(item, holder);
        Integer outbound = itemViewState.selectedOutboundChoice;
        Integer inbound = itemViewState.selectedInboundChoice;
        if (isCompleteSelection(item.hasInboundRoutes(), outbound, inbound)) {
            WishListState wishListState = itemViewState.getWishListState(outbound, inbound);
            // The flag sent is the new state: true when this click adds the pair, false when it
            // removes it.
            FlightsAppModule.get().getAnalyticsSender().trackFlightClickOnWishlist(!wishListState.isWishListed());
            if (wishListState.isWishListed()) {
                flightWishListUseCaseManager.deleteFromWishList(item.getId(), outbound, inbound, wishListState.wishListItemId);
            } else {
                flightWishListUseCaseManager.addToWishList(item.getId(), outbound, inbound, wishListState.wishListId);
            }
        } else {
            // The indicator is stopped here, with false, in case the price box has already started
            // it for this click, and so that it does not stay spinning when nothing will be sent.
            holder.flightPriceBoxView.stopWishlistViewLoading(false);
            onShowSelectionError(item.hasInboundRoutes(), itemViewState, holder, R.string.flgFlightSelectionMissingForAddToWishlist);
        }
    }

    /**
     * Choices are read from the route views, not from the stored state. The inbound choice stays
     * null for one-way items, so a one-way item never keeps a stale inbound value.
     */
    private void onSelectionChange(IBaseFlightAvailability item, FlightAvailabilityHolder holder, ItemViewState itemViewState) {
        checkForAutomaticSelection(item, holder);
        boolean hasInboundRoutes = item.hasInboundRoutes();
        Integer outbound = holder.flightRoutesOptionsBodyView.getOutboundSelectedChoice();
        Integer inbound = null;
        if (hasInboundRoutes) {
            inbound = holder.flightRoutesOptionsBodyView.getInboundSelectedChoice();
        }
        // A selection change can only clear the error flag, never set it; the flag stays true
        // until the selection becomes complete.
        if (itemViewState.showSelectionError) {
            itemViewState.showSelectionError = !isCompleteSelection(hasInboundRoutes, outbound, inbound);
        }
        itemViewState.selectedOutboundChoice = outbound;
        itemViewState.selectedInboundChoice = inbound;
        updateWishListView(item, holder, itemViewState, true);
    }

    /**
     * An outbound choice is always required; an inbound choice is required only for round trips.
     * For example, outbound 2 with inbound null is complete when there are no inbound routes and
     * incomplete when there are.
     */
    private boolean isCompleteSelection(boolean hasInboundRoutes, Integer outbound, Integer inbound) {
        return outbound != null && (!hasInboundRoutes || inbound != null);
    }

    /**
     * Sets the error flag, picks which part is missing, scrolls it into view, and shows a dialog
     * that inserts the action text (booking or wishlist) into the missing-part message.
     */
    private void onShowSelectionError(boolean hasInboundRoutes, ItemViewState itemViewState, FlightAvailabilityHolder holder, int errorAction) {
        itemViewState.showSelectionError = true;
        Integer outbound = itemViewState.selectedOutboundChoice;
        Integer inbound = itemViewState.selectedInboundChoice;

        int errorMissingMessageId;
        boolean inboundError = false;
        // Callers reach here only with an incomplete selection, so a chosen outbound means the
        // inbound is missing. With no outbound, the message says both parts are missing when it is
        // a round trip with no inbound choice, and only the outbound otherwise.
        if (outbound != null) {
            inboundError = true;
            errorMissingMessageId = R.string.flgFlightSelectionInboundMissing;
        } else if (hasInboundRoutes && inbound == null) {
            errorMissingMessageId = R.string.flgFlightSelectionOutboundAndInboundMissing;
        } else {
            errorMissingMessageId = R.string.flgFlightSelectionOutboundMissing;
        }
        scrollToSelectionErrorViewIfNeeded(holder, inboundError);
        Fragment host = getFragment();
        // errorAction is a string resource id. Its text becomes the format argument of the
        // missing-part message.
        String errorMessage = host.getString(errorMissingMessageId, host.getString(errorAction));
        AlertDialogFragment.show(host, null, errorMessage, host.getString(R.string.accept), null, true, true);
    }

    /**
     * Works out a vertical scroll, in window coordinates, that brings the route list needing a
     * choice into a comfortable area. A positive scrollY moves the content up and a negative one
     * moves it down; nothing happens when the result is zero.
     */
    private void scrollToSelectionErrorViewIfNeeded(FlightAvailabilityHolder holder, boolean inboundError) {
        View selectionView;
        if (inboundError) {
            selectionView = holder.flightRoutesOptionsBodyView.getInboundRoutesView();
        } else {
            selectionView = holder.flightRoutesOptionsBodyView.getOutboundRoutesView();
        }
        int[] location = new int[2];
        selectionView.getLocationInWindow(location);
        int selectionViewTop = location[1];
        int selectionViewBottom = selectionViewTop + selectionView.getHeight();

        listView.getLocationInWindow(location);
        int listViewTop = location[1];
        int listViewHeight = listView.getHeight();
        int listViewBottom = listViewTop + listViewHeight;

        // For example, with the list top at 0 and a height of 1000 px, suggestedMaxViewTop is 500,
        // suggestedMinViewTop is 250, and extraTopSpace and extraBottomSpace are 125 each.
        int suggestedMaxViewTop = listViewTop + (int) (listViewHeight * AUTOMATIC_SCROLL_SUGGESTED_MAX_VIEW_TOP_RATIO);
        int suggestedMinViewTop = listViewTop + (int) (listViewHeight * AUTOMATIC_SCROLL_SUGGESTED_MIN_VIEW_TOP_RATIO);
        int extraTopSpace = (int) (listViewHeight * AUTOMATIC_SCROLL_EXTRA_TOP_SPACE_RATIO);
        int extraBottomSpace = (int) (listViewHeight * AUTOMATIC_SCROLL_EXTRA_BOTTOM_SPACE_RATIO);

        // Positive when the selection view reaches past the list's bottom edge. For example, a
        // view at top 800 with height 600 in a list ending at 1000 gives 400.
        int outViewBottomOffset = selectionViewBottom - listViewBottom;

        int scrollY = 0;
        // This needs more than half the view hidden below the list. With top 800, height 600 and
        // offset 400 (more than 300), scrollY = min(800 - 500, 400 + 125) = 300, which puts the
        // view's top at the suggested maximum.
        if (selectionViewTop > suggestedMaxViewTop && outViewBottomOffset > selectionView.getHeight() / 2) {
            // selectionView extends below the visible area
            scrollY = Math.min(selectionViewTop - suggestedMaxViewTop, outViewBottomOffset + extraBottomSpace);
        } else if (holder.stickyContainer == null && selectionViewTop < suggestedMinViewTop && outViewBottomOffset + extraBottomSpace < 0) { // selectionView left empty space on top
            // Negative, so the list scrolls back. For example, a view with top 100 gives 100 - 250
            // = -150, which moves the view down to the suggested minimum.
            scrollY = selectionViewTop - suggestedMinViewTop;
        } else if (holder.stickyContainer != null) { // selectionView can be hidden by the sticky container

            // Compares the selection's top with the bottom of the sticky child, since the sticky
            // header may be drawn over the view that needs attention.
            View stickyView = holder.stickyContainer.getStickyChild();
            stickyView.getLocationInWindow(location);
            int stickyViewTop = location[1];
            int stickyViewBottom = stickyViewTop + stickyView.getHeight();
            // An inbound error asks for extraTopSpace more room above the view, so the outbound
            // part above it can stay partly visible.
            int selectionViewComparationTop = selectionViewTop - (inboundError ? extraTopSpace : 0);
            if (stickyViewBottom > selectionViewComparationTop) {
                // The gap is negative, so the list scrolls back to uncover the view. Math.max
                // limits the move to the sticky view's current translation, negated.
                scrollY = Math.max(selectionViewComparationTop - stickyViewBottom, (int) -stickyView.getTranslationY());
                if (scrollY != 0) {
                    // When the sticky view sits closer to the list top than getHeaderHeight(), the
                    // shortfall is added so the scroll also allows for the header.
                    int overlayStickyDiff = stickyViewTop - listViewTop;
                    if (overlayStickyDiff < getHeaderHeight()) {
                        scrollY += (overlayStickyDiff - getHeaderHeight());
                    }
                }
            }
        }
        // Scrolling is skipped entirely when no branch asked for movement.
        if (scrollY != 0) {
            listView.smoothScrollBy(scrollY, AUTOMATIC_SMOOTH_SCROLL_DURATION);
        }
    }

    /**
     * A route list with exactly one option is checked in code before the selection is judged, so
     * the user does not have to tap the only possible choice. The inbound list is checked only for
     * round trips.
     */
    private void checkForAutomaticSelection(IBaseFlightAvailability item, FlightAvailabilityHolder holder) {
        FlightRouteOptionsView outboundRoutesView = holder.flightRoutesOptionsBodyView.getOutboundRoutesView();
        if (item.getOutboundRoutes().size() == 1) {
            outboundRoutesView.checkFirstChoice();
        }
        if (item.hasInboundRoutes()) {
            FlightRouteOptionsView inboundRoutesView = holder.flightRoutesOptionsBodyView.getInboundRoutesView();
            if (item.getInboundRoutes().size() == 1) {
                inboundRoutesView.checkFirstChoice();
            }
        }
    }

    /**
     * Drives the wishlist icon from stored state. A pending request shows the spinner; a logged-in
     * user with an unchecked pair starts a status request; otherwise the icon shows whether the
     * pair is wishlisted. An incomplete selection shows the icon as not wishlisted.
     */
    protected void updateWishListView(IBaseFlightAvailability item, FlightAvailabilityHolder holder, ItemViewState itemViewState, boolean checkWishListStatus) {
        Integer outbound = itemViewState.selectedOutboundChoice;
        Integer inbound = itemViewState.selectedInboundChoice;
        if (isCompleteSelection(item.hasInboundRoutes(), outbound, inbound)) {
            WishListState wishListState = itemViewState.getWishListState(outbound, inbound);
            // The loading flag makes a re-bind during a running request show the spinner instead
            // of sending a second request for the same pair.
            if (wishListState.loading) {
                holder.flightPriceBoxView.startWishlistViewLoading();
            } else if (userLogged && checkWishListStatus && !wishListState.updated) {
                // The flag is set before the request is sent, so a callback that arrives at once
                // still ends with the flag it sets.
                wishListState.loading = true;
                if (wishListState.wishListId == null) {
                    wishListState.wishListId = item.getWishlistId(outbound, inbound);
                }
                holder.flightPriceBoxView.startWishlistViewLoading();
                flightWishListUseCaseManager.checkWishListStatus(item.getId(), outbound, inbound, wishListState.wishListId);
            } else {
                holder.flightPriceBoxView.stopWishlistViewLoading(wishListState.isWishListed());
            }
        } else {
            holder.flightPriceBoxView.stopWishlistViewLoading(false);
        }
    }

    /**
     * Passes null ids: the stored list id is kept, and the item id is cleared only when updated is
     * true.
     */
    private void updateWishListState(String itemId, Integer outboundSelection, Integer inboundSelection, boolean loading, boolean updated) {
        updateWishListState(itemId, outboundSelection, inboundSelection, null, null, loading, updated);
    }

    /**
     * A callback for an itinerary with no stored position is ignored. Otherwise the pair's state
     * is updated and the row is redrawn if visible, with status checks off, so a callback never
     * starts another request.
     */
    private void updateWishListState(String itemId, Integer outboundSelection, Integer inboundSelection, String wishListId, String wishListItemId, boolean loading, boolean updated) {
        Integer position = itemViewStateManager.getPosition(itemId);
        if (position != null) {
            ItemViewState itemViewState = itemViewStateManager.getItemViewState(position);
            WishListState wishListState = itemViewState.getWishListState(outboundSelection, inboundSelection);
            // A null list id never overwrites one already known, so the id from an earlier lookup
            // or add stays usable.
            if (wishListId != null) {
                wishListState.wishListId = wishListId;
            }
            // The item id is replaced only on an update that has finished. A removal passes null
            // here, so isWishListed turns false; start and failure callbacks leave it alone.
            if (updated) {
                wishListState.wishListItemId = wishListItemId;
            }
            wishListState.loading = loading;
            wishListState.updated = updated;
            // The position refers to adapter items. getItemView turns it into a list child,
            // allowing for header views.
            updateViewIfVisible(position, false);
        }
    }

    /**
     * Rows that are off screen, or whose tag is not this adapter's holder, are skipped. Their
     * state is still updated and shows on the next bind.
     */
    private void updateViewIfVisible(int position, boolean checkWishListState) {
        View itemView = getItemView(position);
        if (itemView != null && itemView.getTag() instanceof FlightAvailabilityHolder) {
            updateWishListView(getItem(position), (FlightAvailabilityHolder) itemView.getTag(), itemViewStateManager.getItemViewState(position), checkWishListState);
        }
    }

    /**
     * Turns the visible list positions into adapter positions by taking away the header count, and
     * keeps them within [0, getCount() - 1]. For example, with 1 header, visible positions 0 to 5
     * and 3 items, rows 0 to 2 are refreshed.
     */
    private void updateVisibleViews() {
        int firstPosition = Math.max(listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(), 0);
        int lastPosition = Math.min(listView.getLastVisiblePosition() - listView.getHeaderViewsCount(), getCount() - 1);
        for (int i = firstPosition; i <= lastPosition; i++) {
            updateViewIfVisible(i, true);
        }
    }

    /**
     * Returns null for positions outside the visible range. Child indices count from the first
     * visible list position, which includes headers.
     */
    private View getItemView(int position) {
        View itemView = null;
        int itemPosition = position + listView.getHeaderViewsCount();
        int firstListItemPosition = listView.getFirstVisiblePosition();
        if (itemPosition >= firstListItemPosition && itemPosition <= listView.getLastVisiblePosition()) {
            itemView = listView.getChildAt(itemPosition - firstListItemPosition);
        }
        return itemView;
    }

    @Override
    public void onStartItemAddToWishList(String itineraryId, Integer outbound, Integer inbound) {
        updateWishListState(itineraryId, outbound, inbound, true, false);
    }

    @Override
    public void onItemAddedToWishList(String itineraryId, Integer outbound, Integer inbound, String wishListId, String wishListItemId) {
        updateWishListState(itineraryId, outbound, inbound, wishListId, wishListItemId, false, true);

    }

    /**
     * A failed add keeps any list id the callback returns but leaves the pair unanswered, so a
     * later bind with status checks can query it again.
     */
    @Override
    public void onItemAddToWishListFailed(String itineraryId, Integer outbound, Integer inbound, String wishListId) {
        updateWishListState(itineraryId, outbound, inbound, wishListId, null, false, false);
    }

    @Override
    public void onStartItemRemoveFromWishList(String itineraryId, Integer outbound, Integer inbound) {
        updateWishListState(itineraryId, outbound, inbound, true, false);
    }

    /**
     * Passing a null item id with updated true marks the pair as answered and not wishlisted.
     */
    @Override
    public void onItemRemovedFromWishList(String itineraryId, Integer outbound, Integer inbound) {
        updateWishListState(itineraryId, outbound, inbound, null, null, false, true);
    }

    @Override
    public void onItemRemoveFromWishListFailed(String itineraryId, Integer outbound, Integer inbound) {
        updateWishListState(itineraryId, outbound, inbound, false, false);
    }

    @Override
    public void onGetItemWishListStatusCompleted(String itineraryId, Integer outbound, Integer inbound, String wishListId, String wishListItemId) {
        updateWishListState(itineraryId, outbound, inbound, wishListId, wishListItemId, false, true);
    }

    @Override
    public void onGetItemWishListStatusCanceled(String itineraryId, Integer outbound, Integer inbound) {
        updateWishListState(itineraryId, outbound, inbound, false, false);
    }

    /**
     * The list id given here is not stored; the pair becomes unanswered and not loading, so it can
     * be checked again.
     */
    @Override
    public void onGetItemWishListStatusFailed(String itineraryId, Integer outbound, Integer inbound, String wishListId) {
        updateWishListState(itineraryId, outbound, inbound, false, false);
    }

    /**
     * Only logging in refreshes the visible rows, so they can start status requests. Logging out
     * just stores the flag; rows then show whatever state they already hold.
     */
    @Override
    public void onUserUpdated(String userId, boolean userLogged) {
        this.userLogged = userLogged;
        if (userLogged) {
            updateVisibleViews();
        }
    }

    /**
     * Clears every item's answered, loading and item-id values but keeps list ids, then refreshes
     * the visible rows so their status is queried again.
     */
    @Override
    public void invalidateForUserChange() {
        itemViewStateManager.resetWishListStates();
        updateVisibleViews();
    }

    /**
     * Adds the route option views, the total-days views and the direct-flight banner views to the
     * base holder's views; createViewHolderFromConvertView fills them in.
     */
    protected static class FlightAvailabilityHolder extends AbstractFlightListAdapter.FlightAvailabilityBaseHolder {

        protected FlightRouteOptionsBodyView flightRoutesOptionsBodyView;
        protected ViewGroup flightTotalDaysInContainer;
        protected TextView flightTotalDaysInText;
        protected TextView roundTripDirectFlightTitleText;
        protected TextView roundTripDirectFlightButton;
    }

    /**
     * Tracks one ItemViewState per adapter item. New states are created with the item's id through
     * createDefaultItemViewSate.
     */
    protected static class ItemViewStateManager extends AdapterItemViewStateManager<IBaseFlightAvailability, ItemViewState> {

        public ItemViewStateManager(ArrayAdapter<IBaseFlightAvailability> adapter) {
            super(adapter);
        }

        /**
         * Tolerates a null list of states, and resets only wishlist data, never the selected
         * choices.
         */
        public void resetWishListStates() {
            List<ItemViewState> itemViewStateList = getStates();
            if (itemViewStateList != null) {
                for (ItemViewState itemViewState : itemViewStateList) {
                    itemViewState.resetWishListStates();
                }
            }

        }

        @Override
        protected ItemViewState createDefaultItemViewSate(String itemId) {
            return new ItemViewState(itemId);
        }
    }

    /**
     * Serializable so it can be stored by onSaveInstanceState. Through IFlightSelection it gives
     * the route view its stored choices for comparison on rebind.
     */
    protected static class ItemViewState implements Serializable, Identifiable, IFlightSelection {

        private static final long serialVersionUID = 4644208207558381395L;
        protected String itineraryId;
        protected Integer selectedOutboundChoice;
        protected Integer selectedInboundChoice;
        protected boolean showSelectionError;
        /**
         * Transient, so it is null after deserialization; getKeyForGet creates it again on first
         * use.
         */
        private transient Pair<Integer, Integer> recycledMapGetKey;
        /**
         * Holds one wishlist state per choice pair, outbound then inbound, so switching choices
         * inside a row keeps each pair's result.
         */
        private Map<Pair<Integer, Integer>, WishListState> wishListStateMap = new LinkedHashMap<>();

        public ItemViewState(String itineraryId) {
            this.itineraryId = itineraryId;
        }

        /**
         * Looks a pair up with the shared key and, on a miss, stores a new state under a freshly
         * created key. The shared key is changed by every lookup, so it must never become a stored
         * key.
         */
        public WishListState getWishListState(Integer outboundSelection, Integer inboundSelection) {
            WishListState result = wishListStateMap.get(getKeyForGet(outboundSelection, inboundSelection));
            if (result == null) {
                result = new WishListState();
                putWishListState(outboundSelection, inboundSelection, result);
            }
            return result;
        }

        /**
         * Always stores under a new Pair, so stored keys are never the recycled lookup key.
         */
        public void putWishListState(Integer outboundSelection, Integer inboundSelection, WishListState result) {
            if (wishListStateMap == null) {
                wishListStateMap = createWishListStateMap();
            }
            wishListStateMap.put(createMapKey(outboundSelection, inboundSelection), result);
        }

        public void resetWishListStates() {
            if (wishListStateMap != null && !wishListStateMap.isEmpty()) {
                for (WishListState wishListState : wishListStateMap.values()) {
                    wishListState.reset();
                }
            }
        }

        // Reuses a single key instance for map lookups
        private Pair<Integer, Integer> getKeyForGet(Integer outboundSelection, Integer inboundSelection) {
            // Lookups by a different instance depend on Pair comparing its two values, since the
            // stored keys are other objects.
            if (recycledMapGetKey == null) {
                recycledMapGetKey = createMapKey(outboundSelection, inboundSelection);
            } else {
                recycledMapGetKey.setFirst(outboundSelection);
                recycledMapGetKey.setSecond(inboundSelection);
            }
            return recycledMapGetKey;
        }

        private Pair<Integer, Integer> createMapKey(Integer outboundSelection, Integer inboundSelection) {
            return new Pair<Integer, Integer>(outboundSelection, inboundSelection);
        }

        private LinkedHashMap<Pair<Integer, Integer>, WishListState> createWishListStateMap() {
            return new LinkedHashMap<Pair<Integer, Integer>, WishListState>();
        }

        @Override
        public String getId() {
            return itineraryId;
        }

        @Override
        public Integer getOutboundChoice() {
            return selectedOutboundChoice;
        }

        @Override
        public Integer getInboundChoice() {
            return selectedInboundChoice;
        }

        @Override
        public String toString() {
            return "ItemViewState [itineraryId=" + itineraryId + ", selectedOutboundChoice=" + selectedOutboundChoice + ", selectedInboundChoice=" + selectedInboundChoice
                    + ", showSelectionError=" + showSelectionError + "]";
        }

    }

    /**
     * Only the two ids are serialized. The answered and loading flags start false after restore,
     * so restored pairs are queried again and no spinner stays on.
     */
    protected static class WishListState implements Serializable {

        private static final long serialVersionUID = -7348182263193718459L;

        private String wishListId;
        private String wishListItemId;
        /**
         * True once a status, add or remove result has been applied to this pair;
         * updateWishListView then stops asking for its status.
         */
        private transient boolean updated;
        private transient boolean loading;

        /**
         * Keeps wishListId, so a later add or status request can still use the known list.
         */
        public void reset() {
            wishListItemId = null;
            updated = false;
            loading = false;
        }

        /**
         * Wishlist membership is judged only by the presence of an item id; a list id alone does
         * not count.
         */
        public boolean isWishListed() {
            return wishListItemId != null;
        }

        @Override
        public String toString() {
            return "WishListState [wishListId=" + wishListId + ", wishListItemId=" + wishListItemId + ", updated=" + updated + ", loading=" + loading + "]";
        }

    }
}
