/*
 * Shows the details of one reservation, which it gets from a reservation-detail use case, and
 * leaves the layout and product-specific fields to subclasses. onCreate reads the fragment
 * arguments, builds the use case, and builds a refresh connector that listens for the use case's
 * results. The use case's synch trigger decides the steps: a storable reservation loads from cache
 * and then runs again as a remote synch, and any other reservation does a single remote load. Each
 * time the use case finishes, updateView fills the screen, the last-update date is refreshed,
 * loading stops and the options menu is rebuilt. The refresh menu item only shows once the state
 * label is visible.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.skype.SkypeCall;
import com.ixnerex.core.ui.LastUpdateView;
import com.ixnerex.core.usecase.refresh.RefreshActionConnector;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.usecase.mydespegar.ReservationDetailUseCase;
import com.ixnerex.usecase.mydespegar.UseCaseSynchTrigger;
import com.gm.despegar.R;

public abstract class AbstractReservationDetailsFragment extends AbstractFragment {
    
    /**
     * Unboxed by the if in configureUseCase, so the "isStorableReservation" argument must be
     * present.
     */
    private Boolean isStorableReservation;

    protected CurrentConfiguration currentConfiguration;

    protected ReservationDetailUseCase reservationDetailUseCase;

    /**
     * The reservation passed in the arguments. getProductId reads this field, not the copy the use
     * case refreshes.
     */
    private AbstractReservation reservation;

    private LastUpdateView lastUpdateDateView;

    private LoadingLayout container;

    private RefreshActionConnector refreshActionConnector;
    
    private TextView reservationStateTextView;

    /**
     * Null when the country configuration has no Skype contact, which hides the Skype menu item.
     */
    private String skypeCountryContact;
    
    /**
     * Reads the use case's current reservation. The state label is filled and shown only when both
     * the timeline and its state are non-null. isContentLoaded depends on that label, so this
     * check also decides whether the menu items that depend on loaded content appear. Subclasses
     * override this and call it first.
     */
    protected void updateView() {
    	AbstractReservation reservation = reservationDetailUseCase.getReservation();
    	if(reservation.getTransactionTimeline() != null && reservation.getTransactionTimeline().getState() != null){
    		reservationStateTextView = (TextView) findView(R.id.reservationState);
    		reservationStateTextView.setText(reservationDetailUseCase.getReservation().getTransactionTimeline().getReservationDescriptionResId(reservation.getProductType()));
    		reservationStateTextView.setBackgroundResource(reservationDetailUseCase.getReservation().getTransactionTimeline().getBackgroundResId());
    		reservationStateTextView.setVisibility(View.VISIBLE);
    	}
    }
    
    public String getProductId() {
        return reservation.getProductId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the use case and its state across configuration changes
        // instead of creating them again.
        setRetainInstance(true);
        pickUpParameters();
        configureUseCase();
        configureRefreshButton();
        skypeCountryContact = currentConfiguration.getCountryConfiguration().getConfiguration().getContact().getSkype();
    }

    private void pickUpParameters() {
        isStorableReservation = (Boolean) getArgument("isStorableReservation");
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        reservation = (AbstractReservation) getArgument("reservationExtra");
    }

    private void configureUseCase() {
        reservationDetailUseCase = new ReservationDetailUseCase();
        reservationDetailUseCase.setInputReservation(reservation);
        reservationDetailUseCase.setStorableReservation(isStorableReservation);
        reservationDetailUseCase.setCurrentConfiguration(currentConfiguration);
        // A storable reservation shows the cached copy first and then syncs remotely (see
        // onFinishUseCase). Any other reservation goes straight to a remote load.
        if (isStorableReservation) {
            reservationDetailUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_CACHE_LOAD);
        } else {
            reservationDetailUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_REMOTE_LOAD);
        }        
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    private void configureRefreshButton() {
        refreshActionConnector = new RefreshActionConnector() {

            @Override
            public void onStartUseCase() {
                // The full-container spinner appears only for the cache load. The later remote
                // synch runs while cached content is already on screen.
                if (UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(reservationDetailUseCase.getUseCaseSynchTrigger())) {
                    container.startLoadingOnUIThread(getFragmentIf());
                }
            }

            @Override
            public Boolean goBackOnError(com.ixnerex.commons.java.exception.AbstractException exception) {
                // Asks to go back only when the first remote load fails on a screen that is not a
                // 10-inch landscape, because nothing is displayed yet in that case.
                return (UseCaseSynchTrigger.INITIAL_REMOTE_LOAD.equals(reservationDetailUseCase.getUseCaseSynchTrigger()) && !ScreenUtils.is10InchesLand());
            }

            @Override
            public void onFinishFailedUseCase(com.ixnerex.commons.java.exception.AbstractException exception) {
                // A failed background synch after a cache load only logs the error and stops the
                // spinner, so the cached content stays on screen.
                if (UseCaseSynchTrigger.INITIAL_REMOTE_SYNCH.equals(reservationDetailUseCase.getUseCaseSynchTrigger())) {
                    AbstractApplication.get().getExceptionHandler().logHandledException(exception);
                    refreshActionConnector.stopLoadingOnUIThread();
                } else {
                    // On 10-inch landscape the host must be a ReservationListActivity, because the
                    // cast would fail otherwise. Clearing its selection there stands in for going
                    // back.
                    if (ScreenUtils.is10InchesLand() && UseCaseSynchTrigger.INITIAL_REMOTE_LOAD.equals(reservationDetailUseCase.getUseCaseSynchTrigger())) {
                        ((ReservationListActivity) getActivity()).uncheckSelectedItem();
                    }
                    super.onFinishFailedUseCase(exception);
                }
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                    	updateView();
                        // Chains the loads: INITIAL_CACHE_LOAD finishes, the trigger becomes
                        // INITIAL_REMOTE_SYNCH and the use case runs again. When that second run
                        // finishes, the trigger is no longer CACHE_LOAD, so the chain stops.
                        if (UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(reservationDetailUseCase.getUseCaseSynchTrigger())) {
                            reservationDetailUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_REMOTE_SYNCH);
                            executeUseCase(reservationDetailUseCase);
                        }
                        lastUpdateDateView.updateDate(reservationDetailUseCase.getLastUpdateDate());
                        refreshActionConnector.stopLoading();
                        container.stopLoading();
                        // Invalidating the menu makes onPrepareOptionsMenu check isContentLoaded
                        // again now that updateView has run.
                        getActivity().supportInvalidateOptionsMenu();
                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return AbstractReservationDetailsFragment.this.getFragmentIf();
            }

            @Override
            public void onClick() {
                forceRefreshReservationDetail();
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mydespegar_detail_menu, menu);
        // On 10-inch landscape the connector adds no items of its own to the action bar.
        if (!ScreenUtils.is10InchesLand() && refreshActionConnector != null) {
            refreshActionConnector.onCreateOptionsMenu(menu, inflater);
        }
        menu.findItem(R.id.skypeCallIcon).setVisible(skypeCountryContact != null);
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.refreshActionItem);
        // On 10-inch landscape the refresh item's visibility is left as it is.
        if (!ScreenUtils.is10InchesLand()) {
            menuItem.setVisible(isContentLoaded());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lastUpdateDateView = (LastUpdateView) findView(R.id.lastUpdateLayout);
        container = (LoadingLayout) view.findViewById(R.id.container);
    }

    public void onResume() {
        super.onResume();
        onResumeUseCase(reservationDetailUseCase, refreshActionConnector, FragmentHelper.UseCaseTrigger.ONCE);
    }

    public void onPause() {
        super.onPause();
        onPauseUseCase(reservationDetailUseCase, refreshActionConnector);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        reservationDetailUseCase.markAsNotNotified();
    }

    /**
     * A manual refresh uses MANUAL_REMOTE_SYNCH. onStartUseCase shows no container spinner for it,
     * and a failure goes to the else branch without asking to go back.
     */
    public void forceRefreshReservationDetail() {
        reservationDetailUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.MANUAL_REMOTE_SYNCH);
        executeUseCase(reservationDetailUseCase);
    }
    
    protected abstract int getLayoutResId();
    
    /**
     * True once updateView has shown the state label, which needs a timeline with a non-null
     * state.
     */
    protected boolean isContentLoaded() {
        return reservationStateTextView != null && reservationStateTextView.getVisibility() == View.VISIBLE;
    }
    
    protected void makeSkypeCallFromActionBar() {
        SkypeCall.call(getActivity(), skypeCountryContact);
    }
}
