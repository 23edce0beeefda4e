package com.ixnerex.checkout.v1.domain.validation;

import com.ixnerex.checkout.v1.domain.AbstractValidation;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Validations of one field that depend on the value of another (e.g. the document number's format
 * depends on the document type chosen).
 */
public interface ICrossValidation extends Serializable {

    String getConditionalField();

    String getValidatedField();

    /**
     * The validations that apply when the conditional field holds the given value.
     */
    List<AbstractValidation> getValidations(String conditionalValue);

    Set<String> getConditionalValues();

    boolean equal(String conditionalField, String validatedField);
}
