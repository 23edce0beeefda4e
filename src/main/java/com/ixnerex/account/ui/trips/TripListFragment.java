/*
 * Shows the user's trips in a swipe-to-refresh list with a current-trips tab and a past-trips tab.
 * Trips load first from a local database and then from the server. On resume both use cases are
 * registered with their listeners. The database listener publishes the cached TripContainer and
 * then starts the server fetch, whose listener replaces the container when the server reports a
 * sync. Each result goes through updateView, which refills the adapter from the selected tab's
 * list and sets up the empty view for logged-in or logged-out users. mTripContainer is the state
 * shared by the view, snackbar and analytics helpers.
 */
package com.ixnerex.account.ui.trips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.analytics.juaniyo.EventTrackerHelper;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.trips.Trip;
import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.account.ui.commons.AccountSwipeRefreshLoading;
import com.ixnerex.account.ui.trips.viewstates.RepresentationStateLevel;
import com.ixnerex.account.usecase.authentication.SafeAuthenticatedWrapperUseCase;
import com.ixnerex.account.usecase.trips.GetTripsFromDbUseCase;
import com.ixnerex.account.usecase.trips.GetTripsFromServerUseCase;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.recycler.SwipeRecyclerFragment;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.home.HomeApi;

import java.util.ArrayList;
import java.util.List;

public class TripListFragment extends SwipeRecyclerFragment implements TripTabLayout.TripTabSelectedListener {

    /**
     * Source label handed to the login flow started from the not-logged-in empty view.
     */
    private static final String TRACKING_LOGIN_SOURCE = "Trips";

    /**
     * Used both as the index of the home navigation view and as the adapter's animation start
     * position.
     */
    private static final int POSITION = 2;

    private GetTripsFromDbUseCase getTripsFromDbUseCase;

    private DefaultUseCaseListener getTripsFromDbListener;

    private AbstractWrapperUseCase<GetTripsFromServerUseCase> getTripsFromServerUseCase;

    private DefaultUseCaseListener getTripsFromServerListener;

    private CurrentConfiguration currentConfiguration;

    /**
     * Stays null until a use case delivers a container. While null, the offline empty text is
     * shown and the snackbar and visit tracking do nothing.
     */
    private TripContainer mTripContainer;

    private TextView emptyViewTitle;

    private TextView emptyViewCaption;

    private Button loginButton;

    private View emptyView;

    /**
     * Set by trackVisit once it passes its guard, so that trackFirstLoadIfNeeded sends no second
     * visit event.
     */
    private boolean mFirstLoadHasAlreadyBeenTracked = false;

    private SwipeRefreshLayout swipeContainer;

    /**
     * Created on the first updateView call and cleared and refilled on later calls.
     */
    private LazyRecyclerAdapter lazyRecyclerAdapter;

    /**
     * One instance is reused by showSnackbar, so repeated updates change its text instead of
     * stacking new bars.
     */
    private Snackbar snackbar;

    private TripTabLayout tripTabLayout;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the use cases and listeners built below across configuration
        // changes, because onCreate is not run again for it. The view fields are refreshed in
        // onViewCreated instead.
        setRetainInstance(true);

        // The server use case is wrapped; its listener reaches the inner GetTripsFromServerUseCase
        // through unwrapUseCase.
        getTripsFromServerUseCase = new SafeAuthenticatedWrapperUseCase<GetTripsFromServerUseCase>(new GetTripsFromServerUseCase());
        getTripsFromServerListener = createGetTripsFromServerListener();

