/*
 * Collects at most one filter per filter type and decides whether a filter context passes all of
 * them. The add methods build the concrete filter for each type, mostly skipping null or empty
 * input, and store it keyed by its type; contextApplies then walks the stored filters and stops at
 * the first one that rejects the context. Context values are read from a FilterContext by the same
 * type keys, and card numbers are masked before being logged.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.util.CoreDateUtils;

import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class FilterContainer implements IFilterContainer {

    /**
     * ALL VALUES USED IN THE SAME FILTER ARE OPERATED WITH AN "OR".
     * ALL FILTERS ARE OPERATED BETWEEN THEM WITH AN "AND".
     */
    private static final long serialVersionUID = 1155302781749978349L;
    private static final Logger LOGGER = LoggerUtils.getLogger(FilterContainer.class);
    /**
     * Read once when the class loads, so a later change of logger level does not switch the trace
     * output on or off.
     */
    private static final boolean TRACE_ENABLED = LOGGER.isInfoEnabled();

    /**
     * EnumMap keeps one filter per type and iterates in FilterType declaration order, which fixes
     * the order in which contextApplies checks the filters.
     */
    private Map<FilterType, Filter> filters = new EnumMap<FilterType, Filter>(FilterType.class);

    /**
     * Returns true when every filter accepts the context, including when no filter was added; only
     * a FilterContext is accepted because the filters and the trace output read values through it.
     */
    @Override
    public boolean contextApplies(IFilterContext iFilterContext) {
        boolean appliesFilter = true;
        if (iFilterContext instanceof FilterContext) {
            FilterContext filterContext = (FilterContext) iFilterContext;
            for (Filter filter : getFilters()) {
                FilterType filterType = filter.getFilterType();
                if (filter.contextApplies(filterContext)) {
                    if (TRACE_ENABLED) {
                        LOGGER.trace("filter.contextApplies(): " + filterType + 
                                " Expected Values: " + filter.getValues() + 
                                " it was :[" + loggableContextValue(filterContext, filterType) + "] [APPLIES OK]");
                    }
                } else {
                    appliesFilter = false;
                    if (TRACE_ENABLED) {
                        LOGGER.trace("filter.contextApplies(): " + filterType + 
                                " Expected Values: " + filter.getValues() + 
                                " but was :[" + loggableContextValue(filterContext, filterType) + "] [FAILED]");
                    }
                    // Later filters are skipped once one fails, since the combined result can no
                    // longer become true.
                    break;
                }
            }
        } else if (iFilterContext == null) {
            throw new NullPointerException("iFilterContext can't be null");
        } else {
            throw new IllegalArgumentException("Incompatible IFilterContext implementation (" +
                    iFilterContext.getClass().getName() + ")");
        }
        return appliesFilter;
    }

    /**
     * Gives the context value for trace output, replacing a non-null card number with a fixed mask
     * and passing every other value through unchanged.
     */
    private static Object loggableContextValue(FilterContext filterContext, FilterType filterType) {
        Object value = filterContext.getContextValue(filterType);
        // Card numbers must not reach the logs
        return filterType == FilterType.CARD_NUMBER_REGEXES && value != null ? "****" : value;
    }

    /**
     * A null filter is ignored; a second filter of the same type replaces the first and reports a
     * warning, so the last call for a type wins.
     */
    protected void addFilter(Filter filter) {
        if (filter != null) {
            FilterType filterType = filter.getFilterType();
            Filter previousValue = filters.put(filterType, filter);
            if (previousValue != null) {
                CoreAndroidApplication.get().getExceptionHandler().logWarningException(
                        "Duplicated filter with filterType=" + filterType + ", ignoring previous filter");
            }
        }
    }

    /**
     * Returns the map's live values view rather than a copy, so filters added later show through
     * it.
     */
    public Collection<Filter> getFilters() {
        return filters.values();
    }

    public boolean hasFilter(FilterType filterType) {
        return filters.get(filterType) != null;
    }
    
    @Override
    public boolean hasCardNumberFilters() {
        return hasFilter(FilterType.CARD_NUMBER_REGEXES);
    }

    @Override
    public void addProductTypesFilter(List<ProductType> productTypes) {
        // Only null is skipped here, so an empty list still installs a PRODUCT_TYPES filter whose
        // contains check is false for every product type.
        if (productTypes != null) {
            ContainsFilter productsFilter = new ContainsFilter(FilterType.PRODUCT_TYPES, productTypes);
            addFilter(productsFilter);
        }
    }

    @Override
    public void addDeviceManufacturerFilter(List<String> deviceManufacturers) {
        // Manufacturer, card company, bank, carrier, validating carrier and city codes use a
        // case-insensitive contains filter, while quantities, hotel ids and product types use
        // plain equality.
        if (!Lists.isNullOrEmpty(deviceManufacturers)) {
            ContainsIgnoreCaseFilter systemFilter = new ContainsIgnoreCaseFilter(FilterType.DEVICE_MANUFACTURER, deviceManufacturers);
            addFilter(systemFilter);
        }
    }

    @Override
    public void addProfileCompleteFilter(boolean profileCompleted) {
        // Always added, wrapping the flag as a single Boolean value, so the context must report
        // exactly this completion state.
        ContainsFilter profileFillFilter = new ContainsFilter(FilterType.PROFILE_COMPLETE, profileCompleted);
        addFilter(profileFillFilter);
    }

    @Override
    public void addPaymentQuantitiesFilter(List<Integer> paymentQuantities) {
        if (!Lists.isNullOrEmpty(paymentQuantities)) {
            ContainsFilter quantityFilter = new ContainsFilter(FilterType.PAYMENT_QUANTITIES, paymentQuantities);
            addFilter(quantityFilter);
        }
    }

    @Override
    public void addCardCompanyCodesFilter(List<String> cardCompanyCodes) {
        if (!Lists.isNullOrEmpty(cardCompanyCodes)) {
            ContainsIgnoreCaseFilter cardCompanyFilter = new ContainsIgnoreCaseFilter(FilterType.CARD_COMPANY_CODES, cardCompanyCodes);
            addFilter(cardCompanyFilter);
        }
    }

    @Override
    public void addBankCodesFilter(List<String> bankCodes) {
        if (!Lists.isNullOrEmpty(bankCodes)) {
            ContainsIgnoreCaseFilter bankCodeFilter = new ContainsIgnoreCaseFilter(FilterType.BANK_CODES, bankCodes);
            addFilter(bankCodeFilter);
        }
    }

    @Override
    public void addCardNumberRegexesFilter(List<String> cardNumberRegexes) {
        if (!Lists.isNullOrEmpty(cardNumberRegexes)) {
            // The card number list goes to a RegexFilter rather than a contains filter;
            // hasCardNumberFilters reports whether one was added.
            RegexFilter filter = new RegexFilter(FilterType.CARD_NUMBER_REGEXES, cardNumberRegexes);
            addFilter(filter);
        }
    }

    @Override
    public void addCarrierFilter(List<String> carriers) {
        if (!Lists.isNullOrEmpty(carriers)) {
            ContainsIgnoreCaseFilter carrierFilter = new ContainsIgnoreCaseFilter(FilterType.CARRIER, carriers);
            addFilter(carrierFilter);
        }
    }

    @Override
    public void addBookingStartDateFilter(Date startDate) {
        if (startDate != null) {
            // The start bound is moved to 00:00:00 of its day, so any context date from the
            // beginning of that day onward passes the on-or-after check.
            AfterDateFilter filter = new AfterDateFilter(FilterType.BOOKING_START_DATE, CoreDateUtils.changeHourMinutesAndSeconds(startDate, 0, 0, 0, true));
            addFilter(filter);                
        }
    }

    @Override
    public void addBookingEndDateFilter(Date endDate) {
        if (endDate != null) {
            // The end bound is moved to 23:59:59 of its day, so a context date at 18:00 on the end
            // day still passes the on-or-before check.
            BeforeDateFilter filter = new BeforeDateFilter(FilterType.BOOKING_END_DATE, CoreDateUtils.changeHourMinutesAndSeconds(endDate, 23, 59, 59, true));
            addFilter(filter);                
        }
    }
    
    @Override
    public void addInternationalDestinationFilter(boolean isInternational) {
        // Like the profile filter, always added as a single Boolean value.
        ContainsFilter internationalFilter = new ContainsFilter(FilterType.INTERNATIONAL_DESTINATION, isInternational);
        addFilter(internationalFilter);
    }

    @Override
    public void addFlightValidatingCarriersFilter(List<String> validatingCarriers) {
        if (!Lists.isNullOrEmpty(validatingCarriers)) {
            ContainsIgnoreCaseFilter validatingCarrierFilter = new ContainsIgnoreCaseFilter(FilterType.FLIGHT_VALIDATING_CARRIERS, validatingCarriers);
            addFilter(validatingCarrierFilter);
        }
    }

    @Override
    public void addHotelIdsFilter(List<Long> hotelIds) {
        if (!Lists.isNullOrEmpty(hotelIds)) {
            ContainsFilter hotelIdFilter = new ContainsFilter(FilterType.HOTEL_IDS, hotelIds);
            addFilter(hotelIdFilter);
        }
    }

    @Override
    public void addDestinationCityIatasFilter(List<String> cityIatas) {
        if (!Lists.isNullOrEmpty(cityIatas)) {
            ContainsIgnoreCaseFilter cityIataFilter = new ContainsIgnoreCaseFilter(FilterType.DESTINATION_CITY_IATAS, cityIatas);
            addFilter(cityIataFilter);
        }
    }

}
