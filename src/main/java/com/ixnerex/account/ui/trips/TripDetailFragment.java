/*
 * Shows one trip's reservations as a swipe-to-refresh list of cards. Two use cases load the trip
 * for the id taken from the extras: a database load that reports to this fragment itself, and a
 * server load run by pull to refresh that reports through its own listener. Either result is
 * handled on the UI thread, where it replaces trip, is turned into a new adapter by updateView and
 * is followed by a snackbar with the last sync time. Nested recycler types route card actions back
 * to this fragment, which opens operations, detail screens and option dialogs.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.ixnerex.account.domain.trips.Trip;
import com.ixnerex.account.service.utils.ConnectionUtils;
import com.ixnerex.account.ui.commons.AccountSwipeRefreshLoading;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.usecase.trips.GetTripDetailFromDbUseCase;
import com.ixnerex.account.usecase.trips.GetTripDetailFromServerUseCase;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.recycler.SwipeRecyclerFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;
import java.util.List;

/**
 * Serves as both the operation listener of the more-options dialog and the default card options
 * listener, so user actions from every card end up in the methods of this class.
 */
public class TripDetailFragment extends SwipeRecyclerFragment implements MoreOptionsContainerView.OnOperationSelectedListener, AbstractDefaultCardSide.DefaultCardOptionsListener {

    private CurrentConfiguration currentConfiguration;
    private GetTripDetailFromDbUseCase getTripDetailFromDbUseCase;
    private GetTripDetailFromServerUseCase getTripDetailFromServerUseCase;
    private DefaultUseCaseListener getTripDetailFromServerListener;
    /**
     * Holds whichever trip was delivered last; the database and server loads both overwrite it.
     */
    private Trip trip;
    private SwipeRefreshLayout swipeContainer;

    private String tripId;

    private IntentFilter intentFilter;

    /**
     * Active only between onResume and onPause; it marks each received event with the dashboard
     * screen and forwards it with its critical flag, both inherited from the base receiver.
     */
    private EventTrackerReceiver dashboardEventTrackerReceiver = new EventTrackerReceiver() {

        @Override
        public void onEventReceive(Context context, Intent intent) {
            event.setScreen("dashboard");
            EventTrackerHelper.trackEvent(event, isCritical);
        }

    };

