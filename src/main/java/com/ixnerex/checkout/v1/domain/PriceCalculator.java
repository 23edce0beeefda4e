package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.filter.FilterFactory;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses recompute prices in updatePrices. Both setters store their value first and then call
 * it, so the new discount or context is already visible.
 */
public abstract class PriceCalculator implements Serializable {

	private static final long serialVersionUID = -4690271936493066781L;

	protected NormalizedPayment selectedPayment;

	protected IDiscount discount;

	protected Integer discountAmount;

	protected Double totalToApplyDiscount;

	protected boolean showWorldPayWarningMessage;

	protected String grossIncomeWarningMessage;

	private IFilterContext filterContext = FilterFactory.get().createFilterContext();

	public IDiscount getDiscount() {
		return this.discount;
	}

	public void setDiscount(IDiscount discount) {
		this.discount = discount;
		updatePrices();
	}

	public Integer getDiscountAmount() {
		return this.discountAmount;
	}

	public boolean hasDiscountAmount() {
		// Both the discount and an amount must be present.
		return this.discount != null && this.discountAmount != null;
	}

	public Double getTotalToApplyDiscount() {
		return this.totalToApplyDiscount;
	}

	public boolean isDiscountApplied() {
		// Requires a price-modifying discount, a selected payment that is not pay-at-destination,
		// and a context the discount applies to.
		return this.discount != null && this.discount.modifiesPrices() && this.filterContext != null && this.selectedPayment != null
				&& !this.selectedPayment.isPayAtDestination() && this.discount.contextApplies(this.filterContext);
	}

	public NormalizedPayment getSelectedPayment() {
		return this.selectedPayment;
	}

	public void setFilterContext(IFilterContext filterContext) {
		// A null context is replaced by an empty one, so the field is never null after this
		// setter.
		this.filterContext = filterContext == null ? FilterFactory.get().createFilterContext() : filterContext;
		updatePrices();
	}

	/**
	 * True when the context holds every value the discount filters may need.
	 */
	public boolean checkFilterContextIsComplete(boolean logWarningException) {
		return this.filterContext.checkIfComplete(logWarningException);
	}

	/**
	 * The amount the discount takes off the given total: its fixed value, its percentage, or, with
	 * both, the smaller of the two discounted prices' differences never going below a zero price.
	 * E.g. 1000 with value 200 gives 200; 1000 with 10% gives 100. The amount is floored.
	 */
	protected Integer calculateDiscountAmount(IDiscount discount, Double amount) {
		double total = amount != null ? amount : 0;
		Integer percentage = discount.getDiscountPercentage();
		Integer value = discount.getDiscountValue();
		double discounted;
		if (value == null) {
			discounted = percentage != null ? total * (100 - percentage) / 100d : total;
		} else {
			discounted = total - value;
			if (percentage != null && percentage > 0) {
				discounted = Math.max(discounted, total * (100 - percentage) / 100d);
			}
			discounted = Math.max(discounted, 0);
		}
		return (int) Math.floor(total - discounted);
	}

	public boolean showWorldPayWarningMessage() {
		return this.showWorldPayWarningMessage;
	}

	public void setShowWorldPayWarningMessage(boolean showWorldPayWarningMessage) {
		this.showWorldPayWarningMessage = showWorldPayWarningMessage;
	}

	public boolean showGrossIncomeWarningMessage() {
		return StringUtils.isNotBlank(this.grossIncomeWarningMessage);
	}

	public String getGrossIncomeWarningMessage() {
		return this.grossIncomeWarningMessage;
	}

	public void setGrossIncomeWarningMessage(String grossIncomeWarningMessage) {
		this.grossIncomeWarningMessage = grossIncomeWarningMessage;
	}

	/**
	 * Taxes of the product itself, whatever the payment. None by default.
	 */
	public List<TaxInfo> getFixedFurtherTaxes() {
		return null;
	}

	/**
	 * The product's fixed taxes followed by those of the selected payment.
	 */
	public List<TaxInfo> getAllFurtherTaxes() {
		List<TaxInfo> taxes = new ArrayList<TaxInfo>();
		if (getFixedFurtherTaxes() != null) {
			taxes.addAll(getFixedFurtherTaxes());
		}
		if (this.selectedPayment != null && this.selectedPayment.getFurtherTaxes() != null) {
			taxes.addAll(this.selectedPayment.getFurtherTaxes());
		}
		return taxes;
	}

	protected abstract void updatePrices();

}
