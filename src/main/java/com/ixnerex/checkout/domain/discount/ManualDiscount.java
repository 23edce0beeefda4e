package com.ixnerex.checkout.domain.discount;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.domain.filter.IFilterContainer;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.core.domain.ProductType;

/**
 * A coupon typed by the user and validated by the server: a fixed amount in one currency. Without
 * a filter container it applies to every booking.
 */
public class ManualDiscount implements IDiscount {

	private static final long serialVersionUID = -2201720461355409442L;

	private String couponId;
	private Integer discountValue;
	private String currencyCode;
	private IFilterContainer filterContainer;

	@Override
	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	@Override
	public Integer getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(Integer discountValue) {
		this.discountValue = discountValue;
	}

	@Override
	public Integer getDiscountPercentage() {
		return null;
	}

	@Override
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setFilterContainer(IFilterContainer filterContainer) {
		this.filterContainer = filterContainer;
	}

	@Override
	public boolean isManualDiscount() {
		return true;
	}

	@Override
	public boolean modifiesPrices() {
		return true;
	}

	@Override
	public boolean hasCardNumberFilters() {
		return filterContainer != null && filterContainer.hasCardNumberFilters();
	}

	@Override
	public boolean contextApplies(IFilterContext filterContext) {
		return filterContainer == null || filterContainer.contextApplies(filterContext);
	}

	@Override
	public IDiscountBanner getDiscountAmountCheckoutBanner(ProductType productType) {
		// Manual coupons show the amount in the discount view, not in a banner.
		return null;
	}

	@Override
	public IDiscountBanner getDiscountAmountThanksBanner(ProductType productType) {
		return null;
	}
}
