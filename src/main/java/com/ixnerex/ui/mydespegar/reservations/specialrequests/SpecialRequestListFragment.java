/*
 * Shows a transaction's special requests and offers a button to add one. specialRequestsUseCase
 * loads the list in stages chosen by its UseCaseSynchTrigger, and refreshActionConnector receives
 * its callbacks. The first stage is INITIAL_CACHE_LOAD. The next is INITIAL_REMOTE_LOAD when the
 * cache was empty, or INITIAL_REMOTE_SYNCH when it had items. When a stage other than the cache
 * stage finishes, specialRequestOptionsUseCase runs with this fragment as listener, and its result
 * decides whether the add button appears. An OK wizard result carrying the refresh flag forces a
 * MANUAL_REMOTE_SYNCH.
 */
package com.ixnerex.ui.mydespegar.reservations.specialrequests;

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

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.usecase.refresh.RefreshActionConnector;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.Transaction;
import com.ixnerex.domain.mydespegar.flights.specialrequests.SpecialRequest;
import com.ixnerex.usecase.mydespegar.SpecialRequestOptionsUseCase;
import com.ixnerex.usecase.mydespegar.SpecialRequestsUseCase;
import com.ixnerex.usecase.mydespegar.UseCaseSynchTrigger;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

import java.util.Date;

public class SpecialRequestListFragment extends AbstractListFragment<SpecialRequest> {

    /**
     * Result-intent extra key; when its boolean is true in a SPECIAL_REQUESTS_LIST result,
     * onActivityResult forces a remote refresh.
     */
    public static final String REFRESH_SPECIAL_REQUESTS_LIST = "refreshSpecialRequestsList";

    private LoadingLayout                container;
    private Button                       addSpecialRequestButton;

    private RefreshActionConnector       refreshActionConnector;
    private SpecialRequestsUseCase       specialRequestsUseCase;
    private TextView                     emptyListMessage;
    private SpecialRequestOptionsUseCase specialRequestOptionsUseCase;

    private Transaction                  transaction;
    private CurrentConfiguration         currentConfiguration;
    private Boolean                      isFlightReservationCancelled;
    private Date 						 departureDate;
    
