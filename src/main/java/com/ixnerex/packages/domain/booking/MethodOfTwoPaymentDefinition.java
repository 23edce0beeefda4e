/*
 * Holds the payment method choices for a checkout paid in one or two payments, together with the
 * invoice definition. A flag records which mode is active. getSelectedCountryId reads the country
 * from the single-payment definition or from the primary two-payment definition, depending on that
 * flag. The secondary definition never feeds the country lookup.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;

import java.io.Serializable;

/**
 * Encapsula los Métodos de Pago para uno o dos pagos y la definición de factura.
 */
public class MethodOfTwoPaymentDefinition implements Serializable{


    private static final long serialVersionUID = -4475468420148824255L;
    private MethodOfPaymentDefinition onePaymentMethodOfPaymentDefinition;
    private MethodOfPaymentDefinition twoPaymentsPrimaryMethodOfPaymentDefinition;
    private MethodOfPaymentDefinition twoPaymentsSecondaryMethodOfPaymentDefinition;
    private InvoiceDefinition invoiceDefinition;
    /**
     * Defaults to single-payment mode; setTwoPaymentsSelected switches which definition
     * getSelectedCountryId consults.
     */
    private boolean isTwoPaymentsSelected = false; 
    

    /**
     * Returns null when the definition for the active mode is missing, even if the other mode's
     * definition is set. For example, with the flag true and only the one-payment definition
     * filled, the result is null.
     */
    public String getSelectedCountryId() {
        if (isTwoPaymentsSelected) {
            if (twoPaymentsPrimaryMethodOfPaymentDefinition != null) {
                return twoPaymentsPrimaryMethodOfPaymentDefinition.getSelectedCountryId();
            }
        } else {
            if (onePaymentMethodOfPaymentDefinition != null) {
                return onePaymentMethodOfPaymentDefinition.getSelectedCountryId();
            }
        }
        
        return null;
    }

    public MethodOfPaymentDefinition getOnePaymentMethodOfPaymentDefinition() {
        return onePaymentMethodOfPaymentDefinition;
    }

    public void setOnePaymentMethodOfPaymentDefinition(MethodOfPaymentDefinition onePaymentMethodOfPayment) {
        this.onePaymentMethodOfPaymentDefinition = onePaymentMethodOfPayment;
    }

    public MethodOfPaymentDefinition getTwoPaymentsPrimaryMethodOfPaymentDefinition() {
        return twoPaymentsPrimaryMethodOfPaymentDefinition;
    }

    public void setTwoPaymentsPrimaryMethodOfPaymentDefinition(MethodOfPaymentDefinition twoPaymentsPrimaryMethodOfPayment) {
        this.twoPaymentsPrimaryMethodOfPaymentDefinition = twoPaymentsPrimaryMethodOfPayment;
    }

    public MethodOfPaymentDefinition getTwoPaymentsSecondaryMethodOfPaymentDefinition() {
        return twoPaymentsSecondaryMethodOfPaymentDefinition;
    }

    public void setTwoPaymentsSecondaryMethodOfPaymentDefinition(MethodOfPaymentDefinition twoPaymentsSecondaryMethodOfPayment) {
        this.twoPaymentsSecondaryMethodOfPaymentDefinition = twoPaymentsSecondaryMethodOfPayment;
    }

    public InvoiceDefinition getInvoiceDefinition() {
        return invoiceDefinition;
    }

    public void setInvoiceDefinition(InvoiceDefinition invoiceDefinition) {
        this.invoiceDefinition = invoiceDefinition;
    }

    /**
     * Changing the mode leaves all three definitions in place, so switching back restores the
     * earlier choice.
     */
    public void setTwoPaymentsSelected(boolean isTwoPaymentsSelected) {
        this.isTwoPaymentsSelected = isTwoPaymentsSelected;
    }

    
    
    public boolean isTwoPaymentsSelected() {
        return isTwoPaymentsSelected;
    }
    
}
