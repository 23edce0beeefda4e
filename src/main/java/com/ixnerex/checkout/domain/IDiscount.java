package com.ixnerex.checkout.domain;

import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;

/**
 * A discount offered at checkout: a manual coupon typed by the user or one that comes with a
 * promotion. It takes off a fixed value, a percentage, or the greater of both.
 */
public interface IDiscount extends Serializable {

	String getCouponId();

	String getCurrencyCode();

	/**
	 * The fixed amount taken off, or null when only a percentage applies.
	 */
	Integer getDiscountValue();

	/**
	 * The percentage taken off, or null when only a fixed amount applies.
	 */
	Integer getDiscountPercentage();

	boolean isManualDiscount();

	/**
	 * False for discounts that only show a banner and leave the prices as they are.
	 */
	boolean modifiesPrices();

	boolean hasCardNumberFilters();

	boolean contextApplies(IFilterContext filterContext);

	IDiscountBanner getDiscountAmountCheckoutBanner(ProductType productType);

	IDiscountBanner getDiscountAmountThanksBanner(ProductType productType);
}
