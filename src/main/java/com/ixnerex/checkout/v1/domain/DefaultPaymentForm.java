/*
 * Groups a checkout's payment options into four lists (with interest, without interest, deposit
 * and transfer) alongside a list of included products. getAllPayments joins the four lists.
 * buildNormalizedPaymentOptions passes that joined list through PaymentMapi and NormalizedPayment
 * to produce normalized options.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DefaultPaymentForm implements Serializable {

    private static final long serialVersionUID = 5060929969130202684L;

    @JsonProperty("with_interest")
    private List<PaymentMapi> withInterest;

    @JsonProperty("without_interest")
    private List<PaymentMapi> withoutInterest;

    @JsonProperty("included_products")
    private List<String> includedProducts;

    private List<PaymentMapi> deposit;
    
    private List<PaymentMapi> transfer;

    /**
     * Returns a new list on each call, in the fixed order with interest, without interest,
     * deposit, transfer. Null lists are skipped and duplicates are kept, so two with-interest
     * entries and one transfer entry give three elements.
     */
    public List<PaymentMapi> getAllPayments() {
        List<PaymentMapi> all = Lists.newArrayList();
        if (withInterest != null) {
            all.addAll(withInterest);
        }
        if (withoutInterest != null) {
            all.addAll(withoutInterest);
        }
        if (deposit != null) {
        	 all.addAll(deposit);
        }
        
        if (transfer != null) {
        	 all.addAll(transfer);
        }
        
        return all;
    }

    public List<PaymentMapi> getWithInterest() {
        return withInterest;
    }

    public void setWithInterest(List<PaymentMapi> withInterest) {
        this.withInterest = withInterest;
    }

    public List<PaymentMapi> getWithoutInterest() {
        return withoutInterest;
    }

    public void setWithoutInterest(List<PaymentMapi> withoutInterest) {
        this.withoutInterest = withoutInterest;
    }

    /**
     * Normalizes every payment returned by getAllPayments, whatever its group, before building the
     * options.
     */
    public List<NormalizedPaymentOption> buildNormalizedPaymentOptions() {
        List<NormalizedPayment> allNormalized = PaymentMapi.toNormalizedPayments(getAllPayments());
        return NormalizedPayment.buildNormalizedPaymentOptions(allNormalized);
    }

    public void setIncludedProducts(List<String> includedProducts) {
        this.includedProducts = includedProducts;
    }

    public List<String> getIncludedProducts() {
        return includedProducts;
    }

	public List<PaymentMapi> getDeposit() {
		return deposit;
	}

	public void setDeposit(List<PaymentMapi> deposit) {
		this.deposit = deposit;
	}

    public List<PaymentMapi> getTransfer() {
        return transfer;
    }

    public void setTransfer(List<PaymentMapi> transfer) {
        this.transfer = transfer;
    }
	
}
