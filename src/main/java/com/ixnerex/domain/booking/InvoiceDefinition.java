/*
 * Holds invoice data: names, fiscal id, tax and fiscal status, email, two address objects and
 * plain address strings. Static helpers classify a status key as final consumer or registered by
 * exact, case-sensitive string match. removeDashesFromFiscalId rewrites the fiscal id in place.
 */
package com.ixnerex.domain.booking;


import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class InvoiceDefinition implements Serializable {
    private static final long  serialVersionUID   = -2746759795577985972L;

    /**
     * Key spellings matched by isFinalConsumer and isEnrolledResponsible below.
     */
    public static final String FINAL_CONSUMER     = "FINAL_CONSUMER";
    public static final String FINAL              = "FINAL";
    public static final String CONSUMIDOR_FINAL   = "CONSUMIDOR_FINAL";
    public static final String REGISTERED         = "REGISTERED";
    public static final String IVA_INSCRIPTO      = "IVA_INSCRIPTO";

    private String             invoiceName;
    private String             fiscalId;
    private String             cardHolderName;
    private String             taxStatus;
    /**
     * Kept separate from addressDefinition; getAddressCountry reads only addressDefinition.
     */
    private AddressDefinition  billingAddress;
    private AddressDefinition addressDefinition;
    private String             fiscalDocument;
    private String             fiscalStatus;
    private String             email;
    private String             address;
    private String             street;

    
    public String getFiscalId() {
        return fiscalId;
    }

    public void setFiscalId(String fiscalId) {
        this.fiscalId = fiscalId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public AddressDefinition getAddressDefinition() {
        return addressDefinition;
    }

    public void setAddressDefinition(AddressDefinition addressDefinition) {
        this.addressDefinition = addressDefinition;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    /**
     * Derived value left out of JSON. It is null when no address definition is set, and otherwise
     * whatever country that definition holds.
     */
    @JsonIgnore
    public String getAddressCountry() {
        return this.addressDefinition != null ? this.addressDefinition.getCountry() : null;
    }

    public void setFiscalStatus(String fiscalStatus) {
        this.fiscalStatus = fiscalStatus;
    }

    public String getFiscalStatus() {
        return this.fiscalStatus;
    }

    public String getTaxStatus() {
        return this.taxStatus;
    }

    public String getInvoiceName() {
        return this.invoiceName;
    }

    public String getFiscalDocument() {
        return this.fiscalDocument;
    }

    public AddressDefinition getBillingAddress() {
        return this.billingAddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
    
    public String getStreet() {
        return street;
    }
    
    /**
     * Accepts four keys: the three constants plus the literal "ConsumidorFinal". Matching is
     * exact, so other casing or a null key returns false.
     */
    public static boolean isFinalConsumer(String key) {
        return FINAL_CONSUMER.equals(key) || FINAL.equals(key) || CONSUMIDOR_FINAL.equals(key) || "ConsumidorFinal".equals(key);
    }

    /**
     * Exact match on REGISTERED or IVA_INSCRIPTO only; null returns false. No key satisfies both
     * this and isFinalConsumer, since the two sets share no string.
     */
    public static boolean isEnrolledResponsible(String key) {
        return REGISTERED.equals(key) || IVA_INSCRIPTO.equals(key);
    }
    
    /**
     * Skips a fiscal id that StringUtils.isNotBlank rejects. Otherwise it stores the result of
     * Sanitizer.removeDashes through the setter, replacing the original value.
     */
    public void removeDashesFromFiscalId() {
    	if (StringUtils.isNotBlank(this.fiscalId)) {
    		 setFiscalId(Sanitizer.removeDashes(fiscalId));
    	}
    }
}
