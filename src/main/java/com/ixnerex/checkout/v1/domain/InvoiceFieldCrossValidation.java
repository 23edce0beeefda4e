/*
 * Answers cross-field validation queries for invoice fields from a map keyed by the dependent
 * field's value. Only getValidations uses that map. The other interface methods return null or
 * false.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.ixnerex.commons.java.collections.Lists;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class InvoiceFieldCrossValidation implements ICrossValidation {

    private static final long serialVersionUID = -4715197914561304193L;
    /**
     * Keyed by dependent field value; each list holds the rules that apply when the other field
     * has that value.
     */
    private Map<String, List<AbstractValidation>> validations;

    public InvoiceFieldCrossValidation(Map<String, List<AbstractValidation>> validations) {
        this.validations = validations;
    }

    @Override
    public String getConditionalField() {
        return null;
    }

    @Override
    public String getValidatedField() {
        return null;
    }

    /**
     * For an unknown or null key, returns a new empty list. For a known key, returns the stored
     * list itself, so changes to the result reach this object.
     */
    @Override
    public List<AbstractValidation> getValidations(String conditionalValue) {
        List<AbstractValidation> result = Lists.newArrayList();
        if (validations != null && validations.get(conditionalValue) != null)
            result = validations.get(conditionalValue);
        return result;

    }

    @Override
    public Set<String> getConditionalValues() {
        return null;
    }

    @Override
    public boolean equal(String conditionalField, String validatedField) {
        return false;
    }

}
