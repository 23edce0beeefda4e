/*
 * Jackson bean for package invoice data: fiscal name, status and id under snake_case keys plus an
 * address, with null fields omitted. buildInvoice converts a booking InvoiceDefinition into this
 * shape.
 */
package com.ixnerex.ui.packages;

import com.ixnerex.checkout.v1.domain.DefaultAddressDefinition;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.InvoiceDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PackagesInvoiceDefinition {

    @JsonProperty("fiscal_name")
    private String fiscalName;

    @JsonProperty("fiscal_status")
    private String fiscalStatus;

    @JsonProperty("fiscal_id")
    private String fiscalId;

    private DefaultAddressDefinition address;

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
        return address;
    }

    public void setAddress(DefaultAddressDefinition address) {
        this.address = address;
    }

    /**
     * The fiscal name is taken from the card holder name.
     */
    public static PackagesInvoiceDefinition buildInvoice(InvoiceDefinition invoiceDefinition) {
        PackagesInvoiceDefinition packagesInvoiceDefinition = new PackagesInvoiceDefinition();
        packagesInvoiceDefinition.setFiscalName(invoiceDefinition.getCardHolderName());
        packagesInvoiceDefinition.setFiscalStatus(invoiceDefinition.getFiscalStatus());
        // This changes the passed InvoiceDefinition in place, so the caller's object loses its
        // dashes too. It runs before getFiscalId so the copied id has none.
        invoiceDefinition.removeDashesFromFiscalId();
        packagesInvoiceDefinition.setFiscalId(invoiceDefinition.getFiscalId());

        // Without an address definition the address stays null and NON_NULL omits it. With one, a
        // non-blank address string overrides the street from buildAddress.
        if(invoiceDefinition.getAddressDefinition()!=null){
            packagesInvoiceDefinition.setAddress(DefaultAddressDefinition.buildAddress(invoiceDefinition.getAddressDefinition()));
            if(StringUtils.isNotBlank(invoiceDefinition.getAddress())){
                packagesInvoiceDefinition.getAddress().setStreet(invoiceDefinition.getAddress());
            }
        }

        return packagesInvoiceDefinition;
    }
}
