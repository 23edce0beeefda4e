/*
 * Requests a gross income perception for Argentine fiscal data through
 * GrossIncomePerceptionUseCase and reports it to the method-of-payment listener. The base class
 * decides which transition happened; the hooks here either start the use case, when its stored
 * fiscal data differs from the new values, or send the current perception again. The use case
 * object holds the fiscal data and the perception, and these are what instance state saves and
 * restores. The inner listener shows and dismisses loading, notifies on success and clears the use
 * case data on failure.
 */
package com.ixnerex.checkout.domain.booking;

import android.os.Bundle;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.checkout.usecase.GrossIncomePerceptionUseCase;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;

public class SimpleGrossIncomeArgentinaFragmentHelper extends AbstractGrossIncomeArgentinaFragmentHelper {

    /**
     * Keys for the four values written to and read back from the instance state Bundle.
     */
    private static final String FISCAL_ID_EXTRA = "fiscalIdExtra";
    private static final String FISCAL_STATUS_EXTRA = "fiscalStatusExtra";
    private static final String STATE_OID_EXTRA = "stateOidExtra";
    private static final String PERCEPTION_EXTRA = "perceptionExtra";
    
    private GrossIncomePerceptionUseCase grossIncomePerceptionUseCase = new GrossIncomePerceptionUseCase();
    private GrossIncomePerceptionListener grossIncomePerceptionListener = new GrossIncomePerceptionListener();
    
    public SimpleGrossIncomeArgentinaFragmentHelper(AbstractFragment fragment) {
        super(fragment);
    }

    /**
     * Saves the use case's copy of the fiscal data, not the base class fields, so after a restore
     * the base class starts with null previous values.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(FISCAL_ID_EXTRA, this.grossIncomePerceptionUseCase.getFiscalId());
        outState.putSerializable(FISCAL_STATUS_EXTRA, this.grossIncomePerceptionUseCase.getFiscalStatus());
        outState.putSerializable(STATE_OID_EXTRA, this.grossIncomePerceptionUseCase.getStateOid());
        outState.putSerializable(PERCEPTION_EXTRA, this.grossIncomePerceptionUseCase.getGrossIncomePerception());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null Bundle leaves the use case untouched.
        if(savedInstanceState != null) {
            this.grossIncomePerceptionUseCase.setFiscalId(savedInstanceState.getString(FISCAL_ID_EXTRA));
            this.grossIncomePerceptionUseCase.setFiscalStatus(savedInstanceState.getString(FISCAL_STATUS_EXTRA));
            this.grossIncomePerceptionUseCase.setStateOid(savedInstanceState.getString(STATE_OID_EXTRA));
            this.grossIncomePerceptionUseCase.setGrossIncomePerception((GrossIncomePerception) savedInstanceState.getSerializable(PERCEPTION_EXTRA));
        }
    }

    @Override
    public void registerUseCase() {
        UseCaseHelper.registerUseCase(this.grossIncomePerceptionUseCase, grossIncomePerceptionListener);
    }

    @Override
    public void unregisterUseCase() {
        UseCaseHelper.unregisterUseCase(this.grossIncomePerceptionUseCase, grossIncomePerceptionListener);
    }

    /**
     * Both this hook and the state-oid hook go through executeGrossIncomeUseCaseIfNeeded, so the
     * same fiscal data is not requested twice.
     */
    @Override
    protected void onNewEnrolledResponsible(String newCurrentFiscalId, String newCurrentFiscalStatus,
            String newCurrentStateOid) {
        this.executeGrossIncomeUseCaseIfNeeded(newCurrentFiscalId, newCurrentFiscalStatus, newCurrentStateOid);
    }

    @Override
    protected void onFromEnrolledResponsibleWithIdToNotEnrolledResponsible(String newCurrentFiscalId,
            String newCurrentFiscalStatus, String newCurrentStateOid) {
        // The new status is no longer enrolled, so shouldApplyGrossIncome is false and the
        // listener receives null, clearing any perception shown.
        this.notifyOnChangedGrossIncomePerception(this.getGrossIncomePerception());
    }
    
    @Override
    protected void onNewStateOidWithCompletedFiscalId(String newCurrentFiscalId, String newCurrentFiscalStatus,
            String newCurrentStateOid) {
        this.executeGrossIncomeUseCaseIfNeeded(newCurrentFiscalId, newCurrentFiscalStatus, newCurrentStateOid);
    }
    
    private void executeGrossIncomeUseCaseIfNeeded(String newCurrentFiscalId, String newCurrentFiscalStatus,
            String newCurrentStateOid) {
        // When the use case already holds these three values, no request is made and the stored
        // perception is sent again; otherwise the values are copied in before execution so the
        // request uses them and later comparisons see them.
        if(!this.grossIncomePerceptionUseCase.equalFiscalInformation(newCurrentFiscalId, newCurrentFiscalStatus, newCurrentStateOid)) {
            this.grossIncomePerceptionUseCase.setFiscalId(newCurrentFiscalId);
            this.grossIncomePerceptionUseCase.setFiscalStatus(newCurrentFiscalStatus);
            this.grossIncomePerceptionUseCase.setStateOid(newCurrentStateOid);
            UseCaseHelper.executeUseCase(this.grossIncomePerceptionUseCase);
        } else {
            this.notifyOnChangedGrossIncomePerception(this.getGrossIncomePerception());
        }
    }

    /**
     * Returns null whenever the stored fiscal data is incomplete or not enrolled, even if the use
     * case still holds an earlier perception.
     */
    public GrossIncomePerception getGrossIncomePerception() {
        return this.shouldApplyGrossIncome() ? this.grossIncomePerceptionUseCase.getGrossIncomePerception() : null;
    }

    /**
     * An inner class, so it can reach the fragment and the notify methods of the enclosing helper.
     */
    private class GrossIncomePerceptionListener extends AndroidUseCaseListener {
        
        @Override
        protected FragmentIf getFragmentIf() {
            return getFragment();
        }

        @Override
        public void onStartUseCase() {
            getFragment().showLoadingOnUIThread();
        };

        @Override
        public void onFinishUseCase() {
            // Notifying and dismissing the loading run together on the UI thread, in that order,
            // so the listener gets the perception before the loading indicator goes away.
            getFragment().executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    notifyOnChangedGrossIncomePerception(getGrossIncomePerception());
                    getFragment().dismissLoading();
                }
            });
        }
        
        @Override
        public void onFinishFailedUseCase(AbstractException ex) {
            // On failure the fiscal data and perception are cleared so a later change runs the request
            // again, the listener is told to clear the perception and the error is logged.
            grossIncomePerceptionUseCase.setFiscalId(null);
            grossIncomePerceptionUseCase.setFiscalStatus(null);
            grossIncomePerceptionUseCase.setStateOid(null);
            grossIncomePerceptionUseCase.setGrossIncomePerception(null);
            getFragment().executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    notifyOnChangedGrossIncomePerception(getGrossIncomePerception());
                }
            });
            getFragment().dismissLoadingOnUIThread();
            AbstractApplication.get().getExceptionHandler().logHandledException(ex);
        }
    }

}
