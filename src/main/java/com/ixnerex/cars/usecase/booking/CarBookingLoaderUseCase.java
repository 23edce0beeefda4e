/*
 * Starts a car checkout on the server for one search item and keeps the response for the rest of
 * the checkout flow to read. Callers set the item id, the rate-code filter and the special flags,
 * then run the use case. innerExecute builds a CarStartCheckoutData from those fields, calls
 * startCarCheckout and stores the result. It then runs loadCardTeasInfo and sanitizes the input
 * definition. Nearly every getter reads the stored response, so calling them before innerExecute
 * has assigned it dereferences a null field.
 */
package com.ixnerex.cars.usecase.booking;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarAgePolicy;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarInputDefinitionMetaData;
import com.ixnerex.cars.domain.booking.CarStartCheckoutData;
import com.ixnerex.cars.domain.booking.CarStartCheckoutResponse;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;

import java.util.ArrayList;
import java.util.List;

public class CarBookingLoaderUseCase extends AbstractBookingLoaderUseCase {

    private static final long serialVersionUID = 3353261628096621585L;
    private CarStartCheckoutResponse carStartCheckoutResponse;
    private String itemId;
    private CarSearch carSearch;
    /**
     * Starts as an empty list, so innerExecute sends an empty filter unless setFilterRateCode
     * replaces it, with null if the caller passes null.
     */
    private ArrayList<String> filterRateCode = new ArrayList<String>();
    private boolean includeSpecial;
    private boolean filterSpecial;

    @Override
    protected void innerExecute() {
        CarStartCheckoutData startCheckoutData = new CarStartCheckoutData();
        startCheckoutData.setSearchItemId(itemId);
        startCheckoutData.setFilterRateCode(filterRateCode);

        // The special flags are copied only when includeSpecial is true. When it is false,
        // filterSpecial is ignored and the request keeps whatever defaults CarStartCheckoutData
        // has.
        if(includeSpecial) {
            startCheckoutData.setIncludeSpecial(includeSpecial);
            startCheckoutData.setFilterSpecial(filterSpecial);
        }

        startCheckoutData.setThreatMetrixSessionId(getThreatMetrixSessionId());
        // Every response-backed getter below reads this field. The two steps after it run only
        // once the field is assigned.
        carStartCheckoutResponse = CarAppModule.getMobileBookingCarsApiService().startCarCheckout(startCheckoutData);

        loadCardTeasInfo();
        // Sanitizing works on the response's own input definition, the same object that
        // getCarInputDefinitionMetadata and getPaymentDefinition later return.
        sanitize(carStartCheckoutResponse.getInputDefinition());
    }

    @Override
    protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
        return carStartCheckoutResponse.getAllPaymentWithInterest();
    }

    @Override
    protected boolean isLoadStatesEnabled() {
        // State loading is switched on only when the server's input definition says it has a state
        // field.
        return carStartCheckoutResponse.getInputDefinition().hasState();
    }

    public CarInputDefinitionMetaData getCarInputDefinitionMetadata() {
        return carStartCheckoutResponse.getInputDefinition();
    }

    public CarSearch getCarSearch() {
        return carSearch;
    }

    public void setCarSearch(CarSearch carSearch) {
        this.carSearch = carSearch;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public List<CarOffice> getOffices() {
        return carStartCheckoutResponse.getCarOffices();
    }

    public String getCheckoutId() {
        return carStartCheckoutResponse.getId();
    }

    public TokenizationKey getTokenizationKey() {
        return carStartCheckoutResponse.getTokenizationKey();
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.CAR;
    }

    @Override
    protected Boolean existsDiscountBookingField() {
        return carStartCheckoutResponse.hasVoucherDefinition();
    }

    @Override
    public List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
        // The car response has a single driver definition, which is wrapped in a new one-element
        // list to fit the passenger-list contract of the base class.
        return Lists.<AbstractPassengerDefinitionMetadata>newArrayList(carStartCheckoutResponse.getCardriverDefinition());
    }

    @Override
    public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
        return carStartCheckoutResponse.getInputDefinition().getPaymentDefinition();
    }

    public ICurrency getDefaultCurrency(){
        return carStartCheckoutResponse.getDefaultCurrency();
    }

    public CarAgePolicy getAgePolicy() {
        return carStartCheckoutResponse.getAgePolicy();
    }
    
    public String getTermsAndConditionsUrl() {
        return carStartCheckoutResponse.getTermsAndConditionsUrl();
    }

    @Override
    public List<ICreditCardValidation> getCreditCards() {
        return carStartCheckoutResponse.getCreditCardsV1Format();
    }

    public Boolean shouldRequestLoginToBuy(){
        // A null sign-in flag counts as false. Boolean.TRUE.equals avoids unboxing null.
        return Boolean.TRUE.equals(carStartCheckoutResponse.getSignInRequired());
    }

    public boolean isIncludeSpecial() {
        return includeSpecial;
    }

    public void setIncludeSpecial(boolean includeSpecial) {
        this.includeSpecial = includeSpecial;
    }

    public boolean isFilterSpecial() {
        return filterSpecial;
    }

    public void setFilterSpecial(boolean filterSpecial) {
        this.filterSpecial = filterSpecial;
    }

    public ArrayList<String> getFilterRateCode() {
        return filterRateCode;
    }

    public void setFilterRateCode(ArrayList<String> filterRateCode) {
        this.filterRateCode = filterRateCode;
    }
}
