/*
 * Tracks Argentine fiscal data (fiscal id, fiscal status and state oid) and turns each change into
 * one of several transition hooks for subclasses. onFiscalInformationChanged stores the new
 * values, compares them with the previous ones through the transition predicates and calls the
 * first matching hook. Subclasses report their results through the notify methods to the listener
 * given to setMethodOfPaymentListener. The three fields are the state shared by every predicate
 * and by shouldApplyGrossIncome.
 */
package com.ixnerex.checkout.domain.booking;

import android.os.Bundle;

import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.ui.BookingInvoiceArgentinaView;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.utils.StringUtils;

import java.util.List;

public abstract class AbstractGrossIncomeArgentinaFragmentHelper implements GrossIncomeFragmentHelper {

    /**
     * Both notify methods dereference this directly, so a listener must be set before any
     * notification is sent.
     */
    private GrossIncomeFragmentHelper.MethodOfPaymentListener methodOfPaymentListener;
    
    /**
     * Hold the latest values from onFiscalInformationChanged; the fiscal id is stored with its
     * dashes removed.
     */
    private String currentFiscalId;
    private String currentFiscalStatus;
    private String currentStateOid;
    
    private AbstractFragment fragment;
    
    public AbstractGrossIncomeArgentinaFragmentHelper(AbstractFragment fragment) {
        this.fragment = fragment;
    }
    
    private String getCurrentFiscalId() {
        return currentFiscalId;
    }

    protected void setCurrentFiscalId(String currentFiscalId) {
        this.currentFiscalId = currentFiscalId;
    }

    private String getCurrentFiscalStatus() {
        return currentFiscalStatus;
    }

    protected void setCurrentFiscalStatus(String currentFiscalStatus) {
        this.currentFiscalStatus = currentFiscalStatus;
    }
    
    public void setCurrentStateOid(String currentStateOid) {
        this.currentStateOid = currentStateOid;
    }

    private String getCurrentStateOid() {
        return currentStateOid;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Do nothing
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Do nothing
    }

    @Override
    public void setMethodOfPaymentListener(MethodOfPaymentListener methodOfPaymentListener) {
        this.methodOfPaymentListener = methodOfPaymentListener;
    }

    /**
     * Forwards straight to the listener and throws NullPointerException if none has been set.
     */
    protected void notifyOnOptionsChanged(List<NormalizedPaymentOption> options, String stateName) {
        methodOfPaymentListener.onChangedOptions(options, stateName);
    }

    protected void notifyOnChangedGrossIncomePerception(GrossIncomePerception grossIncomePerception){
        methodOfPaymentListener.onChangedGrossIncomePerception(grossIncomePerception);
    }
    
    @Override
    public void onFiscalInformationChanged(String fiscalId, String fiscalDocumentType, String stateOid) {
        // Dashes are stripped before any comparison, so "12-34-5" and "12345" count as the same id
        // and do not trigger a new-id transition.
        String normalizedFiscalId = removeDashes(fiscalId);
        
        String newCurrentFiscalId = normalizedFiscalId;
        String newCurrentFiscalStatus = fiscalDocumentType;
        String newCurrentStateOid = stateOid;
        
        // The previous values must be read before the setters below overwrite them.
        String previousFiscalId = this.getCurrentFiscalId();
        String previousFiscalStatus = this.getCurrentFiscalStatus();
        String previousStateOid = this.getCurrentStateOid();
        
        // The new values are stored before the checks because the predicates read the current
        // values through the getters and receive only the previous values as arguments.
        this.setCurrentFiscalId(newCurrentFiscalId);
        this.setCurrentFiscalStatus(newCurrentFiscalStatus);
        this.setCurrentStateOid(newCurrentStateOid);
        
        // Only the first matching transition runs before returning, so a change reaches a single
        // hook. Example: the status moves from a non-enrolled value to enrolled with a non-blank
        // id, so this check fires and onNewEnrolledResponsible runs.
        if(this.fromNotEnrolledResponsibleToEnrolledResponsibleWithId(previousFiscalId, previousFiscalStatus)){
            this.onNewEnrolledResponsible(newCurrentFiscalId, newCurrentFiscalStatus, newCurrentStateOid);
            return;
        }
        
        // Both statuses are enrolled and the data is complete, but the id differs from the
        // previous one after dash removal; an unchanged id fails this check.
        if(this.fromEnrolledResponsibleWithIdToEnrolledResponsibleWithOtherId(previousFiscalId, previousFiscalStatus)){
            this.onNewEnrolledResponsible(newCurrentFiscalId, newCurrentFiscalStatus, newCurrentStateOid);
            return;
        }
        
        // The previous data was complete and enrolled while the new status is not; the new id is
        // not examined.
        if(this.fromEnrolledResponsibleWithIdToNotEnrolledResponsible(previousFiscalId, previousFiscalStatus)){
            this.onFromEnrolledResponsibleWithIdToNotEnrolledResponsible(newCurrentFiscalId, newCurrentFiscalStatus, newCurrentStateOid);
            return;
        }
        
        // Reached only when no status transition matched: a non-blank id together with a different
        // state oid, including a change from null, calls the optional hook, while a blank id skips
        // it.
        if(StringUtils.isNotBlank(newCurrentFiscalId) && !StringUtils.equal(previousStateOid, newCurrentStateOid)) {
            this.onNewStateOidWithCompletedFiscalId(newCurrentFiscalId, newCurrentFiscalStatus, newCurrentStateOid);
        }
    }

