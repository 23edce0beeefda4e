/*
 * Serializable snapshot of both payment modes at once: the single-payment definition, the first
 * and second card definitions of the split mode, the invoice definition, and a flag for which mode
 * the user picked. Storing all of them lets a form be refilled in either mode, while
 * getSelectedCountryId reads only the chosen mode.
 */
package com.ixnerex.ui.packages;

import com.ixnerex.domain.booking.InvoiceDefinition;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;

import java.io.Serializable;

public class MethodOfTwoPaymentDefinition implements Serializable {
	private static final long serialVersionUID = -4475468420148824255L;

	private MethodOfPaymentDefinition onePaymentMethodOfPaymentDefinition;
	private MethodOfPaymentDefinition twoPaymentsPrimaryMethodOfPaymentDefinition;
	private MethodOfPaymentDefinition twoPaymentsSecondaryMethodOfPaymentDefinition;
	private InvoiceDefinition invoiceDefinition;
	/**
	 * Defaults to false, so a new instance reports the single-payment mode until it is set.
	 */
	private boolean isTwoPaymentsSelected = false;
	
	/**
	 * With two payments it uses the first card's definition and never falls back to the single
	 * one, so a null first definition gives null even when the single definition is set; with one
	 * payment it uses the single definition, or null if absent.
	 */
	public String getSelectedCountryId(){
		if (isTwoPaymentsSelected){
			if(twoPaymentsPrimaryMethodOfPaymentDefinition != null){
				return this.twoPaymentsPrimaryMethodOfPaymentDefinition.getSelectedCountryId();
			}
		} else if(onePaymentMethodOfPaymentDefinition != null){
			return this.onePaymentMethodOfPaymentDefinition.getSelectedCountryId();
		}
		return null;
	}

	public MethodOfPaymentDefinition getOnePaymentMethodOfPaymentDefinition() {
		return onePaymentMethodOfPaymentDefinition;
	}

	public void setOnePaymentMethodOfPaymentDefinition(MethodOfPaymentDefinition onePaymentMethodOfPaymentDefinition) {
		this.onePaymentMethodOfPaymentDefinition = onePaymentMethodOfPaymentDefinition;
	}

	public MethodOfPaymentDefinition getTwoPaymentsPrimaryMethodOfPaymentDefinition() {
		return twoPaymentsPrimaryMethodOfPaymentDefinition;
	}

	public void setTwoPaymentsPrimaryMethodOfPaymentDefinition(MethodOfPaymentDefinition twoPaymentsPrimaryMethodOfPaymentDefinition) {
		this.twoPaymentsPrimaryMethodOfPaymentDefinition = twoPaymentsPrimaryMethodOfPaymentDefinition;
	}

	public MethodOfPaymentDefinition getTwoPaymentsSecondaryMethodOfPaymentDefinition() {
		return twoPaymentsSecondaryMethodOfPaymentDefinition;
	}

	public void setTwoPaymentsSecondaryMethodOfPaymentDefinition(MethodOfPaymentDefinition twoPaymentsSecondaryMethodOfPaymentDefinition) {
		this.twoPaymentsSecondaryMethodOfPaymentDefinition = twoPaymentsSecondaryMethodOfPaymentDefinition;
	}

	public InvoiceDefinition getInvoiceDefinition() {
		return invoiceDefinition;
	}

	public void setInvoiceDefinition(InvoiceDefinition invoiceDefinition) {
		this.invoiceDefinition = invoiceDefinition;
	}

	public void setTwoPaymentsSelected(boolean isTwoPaymentsSelected) {
		this.isTwoPaymentsSelected = isTwoPaymentsSelected;
	}
	
	public boolean isTwoPaymentsSelected() {
		return isTwoPaymentsSelected;
	}
	
}
