/*
 * Lists the payment type codes, each tied to the lowercase string used for it on the wire.
 */
package com.ixnerex.checkout.v1.domain;

public enum MapiFieldsValues {

    AT_DESTINATION_TYPE("at_destination"), AT_DESTINATION_WITH_AGENCY_COMMISSION("at_destination_with_agency_commission"), PAY_BY_PROVIDER_TYPE(
            "pay_by_provider"), LOW_INTEREST_TYPE("low_interest"), DEPOSIT_TYPE("deposit"), TRANSFER_TYPE("transfer");

    private MapiFieldsValues(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    private String fieldValue;

    public String getFieldValue() {
        return fieldValue;
    }

    /**
     * Overloads rather than overrides Object.equals and compares case-insensitively:
     * TRANSFER_TYPE.equals("TRANSFER") is true, and a null argument gives false.
     */
    public boolean equals(String value) {
        return fieldValue.equalsIgnoreCase(value);
    }
}
