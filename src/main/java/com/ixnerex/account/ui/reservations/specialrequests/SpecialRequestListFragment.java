/*
 * Lists a flight transaction's special requests, lets the user start the add-request wizard, and
 * refreshes the list from a menu action or after the wizard returns. onCreate rebuilds the option
 * and passenger lists from the arguments and configures a RefreshActionConnector, which receives
 * the use case callbacks while the fragment is resumed. The use case's synch trigger drives the
 * flow: a cache load runs first. It is followed by a remote load if the cache was empty, or by a
 * background remote synch if it was not. A refresh runs a manual remote synch.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.Transaction;
import com.ixnerex.account.usecase.UseCaseSynchTrigger;
import com.ixnerex.account.usecase.reservations.specialrequests.SpecialRequestsUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.usecase.refresh.RefreshActionConnector;
import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;
import java.util.List;

public class SpecialRequestListFragment extends AbstractListFragment<SpecialRequest> {

    /**
     * Assigned in onViewCreated, so the connector callbacks assume the view exists;
     * isContentLoaded treats null as not loaded.
     */
    private LoadingLayout                          container;
    private RefreshActionConnector                 refreshActionConnector;
    private Transaction                            transaction;
    private SpecialRequestsUseCase                 specialRequestsUseCase;
    private CurrentConfiguration                   currentConfiguration;
    private List<ISpecialRequest>                  specialRequestOptions;
    private List<ISpecialRequestPassenger>         reservationPassengers;
    private Button                                 addSpecialRequestButton;
    private TextView                               emptyListMessage;
    private Boolean                                isFlightReservationCancelled;
    private Date                                   departureDate;

    /**
     * Request code that onActivityResult matches before it reads the refresh extra.
     */
    public static final int      SPECIAL_REQUESTS_LIST         = 1;
    public static final String   REFRESH_SPECIAL_REQUESTS_LIST = "refreshSpecialRequestsList";
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transaction = (Transaction) getArgument("transaction");
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        isFlightReservationCancelled  = (Boolean) getArgument(SpecialRequestListActivity.IS_FLIGHT_RESERVATION_CANCELLED);
        departureDate  = (Date) getArgument(SpecialRequestListActivity.DEPARTURE_DATE_EXTRA);
        
        // The activity passes the lists as Object arrays, so each element is cast back one by one
        // into a new list.
        Object[] specialRequestOptionArray = (Object[]) getArgument(SpecialRequestListActivity.SPECIAL_REQUEST_OPTIONS);
        specialRequestOptions = Lists.newArrayList();
        for (int i = 0; i < specialRequestOptionArray.length; i++) {
            specialRequestOptions.add((ISpecialRequest) specialRequestOptionArray[i]);
        }
        
        Object[] reservationPassengerArray = (Object[]) getArgument(SpecialRequestListActivity.RESERVATION_PASSENGERS);
        reservationPassengers = Lists.newArrayList();
        for (int i = 0; i < reservationPassengerArray.length; i++) {
            reservationPassengers.add((ISpecialRequestPassenger) reservationPassengerArray[i]);
        }
        
        Transaction transaction = (Transaction) getArgument("transaction");
        specialRequestsUseCase = new SpecialRequestsUseCase();
        // The first execution reads the cache, and onFinishUseCase moves on from this trigger.
        specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_CACHE_LOAD);
        specialRequestsUseCase.setTransaction(transaction);
        // Must run before the fragment is resumed, since onResume registers this connector and
        // onCreateOptionsMenu uses it.
        configureRefreshButton();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acc_special_requests_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addSpecialRequestButton = (Button) view.findViewById(R.id.addSpecialRequestButton);
        // The button is shown only when shouldShowAddSpecialRequestButton holds; otherwise it
        // keeps the visibility set in the layout.
        if(shouldShowAddSpecialRequestButton()){
            addSpecialRequestButton.setVisibility(View.VISIBLE);
        }
        emptyListMessage = (TextView) view.findViewById(R.id.emptyListMessage);
        addSpecialRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialRequestWizardActivity.startSpecialRequestActivityForResult(SpecialRequestListFragment.this, transaction, currentConfiguration, specialRequestOptions, reservationPassengers);
            }
        });
        container = (LoadingLayout) view.findViewById(R.id.container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for this request code, an OK result and an intent whose refresh extra is
        // true; any other result leaves the list unchanged.
        if(requestCode == SPECIAL_REQUESTS_LIST && resultCode == Activity.RESULT_OK && data!=null && data.hasExtra(REFRESH_SPECIAL_REQUESTS_LIST)){
            boolean refresh = data.getExtras().getBoolean(REFRESH_SPECIAL_REQUESTS_LIST);
            if(refresh){
                // Takes the same path as the menu refresh: the trigger becomes MANUAL_REMOTE_SYNCH
                // and the use case runs again.
                refreshActionConnector.onClick();
            }
        }
    }
    
    private void configureRefreshButton() {
        refreshActionConnector = new RefreshActionConnector() {

            @Override
            public void onStartUseCase() {
                // Only the first cache load calls showLoading; later remote loads and synchs do
                // not show the loading layout again.
                if (UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(specialRequestsUseCase.getUseCaseSynchTrigger())) {
                    container.showLoading(SpecialRequestListFragment.this);
                }
            }

            @Override
            public Boolean goBackOnError(AbstractException e) {
                // True only when the remote load that follows an empty cache fails, when there is
                // nothing to show.
                return UseCaseSynchTrigger.INITIAL_REMOTE_LOAD.equals(specialRequestsUseCase.getUseCaseSynchTrigger());
            }

            @Override
            public void onFinishFailedUseCase(AbstractException e) {
                // cuando la actividad intenta sincronizar al hindrear y falla.
                if (UseCaseSynchTrigger.INITIAL_REMOTE_SYNCH.equals(specialRequestsUseCase.getUseCaseSynchTrigger())) {
                    // A failed background synch, with a cached list already on screen, is logged
                    // and only stops the refresh indicator instead of going through the default
                    // failure handling.
                    AbstractApplication.get().getExceptionHandler().logHandledException(e);
                    refreshActionConnector.stopLoadingOnUIThread();
                } else {
                    super.onFinishFailedUseCase(e);
                }
            }

            @Override
            public void onFinishUseCase() {
                SpecialRequestListFragment.this.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // updateView runs before the trigger changes, so it still sees the trigger
                        // of the run that just finished.
                        updateView();
                        if (UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(specialRequestsUseCase.getUseCaseSynchTrigger())) {
                            // Example: a cache load with no requests keeps the loading layout up
                            // and chains an INITIAL_REMOTE_LOAD. A cache load with three requests
                            // hides loading, shows them, and chains an INITIAL_REMOTE_SYNCH in the
                            // background.
                            if (specialRequestsUseCase.getSpecialRequests().isEmpty()) {
                                specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_REMOTE_LOAD);
                            } else {
                                container.setLoading(false);
                                specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_REMOTE_SYNCH);
                            }
                            // The second run starts from inside this callback; its own finish
                            // takes the else branch because the trigger is no longer
                            // INITIAL_CACHE_LOAD.
                            UseCaseHelper.executeUseCase(specialRequestsUseCase);
                        } else {
                            container.setLoading(false);
                        }
                        refreshActionConnector.stopLoading();
                        // Re-runs onPrepareOptionsMenu so the refresh item's visibility follows
                        // the new loading state.
                        SpecialRequestListFragment.this.getActivity().supportInvalidateOptionsMenu();
                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return SpecialRequestListFragment.this;
            }

            @Override
            public void onClick() {
                forceRefreshSpecialRequests();
            }

            private void forceRefreshSpecialRequests() {
                // A manual refresh is a remote synch, so its failure goes through the default
                // handling rather than the background-synch branch, and its start does not show
                // the loading layout.
                specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.MANUAL_REMOTE_SYNCH);
                UseCaseHelper.executeUseCase(specialRequestsUseCase);
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.acc_flights_special_requests_menu, menu);
        refreshActionConnector.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem item = menu.findItem(R.id.refreshActionItem);
        // The refresh item is hidden while the loading layout is visible, or before the view has
        // been created.
        item.setVisible(isContentLoaded());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Callbacks go to refreshActionConnector rather than the fragment; this registration is
        // paired with the unregister in onPause.
        UseCaseHelper.registerUseCase(specialRequestsUseCase, refreshActionConnector, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(specialRequestsUseCase, refreshActionConnector);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        specialRequestsUseCase.markAsNotNotified();
    }

    private void updateView() {
        // With no requests, the empty message replaces the list, except during the cache load,
        // where an empty result is not final because a remote load follows.
        if (specialRequestsUseCase.getSpecialRequests().isEmpty()) {
            if (!specialRequestsUseCase.getUseCaseSynchTrigger().equals(UseCaseSynchTrigger.INITIAL_CACHE_LOAD)) {
                emptyListMessage.setVisibility(View.VISIBLE);
                getListView().setVisibility(View.GONE);
            }
        } else {
            emptyListMessage.setVisibility(View.INVISIBLE);
            getListView().setVisibility(View.VISIBLE);
            setListAdapter(new SpecialRequestListAdapter(getActivity(), specialRequestsUseCase.getSpecialRequests()));
        }
    }

    private boolean isContentLoaded() {
        return container != null && !container.isLoadingVisible();
    }
    
    private boolean shouldShowAddSpecialRequestButton(){
        // All four conditions must hold: the options list is non-null and non-empty, the departure
        // passes isAvailableDate, and the reservation is not cancelled.
        return specialRequestOptions != null && !specialRequestOptions.isEmpty() && isAvailableDate() && !isFlightReservationCancelled;
    }
    
    //Si la fecha de vuelo es mayor a 96 horas desde ahora.
    
    private boolean isAvailableDate() {
        // The departure is converted with changeToLocalTimezone before 96 hours are subtracted,
        // and the result is compared with now. Example: a departure 100 hours away gives a limit 4
        // hours ahead, so the check is true. A departure 90 hours away gives a limit 6 hours past,
        // so it is false.
        Date limitDate = DateUtils.addHours(CoreDateUtils.changeToLocalTimezone(departureDate), -96);
        return DateUtils.isBefore(DateUtils.now(), limitDate);
    }
}
