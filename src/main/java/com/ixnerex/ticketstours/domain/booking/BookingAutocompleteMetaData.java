package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.core.ui.validatable.AbstractOption;
import java.io.Serializable;
import java.util.List;

/**
 * Metadata of a free-text field that may offer suggestions (the hotel name).
 */
public class BookingAutocompleteMetaData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private List<AbstractValidation> regexValidations;
    private List<AbstractOption> options;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<AbstractValidation> getRegexValidations() {
        return regexValidations;
    }

    public void setRegexValidations(List<AbstractValidation> regexValidations) {
        this.regexValidations = regexValidations;
    }

    public List<AbstractOption> getOptions() {
        return options;
    }

    public void setOptions(List<AbstractOption> options) {
        this.options = options;
    }

    public boolean hasValue() {
        return value != null && !value.isEmpty();
    }

    public boolean hasOptions() {
        return options != null && !options.isEmpty();
    }
}