    @Override
    public FragmentLoading getDefaultLoading() {
        return new AccountSwipeRefreshLoading();
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_trip_detail_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate runs once for the fragment, so the use cases, trip
        // and the listener added below survive configuration changes without being attached twice.
        setRetainInstance(true);

        // The key must match the literal used in TripDetailActivity.getStartIntent, or the
        // configuration read here is null.
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");

        intentFilter = new IntentFilter();
        intentFilter.addAction(EventTrackerReceiver.TRACK_EVENT);

        // Both use cases are bound to this one id, so a refresh always reloads the same trip.
        tripId = (String) getExtra(TripDetailActivity.TRIP_ID);
        getTripDetailFromDbUseCase = new GetTripDetailFromDbUseCase(tripId);
        getTripDetailFromServerUseCase = new GetTripDetailFromServerUseCase(tripId);

        // Serves only the server load; the database load reports to this fragment's own
        // onFinishUseCase and onFinishFailedUseCase.
        getTripDetailFromServerListener = new AndroidUseCaseListener() {
            @Override
            protected FragmentIf getFragmentIf() {
                return TripDetailFragment.this;
            }

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishUseCase() {
                // View work is posted to the UI thread because the callback itself is not run
                // through executeOnUIThread.
                TripDetailFragment.this.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server result replaces any trip shown from the database, and the
                        // snackbar reflects the server use case's own sync state.
                        trip = getTripDetailFromServerUseCase.getTrip();
                        updateView(trip);
                        TripDetailFragment.this.dismissLoading();
                        showSyncInformation(getTripDetailFromServerUseCase.isSyncWithServer(), getTripDetailFromServerUseCase.getLastSyncWithServer());

                    }
                });
            }

            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                TripDetailFragment.this.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TripDetailFragment.this.dismissLoading();

                    }
                });
                AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
                // Authorization failures send the user to login with an intent that returns to the
                // trip list, not to this trip; every other failure falls through to the default
                // listener handling.
                if (userManager.isAnyAuthorizationError(abstractException)) {
                    Intent intent = TripListActivity.getStartIntent(TripDetailFragment.this.getActivity(), currentConfiguration);
                    AccountDespegarUserManager.get().startLoginActivityRequired(TripDetailFragment.this.getActivity(), currentConfiguration, intent);
                } else {
                    super.onFinishFailedUseCase(abstractException);
                }

            }
        };

        // Added once here; onResume and onPause additionally register and unregister it with
        // UseCaseHelper alongside the server use case.
        getTripDetailFromServerUseCase.addListener(getTripDetailFromServerListener);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field because showSyncInformation anchors its snackbar to this layout.
        swipeContainer = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts only the server load; its result arrives through
                // getTripDetailFromServerListener, not through this fragment's own callbacks.
                UseCaseHelper.executeUseCase(getTripDetailFromServerUseCase);
            }
        });

        getAppBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toolbar arrow through the activity so its back animation and tracking
                // apply here too.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database load is registered with the ONCE trigger and this fragment as listener,
        // while the server load is registered without a trigger; the only shown call that runs it
        // is the pull to refresh.
        UseCaseHelper.registerUseCase(getTripDetailFromDbUseCase, this, UseCaseTrigger.ONCE);
        UseCaseHelper.registerUseCase(getTripDetailFromServerUseCase, getTripDetailFromServerListener);

        // Registered on every resume and removed on every pause, so broadcasts are handled only
        // while the screen is in front.
        LocalBroadcastManager.getInstance(AbstractApplication.get()).registerReceiver(dashboardEventTrackerReceiver, intentFilter);

        // Tracked on each resume, so coming back to this screen counts as another visit.
        EventTrackerHelper.trackVisitTrip(tripId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registrations in onResume, keeping one registration of each use case per
        // resume and pause pair.
        UseCaseHelper.unregisterUseCase(getTripDetailFromDbUseCase, this);
        UseCaseHelper.unregisterUseCase(getTripDetailFromServerUseCase, getTripDetailFromServerListener);

        LocalBroadcastManager.getInstance(AbstractApplication.get()).unregisterReceiver(dashboardEventTrackerReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        getTripDetailFromDbUseCase.markAsNotNotified();
        getTripDetailFromServerUseCase.markAsNotNotified();

    }

    /**
     * Handles a failed database load: the loading indicator is hidden from the UI thread before
     * the default error handling runs.
     */
    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        dismissLoadingOnUIThread();
        super.onFinishFailedUseCase(abstractException);
    }

    /**
     * Handles a finished database load the same way the server listener handles its result,
     * reading trip and sync state from the database use case.
     */
    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                trip = getTripDetailFromDbUseCase.getTrip();
                updateView(trip);
                dismissLoading();
                showSyncInformation(getTripDetailFromDbUseCase.isSyncWithServer(), getTripDetailFromDbUseCase.getLastSyncWithServer());
            }
        });
    }

    /**
     * Builds a new adapter on every load instead of updating the old one; TripHelper turns the
     * trip into the item list, and these view types are what render those items.
     */
    private void updateView(Trip trip) {

        List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList();

        recyclerViewTypes.add(new TripNotificationRecyclerViewType());
        recyclerViewTypes.add(new TripDateRecyclerViewType());
        recyclerViewTypes.add(new TripLabelRecyclerViewType());

        recyclerViewTypes.add(new TripFlightSegmentRecyclerViewType());
        recyclerViewTypes.add(new TripHotelRecyclerViewType());
        recyclerViewTypes.add(new TripCarRecyclerViewType());
        recyclerViewTypes.add(new TripTicketRecyclerViewType());
        recyclerViewTypes.add(new TripInsuranceRecyclerViewType());
        recyclerViewTypes.add(new TripTransferRecyclerViewType());
        recyclerViewTypes.add(new TripCruiseRecyclerViewType());
        recyclerViewTypes.add(new TripBusRecyclerViewType());
        recyclerViewTypes.add(new TripRentalRecyclerViewType());
        recyclerViewTypes.add(new TripTourRecyclerViewType());

        recyclerViewTypes.add(new TripFlightReservationRecyclerViewType());

        setAdapter(new RecyclerViewAdapter(recyclerViewTypes, TripHelper.get().getViewsFromTrip(trip)));
    }

    /**
     * Every tap is tracked first, even a refused one. An operation runs only when allowed and the
     * network is up; an APP operation opens the authenticated in-app web view with a slide
     * animation, anything else goes out as an ACTION_VIEW intent, and the options dialog is hidden
     * afterwards. For example, an allowed operation while offline takes the else branch and shows
     * the not-allowed toast.
     */
    @Override
    public void onOperationSelected(Operation operation) {
        AccountAppModule.get().getAnalyticsSender().trackOptionClick(operation.getOperationCode());
        if (operation.getAllowed() && isConnectionAvailable()) {

            String url = operation.getUrl();

            if (Operation.OpenIn.APP.equals(operation.getOpenIn())) {
                TripWebViewActivity.startAuthenticated(getActivity(), currentConfiguration, url, operation.getOperationDescription());
                getActivity().overridePendingTransition(R.anim.acc_slide_in_right, R.anim.acc_slide_out_left);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK makes the app that handles the URL open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }

            MoreOptionsDialogFragment.hide(this);

        } else {
            Toast.makeText(getActivity(), getString(R.string.accOperatioNotAllowed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHeaderClicked(ReservationItem reservationItem) {
        HeaderOptionsDialogFragment.show(this, reservationItem);
    }

    @Override
    public boolean collapseCard() {
        return true;
    }

    /**
     * Checks network state through the core application context, so it does not depend on this
     * fragment being attached.
     */
    private Boolean isConnectionAvailable() {
        return ConnectionUtils.isNetworkAbailable(CoreAndroidApplication.get());
    }

    /**
     * Opens the reservation's detail screen by its deeplink id with the same slide animation as
     * in-app operations, then hides the more-options dialog just as onOperationSelected does.
     */
    @Override
    public void onReservationDetailSelected(AbstractReservation reservation) {
        ReservationDetailActivity.start(getActivity(), currentConfiguration, reservation.getDeeplinkId());
        getActivity().overridePendingTransition(R.anim.acc_slide_in_right, R.anim.acc_slide_out_left);
        MoreOptionsDialogFragment.hide(this);
    }

    @Override
    public void onMoreOptionsSelected(ReservationItem reservationItem) {
        // The card tap is tracked with the reservation type's string form. A reservation with an
        // empty operations list skips the dialog and goes straight to onReservationDetailSelected;
        // otherwise the more-options dialog is shown for the item.
        AccountAppModule.get().getAnalyticsSender().trackCardActionClick(DashboardClusterActions.MORE_OPTIONS_DASH, reservationItem.getReservation().getReservationType().toString());
        if (reservationItem.getReservation().getOperations().isEmpty()) {
            onReservationDetailSelected(reservationItem.getReservation());
        } else {
            MoreOptionsDialogFragment.show(this, reservationItem, true);
        }

    }

    @Override
    public Boolean showDetailOption() {
        return true;
    }

    /**
     * A synced result gets a long snackbar, while an unsynced one uses LENGTH_INDEFINITE so the
     * last-update note stays up until dismissed or replaced; in both cases the date comes from
     * AccountDateUtils.formatDateAndTime inside the accLastUpdateWithServer text.
     */
    private void showSyncInformation(Boolean syncWithServer, Date lastSyncWithServer) {
        int duration = syncWithServer ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE;

        Snackbar snackbar = Snackbar.make(swipeContainer, getContext().getString(R.string.accLastUpdateWithServer,
                                                                                 AccountDateUtils.formatDateAndTime(lastSyncWithServer)), duration);
        snackbar.show();
    }

    @Override
    protected Boolean hasRecyclerViewFixedSize() {
        return false;
    }

    /**
     * Each nested type ties a generic row type to this fragment through
     * getAbstractRecyclerFragment; the notification type also receives the current configuration
     * and false.
     */
    private class TripNotificationRecyclerViewType extends NotificationRecyclerViewType {

        public TripNotificationRecyclerViewType() {
            super(currentConfiguration, false);
        }

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }
    }

    private class TripDateRecyclerViewType extends DateRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }
    }

    private class TripLabelRecyclerViewType extends LabelRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }
    }

    /**
     * Each product card type below names this fragment as both the owning fragment and the card
     * options listener, which is how taps on those cards reach onMoreOptionsSelected and the other
     * listener methods above.
     */
    private class TripFlightSegmentRecyclerViewType extends FlightSegmentRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

    private class TripFlightReservationRecyclerViewType extends FlightReservationRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

    private class TripHotelRecyclerViewType extends HotelRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

    private class TripCarRecyclerViewType extends CarRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

    private class TripRentalRecyclerViewType extends RentalRecyclerViewType {

        /**
         * Unlike its siblings, this override is marked NonNull, which always holds since it
         * returns the enclosing fragment.
         */
        @NonNull
        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

    private class TripBusRecyclerViewType extends BusRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

    private class TripCruiseRecyclerViewType extends CruiseRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

    private class TripTicketRecyclerViewType extends TicketRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

    private class TripTourRecyclerViewType extends TourRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

    private class TripTransferRecyclerViewType extends TransferRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

    /**
     * The insurance type follows the same pattern, so insurance cards also report their options to
     * this fragment.
     */
    private class TripInsuranceRecyclerViewType extends InsuranceRecyclerViewType {

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return TripDetailFragment.this;
        }

        @Override
        protected AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener() {
            return TripDetailFragment.this;
        }
    }

}
