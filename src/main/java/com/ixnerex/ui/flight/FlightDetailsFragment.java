/*
 * Shows the details of one flight result and its price box, and opens booking when the booking
 * button is pressed. onCreate reads the configuration, search, availability and itinerary index
 * from the fragment arguments. For trips that are not multi-destination it also runs a wishlist
 * toggle in the options menu. A status-check use case finds out whether the itinerary is
 * wishlisted, and an add/remove use case flips that state. An authorization failure sends the user
 * to login, whose result triggers an add. Use cases are attached with their listeners in onResume
 * and detached in onPause.
 */
package com.ixnerex.ui.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.commons.wishlist.WishListActionConnector;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightAvailability;
import com.ixnerex.domain.flight.FlightAvailabilityMulti;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.Itinerary;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.ui.BottomPriceBoxView;
import com.ixnerex.ui.flight.booking.FlightBookingActivity;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.rating.AppRatingProductLoadedUseCase;
import com.ixnerex.usecase.social.AddOrRemoveFlightFromWishListUseCase;
import com.ixnerex.usecase.social.CheckStatusFlightWishListUseCase;
import com.ixnerex.util.ResourceUtils;
import com.ixnerex.util.Utils;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

public class FlightDetailsFragment extends AbstractFragment {
    
    /**
     * Argument keys that callers use to pass the availability and the itinerary index.
     */
    public static final String FLIGHT_AVAILABILITY = "flightAvailability";
    public static final String ITINERARY_INDEX = "itineraryIndex";

    private BottomPriceBoxView bottomPriceBoxView;

    private FlightDetailsContainerView flightDetailsContainerView;
    private FlightSearchBase flightSearchBase;
    private BaseFlightAvailability flightAvailabilityBase;

    /**
     * itineraryIndex selects the itinerary inside a FlightAvailability. Both choice fields stay
     * null for multi-destination trips.
     */
    private Integer itineraryIndex;
    private Integer inboundChoice;
    private Integer outboundChoice;

    private AppRatingProductLoadedUseCase productLoadedUseCase;

    private WishListActionConnector wishListActionConnector;
    private CheckStatusFlightWishListUseCase checkStatusFlightWishListUseCase;
    private AddOrRemoveFlightFromWishListUseCase addOrRemoveFlightFromWishListUseCase;
    private CurrentConfiguration currentConfiguration;
    private String wishListId;
    /**
     * Volatile so that a value written by a wishlist callback on another thread is visible when
     * onPrepareOptionsMenu reads it. A non-blank value means the itinerary is wishlisted.
     */
    private volatile String wishListItemId;
    private EmptyDefaultUseCaseListener checkStatusFlightWishListUseCaseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the use cases and wishlist ids across configuration
        // changes. The savedInstanceState check below sends analytics only on first creation, not
        // on restore.
        setRetainInstance(true);

        currentConfiguration = getArgument("currentConfiguration");
        flightSearchBase = getArgument("flightSearchExtra");
        flightAvailabilityBase = getArgument(FLIGHT_AVAILABILITY);
        itineraryIndex = getArgument(ITINERARY_INDEX);

        if (savedInstanceState == null) {
            DespegarAnalyticsSender.get().trackFlightDetails(currentConfiguration, flightSearchBase,
                    flightAvailabilityBase, itineraryIndex);
        }

        // Multi-destination trips take the wishlist id from the availability itself. Other trips
        // take it and both choices from the selected itinerary.
        if (TripType.MULTIPLE_DESTINATION.equals(flightSearchBase.getTripType())) {
            outboundChoice = null;
            inboundChoice = null;
            wishListId = ((FlightAvailabilityMulti) flightAvailabilityBase).getWishlistId();
        } else {
            Itinerary itinerary = ((FlightAvailability) flightAvailabilityBase).getItinerary(itineraryIndex);
            outboundChoice = itinerary.getOutboundChoice();
            inboundChoice = itinerary.getInboundChoice();
            wishListId = itinerary.getWishlistId();
        }