    /**
     * Request code that onActivityResult compares against; results with any other code are ignored
     * here.
     */
    public static final int              SPECIAL_REQUESTS_LIST      = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read under the keys SpecialRequestListActivity.start puts in its intent.
        transaction = (Transaction) getArgument("transaction");
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        isFlightReservationCancelled = (Boolean) getArgument(SpecialRequestListActivity.IS_FLIGHT_RESERVATION_CANCELLED);
        departureDate = (Date) getArgument(SpecialRequestListActivity.DEPARTURE_DATE_EXTRA);
        specialRequestsUseCase = new SpecialRequestsUseCase();
        // Every new fragment starts at the cache stage. onStartUseCase shows the loading view only
        // for this stage, and onFinishUseCase advances from it.
        specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_CACHE_LOAD);
        specialRequestsUseCase.setTransaction(transaction);
        specialRequestOptionsUseCase = new SpecialRequestOptionsUseCase();
        Transaction transaction = (Transaction) getArgument("transaction");
        // The options request is identified by product id, transaction code and product type taken
        // from the transaction argument.
        specialRequestOptionsUseCase.setProductId(transaction.getProductId());
        specialRequestOptionsUseCase.setTransactionId(transaction.getTransactionCode());
        specialRequestOptionsUseCase.setProductType(transaction.getProductType());
        
        // The connector must exist before onCreateOptionsMenu, onResume and onActivityResult,
        // which all dereference it.
        configureRefreshButton();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.special_requests_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addSpecialRequestButton = (Button) view.findViewById(R.id.addSpecialRequestButton);
        emptyListMessage = (TextView) view.findViewById(R.id.emptyListMessage);
        // The click hands over the options and passengers already fetched. This fragment sets the
        // button VISIBLE only after the options use case has finished with a non-empty option
        // list.
        addSpecialRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialRequestWizardActivity.startSpecialRequestActivityForResult(SpecialRequestListFragment.this, transaction, currentConfiguration,
                    specialRequestOptionsUseCase.getSpecialRequestOptions(), specialRequestOptionsUseCase.getPassengers());
            }
        });
        this.container = (LoadingLayout) view.findViewById(R.id.container);
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold: a cancelled wizard, a foreign request code or a null intent
        // leaves the list untouched.
        if(requestCode == SPECIAL_REQUESTS_LIST && resultCode == Activity.RESULT_OK && data != null) {
            // The flag must be both present and true; an absent extra reads as no refresh.
            if(data.hasExtra(REFRESH_SPECIAL_REQUESTS_LIST) && data.getExtras().getBoolean(REFRESH_SPECIAL_REQUESTS_LIST) ) {
                // Goes through onClick, which switches the list use case to MANUAL_REMOTE_SYNCH
                // and runs it.
                refreshActionConnector.onClick();
            }
        }
    }
    
    private void configureRefreshButton() {
        this.refreshActionConnector = new RefreshActionConnector() {

            @Override
            public void onStartUseCase() {
                // The blocking loading view appears only in the cache stage; later stages refresh
                // behind the content already shown.
                if (UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(specialRequestsUseCase.getUseCaseSynchTrigger())) {
                    container.startLoadingOnUIThread(getFragmentIf());
                }
            }

            @Override
            public Boolean goBackOnError(final com.ixnerex.commons.java.exception.AbstractException abstractException) {
                // Requests going back only when INITIAL_REMOTE_LOAD fails, the stage entered after
                // the cache returned no requests. A failure in any other stage keeps the screen.
                return UseCaseSynchTrigger.INITIAL_REMOTE_LOAD.equals(specialRequestsUseCase.getUseCaseSynchTrigger());
            }

            @Override
            public void onFinishFailedUseCase(com.ixnerex.commons.java.exception.AbstractException abstractException) {
                // A failed background sync after a cache hit is only logged, and the refresh
                // spinner is stopped so the cached list stays usable. Failures in other stages get
                // the base handling.
                if (UseCaseSynchTrigger.INITIAL_REMOTE_SYNCH.equals(specialRequestsUseCase.getUseCaseSynchTrigger())) {
                    AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
                    refreshActionConnector.stopLoadingOnUIThread();
                } else {
                    super.onFinishFailedUseCase(abstractException);
                }
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // updateView runs before the trigger changes, so an empty result during
                        // the cache stage does not yet show the empty message.
                        updateView();
                        // Stage transition, traced: a cache load with 0 items moves to
                        // INITIAL_REMOTE_LOAD and keeps the loader up. A cache load with 3 items
                        // hides the loader and moves to INITIAL_REMOTE_SYNCH. Either way the list
                        // use case runs again.
                        if (UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(specialRequestsUseCase.getUseCaseSynchTrigger())) {
                            if (specialRequestsUseCase.getSpecialRequests().isEmpty()) {
                                specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_REMOTE_LOAD);
                            } else {
                                container.stopLoading();
                                specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_REMOTE_SYNCH);
                            }
                            executeUseCase(specialRequestsUseCase);
                        } else {
                            // Any later stage, including a manual refresh, ends loading and then
                            // re-fetches the options that decide the add button.
                            container.stopLoading();
                            executeUseCase(specialRequestOptionsUseCase);
                        }
                        refreshActionConnector.stopLoading();
                        // Invalidating the menu makes onPrepareOptionsMenu re-check the refresh
                        // item against the new loading state.
                        SpecialRequestListFragment.this.getActivity().supportInvalidateOptionsMenu();
                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return SpecialRequestListFragment.this.getFragmentIf();
            }

            @Override
            public void onClick() {
                forceRefreshSpecialRequests();    
            }
            
            private void forceRefreshSpecialRequests(){
                specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.MANUAL_REMOTE_SYNCH);
                executeUseCase(specialRequestsUseCase);
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.mydespegar_flights_special_requests_menu, menu);
        refreshActionConnector.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.refreshActionItem);
        // The refresh item stays hidden before the view exists and while the loading view covers
        // the content.
        menuItem.setVisible(isContentLoaded());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list use case reports to the connector with trigger ONCE, and the options use case
        // reports to this fragment. onPause must detach the same pairs.
        onResumeUseCase(specialRequestsUseCase, refreshActionConnector, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(specialRequestOptionsUseCase, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(specialRequestsUseCase, refreshActionConnector);
        onPauseUseCase(specialRequestOptionsUseCase, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        specialRequestsUseCase.markAsNotNotified();
        specialRequestOptionsUseCase.markAsNotNotified();
    }

    private void updateView() {
        // An empty list shows the message only after the cache stage; during that stage the views
        // are left as they are. A non-empty list gets a new adapter on every call.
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

    /**
     * Nothing is shown while the options load, so no loading view covers the list for this use
     * case.
     */
    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onFinishUseCase() {
        // The button is changed through executeOnUIThread because Android views may only be
        // touched on the UI thread.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (shouldShowAddSpecialRequestButton()) {
                    addSpecialRequestButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // An options failure is only logged, so the add button simply never becomes visible.
        AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
    }

    @Override
    public Boolean goBackOnError(AbstractException abstractException) {
        return false;
    }

    private boolean shouldShowAddSpecialRequestButton(){
        // All four conditions must hold: options non-null, options non-empty, current time before
        // the limit date, and reservation not cancelled.
        return specialRequestOptionsUseCase.getSpecialRequestOptions() != null && !specialRequestOptionsUseCase.getSpecialRequestOptions().isEmpty() && isAvailableDate() && !isFlightReservationCancelled;
    }

    // New requests are only allowed until 96 hours before departure
    private boolean isAvailableDate(){
        // Example: a departure of 10 June 12:00 in local time gives a limit of 6 June 12:00. At 6
        // June 11:00 the check passes, and at 13:00 it fails.
        Date limitDate = com.ixnerex.commons.utils.DateUtils.addHours(DateUtils.changeToLocalTimezone(departureDate), -96);
        return com.ixnerex.commons.utils.DateUtils.isBefore(com.ixnerex.commons.utils.DateUtils.now(), limitDate);    	
    }

}
