/*
 * Base for use cases that act on a taxpayer's fiscal data: it holds the fiscal id, state oid and
 * fiscal status that subclasses read in doExecute, and lets callers check whether an instance
 * already holds a given set of these values.
 */
package com.ixnerex.checkout.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.utils.StringUtils;

public abstract class AbstractGrossIncomeUseCase extends DefaultAbstractUseCase {

    private String fiscalId;
    private String stateOid;
    private String fiscalStatus;

    public String getFiscalId() {
        return fiscalId;
    }

    public void setFiscalId(String fiscalId) {
        this.fiscalId = fiscalId;
    }

    public String getStateOid() {
        return stateOid;
    }

    public void setStateOid(String stateOid) {
        this.stateOid = stateOid;
    }

    public String getFiscalStatus() {
        return fiscalStatus;
    }

    public void setFiscalStatus(String fiscalStatus) {
        this.fiscalStatus = fiscalStatus;
    }

    public boolean equalFiscalInformation(String fiscalId, String fiscalStatus) {
        return StringUtils.equal(fiscalId, this.fiscalId) && StringUtils.equal(fiscalStatus, this.fiscalStatus);
    }

    /**
     * Adds the state to the two-value check; the fiscalState argument is compared with the
     * stateOid field.
     */
    public boolean equalFiscalInformation(String fiscalId, String fiscalStatus, String fiscalState) {
        return equalFiscalInformation(fiscalId, fiscalStatus) && StringUtils.equal(fiscalState, stateOid);
    }

}
