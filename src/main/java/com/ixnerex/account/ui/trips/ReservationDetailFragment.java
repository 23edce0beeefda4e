/*
 * Shows one reservation's detail as a list of cards, loading it first from a local store and then
 * from the server. onResume registers the database use case with the fragment itself as listener
 * and the server use case with its own listener. When the database load finishes, any stored
 * result is rendered and the server load is started; pull-to-refresh starts it again. Both
 * completion paths write the reservations and transaction id into shared fields and call
 * updateView, which builds the cards and the total price. onPause unregisters both use cases and
 * the tracking receiver.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ixnerex.account.R;
import com.ixnerex.account.analytics.DashboardClusterActions;
import com.ixnerex.account.analytics.juaniyo.EventTrackerHelper;
import com.ixnerex.account.analytics.juaniyo.EventTrackerReceiver;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Operation;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.service.utils.ConnectionUtils;
import com.ixnerex.account.ui.commons.AccountSwipeRefreshLoading;
import com.ixnerex.account.ui.commons.TripPriceView;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.usecase.trips.GetReservationDetailFromDbUseCase;
import com.ixnerex.account.usecase.trips.GetReservationDetailFromServerUseCase;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.recycler.SwipeRecyclerFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Implements both option listeners so the cards built in updateView can route operation, header
 * and more-options clicks back here.
 */
public class ReservationDetailFragment extends SwipeRecyclerFragment implements MoreOptionsContainerView.OnOperationSelectedListener, AbstractDefaultCardSide.DefaultCardOptionsListener {

    private GetReservationDetailFromDbUseCase    getReservationDetailFromDbUseCase;
    private GetReservationDetailFromServerUseCase getReservationDetailFromServerUseCase;
    private DefaultUseCaseListener               getReservationDetailFromServerListener;
    /**
     * Result of whichever load finished last. It stays null until a load completes and is read
     * again on every resume for visit tracking.
     */
    private List<AbstractReservation>            reservations;
    private CurrentConfiguration                 currentConfiguration;
    private String                               reservationId;
    /**
     * Transaction id from the same load; updateView puts it in the action bar title.
     */
    private String                               transactionId;
    private IntentFilter                         intentFilter;
    /**
     * Handles TRACK_EVENT broadcasts, and is registered only between onResume and onPause.
     */
    private EventTrackerReceiver                 reservationEventTrackerReceiver = new EventTrackerReceiver() {

                                                                                     @Override
                                                                                     public void onEventReceive(Context context, Intent intent) {
                                                                                         // The screen name is the PRODUCT extra after a fixed
                                                                                         // prefix, for example PRODUCT "HOTEL" gives
                                                                                         // "MI_RESERVA_HOTEL".
                                                                                         String product = intent.getExtras().getString("PRODUCT");
                                                                                         event.setScreen("MI_RESERVA_" + product);
                                                                                         EventTrackerHelper.trackEvent(event, isCritical);
                                                                                     }
                                                                                 };

