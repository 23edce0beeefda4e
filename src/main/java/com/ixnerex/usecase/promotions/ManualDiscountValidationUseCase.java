/*
 * Validates a coupon entered by the user through the mobile API and turns the response into a
 * manual Promotion that callers read with getDiscount. doExecute sends the validation data and
 * copies the returned amount and currency into the promotion. It attaches a thanks banner built
 * from string resources and turns each non-null filter value in the response into a promotion
 * filter. It then checks the result locally and throws an error code exception on failure. The
 * exception is a booking-date error when the discount fails the booking date window, and the
 * default coupon error otherwise. filterContext must be set before execution, because both checks
 * read it.
 */
package com.ixnerex.usecase.promotions;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.filter.FilterField;
import com.ixnerex.domain.promotions.Banner;
import com.ixnerex.domain.promotions.DiscountValidationData;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.checkout.service.response.DiscountFilterResponse;
import com.ixnerex.checkout.service.response.DiscountValidationResponse;
import com.gm.despegar.R;

import java.util.List;

public class ManualDiscountValidationUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 358720403547898885L;

    private String discountId;

    private String countryId;

    private Float totalAmount;

    private String currency;

    /**
     * Result of execution; it is assigned before the validity check, so it is set even when
     * doExecute then throws.
     */
    private Promotion discount;

    private Float quotation;

    private String product;

    private FilterContext filterContext;

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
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

    public void setProduct(String product) {
        this.product = product;
    }

    public void setFilterContext(FilterContext filterContext) {
        this.filterContext = filterContext;
    }

    public Promotion getDiscount() {
        return discount;
    }

    @Override
    protected void doExecute() {
        // Beneficiary is null here, unlike the automatic validation, which sends the device UUID.
        DiscountValidationResponse response = AndroidApplication.getMobileApiService().validateManualDiscount(
                new DiscountValidationData(discountId, countryId, null, totalAmount, currency, quotation, product));
        discount = new Promotion();
        discount.setId(discountId);
        // The amount is floored and cast to int; for example, 15.7 becomes 15 and 0.9 becomes 0,
        // which then fails the greater-than-zero check in isDiscountValid.
        discount.setDiscountValue((int) Math.floor(response.getAmount()));

        // THANKS BANNER
        Banner thanksBanner = new Banner();

        thanksBanner.setLeftText(AndroidApplication.get().getString(R.string.manualDiscountAmountThanksBannerLeftText));
        thanksBanner.setSecondLineText(AndroidApplication.get().getString(R.string.manualDiscountAmountThanksBannerSecondLineText));

        discount.setCurrencyCode(response.getCurrency());
        discount.setDiscountAmountThanksBanner(thanksBanner);
        discount.setIsManualDiscount(true);
        // filter
        DiscountFilterResponse filter = response.getFilters();
        // When the response carries no filters section, no filters are added and the promotion
        // holds only its id, value, currency, banner and manual flag.
        if (filter != null) {
            addFilterifNeeded(discount, FilterField.PAYMENT_QUANTITY, filter.getPaymentQuantities());
            addFilterifNeeded(discount, FilterField.CARD_COMPANY_CODE, filter.getPaymentCards());
            addFilterifNeeded(discount, FilterField.BANK_CODE, filter.getPaymentCardBanks());
            addFilterifNeeded(discount, FilterField.CARRIER, filter.getCarriers());
            addFilterifNeeded(discount, FilterField.DEVICE_MANUFACTURER, filter.getDeviceManufacturers());
            // Flight and hotel types become a Boolean so the Object overload can wrap them; a null
            // type yields null and adds no filter.
            addFilterifNeeded(discount, FilterField.INTERNATIONAL_FLIGHT, isInternationalFlight(filter.getFlightType()));
            addFilterifNeeded(discount, FilterField.INTERNATIONAL_HOTEL, isInternationalHotel(filter.getHotelType()));
            addFilterifNeeded(discount, FilterField.VALIDATING_CARRIERS, filter.getAirlinesCodes());
            addFilterifNeeded(discount, FilterField.HOTEL_IDS, filter.getHotelIds());
            addFilterifNeeded(discount, FilterField.BOOKING_START_DATE, filter.getBookingStartDate());
            addFilterifNeeded(discount, FilterField.BOOKING_END_DATE, filter.getBookingEndDate());
            addFilterifNeeded(discount, FilterField.CARD_NUMBER_REGEXES, filter.getBinRegex());
            addFilterifNeeded(discount, FilterField.DESTINATION_CODE, filter.getDestinationCities());
        }

        // is discount valid?
        if (!isDiscountValid()) {
            // A context holding only the booking start and end dates, copied from the caller's
            // context, tests whether the booking window alone is what the discount fails.
            FilterContext subsetFilterContext = new FilterContext();
            subsetFilterContext.putContextValue(FilterField.BOOKING_START_DATE, filterContext.getContextValue(FilterField.BOOKING_START_DATE));
            subsetFilterContext.putContextValue(FilterField.BOOKING_END_DATE, filterContext.getContextValue(FilterField.BOOKING_END_DATE));

            // If the booking dates pass on their own, the failure came from the value, the
            // currency or another filter, so the generic coupon error is thrown.
            if (discount.contextApplies(subsetFilterContext)) {
                throw AndroidErrorCode.DEFAULT_COUPON_ERROR.newErrorCodeException();
            } else {
                throw AndroidErrorCode.INVALID_COUPON_BOOKING_DATE_ERROR.newErrorCodeException("Invalid discount.");
            }
        }
    }

    /**
     * List overload: Java picks it for any List argument, and it builds one filter from the whole
     * list; a null list leaves that field unrestricted.
     */
    private void addFilterifNeeded(Promotion discount, FilterField field, List<? extends Object> objects) {
        if(objects != null) {
            discount.addFilter(field.buildFilter(objects)); 
        }
    };
    
    /**
     * Single-value overload: the value's toString is passed through field.getValue and the result
     * is wrapped in a one-element list; for example, Boolean true becomes "true" first.
     */
    private void addFilterifNeeded(Promotion discount, FilterField field, Object object) {
        if(object != null) {
            discount.addFilter(field.buildFilter(Lists.newArrayList((Object) field.getValue(object.toString())))); 
        }
    };

    /**
     * The requested currency and the response currency are compared ignoring case, and the full
     * caller context is matched against every filter added above.
     */
    private boolean isDiscountValid() {
        // coupon with amount must have greater amount discount than 0 (for 0 coupon products) and coincident currency
        return discount.getDiscountValue() > 0 && StringUtils.equalsIgnoreCase(currency, discount.getCurrencyCode()) && discount.contextApplies(filterContext);
    }
    
    /**
     * Returns null for a missing type so no filter is added; otherwise true only for
     * "INTERNATIONAL", ignoring case.
     */
    private Boolean isInternationalFlight(String flightType){
        if(flightType == null) {
            return null;
        }
        return "INTERNATIONAL".equalsIgnoreCase(flightType);
    }
    
    /**
     * Same as isInternationalFlight, but matches "NON-LOCAL".
     */
    private Boolean isInternationalHotel(String hotelType){
        if(hotelType == null) {
            return null;
        }
        return "NON-LOCAL".equalsIgnoreCase(hotelType);
    }

}