        getTripsFromDbUseCase = new GetTripsFromDbUseCase();
        getTripsFromDbListener = createGetTripsFromDbListener();
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);

        // Passed on later to the login flow and the detail screen.
        currentConfiguration = (CurrentConfiguration)getExtra("currentConfiguration");

        tripTabLayout = (TripTabLayout)findView(R.id.slidingTabs);
        // The tabs must exist before updateView or the tracking helpers call getSelectedTabType.
        tripTabLayout.initializeTabs(getActivity());
        tripTabLayout.setTripTabSelectedListener(this);

        swipeContainer = (SwipeRefreshLayout)findView(R.id.swipeRefreshLayout);
        // A snackbar made for a previous view must not be reused with the new one.
        snackbar = null;
        // Pull-to-refresh reruns only the server fetch; the database cache is not read again.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UseCaseHelper.executeUseCase(getTripsFromServerUseCase);
            }
        });

        Toolbar actionBar = getAppBar();
        if (actionBar != null) {
            actionBar.setNavigationIcon(null);
        }

        // The navigation bar is added only when the home module reports itself available.
        if (HomeApi.isAvailable()) {
            FrameLayout container = (FrameLayout)view.findViewById(R.id.navigationContainer);
            container.addView(HomeApi.get().getNavigationView(container, POSITION));
        }
    }

    private void buildAdapter() {
        TripRecyclerViewType tripRecyclerViewType = new TripRecyclerViewType();
        this.lazyRecyclerAdapter = new LazyRecyclerAdapter(tripRecyclerViewType, getContext());
        this.lazyRecyclerAdapter.setAnimationStartPosition(POSITION);
        setAdapter(lazyRecyclerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database use case is registered with the ALWAYS trigger and the server one with
        // MANUAL. The server run is started explicitly from two places in this file: after each
        // database result and on swipe refresh. Both registrations are undone in onPause.
        UseCaseHelper.registerUseCase(getTripsFromDbUseCase, getTripsFromDbListener, UseCaseTrigger.ALWAYS);
        UseCaseHelper.registerUseCase(getTripsFromServerUseCase, getTripsFromServerListener, UseCaseTrigger.MANUAL);
        // This does nothing until a container is loaded for a logged-in user, so on a first resume
        // the visit is sent by trackFirstLoadIfNeeded instead.
        trackVisit();
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(getTripsFromDbUseCase, getTripsFromDbListener);
        UseCaseHelper.unregisterUseCase(getTripsFromServerUseCase, getTripsFromServerListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on detach, after onPause has already unregistered both listeners.
        getTripsFromDbUseCase.markAsNotNotified();
        getTripsFromServerUseCase.markAsNotNotified();
    }

    @Override
    public void onTripTabSelected() {
        // TripTabLayout calls this after recording the new position, so updateView and trackVisit
        // read the newly selected tab.
        updateView();
        trackVisit();
        // Tap events are sent only for logged-in users; any other tag falls through the switch
        // without an event.
        if (AccountDespegarUserManager.get().isUserLogged()) {
            switch (tripTabLayout.getSelectedTabType()) {
                case TripTabLayout.PRESENT_TRIP_TAG:
                    EventTrackerHelper.trackTapCurrentTripsButton();
                    break;
                case TripTabLayout.PAST_TRIP_TAG:
                    EventTrackerHelper.trackTapOldTripsButton();
                    break;
            }
        }
    }

    public static TripListFragment newInstance() {
        return new TripListFragment();
    }

    @Override
    public FragmentLoading getDefaultLoading() {
        return new AccountSwipeRefreshLoading();
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_trip_list_fragment;
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.acc_tab_layout_base_trip_fragment;
    }

    //#################################################
    //#                USE CASE LISTENERS             #
    //#################################################
    private DefaultUseCaseListener createGetTripsFromDbListener() {
        return new DefaultUseCaseListener() {

            @Override
            public void onStartUseCase() {
                // Listener callbacks touch views, so each body is posted to the UI thread.
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }

            @Override
            public void onUpdateUseCase() {
            }

            @Override
            public void onFinishFailedUseCase( final AbstractException abstractException ) {
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // An authorization error only refreshes the view, which shows the login
                        // prompt if the user is now logged out. Other errors go to the base
                        // fragment's failure handling.
                        if (AccountDespegarUserManager.get().isAnyAuthorizationError(abstractException)) {
                            updateView();
                        } else {
                            TripListFragment.super.onFinishFailedUseCase(abstractException);
                        }
                    }
                });
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mTripContainer = getTripsFromDbUseCase.getTripContainer();
                        // A null cache leaves the loading indicator up and the list unchanged; the
                        // server listener dismisses the indicator later.
                        if (mTripContainer != null) {
                            updateView();
                            showSnackbar(Snackbar.LENGTH_INDEFINITE);
                            dismissLoading();
                        }
                        // The server fetch starts after every database result, whether or not the
                        // cache held data.
                        UseCaseHelper.executeUseCase(getTripsFromServerUseCase);
                        trackFirstLoadIfNeeded();
                    }
                });
            }
        };
    }

    private DefaultUseCaseListener createGetTripsFromServerListener() {
        return new DefaultUseCaseListener() {

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onUpdateUseCase() {
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the server did not sync, the cached container is kept and an
                        // indefinite snackbar keeps showing the older last-sync time. A sync
                        // replaces the container and shows a short snackbar.
                        if (getTripsFromServerUseCase.unwrapUseCase().isTripsSync()) {
                            mTripContainer = getTripsFromServerUseCase.unwrapUseCase().getTripContainer();
                            updateView();
                            showSnackbar(Snackbar.LENGTH_SHORT);
                        } else {
                            showSnackbar(Snackbar.LENGTH_INDEFINITE);
                        }
                        dismissLoading();
                        trackFirstLoadIfNeeded();
                        trackTripsView();
                    }
                });
            }

            @Override
            public void onFinishFailedUseCase( final AbstractException abstractException ) {
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AccountDespegarUserManager.get().isAnyAuthorizationError(abstractException)) {
                            updateView();
                        } else {
                            TripListFragment.this.onFinishFailedUseCase(abstractException);
                            // Shows the cached last-sync time after a non-authorization failure;
                            // with no cache, showSnackbar shows nothing.
                            showSnackbar(Snackbar.LENGTH_INDEFINITE);
                        }
                        // The indicator is dismissed in both branches, since the database listener
                        // may have left it visible.
                        dismissLoading();
                    }
                });
            }
        };
    }

    /**
     * Rebuilds the list from scratch. With a null container, trips stays an empty list, so the
     * adapter ends up cleared. For example, on the past tab a container with 2 past and 3 current
     * trips puts the 2 past trips in the adapter.
     */
    private void updateView() {
        List<Trip> trips = new ArrayList<>();
        if (lazyRecyclerAdapter == null) {
            buildAdapter();
        } else {
            lazyRecyclerAdapter.clear();
        }

        if (mTripContainer != null) {
            if (TripTabLayout.PAST_TRIP_TAG.equals(tripTabLayout.getSelectedTabType())) {
                trips = mTripContainer.getPastTrips();
            } else {
                trips = mTripContainer.getCurrentTrips();
            }
        }

        lazyRecyclerAdapter.addItems(trips);
        lazyRecyclerAdapter.notifyDataSetChanged();

        // emptyView is set only after createEmptyView has run; before that its texts are not
        // configured.
        if (emptyView != null) {
            if (AccountDespegarUserManager.get().isUserLogged()) {
                showEmptyView();
            } else {
                showNotLoggedView();
            }
        }
    }

    /**
     * Three cases: no container gives the offline title with the active-trips caption, the past
     * tab gives the past title with the caption hidden, and otherwise the active-trips title and
     * caption are shown.
     */
    private void showEmptyView() {
        loginButton.setVisibility(View.INVISIBLE);
        if (mTripContainer == null) {
            emptyViewTitle.setText(R.string.accTripOfflineEmptyListTitle);
            emptyViewCaption.setText(R.string.accTripActiveEmptyListDescription);
            emptyViewCaption.setVisibility(View.VISIBLE);
        } else if (TripTabLayout.PAST_TRIP_TAG.equals(tripTabLayout.getSelectedTabType())) {
            emptyViewTitle.setText(R.string.accTripPastEmptyListTitle);
            emptyViewCaption.setVisibility(View.GONE);
        } else {
            emptyViewTitle.setText(R.string.accTripActiveEmptyListTitle);
            emptyViewCaption.setText(R.string.accTripActiveEmptyListDescription);
            emptyViewCaption.setVisibility(View.VISIBLE);
        }
    }

    private void showNotLoggedView() {
        loginButton.setVisibility(View.VISIBLE);
        emptyViewTitle.setText(R.string.accNotLoggedTitle);
        emptyViewCaption.setText(R.string.accNotLoggedText);
        emptyViewCaption.setVisibility(View.VISIBLE);

        // Builds an intent for TripListActivity and hands it, with the configuration and source
        // label, to the login flow.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = TripListActivity.getStartIntent(getActivity(), currentConfiguration);
                AccountDespegarUserManager.get().startLoginActivityRequired(getActivity(), currentConfiguration, intent, TRACKING_LOGIN_SOURCE);
            }
        });
    }

    @Override
    protected View createEmptyView() {
        // The view fields are assigned here; updateView checks emptyView to know they are set.
        emptyView = inflate(R.layout.acc_trip_empty_list);
        emptyViewTitle = (TextView)emptyView.findViewById(R.id.emptyViewTitle);
        emptyViewCaption = (TextView)emptyView.findViewById(R.id.emptyViewCaption);
        loginButton = (Button)emptyView.findViewById(R.id.loginButton);
        return emptyView;
    }

    //#################################################
    //#                RECYCLER VIEW TYPE             #
    //#################################################
    private static class TripHolder extends RecyclerView.ViewHolder implements Animated {

        public ImageView image;
        public TextView name;
        public TextView durationFrom;
        public TextView durationTo;
        public CardView warningCard;

        public TripHolder( View itemView ) {
            super(itemView);
        }

        @Override
        public void makeAnimation( Context context ) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            itemView.startAnimation(animation);
        }
    }

    /**
     * Inner, not static, so it can use the fragment's context, activity and currentConfiguration.
     */
    private class TripRecyclerViewType extends RecyclerViewType<Trip, TripHolder> {

        public static final String HTTP_PROTOCOL = "http:";

        @Override
        protected Class<Trip> getItemClass() {
            return Trip.class;
        }

        @Override
        protected Integer getLayoutResourceId() {
            return R.layout.acc_trip_list_item;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolderFromView( View view ) {
            TripHolder tripRecyclerHolder = new TripHolder(view);
            tripRecyclerHolder.name = (TextView)view.findViewById(R.id.tripName);
            tripRecyclerHolder.image = (ImageView)view.findViewById(R.id.image);
            tripRecyclerHolder.durationFrom = (TextView)view.findViewById(R.id.tripDurationFrom);
            tripRecyclerHolder.durationTo = (TextView)view.findViewById(R.id.tripDurationTo);
            tripRecyclerHolder.warningCard = (CardView)view.findViewById(R.id.tripWarning);
            return tripRecyclerHolder;
        }

        @Override
        public void fillHolderFromItem( Trip trip, TripHolder tripRecyclerHolder ) {
            tripRecyclerHolder.name.setText(trip.getName());
            // Holders are recycled, so the warning card is hidden first and shown again below only
            // for warning-level trips.
            tripRecyclerHolder.warningCard.setVisibility(View.GONE);
            String imageUri = trip.getTripPicture();

            if (imageUri != null) {
                StringBuilder sb = new StringBuilder();
                if (!imageUri.contains(HTTP_PROTOCOL) && !imageUri.contains("https:")) {
                    sb.append(HTTP_PROTOCOL);
                }
                sb.append(trip.getTripPicture());
                // The size segment is derived from the width and height dimensions. The context is
                // cast to Activity, so this type must be bound inside an activity.
                String imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
                        getContext().getResources().getDimension(R.dimen.accTripImageWidth),
                        getContext().getResources().getDimension(R.dimen.accTripImageHeight),
                        (Activity)getContext());
                sb.append("/").append(imageSize);
                ImageLoaderUtils.displayImage(sb.toString(), tripRecyclerHolder.image, R.drawable.acc_background_default_city, null, true, true);
            } else {
                tripRecyclerHolder.image.setImageResource(R.drawable.acc_background_default_city);
            }

            if (RepresentationStateLevel.WARNING.equals(RepresentationStateLevel.fromText(trip.getState()))) {
                // Sent on every bind of a warning-level trip, including rebinds while scrolling.
                AccountAppModule.get().getAnalyticsSender().trackWarningShowedInTrips(trip.getState().getCode());
                tripRecyclerHolder.warningCard.setVisibility(View.VISIBLE);
            }

            tripRecyclerHolder.durationFrom.setText(" " + AccountDateUtils.formatTripDate(trip.getFromDate()) + " ");
            tripRecyclerHolder.durationTo.setText(" " + AccountDateUtils.formatTripDate(trip.getToDate()));
        }

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripListFragment.this;
        }

        @Override
        public void onItemSelected( Trip trip, View view ) {
            TripDetailActivity.start(getContext(), currentConfiguration, trip.getTripId());
            // The transition override follows the start call so that it applies to the detail
            // screen opening.
            getActivity().overridePendingTransition(R.anim.acc_slide_in_right, R.anim.acc_slide_out_left);
            EventTrackerHelper.trackTapTripCell(trip.getTripId());
        }
    }

    /**
     * Does nothing without a container. Otherwise it creates the single snackbar or updates the
     * existing one's text and duration. The message embeds the container's last-sync time.
     */
    private void showSnackbar( int snackbarDuration ) {
        if (mTripContainer != null) {
            if (this.snackbar == null) {
                this.snackbar = Snackbar
                        .make(swipeContainer, getContext().getString(R.string.accLastUpdateWithServer, AccountDateUtils.formatDateAndTime(mTripContainer.getLastSyncWithServer())), snackbarDuration);
            } else {
                this.snackbar.setText(getContext().getString(R.string.accLastUpdateWithServer, AccountDateUtils.formatDateAndTime(mTripContainer.getLastSyncWithServer())));
                this.snackbar.setDuration(snackbarDuration);
            }
            this.snackbar.show();
        }
    }

    /**
     * Runs after each server finish. The present tab sends the count of current trips; the past
     * tab sends the old-trips event.
     */
    private void trackTripsView() {
        if (mTripContainer != null && AccountDespegarUserManager.get().isUserLogged()) {
            switch (tripTabLayout.getSelectedTabType()) {
                case TripTabLayout.PRESENT_TRIP_TAG:
                    AccountAppModule.get().getAnalyticsSender().trackTripList(mTripContainer.getCurrentTrips().size());
                    break;
                case TripTabLayout.PAST_TRIP_TAG:
                    AccountAppModule.get().getAnalyticsSender().trackOldTripsClick();
                    break;

            }
        }
    }

    /**
     * Picks the event by list size: 0, 1, or more. For example, 3 current trips send
     * trackVisitWithCurrentTrips with 3 IDs. The flag is set whenever the guard passes, even for a
     * tag that matches neither case.
     */
    private void trackVisit() {
        if (mTripContainer != null && AccountDespegarUserManager.get().isUserLogged()) {
            switch (tripTabLayout.getSelectedTabType()) {
                case TripTabLayout.PRESENT_TRIP_TAG:
                    List<Trip> currentTrips = mTripContainer.getCurrentTrips();
                    List<String> tripsIDs = TripHelper.get().getTripsIDs(currentTrips);
                    switch (currentTrips.size()) {
                        case 0:
                            EventTrackerHelper.trackVisitWithoutCurrentTrips();
                            break;
                        case 1:
                            EventTrackerHelper.trackVisitWithOneCurrentTrip(tripsIDs);
                            break;
                        default:
                            EventTrackerHelper.trackVisitWithCurrentTrips(tripsIDs);
                            break;
                    }
                    break;
                case TripTabLayout.PAST_TRIP_TAG:
                    List<Trip> pastTrips = mTripContainer.getPastTrips();
                    List<String> pastTripsIDs = TripHelper.get().getTripsIDs(pastTrips);
                    switch (pastTrips.size()) {
                        case 0:
                            EventTrackerHelper.trackVisitWithoutOldTrips();
                            break;
                        case 1:
                            EventTrackerHelper.trackVisitWithOneOldTrip(pastTripsIDs);
                            break;
                        default:
                            EventTrackerHelper.trackVisitWithOldTrips(pastTripsIDs);
                            break;
                    }
                    break;
            }

            mFirstLoadHasAlreadyBeenTracked = true;
        }
    }

    /**
     * Called after each load. It is skipped once any earlier trackVisit has passed its guard,
     * including calls from onResume or a tab change.
     */
    private void trackFirstLoadIfNeeded() {
        if (!mFirstLoadHasAlreadyBeenTracked) {
            trackVisit();
        }
    }

}
