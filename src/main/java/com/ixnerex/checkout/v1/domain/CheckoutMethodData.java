package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The payment and invoice forms of one checkout method (for example paying now or at
 * destination).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckoutMethodData implements Serializable {

	private static final long serialVersionUID = -8243577317305627839L;

	private DefaultPaymentMetaData payment;

	private DefaultInvoiceMetaData invoice;

	public DefaultPaymentMetaData getPayment() {
		return payment;
	}

	public void setPayment(DefaultPaymentMetaData payment) {
		this.payment = payment;
	}

	public DefaultInvoiceMetaData getInvoiceDefinition() {
		return invoice;
	}

	public void setInvoice(DefaultInvoiceMetaData invoice) {
		this.invoice = invoice;
	}
}
