/*
 * Validates a manually entered discount coupon against the discounts API and turns the answer into
 * a ManualDiscount. The caller sets the coupon id, amount, currency, quotation, product type and
 * filter context, then runs the use case. doExecute sends the first five, builds the discount's
 * value, currency and filter container from the response, and then checks the discount locally. On
 * success the discount is read through getDiscount; on failure an error-code exception is thrown.
 */
package com.ixnerex.checkout.usecase.discount;

import android.support.annotation.Nullable;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.discount.DiscountValidationData;
import com.ixnerex.checkout.domain.discount.ManualDiscount;
import com.ixnerex.checkout.domain.filter.FilterFactory;
import com.ixnerex.checkout.domain.filter.IFilterContainer;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.DiscountsErrorCode;
import com.ixnerex.checkout.service.response.DiscountFilterResponse;
import com.ixnerex.checkout.service.response.DiscountValidationResponse;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;

public class ManualDiscountValidationUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 358720403547898885L;

	private String discountCouponId;
	private ManualDiscount discount;
	private String currency;
	private Float totalAmount;
	private Float quotation;
	private ProductType productType;
	/**
	 * Describes the current booking; it is matched against the discount's filters in
	 * isDiscountValid and used to derive the booking-dates context in doExecute.
	 */
	private IFilterContext filterContext;
	
	public void setDiscountCouponId(String discountCouponId) {
		this.discountCouponId = discountCouponId;
	}

    public void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setQuotation(Float quotation) {
        this.quotation = quotation;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setFilterContext(IFilterContext filterContext) {
        this.filterContext = filterContext;
    }

    public IDiscount getDiscount() {
		return discount;
	}

	@Override
	protected void doExecute() {

		DiscountValidationResponse validationResponse = CheckoutAppModule.get().getDiscountsMobileApiService()
				.validateManualDiscount(new DiscountValidationData(discountCouponId, null, totalAmount, currency, quotation, productType));

		discount = new ManualDiscount();
		discount.setCouponId(discountCouponId);
		// The amount is floored to whole units, so 149.9 becomes 149 and 0.7 becomes 0, which then
		// fails the positive-value check.
		discount.setDiscountValue((int) Math.floor(validationResponse.getAmount().floatValue()));
		discount.setCurrencyCode(validationResponse.getCurrency());

		DiscountFilterResponse filters = validationResponse.getFilters();
		// Each filter is copied into a new container; the international flag and the BIN pattern
		// are added only when present, while the other getters are passed even when null.
		if (filters != null) {
			IFilterContainer filterContainer = FilterFactory.get().createFilterContainer();
			filterContainer.addCarrierFilter(filters.getCarriers());
			filterContainer.addDeviceManufacturerFilter(filters.getDeviceManufacturers());
			filterContainer.addBookingStartDateFilter(filters.getBookingStartDate());
			filterContainer.addBookingEndDateFilter(filters.getBookingEndDate());
			Boolean isDestinationInternational = isDestinationInternational(filters);
			if (isDestinationInternational != null) {
				filterContainer.addInternationalDestinationFilter(isDestinationInternational);
			}
			filterContainer.addDestinationCityIatasFilter(filters.getDestinationCities());
			filterContainer.addPaymentQuantitiesFilter(filters.getPaymentQuantities());
			filterContainer.addCardCompanyCodesFilter(filters.getPaymentCards());
			filterContainer.addBankCodesFilter(filters.getPaymentCardBanks());
			String binRegex = filters.getBinRegex();
			if (!StringUtils.isEmpty(binRegex)) {
				filterContainer.addCardNumberRegexesFilter(Lists.newArrayList(filters.getBinRegex()));
			}
			filterContainer.addFlightValidatingCarriersFilter(filters.getAirlinesCodes());
			filterContainer.addHotelIdsFilter(filters.getHotelIds());
			discount.setFilterContainer(filterContainer);
		}

		// The error is chosen by testing a booking-dates context derived from filterContext: if
		// the discount applies to it, the generic coupon error is thrown; if not, the booking-date
		// error is thrown.
		if (!isDiscountValid()) {
			IFilterContext context = FilterFactory.get().createBookingDatesFilterContext(filterContext);
			if (discount.contextApplies(context)) {
				throw DiscountsErrorCode.DEFAULT_COUPON_ERROR.newErrorCodeException();
			}
			throw DiscountsErrorCode.INVALID_COUPON_BOOKING_DATE_ERROR.newErrorCodeException("Invalid discount.");
		}

	}

	@Nullable
	private Boolean isDestinationInternational(DiscountFilterResponse filters) {
		Boolean isDestinationInternational = null;
		switch (productType) {
			case FLIGHT:
				isDestinationInternational = filters.isInternationalFlight();
				break;
			case HOTEL:
				isDestinationInternational = filters.isInternationalHotel();
				break;
			case PACKAGE:
				Boolean isFlightInternational = filters.isInternationalFlight();
				Boolean isHotelInternational = filters.isInternationalHotel();
				if (isHotelInternational == null) {
					isDestinationInternational = isFlightInternational;
				} else if (isFlightInternational == null || isHotelInternational.equals(isFlightInternational)) {
					isDestinationInternational = isHotelInternational;
				} else {
					CoreAndroidApplication.get().getExceptionHandler().logWarningException("Inconsistent flight and hotel types (international or not) for Packages, couponId: " + discountCouponId);
				}
				break;
			default:
				break;
		}
		return isDestinationInternational;
	}

	/**
	 * Valid only when the floored value is above zero, the response currency matches the requested
	 * one ignoring case, and the discount's filters accept the caller's context.
	 */
	private boolean isDiscountValid() {
		return discount.getDiscountValue() > 0 && StringUtils.equalsIgnoreCase(currency, discount.getCurrencyCode())
				&& discount.contextApplies(filterContext);
	}
}
