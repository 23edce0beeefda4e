/*
 * Declares the filter set of one discount, with one add method for each FilterType value by name.
 * The set is built through the add calls and then tested against a booking's IFilterContext with
 * contextApplies. Instances come from IFilterFactory.createFilterContainer.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The filters of a discount. Empty or null lists add no filter.
 */
public interface IFilterContainer extends Serializable {

    boolean contextApplies(IFilterContext filterContext);

    boolean hasCardNumberFilters();

    void addProductTypesFilter(List<ProductType> productTypes);

    void addDeviceManufacturerFilter(List<String> deviceManufacturers);

    /**
     * Takes a primitive boolean, as addInternationalDestinationFilter does, so unlike the list
     * filters it cannot be passed null or empty to mean no filter.
     */
    void addProfileCompleteFilter(boolean profileCompleted);

    void addPaymentQuantitiesFilter(List<Integer> paymentQuantities);

    void addCardCompanyCodesFilter(List<String> cardCompanyCodes);

    void addBankCodesFilter(List<String> bankCodes);

    void addCardNumberRegexesFilter(List<String> cardNumberRegexes);

    void addCarrierFilter(List<String> carriers);

    void addBookingStartDateFilter(Date startDate);

    void addBookingEndDateFilter(Date endDate);

    void addInternationalDestinationFilter(boolean isInternational);

    void addFlightValidatingCarriersFilter(List<String> validatingCarriers);

    void addHotelIdsFilter(List<Long> hotelIds);

    void addDestinationCityIatasFilter(List<String> cityIatas);
}
