package com.ixnerex.promotions;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.filter.IFilterContext;

/**
 * A promotion as checkout sees it: whether it applies to a booking context and the discount it
 * carries, if any.
 */
public interface IPromotion {

	boolean contextApplies(IFilterContext filterContext);

	boolean hasDiscount();

	/**
	 * @return the promotion's discount, or null when it has none
	 */
	IDiscount getDiscount();
}