        productLoadedUseCase = new AppRatingProductLoadedUseCase();
        // All wishlist objects are created only here, so for multi-destination trips they stay
        // null.
        if (shouldShowWishList()) {
            wishListActionConnector = new WishListActionConnector() {

                @Override
                protected ActivityIf getActivityIf() {
                    return (ActivityIf) getActivity();
                }

                @Override
                public void onFinishUseCase() {
                    super.onFinishUseCase();
                    // Copies the ids back from the use case after a toggle, so the next click
                    // sends the current ids.
                    wishListId = addOrRemoveFlightFromWishListUseCase.getItemId();
                    wishListItemId = addOrRemoveFlightFromWishListUseCase.getWhishListItemId();
                }

                @Override
                public void onClick() {
                    // Sends the connector's current wishlisted state, which
                    // executeAddOrRemoveFlightFromWishlistUseCase hands to the use case with the
                    // stored ids.
                    executeAddOrRemoveFlightFromWishlistUseCase(isWishListed());
                }

                @Override
                public void onFinishFailedUseCase(com.ixnerex.commons.java.exception.AbstractException abstractException) {
                    // On an authorization error it stops the loading indicator, clears stored
                    // credentials, marks the failure as notified and opens login for a result. Any
                    // other error goes to the default handling.
                    if (AndroidExceptionHandler.isAnyAuthorizationError(abstractException)) {
                        stopLoadinOnUIThread();
                        SocialUtils.cleanLoginCredentials();
                        addOrRemoveFlightFromWishListUseCase.markAsNotified();
                        LoginActivity.startForResult(FlightDetailsFragment.this, currentConfiguration, false, false);
                    } else {
                        super.onFinishFailedUseCase(abstractException);
                    }
                }
            };

            addOrRemoveFlightFromWishListUseCase = new AddOrRemoveFlightFromWishListUseCase(currentConfiguration);
            addOrRemoveFlightFromWishListUseCase.setItineraryId(flightAvailabilityBase.getId());
            addOrRemoveFlightFromWishListUseCase.setInboundChoice(inboundChoice);
            addOrRemoveFlightFromWishListUseCase.setOutboundChoice(outboundChoice);

            checkStatusFlightWishListUseCaseListener = new EmptyDefaultUseCaseListener() {

                @Override
                public void onFinishUseCase() {
                    // Runs on the UI thread because it invalidates the options menu, which makes
                    // onPrepareOptionsMenu read the updated wishListItemId.
                    executeOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            wishListItemId = checkStatusFlightWishListUseCase.getWishListItemId();
                            setWishListId(checkStatusFlightWishListUseCase.getWishListId());
                            getActivity().supportInvalidateOptionsMenu();
                        }
                    });
                }
            };

            checkStatusFlightWishListUseCase = new CheckStatusFlightWishListUseCase();
            checkStatusFlightWishListUseCase.setWishListId(wishListId);
            checkStatusFlightWishListUseCase.setItineraryId(flightAvailabilityBase.getId());
            checkStatusFlightWishListUseCase.setOutboundChoice(outboundChoice);
            checkStatusFlightWishListUseCase.setInboundChoice(inboundChoice);

            // The menu is enabled only in this branch, so onCreateOptionsMenu, which dereferences
            // wishListActionConnector, never runs for multi-destination trips.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_details_fragment, container, false);
        bottomPriceBoxView = (BottomPriceBoxView) view.findViewById(R.id.bottomPriceBox);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The banner is shown on every screen except a 10-inch device in landscape.
        if (!ScreenUtils.is10InchesLand()) {
            findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
        }

        bottomPriceBoxView.setBookingButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightBookingActivity.start(FlightDetailsFragment.this, currentConfiguration, flightSearchBase, flightAvailabilityBase, itineraryIndex);
            }
        });
        // longValue drops any fractional part before formatting, so the box shows a whole-number
        // price next to the currency mask.
        String formattedPrice = Utils.formatPrice(flightAvailabilityBase.getPrice().longValue());
        bottomPriceBoxView.updateDiscountPrice(flightAvailabilityBase.getCurrency().getMask(), formattedPrice);

        flightDetailsContainerView = (FlightDetailsContainerView) findView(R.id.flightRouteContainer);
        // Passes false, so route views on this screen are never expandable.
        flightDetailsContainerView.build(flightSearchBase.getTripType(), flightAvailabilityBase, itineraryIndex, false);

        bottomPriceBoxView.updateBookingLabel(ResourceUtils.getPriceByString(getActivity(), flightSearchBase, currentConfiguration,
                flightAvailabilityBase.isFinalPrice()));
    }

    @Override
    public void onResume() {
        super.onResume();

        onResumeUseCase(productLoadedUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);

        onResumeUseCase(checkStatusFlightWishListUseCase, checkStatusFlightWishListUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);

        // Unlike the two calls above, this one passes no trigger. The add/remove use case is
        // started only from executeAddOrRemoveFlightFromWishlistUseCase.
        onResumeUseCase(addOrRemoveFlightFromWishListUseCase, wishListActionConnector);

        PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaches the same use case and listener pairs that onResume attached.
        onPauseUseCase(productLoadedUseCase, this);

        onPauseUseCase(checkStatusFlightWishListUseCase, checkStatusFlightWishListUseCaseListener);

        onPauseUseCase(addOrRemoveFlightFromWishListUseCase, wishListActionConnector);

        PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }

    /**
     * The fragment itself listens to productLoadedUseCase, and its start and failure events are
     * ignored.
     */
    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.flight_details_menu, menu);
        wishListActionConnector.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The wishlist item stays hidden until the status check has finished successfully. It is
        // then shown as wishlisted if wishListItemId is not blank.
        if (shouldShowWishList() && checkStatusFlightWishListUseCase.isFinishSuccessful()) {
            wishListActionConnector.setWishListed(StringUtils.isNotBlank(wishListItemId));
            wishListActionConnector.setVisibility(true);
        }
    }

    private boolean shouldShowWishList() {
        return !TripType.MULTIPLE_DESTINATION.equals(flightSearchBase.getTripType());
    }

    /**
     * Loads the current ids and search into the shared use case before each run, because the same
     * instance is reused for every toggle.
     */
    private void executeAddOrRemoveFlightFromWishlistUseCase(boolean isWishlisted) {
        addOrRemoveFlightFromWishListUseCase.setIsItemWishListed(isWishlisted);
        addOrRemoveFlightFromWishListUseCase.setItemId(wishListId);
        addOrRemoveFlightFromWishListUseCase.setWhishListItemId(wishListItemId);
        addOrRemoveFlightFromWishListUseCase.setFlightSearch(flightSearchBase);
        executeUseCase(addOrRemoveFlightFromWishListUseCase);
    }

    /**
     * Stores the id both in this field and in the availability model object held by this fragment.
     */
    private void setWishListId(String wishListId) {
        this.wishListId = wishListId;
        if (TripType.MULTIPLE_DESTINATION.equals(flightSearchBase.getTripType())) {
            ((FlightAvailabilityMulti) flightAvailabilityBase).setWishlistId(wishListId);
        } else {
            Itinerary itinerary = ((FlightAvailability) flightAvailabilityBase).getItinerary(itineraryIndex);
            itinerary.setWishlistId(wishListId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 0 and RESULT_OK runs the use case with false, which treats
        // the flight as not wishlisted and so adds it.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                executeAddOrRemoveFlightFromWishlistUseCase(false);
            }
        }
    }
}
