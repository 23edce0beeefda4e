/*
 * Base for calculators holding a selected payment, a promotion and a filter context. Setting the
 * discount or the filter context calls updatePrices, which subclasses implement to recompute
 * prices from the new state.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.promotions.Promotion;

public abstract class PriceCalculator {

	protected NormalizedPayment		selectedPayment;

	protected Promotion				discount;

	protected Integer				discountAmount;

	protected Double				totalToApplyDiscount;

	/**
	 * setFilterContext replaces null with a new empty context, so this stays non-null.
	 */
	private FilterContext			filterContext	= new FilterContext();

	public Promotion getDiscount() {
		return this.discount;
	}

	public void setDiscount(Promotion discount) {
		this.discount = discount;
		updatePrices();
	}

	public Integer getDiscountAmount() {
		return this.discountAmount;
	}

	public boolean hasDiscountAmount() {
		return this.discount != null && this.discountAmount != null;
	}

	public Double getTotalToApplyDiscount() {
		return this.totalToApplyDiscount;
	}

	/**
	 * Requires a price-modifying discount and a selected payment that is not pay at destination,
	 * with the promotion accepting the current context.
	 */
	public boolean isDiscountApplied() {
		return this.discount != null && this.discount.modifiesPrices() && this.filterContext != null && this.selectedPayment != null
				&& !this.selectedPayment.isPayAtDestination() && this.discount.contextApplies(this.filterContext);
	}

	public NormalizedPayment getSelectedPayment() {
		return this.selectedPayment;
	}

	public void setFilterContext(FilterContext filterContext) {
		this.filterContext = filterContext == null ? new FilterContext() : filterContext;
		updatePrices();
	}
	
	protected abstract void updatePrices();

}
