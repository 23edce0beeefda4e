/*
 * Carries the invoice data of a checkout payment as a JSON object, and NON_NULL inclusion leaves
 * null fields out. Its one piece of logic, buildInvoice, copies an InvoiceDefinition into a new
 * instance. It picks the fiscal name from either the card owner or the invoice's card holder name,
 * depending on country and fiscal status. It strips dashes from the source's fiscal id before
 * copying it, and rebuilds the address through DefaultAddressDefinition. The plain getters and
 * setters serve both that builder and Jackson.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.ui.BookingInvoiceMexicoView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultInvoiceDefinition implements Serializable {

    private static final long serialVersionUID = 2677868957518219879L;

    @JsonProperty("country")
    private String countrySelection;

    @JsonProperty("fiscal_name")
    private String fiscalName;

    @JsonProperty("fiscal_status")
    private String fiscalStatus;

    @JsonProperty("fiscal_document_type")
    private String fiscalDocumentType;

    @JsonProperty("fiscal_id")
    private String fiscalId;

    @JsonProperty("town_registration")
    private String townRegistration;

    private DefaultAddressDefinition address;

    @JsonProperty("last_name")
    private String lastName;

    @JsonProperty("first_name")
    private String firstName;

    /**
     * Only a setter exists for this field and for economicActivitiesId, so the field-level
     * JsonProperty annotation is what lets Jackson write them out.
     */
    @JsonProperty("fiscal_location_id")
    private String communeId;

    @JsonProperty("economic_activity")
    private String economicActivitiesId;

    public String getCountrySelection() {
        return countrySelection;
    }

    public void setCountrySelection(String countrySelection) {
        this.countrySelection = countrySelection;
    }

    public String getFiscalName() {
        return fiscalName;
    }

    public void setFiscalName(String fiscalName) {
        this.fiscalName = fiscalName;
    }

    public String getFiscalStatus() {
        return fiscalStatus;
    }

    public void setFiscalStatus(String fiscalStatus) {
        this.fiscalStatus = fiscalStatus;
    }

    public String getFiscalId() {
        return fiscalId;
    }

    public void setFiscalId(String fiscalId) {
        this.fiscalId = fiscalId;
    }

    public DefaultAddressDefinition getAddress() {
        return this.address;
    }

    public void setAddress(DefaultAddressDefinition address) {
        this.address = address;
    }

    public String getFiscalDocumentType() {
        return fiscalDocumentType;
    }

    public void setFiscalDocumentType(String fiscalDocumentType) {
        this.fiscalDocumentType = fiscalDocumentType;
    }

    public String getTownRegistration() {
        return townRegistration;
    }

    public void setTownRegistration(String townRegistration) {
        this.townRegistration = townRegistration;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setCommuneId(String commune) {
        this.communeId = commune;
    }

    public void setEconomicActivitiesId(String economicActivities) {
        this.economicActivitiesId = economicActivities;
    }

    /**
     * The source object is modified as a side effect, since its fiscal id loses its dashes.
     * cardOwnerName is read only in the Mexico branch and may be null, because
     * DefaultPaymentDefinition passes null when no card was built.
     */
    public static DefaultInvoiceDefinition buildInvoice(InvoiceDefinition invoiceDefinition, String cardOwnerName, CurrentConfiguration currentConfiguration) {
        DefaultInvoiceDefinition defaultInvoiceDefinition = new DefaultInvoiceDefinition();
        // Mexico with a fiscal status that the Mexico view does not treat as a juridical person
        // takes the card owner's name. Every other case, including any other country, takes the
        // invoice's card holder name. A null owner name here leaves fiscal_name out of the JSON.
        if(CountryType.MEXICO.equals(currentConfiguration.getCountryType()) && !BookingInvoiceMexicoView.isJuridicalPersonMexicoSelected(invoiceDefinition.getFiscalStatus())){
            defaultInvoiceDefinition.setFiscalName(cardOwnerName);
        }else{
            defaultInvoiceDefinition.setFiscalName(invoiceDefinition.getCardHolderName());
        }
        defaultInvoiceDefinition.setFiscalStatus(invoiceDefinition.getFiscalStatus());
        defaultInvoiceDefinition.setFiscalDocumentType(invoiceDefinition.getFiscalDocumentType());
        // Must run before the fiscal id is read on the next line, otherwise the copied id would
        // still contain its dashes.
        invoiceDefinition.removeDashesFromFiscalId();
        defaultInvoiceDefinition.setFiscalId(invoiceDefinition.getFiscalId());
        defaultInvoiceDefinition.setCountrySelection(invoiceDefinition.getCountry());
        // Without an address definition the address stays null and is omitted. The free-text
        // address is then ignored too, since it is applied only inside this branch.
        if (invoiceDefinition.getAddressDefinition() != null) {
            defaultInvoiceDefinition.setAddress(DefaultAddressDefinition.buildAddress(invoiceDefinition.getAddressDefinition()));
            // A non-blank free-text address overrides the street that buildAddress produced, while
            // blank or null text keeps that street.
            if(StringUtils.isNotBlank(invoiceDefinition.getAddress())){
                defaultInvoiceDefinition.getAddress().setStreet(invoiceDefinition.getAddress());
            }
        }

        // Each of these checks leaves the field null, and so absent from the JSON, when the source
        // value is null.
        if (invoiceDefinition.getFirstName() != null) {
            defaultInvoiceDefinition.setFirstName(invoiceDefinition.getFirstName());
        }

        if (invoiceDefinition.getLastName() != null) {
            defaultInvoiceDefinition.setLastName(invoiceDefinition.getLastName());
        }

        if (invoiceDefinition.getCommuneId() != null) {
            defaultInvoiceDefinition.setCommuneId(invoiceDefinition.getCommuneId());
        }

        if (invoiceDefinition.getEconomicActivityId() != null) {
            defaultInvoiceDefinition.setEconomicActivitiesId(invoiceDefinition.getEconomicActivityId());
        }
        // Copied without a null check, which gives the same outcome because the field starts out
        // null.
        defaultInvoiceDefinition.setTownRegistration(invoiceDefinition.getTownRegistration());
        return defaultInvoiceDefinition;
    }
}
