/*
 * Sends one special request for a booked product to the account API. The caller sets the
 * transaction, product, product type, chosen type and subtype, and the selected passengers.
 * isValid tells whether the type, the subtype and at least one passenger are set. doExecute
 * requires a transaction id, builds an AddSpecialRequestDefinition whose entities are the selected
 * passengers' ids as strings, posts it, and throws UnexpectedException when the response data is
 * false. The outcome stays readable through isSuccess.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.AddSpecialRequestDefinition;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.service.response.AddSpecialRequestResponse;
import com.ixnerex.service.response.SpecialRequestOptionType;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse.SpecialRequestPassenger;

import java.util.ArrayList;
import java.util.List;

public class AddSpecialRequestUseCase extends DefaultAbstractUseCase {

    private static final long                              serialVersionUID = 2992269331775306006L;

    /**
     * Starts as an empty list so isValid and getEntitiesList work before any selection is set.
     * setPassengersSelected replaces the list entirely.
     */
    private List<SpecialRequestPassenger>                        passengersSelected = new ArrayList<SpecialRequestOptionsResponse.SpecialRequestPassenger>();
    
    private String transactionId;
    private String productId;
    private ProductType productType;
    private SpecialRequestOptionType typeSelected;
    private SpecialRequestOptionType subTypeSelected;
    
    /**
     * Holds the list given to setPassangers. doExecute never reads it; only passengersSelected is
     * sent.
     */
    private List<SpecialRequestPassenger> passengers;
    /**
     * Stays null until doExecute gets a response, so isSuccess returns null before that.
     */
    private Boolean success;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getProductId() {
        return productId;
    }
    
    public void setProductId(String productId) {
        this.productId = productId;
    }
    
    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public SpecialRequestOptionType getTypeSelected() {
        return typeSelected;
    }

    public void setTypeSelected(SpecialRequestOptionType typeSelected) {
        this.typeSelected = typeSelected;
    }

    public SpecialRequestOptionType getSubTypeSelected() {
        return subTypeSelected;
    }

    public void setSubTypeSelected(SpecialRequestOptionType subTypeSelected) {
        this.subTypeSelected = subTypeSelected;
    }

    public List<SpecialRequestPassenger> getPassengers() {
        return passengers;
    }

    public void setPassangers(List<SpecialRequestPassenger> passangers) {
        this.passengers = passangers;
    }

    public List<SpecialRequestPassenger> getPassengersSelected() {
        return passengersSelected;
    }
    
    public void setPassengersSelected(List<SpecialRequestPassenger> passengersSelected) {
        this.passengersSelected = passengersSelected;
    }
    
    public Boolean isSuccess() {
        return this.success;
    }
    
    /**
     * doExecute calls getCode on both selected types without a null check, so this is the check to
     * pass before executing. Example: a type and subtype set with an empty passenger list returns
     * false.
     */
    public boolean isValid(){
        
        return ((typeSelected != null) && (subTypeSelected != null) && (passengersSelected != null && !passengersSelected.isEmpty()));  
    }
    
    @Override
    protected void doExecute() {
        AndroidErrorCode.EMPTY_TRANSACTION_ID.validateRequired(transactionId);
        
        AddSpecialRequestDefinition data = new AddSpecialRequestDefinition();
        data.setTransactionId(transactionId);
        data.setProductId(productId);
        data.setDescription("description");
        data.setType(typeSelected.getCode());
        data.setSubType(subTypeSelected.getCode());
        data.setEntities(getEntitiesList());
        
        AddSpecialRequestResponse response = AndroidApplication.getMyDespegarApiService().addSpecialRequest(transactionId, data, productType);
        success = response.getData();
        // success is assigned before the throw, so isSuccess reports false even when execution
        // fails here.
        if(!success){
            throw new UnexpectedException("Failure when adding special request");
        }
    }
    
    /**
     * Passengers with ids 7 and 12 become ["7", "12"], in the order of passengersSelected.
     */
    private List<String> getEntitiesList() {
        List<String> entitiesList = new ArrayList<String>();
        for (SpecialRequestPassenger passenger : passengersSelected) {
            entitiesList.add(String.valueOf(passenger.getId()));
        }
        return entitiesList;
    }
    
}
