/*
 * Adapts a Promotion to checkout's IDiscount view by forwarding each query. Coupon values come
 * from the promotion's coupon, filter and card-number checks come from the promotion itself, and
 * banners come from the checkout and thanks discount-amount locations for the product. It keeps no
 * state beyond the promotion reference, so its answers follow any later change to that promotion
 * or its coupon.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.core.domain.ProductType;

/**
 * The discount a promotion's coupon gives, as checkout applies it: its amount or percentage, the
 * promotion's filters and its discount-amount banners.
 */
public class ParameterizedDiscount implements IDiscount {

	private static final long serialVersionUID = 1L;

	private Promotion promotion;

	public ParameterizedDiscount(Promotion promotion) {
		this.promotion = promotion;
	}

	public Promotion getPromotion() {
		return promotion;
	}

	@Override
	public String getCouponId() {
		// Each coupon getter dereferences getCoupon() without a null check, so the promotion must
		// carry a coupon before checkout asks for these values.
		return promotion.getCoupon().getId();
	}

	@Override
	public String getCurrencyCode() {
		return promotion.getCoupon().getCurrencyCode();
	}

	@Override
	public Integer getDiscountValue() {
		return promotion.getCoupon().getAmount();
	}

	@Override
	public Integer getDiscountPercentage() {
		return promotion.getCoupon().getPercentage();
	}

	@Override
	public boolean isManualDiscount() {
		// Fixed at false for every promotion-backed discount, whatever its coupon holds.
		return false;
	}

	/**
	 * Only a coupon with an amount or percentage changes the prices.
	 */
	@Override
	public boolean modifiesPrices() {
		return promotion.getCoupon().hasValidValues();
	}

	@Override
	public boolean hasCardNumberFilters() {
		return promotion.hasCardNumberFilters();
	}

	@Override
	public boolean contextApplies(IFilterContext filterContext) {
		return promotion.contextApplies(filterContext);
	}

	@Override
	public IDiscountBanner getDiscountAmountCheckoutBanner(ProductType productType) {
		return promotion.getBanner(productType, BannerLocation.CHECKOUT_DISCOUNT_AMOUNT);
	}

	@Override
	public IDiscountBanner getDiscountAmountThanksBanner(ProductType productType) {
		return promotion.getBanner(productType, BannerLocation.THANKS_DISCOUNT_AMOUNT);
	}
}
