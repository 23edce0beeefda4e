/*
 * Loads the states or provinces of a country for a fragment through BookingStateLoaderUseCase and
 * passes the result to OnStatesFinishedLoadingListener on the fragment's UI thread. One of the
 * onCreate overloads must run first to build the use case and listeners. After that, onResume and
 * onPause register and unregister the listener with UseCaseHelper, following the fragment's
 * lifecycle. Country changes reach it through the listener returned by
 * getOnAddressCountryChangedListener, which starts a new load.
 */
package com.ixnerex.checkout.v1.ui;

import android.support.annotation.Nullable;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.usecase.BookingStateLoaderUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;

import java.util.List;

public class BookingStateLoaderHelper {

    private AbstractFragment                    fragment;
    private OnStatesFinishedLoadingListener     onStatesFinishedLoadingListener;
    private BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener;
    private StateLoaderListener                 stateLoaderListener;
    private BookingStateLoaderUseCase           stateLoaderUseCase;
    /**
     * With MANUAL, registering does not start a load; the two-argument onCreate switches to ONCE
     * so that the preset query runs when onResume registers.
     */
    private UseCaseTrigger                      useCaseTrigger = UseCaseTrigger.MANUAL;

    public BookingStateLoaderHelper(AbstractFragment fragment, OnStatesFinishedLoadingListener statesFinishedLoadingListener) {
        super();
        this.fragment = fragment;
        this.onStatesFinishedLoadingListener = statesFinishedLoadingListener;
    }

    public void onCreate() {
        stateLoaderListener = new StateLoaderListener();
        stateLoaderUseCase = new BookingStateLoaderUseCase();
        onAddressCountryChangedListener = new BookingAddressView.OnAddressCountryChangedListener() {
            @Override
            public void onAddressCountryChanged(String selectedCountryCode, StateReturnType stateReturnType) {
                // A change that arrives while a load is running is dropped rather than queued, so
                // the running load's country and return type are not overwritten.
                if (!stateLoaderUseCase.isInProgress()) {
                    stateLoaderUseCase.setSelectedCountryCode(selectedCountryCode);
                    stateLoaderUseCase.setStateReturnType(stateReturnType);
                    UseCaseHelper.executeUseCase(stateLoaderUseCase);
                }
            }
        };
    }

    /**
     * Calls onCreate() first because the use case must exist before its parameters are set.
     */
    public void onCreate(String selectedCountryCode, StateReturnType stateReturnType) {
        onCreate();
        stateLoaderUseCase.setSelectedCountryCode(selectedCountryCode);
        stateLoaderUseCase.setStateReturnType(stateReturnType);
        useCaseTrigger = UseCaseTrigger.ONCE;
    }

    public void onResume() {
        UseCaseHelper.registerUseCase(stateLoaderUseCase, stateLoaderListener, useCaseTrigger);
    }

    public void onPause() {
        UseCaseHelper.unregisterUseCase(stateLoaderUseCase, stateLoaderListener);
    }

    public BookingAddressView.OnAddressCountryChangedListener getOnAddressCountryChangedListener() {
        return onAddressCountryChangedListener;
    }

    private class StateLoaderListener extends AndroidUseCaseListener {
        @Override
        protected FragmentIf getFragmentIf() {
            return fragment;
        }

        @Override
        public void onFinishFailedUseCase(AbstractException e) {
            // For the NAME return type, a failure is reported as a null state list with the
            // country code, so the caller can carry on. Other return types fall back to
            // AndroidUseCaseListener's default failure handling.
            if (StateReturnType.NAME.equals(stateLoaderUseCase.getStateReturnType())) {
                fragment.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onStatesFinishedLoadingListener.onStatesFinishedLoading(null, stateLoaderUseCase.getSelectedCountryCode());
                        fragment.dismissLoading();
                    }
                });
            } else {
                super.onFinishFailedUseCase(e);
            }
        }

        @Override
        public void onFinishUseCase() {
            // The results are delivered and the loading indicator is dismissed together, inside
            // the fragment's UI-thread runnable.
            fragment.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onStatesFinishedLoadingListener.onStatesFinishedLoading(stateLoaderUseCase.getStates(), stateLoaderUseCase.getSelectedCountryCode());
                    fragment.dismissLoading();
                }
            });
        }
    }

    public interface OnStatesFinishedLoadingListener {
        /**
         * states is null when a NAME-type load failed.
         */
        void onStatesFinishedLoading(@Nullable List<State> states, String selectedCountryCode);
    }

}
