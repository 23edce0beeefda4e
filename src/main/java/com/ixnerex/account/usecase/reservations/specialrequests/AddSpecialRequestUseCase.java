/*
 * Sends one special request for a flight product to the aftersale API. Callers set the
 * transaction, the product, the selected type and the selected passengers through setters, which
 * Jackson can also fill for the passenger lists. Callers may then check isValid and run the use
 * case. doExecute builds an AddSpecialRequestDefinition from the selected type's code and the
 * selected passengers' ids, and isSuccess reports the outcome.
 */
package com.ixnerex.account.usecase.reservations.specialrequests;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.specialrequests.flights.AddSpecialRequestDefinition;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

public class AddSpecialRequestUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2992269331775306006L;

	private String transactionId;
	private String productId;
	private ProductType productType;
	private ISpecialRequest typeSelected;
	private ISpecialRequest subTypeSelected;
	private List<ISpecialRequestPassenger> passengers;
	/**
	 * Starts as an empty list, so isValid stays false until a caller supplies at least one
	 * passenger.
	 */
	private List<ISpecialRequestPassenger> passengersSelected = Lists.newArrayList();
	/**
	 * Stays null until doExecute runs; doExecute sets it false first and true only after the API
	 * call returns.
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
	
	public ISpecialRequest getTypeSelected() {
		return typeSelected;
	}
	
	public void setTypeSelected(ISpecialRequest typeSelected) {
		this.typeSelected = typeSelected;
	}
	
	public ISpecialRequest getSubTypeSelected() {
		return subTypeSelected;
	}
		
	public void setSubTypeSelected(ISpecialRequest subTypeSelected) {
		this.subTypeSelected = subTypeSelected;
	}

	public List<ISpecialRequestPassenger> getPassengers() {
		return passengers;
	}

	/**
	 * The list element type is an interface Jackson cannot instantiate, so contentAs makes it
	 * build each element as SpecialRequestOptionsResponse.SpecialRequestPassenger.
	 */
	@JsonDeserialize(contentAs=SpecialRequestOptionsResponse.SpecialRequestPassenger.class)
	public void setPassangers(List<ISpecialRequestPassenger> passangers) {
		this.passengers = passangers;
	}

	public List<ISpecialRequestPassenger> getPassengersSelected() {
		return passengersSelected;
	}

	@JsonDeserialize(contentAs=SpecialRequestOptionsResponse.SpecialRequestPassenger.class)
	public void setPassengersSelected(List<ISpecialRequestPassenger> passengersSelected) {
		this.passengersSelected = passengersSelected;
	}
	
    public Boolean isSuccess() {
    	return success;
    }
    
    /**
     * Requires both type selections and a non-empty passenger selection; doExecute does not call
     * this itself, so callers check it before running.
     */
    public boolean isValid(){
    	return typeSelected != null && subTypeSelected != null && passengersSelected != null && !passengersSelected.isEmpty();
    }
	
	@Override
	protected void doExecute() {
		
		// Reset first so a failed validation or API call leaves false rather than the result of an
		// earlier run.
		success = false;
		AccountErrorCode.EMPTY_TRANSACTION_ID.validateRequired(transactionId);
		
		AddSpecialRequestDefinition data = new AddSpecialRequestDefinition();
		data.setReason(typeSelected.getCode());
		data.setEntities(getEntitiesList());
		
		AccountAppModule.get().getFlightsAftersaleApiService().addSpecialRequest(transactionId, productId, data);
		success = true;
		
	}
	
	/**
	 * Converts each selected passenger's id with String.valueOf and keeps the selection order; ids
	 * 7 and 12 give ["7", "12"].
	 */
	private List<String> getEntitiesList() {
		List<String> entitiesList = new ArrayList<String>();
		for (ISpecialRequestPassenger passenger: passengersSelected) {
			entitiesList.add(String.valueOf(passenger.getId()));
		}
		return entitiesList;
	}
}
