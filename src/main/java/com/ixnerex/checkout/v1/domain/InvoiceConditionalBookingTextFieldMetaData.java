/*
 * Holds the validation rules for one invoice text field and sorts them when they arrive. Jackson
 * hands setRegexValidations a list of FieldConditionalValidation entries. The entries are split by
 * whether they name a dependent field. Those without one become the plain list returned by
 * getRegexValidations. Those with one are grouped by that value into an
 * InvoiceFieldCrossValidation, exposed through getInvoiceCrossValidation.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Predicate;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceConditionalBookingTextFieldMetaData extends AbstractBookingFieldsMetaData implements ITextFieldMetadata {

    private static final long serialVersionUID = -4310749057027223875L;
    /**
     * Built from the entries that name a dependent field; it stays null when none do, or before
     * the setter has run.
     */
    private ICrossValidation invoiceCrossValidation;
    /**
     * Only the entries without a dependent field, so they apply whatever value the other field
     * has.
     */
    private List<AbstractValidation> validations;

    @Override
    public List<AbstractValidation> getRegexValidations() {
        return validations;
    }

    /**
     * Both derived fields are rebuilt from the same input list on each call. For example, [A dep
     * "X", B dep "X", C no dep] gives the cross validation {"X": [A, B]} and the default list [C].
     * The casts are unchecked and rely on contentAs having built FieldConditionalValidation
     * elements.
     */
    @Override
    @JsonProperty("validations")
    @JsonDeserialize(contentAs = FieldConditionalValidation.class)
    public void setRegexValidations(List<AbstractValidation> regexValidations) {
        List<FieldConditionalValidation> validations = (List<FieldConditionalValidation>) (List<?>) regexValidations;
        this.invoiceCrossValidation = createCrossValidation(validations);
        this.validations = (List<AbstractValidation>) (List<?>) extractDefaultValidations(validations);
    }

    private List<FieldConditionalValidation> extractDefaultValidations(List<FieldConditionalValidation> validations) {
        return Lists.filter(validations, new Predicate<FieldConditionalValidation>() {

            @Override
            public Boolean apply(FieldConditionalValidation input) {
                // Reads the nested class's private field directly, which the enclosing class is
                // allowed to do.
                return input.dependentFieldValue == null;
            }

        });
    }

    public ICrossValidation getInvoiceCrossValidation() {
        return invoiceCrossValidation;
    }

    private ICrossValidation createCrossValidation(List<FieldConditionalValidation> validations) {
        Map<String, List<AbstractValidation>> map = new HashMap<String, List<AbstractValidation>>();
        for (FieldConditionalValidation validation : validations) {
            String dependentField = validation.getDependentFieldValue();
            // Entries without a dependent field are skipped here; extractDefaultValidations
            // collects them instead.
            if (dependentField != null) {
                if (!map.containsKey(dependentField)) {
                    map.put(dependentField, Lists.<AbstractValidation> newArrayList());
                }
                map.get(dependentField).add(validation);
            }
        }

        // Returns null rather than an empty cross validation, so a null getInvoiceCrossValidation
        // means no conditional rules exist.
        return map.isEmpty() ? null : new InvoiceFieldCrossValidation(map);
    }

    /**
     * One rule as read from JSON: a regex, an error code, and an optional dependent field value
     * that decides which group the rule joins.
     */
    public static class FieldConditionalValidation extends AbstractValidation {

        private static final long serialVersionUID = -220380172495012340L;

        @JsonProperty("dependent_field")
        private String dependentFieldValue;

        @JsonProperty("error_code")
        private String errorCode;

        private String regex;

        public FieldConditionalValidation() {

        }

        public FieldConditionalValidation(String errorCode, String regex) {
            this.errorCode = errorCode;
            this.regex = regex;
        }

        @Override
        public String getRegex() {
            return regex;
        }

        @Override
        public void setRegex(String regex) {
            this.regex = regex;
        }

        @Override
        public String getErrorCode() {
            return errorCode;
        }

        @Override
        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getDependentFieldValue() {
            return dependentFieldValue;
        }

        public void setDependentFieldValue(String dependentFieldValue) {
            this.dependentFieldValue = dependentFieldValue;
        }

    }

}
