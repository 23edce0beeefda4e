/*
 * Carries an insurance product's particular conditions for the ICondition contract: a document, a
 * list of disclaimer texts and a list of condition items. Each getter returns the stored reference
 * as set, which is null until its setter runs. getDocument hands the InsuranceDocument back typed
 * as IDocument.
 */
package com.ixnerex.packages.domain.booking.optin;

import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IDocument;
import com.ixnerex.packages.domain.shapi.InsuranceConditionItem;

import java.io.Serializable;
import java.util.List;

public class InsuranceCondition implements Serializable, ICondition {

    private InsuranceDocument document;

    private List<String> disclaimers;

    /**
     * InsuranceOptIn.hasLegalConditions reads this list and counts the condition as legal content
     * only when the list is non-null and non-empty.
     */
    private List<InsuranceConditionItem> conditions;

    /**
     * {@inheritDoc}
     */
    @Override
    public IDocument getDocument() {
        return document;
    }

    /**
     * @param pd
     *            the new document
     */
    public void setDocument(InsuranceDocument pd) {
        document = pd;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> getDisclaimers() {
        return disclaimers;
    }

    /**
     * @param disclaimers
     *            the disclaimers to set
     */
    public void setDisclaimers(List<String> disclaimers) {
        this.disclaimers = disclaimers;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<InsuranceConditionItem> getConditions() {
        return conditions;
    }

    /**
     * @param conditions
     *            the conditions to set
     */
    public void setConditions(List<InsuranceConditionItem> conditions) {
        this.conditions = conditions;
    }
}
