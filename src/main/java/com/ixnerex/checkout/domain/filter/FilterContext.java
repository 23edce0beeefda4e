/*
 * Stores the values a filter container checks, one per filter type, set through typed setters that
 * all write into a single map keyed by FilterType. checkIfComplete verifies that every enabled
 * type relevant to the stored product type has been set, and createBookingDatesFilterContext
 * builds a second context holding only the two booking dates. Protected accessors let the filters
 * in the same package read values by type.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

public class FilterContext implements IFilterContext {

    private static final Logger LOGGER = LoggerUtils.getLogger(FilterContext.class);
    /**
     * Captured once at class load; the field dump in checkIfComplete is built only when it is
     * true.
     */
    private static final boolean DEBUG_MODE = LOGGER.isInfoEnabled();

    /**
     * A key set to null still counts as present for contains and checkIfComplete, because presence
     * is tested with containsKey rather than by value.
     */
    private Map<FilterType, Object> fields = new HashMap<FilterType, Object>();

    protected void putContextValue(FilterType key, Object value) {
        fields.put(key, value);
    }

    protected Object getContextValue(FilterType key) {
        return fields.get(key);
    }

    protected boolean contains(FilterType key) {
        return fields.containsKey(key);
    }

    @Override
    public String toString() {
        return fields.toString();
    }

    @Override
    public void setProductType(ProductType productType) {
        putContextValue(FilterType.PRODUCT_TYPES, productType);
    }

    @Override
    public void setDeviceManufacturer(String deviceManufacturer) {
        putContextValue(FilterType.DEVICE_MANUFACTURER, deviceManufacturer);
    }

    @Override
    public void setProfileCompleted(Boolean profileCompleted) {
        putContextValue(FilterType.PROFILE_COMPLETE, profileCompleted);
    }

    @Override
    public void setPaymentQuantity(Integer paymentQuantity) {
        putContextValue(FilterType.PAYMENT_QUANTITIES, paymentQuantity);
    }

    @Override
    public void setCardCompanyCode(String cardCompanyCode) {
        putContextValue(FilterType.CARD_COMPANY_CODES, cardCompanyCode);
    }

    @Override
    public void setBankCode(String bankCode) {
        putContextValue(FilterType.BANK_CODES, bankCode);
    }

    @Override
    public void setCardNumber(String cardNumber) {
        putContextValue(FilterType.CARD_NUMBER_REGEXES, cardNumber);
    }

    @Override
    public void setCarrier(String carrier) {
        putContextValue(FilterType.CARRIER, carrier);
    }

    @Override
    public void setBookingStartDate(Date startDate) {
        putContextValue(FilterType.BOOKING_START_DATE, startDate);
    }

    @Override
    public void setBookingEndDate(Date endDate) {
        putContextValue(FilterType.BOOKING_END_DATE, endDate);
    }

    @Override
    public void setInternationalDestination(Boolean isInternational) {
        putContextValue(FilterType.INTERNATIONAL_DESTINATION, isInternational);
    }

    @Override
    public void setFlightValidatingCarrier(String validatingCarrier) {
        putContextValue(FilterType.FLIGHT_VALIDATING_CARRIERS, validatingCarrier);        
    }

    @Override
    public void setHotelId(Long hotelId) {
        putContextValue(FilterType.HOTEL_IDS, hotelId);
    }

    @Override
    public void setDestinationCityIata(String cityIata) {
        putContextValue(FilterType.DESTINATION_CITY_IATAS, cityIata);        
    }

    @Override
    public boolean checkIfComplete(boolean logWarningException) {
        boolean complete = false;
        if (DEBUG_MODE) {
            // Card numbers must not reach the logs
            Map<FilterType, Object> loggableFields = new HashMap<FilterType, Object>(fields);
            // Masking the copy leaves the real card number in fields untouched for the filters.
            if (loggableFields.get(FilterType.CARD_NUMBER_REGEXES) != null) {
                loggableFields.put(FilterType.CARD_NUMBER_REGEXES, "****");
            }
            LOGGER.debug("FilterContext = " + loggableFields);
        }
        // The product type decides which filter types are required; if it was never set it is null
        // and is passed to appliesForProduct as such.
        ProductType productType = (ProductType) getContextValue(FilterType.PRODUCT_TYPES);

        // Returns false at the first enabled, product-relevant type whose key was never put,
        // logging a warning when asked; returns true only when none is missing.
        for (FilterType filterType : FilterType.values()) {
            if (!contains(filterType) && filterType.isEnabled() && filterType.appliesForProduct(productType)) {
                if (logWarningException) {
                    CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing value in FilterContext for " + filterType + " (producType=" + productType + ")");
                }
                return complete;
            }
        }
        complete = true;
        return complete;
    }

    /**
     * Only the start and end booking dates are copied; the new context holds both keys even when
     * the source lacked them, with null in that case.
     */
    public static IFilterContext createBookingDatesFilterContext(FilterContext filterContext) {
        FilterContext filterContextBooking = new FilterContext();
        
        filterContextBooking.copyContextValue(FilterType.BOOKING_START_DATE, filterContext);
        filterContextBooking.copyContextValue(FilterType.BOOKING_END_DATE, filterContext);
        
        return filterContextBooking;
    }

    /**
     * Puts unconditionally, so a source key that was never set becomes an explicit null entry.
     */
    private void copyContextValue(FilterType filterType, FilterContext sourceFilterContext) {
        putContextValue(filterType, sourceFilterContext.getContextValue(filterType));        
    }

}
