/*
 * Holds a condition as a serializable bean made of a document, a list of disclaimer strings and a
 * list of condition items, each filled through its setter and returned unchanged through the
 * interface getters.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IConditionItem;
import com.ixnerex.insurance.domain.IDocument;

import java.io.Serializable;
import java.util.List;

public class Condition implements ICondition, Serializable {

    private List<ConditionItem>    conditions;
    private List<String>            disclaimers;
    private Document                document;

    @Override
    public IDocument getDocument() {
        return document;
    }

    @Override
    public List<String> getDisclaimers() {
        return disclaimers;
    }

    /**
     * The wildcard return type lets the concrete ConditionItem list field be returned directly as
     * the interface's item type.
     */
    @Override
    public List<? extends IConditionItem> getConditions() {
        return conditions;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setDisclaimers(List<String> disclaimers) {
        this.disclaimers = disclaimers;
    }

    public void setConditions(List<ConditionItem> conditions) {
        this.conditions = conditions;
    }

}
