/*
 * Holds the details of a cash payment as a serializable bean: a bank code, a contact's full name
 * and a document number. It only stores and returns these values; no checks or conversions are
 * applied.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public class NormalizedCashDefinition implements Serializable {
    private static final long serialVersionUID = 6914156014568180506L;
    private String bankCode;
    private String contactFullName;
    private String documentNumber;

    /**
     * No-argument constructor so frameworks can build the bean and fill it through the setters.
     */
    public NormalizedCashDefinition() {
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getContactFullName() {
        return contactFullName;
    }

    public void setContactFullName(String contactFullName) {
        this.contactFullName = contactFullName;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }
}