    /**
     * Null or blank input is returned as it is; otherwise every '-' is removed, so "12-34-5"
     * becomes "12345".
     */
    protected String removeDashes(String fiscalId) {
        return StringUtils.isNotBlank(fiscalId) ? fiscalId.replace("-", "") : fiscalId;
    }

    /**
     * Does nothing by default; subclasses override it to react to a state change once the id is
     * filled.
     */
    protected void onNewStateOidWithCompletedFiscalId(String newCurrentFiscalId, String newCurrentFiscalStatus, String newCurrentStateOid) {
        // to be overridden
    }
    
    protected abstract void onFromEnrolledResponsibleWithIdToNotEnrolledResponsible(String newCurrentFiscalId, String newCurrentFiscalStatus, String newCurrentStateOid);

    protected abstract void onNewEnrolledResponsible(String newCurrentFiscalId, String newCurrentFiscalStatus, String newCurrentStateOid);

    /**
     * The previous fiscal id is not consulted here; only the previous status and the now-stored
     * current values decide.
     */
    protected boolean fromNotEnrolledResponsibleToEnrolledResponsibleWithId(String previousFiscalId, String previousFiscalStatus) {
        return !BookingInvoiceArgentinaView.isEnrolledResponsibleArgentina(previousFiscalStatus) 
                && fiscalInformationIsComplete(this.getCurrentFiscalId(), this.getCurrentFiscalStatus()) 
                && BookingInvoiceArgentinaView.isEnrolledResponsibleArgentina(this.getCurrentFiscalStatus());
    }

    protected boolean fromEnrolledResponsibleWithIdToEnrolledResponsibleWithOtherId(String previousFiscalId, String previousFiscalStatus) {
        return BookingInvoiceArgentinaView.isEnrolledResponsibleArgentina(previousFiscalStatus) 
                && fiscalInformationIsComplete(this.getCurrentFiscalId(), this.getCurrentFiscalStatus()) 
                && BookingInvoiceArgentinaView.isEnrolledResponsibleArgentina(this.getCurrentFiscalStatus())
                && !StringUtils.equal(this.getCurrentFiscalId(), previousFiscalId);
    }

    protected boolean fromEnrolledResponsibleWithIdToNotEnrolledResponsible(String previousFiscalId, String previousFiscalStatus) {
        return fiscalInformationIsComplete(previousFiscalId, previousFiscalStatus) 
                && BookingInvoiceArgentinaView.isEnrolledResponsibleArgentina(previousFiscalStatus) 
                && !BookingInvoiceArgentinaView.isEnrolledResponsibleArgentina(this.getCurrentFiscalStatus());
    }

    /**
     * Both values must pass StringUtils.isNotBlank for the data to count as complete.
     */
    protected boolean fiscalInformationIsComplete(String currentFiscalId, String currentFiscalStatus) {
        return StringUtils.isNotBlank(currentFiscalId) && StringUtils.isNotBlank(currentFiscalStatus);
    }

    /**
     * True only when the stored id and status are both filled and the status is enrolled
     * responsible.
     */
    protected boolean shouldApplyGrossIncome() {
        return this.fiscalInformationIsComplete(this.getCurrentFiscalId(), this.getCurrentFiscalStatus())
                && BookingInvoiceArgentinaView.isEnrolledResponsibleArgentina(this.getCurrentFiscalStatus());
    }

    protected AbstractFragment getFragment() {
        return fragment;
    }

}