    private SwipeRefreshLayout                   swipeContainer;
    private CoordinatorLayout                    coordinatorLayout;
    private TripPriceView tripPriceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the use cases, the listener and the cached reservations
        // across configuration changes, because onCreate does not run again.
        setRetainInstance(true);
        this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction(EventTrackerReceiver.TRACK_EVENT);
        reservationId = (String) getExtra(ReservationDetailActivity.RESERVATION_ID);
        // Both use cases are bound to this one id when created, so showing another reservation
        // needs a new fragment.
        getReservationDetailFromDbUseCase = new GetReservationDetailFromDbUseCase(reservationId);
        getReservationDetailFromServerUseCase = new GetReservationDetailFromServerUseCase(reservationId);
        // Listener for the server load only. The database load reports to the fragment's own
        // onFinishUseCase and onFinishFailedUseCase.
        getReservationDetailFromServerListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                // Loading is dismissed before branching, so the indicator stops on both the login
                // path and the default error path.
                ReservationDetailFragment.this.dismissLoadingOnUIThread();
                AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
                if (userManager.isAnyAuthorizationError(abstractException)) {
                    // On an authorization error from the server, the login flow is given a trip
                    // list intent rather than this detail screen.
                    Intent intent = TripListActivity.getStartIntent(ReservationDetailFragment.this.getActivity(), currentConfiguration);
                    AccountDespegarUserManager.get().startLoginActivityRequired(ReservationDetailFragment.this.getActivity(), currentConfiguration, intent);
                } else {
                    super.onFinishFailedUseCase(abstractException);
                }
            }

            @Override
            public void onFinishUseCase() {
                // Results are applied through executeOnUIThread so fields and views are only
                // touched on the UI thread.
                ReservationDetailFragment.this.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // Server data overwrites whatever the database load stored, so the list
                        // and title end up showing the server version.
                        reservations = getReservationDetailFromServerUseCase.getReservations();
                        transactionId = getReservationDetailFromServerUseCase.getTransactionId();
                        updateView(reservations);
                        ReservationDetailFragment.this.dismissLoading();
                        showSyncInformation(getReservationDetailFromServerUseCase.isSyncWithServer(), getReservationDetailFromServerUseCase.getLastSyncWithServer());
                        EventTrackerHelper.trackVisitMir(reservations);
                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return ReservationDetailFragment.this;
            }
        };

        // Added once here. onResume and onPause register and unregister this same listener with
        // UseCaseHelper for each visible period.
        getReservationDetailFromServerUseCase.addListener(getReservationDetailFromServerListener);
    }

    private void showSyncInformation(Boolean isSyncWithServer, Date lastSyncWithServer) {
        // A synced result shows the timestamp briefly. An unsynced one keeps the snackbar up until
        // it is dismissed or replaced, for example when the server load finishes and calls this
        // again.
        int duration = isSyncWithServer ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE;
        // coordinatorLayout is set in onViewCreated, so this must only run after the view exists.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, getContext().getString(R.string.accLastUpdateWithServer, AccountDateUtils.formatDateAndTime(lastSyncWithServer)), duration);
        snackbar.show();
    }

    @Override
    public FragmentLoading getDefaultLoading() {
        return new AccountSwipeRefreshLoading();
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_reservation_detail_fragment;
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return super.getBaseFragmentLayout();
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, not in onCreate, because a retained fragment gets a new view
        // on each recreation while onCreate runs once.
        tripPriceView = (TripPriceView) findView(R.id.priceView);
        coordinatorLayout = (CoordinatorLayout) findView(R.id.snackBarLocation);
        swipeContainer = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh skips the database and runs the server load, whose listener
                // redraws the list.
                UseCaseHelper.executeUseCase(getReservationDetailFromServerUseCase);
            }
        });
        getAppBar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through the activity's onBackPressed, so it gets the same
                // transition and tracking as the back key.
                getActivity().onBackPressed();
            }
        });
    };

    @Override
    public void onResume() {
        super.onResume();
        // Order of loads: the database use case reports to this fragment, and its completion in
        // onFinishUseCase is what starts the server use case registered next.
        UseCaseHelper.registerUseCase(getReservationDetailFromDbUseCase, this, UseCaseTrigger.ONCE);
        UseCaseHelper.registerUseCase(getReservationDetailFromServerUseCase, getReservationDetailFromServerListener);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reservationEventTrackerReceiver, this.intentFilter);
        // Tracks a visit on every resume. reservations may still be null on the first resume,
        // before either load has finished.
        EventTrackerHelper.trackVisitMir(reservations);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each registration made in onResume is undone here, so no use case callbacks or tracking
        // broadcasts arrive while paused.
        UseCaseHelper.unregisterUseCase(getReservationDetailFromDbUseCase, this);
        UseCaseHelper.unregisterUseCase(getReservationDetailFromServerUseCase, getReservationDetailFromServerListener);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reservationEventTrackerReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on every detach, including the retained fragment's detach during a configuration
        // change.
        getReservationDetailFromDbUseCase.markAsNotNotified();
        getReservationDetailFromServerUseCase.markAsNotNotified();
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                reservations = getReservationDetailFromDbUseCase.getReservations();
                // A null result means nothing is stored yet, so the loading indicator stays up
                // until the server load finishes.
                if (reservations != null) {
                    transactionId = getReservationDetailFromDbUseCase.getTransactionId();
                    updateView(reservations);
                    showSyncInformation(getReservationDetailFromDbUseCase.isSyncWithServer(), getReservationDetailFromDbUseCase.getLastSyncWithServer());
                    dismissLoading();
                }
                // Runs whether or not stored data existed, so the local copy shown above is always
                // followed by a server request.
                UseCaseHelper.executeUseCase(getReservationDetailFromServerUseCase);
            }
        });
    };

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        if (userManager.isAnyAuthorizationError(abstractException)) {
            // Unlike the server listener, login here returns to this same reservation. CLEAR_TOP
            // closes any activities above an existing instance of it in the task.
            Intent intent = ReservationDetailActivity.getStartIntent(getActivity(), this.currentConfiguration, reservationId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AccountDespegarUserManager.get().startLoginActivityRequired(getActivity(), currentConfiguration, intent);
        } else {
            super.onFinishFailedUseCase(abstractException);
        }
        // Loading is dismissed after either branch.
        dismissLoadingOnUIThread();
    }

    private Boolean isConnectionAvailable() {
        // Checked before running an operation. An offline device gets the same not-allowed toast
        // as a refused operation.
        return ConnectionUtils.isNetworkAbailable(CoreAndroidApplication.get());
    }

    private void updateView(List<AbstractReservation> reservations) {
        // The title uses the transactionId field, so callers set it before calling this method.
        String titleTransactionId = getContext().getString(R.string.accReservationNumber, transactionId);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleTransactionId);
        // Thirteen card types are handed to the adapter together with the item list built below.
        List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList();
        recyclerViewTypes.add(new TripNotificationRecyclerViewType());
        recyclerViewTypes.add(new TripDateRecyclerViewType());
        recyclerViewTypes.add(new TripFlightSegmentRecyclerViewType());
        recyclerViewTypes.add(new TripHotelRecyclerViewType());
        recyclerViewTypes.add(new TripCarRecyclerViewType());
        recyclerViewTypes.add(new TripTicketRecyclerViewType());
        recyclerViewTypes.add(new TripInsuranceRecyclerViewType());
        recyclerViewTypes.add(new TripTransferRecyclerViewType());
        recyclerViewTypes.add(new TripCruiseRecyclerViewType());
        recyclerViewTypes.add(new TripBusRecyclerViewType());
        recyclerViewTypes.add(new TripTourRecyclerViewType());
        recyclerViewTypes.add(new TripRentalRecyclerViewType());
        recyclerViewTypes.add(new TripFlightReservationRecyclerViewType());
        List<Object> views = Lists.newArrayList();
        List<Object> notificationViews = Lists.newArrayList();
        Set<Object> datedReservations = Sets.newHashSet();
        // Becomes true at the first partial reservation and stays true for the rest of the loop.
        Boolean isPartialReservation = false;
        Set<String> currencies = Sets.newHashSet();
        Double totalPrice = 0d;
        for (AbstractReservation reservation : reservations) {
            // Checked before the branch below, so a partial reservation never adds its own price.
            if(reservation.isPartial()) {
                isPartialReservation = true;
            }
            Object notification = TripHelper.get().getNotificationFromReservation(reservation);
            // Until a partial reservation appears, every notification is collected and prices are
            // summed. After that, a notification is added only if none was collected yet, and
            // prices stop.
            if (!isPartialReservation) {
                if (notification != null) {
                    notificationViews.add(notification);
                }
                // Example: two full reservations of 100 and 50 in one currency give that currency
                // with 150. A second currency makes the set size 2, and the price is hidden.
                currencies.add(reservation.getPrice().getCurrency());
                totalPrice += reservation.getPrice().getTotal();
            } else {
                if (Lists.isNullOrEmpty(notificationViews) && notification != null) {
                    notificationViews.add(notification);
                }
            }
            // Items go into a HashSet, so an item returned equal for more than one reservation
            // appears once.
            datedReservations.addAll(TripHelper.get().getItemsFromReservation(reservation, false));
        }
        // Notifications come first in loop order. The items follow, sorted by TripHelper's
        // comparator because the set has no order.
        views.addAll(notificationViews);
        List<Object> reservationViews = Lists.newArrayList();
        reservationViews.addAll(datedReservations);
        Collections.sort(reservationViews, TripHelper.get().reservationComparator);
        views.addAll(reservationViews);
        setAdapter(new RecyclerViewAdapter(recyclerViewTypes, views));
        // The price shows only with no partial reservation and exactly one currency. An empty list
        // leaves the set empty, so the price is hidden then too.
        if (!isPartialReservation && currencies.size() == 1) {
            tripPriceView.updateView(currencies.iterator().next(), totalPrice);
        } else {
            tripPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOperationSelected(Operation operation) {
        // The click is tracked before the checks, so refused and offline attempts are counted too.
        AccountAppModule.get().getAnalyticsSender().trackOptionClick(operation.getOperationCode());
        if(operation.getAllowed() && isConnectionAvailable()) {
            String url = operation.getUrl();
            // APP opens the URL in an authenticated in-app web view. Any other OpenIn value hands
            // the URL to an external ACTION_VIEW handler.
            if (Operation.OpenIn.APP.equals(operation.getOpenIn())) {
                TripWebViewActivity.startAuthenticated(getActivity(), currentConfiguration, url, operation.getOperationDescription());
                getActivity().overridePendingTransition(R.anim.acc_slide_in_right, R.anim.acc_slide_out_left);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK starts the external viewer in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
            // The options dialog is hidden only after a launch. On refusal only the toast is
            // shown.
            MoreOptionsDialogFragment.hide(this);
        }else{
            Toast.makeText(getActivity(), getString(R.string.accOperatioNotAllowed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHeaderClicked(ReservationItem reservationItem) {
        HeaderOptionsDialogFragment.show(this, reservationItem);
    }

    @Override
    public boolean collapseCard() {
        return false;
    }

    @Override
    public void onReservationDetailSelected(AbstractReservation reservation) {
        // Do nothing
    }

    @Override
    public void onMoreOptionsSelected(ReservationItem reservationItem) {
        AccountAppModule.get().getAnalyticsSender().trackCardActionClick(DashboardClusterActions.MORE_OPTIONS_BOOKING, reservationItem.getReservation().getReservationType().toString());
        // A reservation with no operations gets no dialog, though the click is still tracked
        // above.
        if( !reservationItem.getReservation().getOperations().isEmpty()) {
            MoreOptionsDialogFragment.show(this, reservationItem, false);
        }
    }

    @Override
    public Boolean showDetailOption() {
        return false;
    }

    /**
     * Each card type below binds its cards to this fragment as the recycler fragment, and most
     * also make it the DefaultCardOptionsListener that receives their option clicks.
     */
    private class TripRentalRecyclerViewType extends RentalRecyclerViewType {

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }

        @Override
        public @NonNull AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }
    }

    /**
     * Date cards override only the recycler fragment, so no options listener is supplied from
     * here.
     */
    private class TripDateRecyclerViewType extends DateRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripBusRecyclerViewType extends BusRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripCruiseRecyclerViewType extends CruiseRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripTransferRecyclerViewType extends TransferRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripInsuranceRecyclerViewType extends InsuranceRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripTourRecyclerViewType extends TourRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripTicketRecyclerViewType extends TicketRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripCarRecyclerViewType extends CarRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripHotelRecyclerViewType extends HotelRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripFlightReservationRecyclerViewType extends FlightReservationRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripFlightSegmentRecyclerViewType extends FlightSegmentRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return ReservationDetailFragment.this;
        }
    }

    private class TripNotificationRecyclerViewType extends NotificationRecyclerViewType {

        public TripNotificationRecyclerViewType() {
            // Passes currentConfiguration, which onCreate sets before updateView builds this type.
            super(currentConfiguration, true);
        }

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return ReservationDetailFragment.this;
        }
    }

}
