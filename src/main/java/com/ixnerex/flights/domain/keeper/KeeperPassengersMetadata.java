/*
 * Groups passenger definitions by age group and expands them into one flat list of definitions.
 * getPassengers first stamps every entry with its type, then, for adults, children and infants in
 * that order, repeats the first entry of each group as many times as its max quantity.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

public class KeeperPassengersMetadata implements Serializable {
	
	private static final long serialVersionUID = 3859368076578088191L;
	
	private List<KeeperPassengerMetadata> adults;
	private List<KeeperPassengerMetadata> children;
	private List<KeeperPassengerMetadata> infants;
	
	public List<KeeperPassengerMetadata> getAdults() {
		return adults;
	}
	
	public void setAdults(List<KeeperPassengerMetadata> adults) {
		this.adults = adults;
	}
	
	public List<KeeperPassengerMetadata> getChildren() {
		return children;
	}
	
	public void setChildren(List<KeeperPassengerMetadata> children) {
		this.children = children;
	}
	
	public List<KeeperPassengerMetadata> getInfants(){
		return infants;
	}
	
	public void setInfants(List<KeeperPassengerMetadata> infants){
		this.infants = infants;
	}
	
	/**
	 * Tags every entry in each list, not only the first, with ADULT, CHILD or INFANT; null or
	 * empty lists are skipped.
	 */
	public void setPassengersType() {
		this.setPassengersType(this.adults, "ADULT");
		this.setPassengersType(this.children, "CHILD");
		this.setPassengersType(this.infants, "INFANT");
	}
	
	private void setPassengersType(List<KeeperPassengerMetadata> passengers, String type) {
		if (!Lists.isNullOrEmpty(passengers)) {
			for (KeeperPassengerMetadata passenger : passengers) {
				passenger.setType(type);
			}
		}
	}
	
	@JsonIgnore
	public List<AbstractPassengerDefinitionMetadata> getPassengers(){
		List<AbstractPassengerDefinitionMetadata> passengers = Lists.newArrayList();
		
		// Runs before the lists are expanded so the repeated entries already carry their type.
		this.setPassengersType();
		
		this.buildPassengerMetadata(passengers, adults);
		this.buildPassengerMetadata(passengers, children);
		this.buildPassengerMetadata(passengers, infants);
		
		return passengers;
	}
	
	/**
	 * Adds the same instance repeatedly rather than copies: an adults list whose first entry has
	 * max quantity 3 yields three references to one object, so a change to one shows in all three.
	 * When the list has entries, the first one needs a max quantity because it is unboxed for the
	 * loop bound; zero adds nothing.
	 */
	private void buildPassengerMetadata(List<AbstractPassengerDefinitionMetadata> passengers, List<KeeperPassengerMetadata> passengerList) {
		
		if (!Lists.isNullOrEmpty(passengerList)) {
			// The first entry describes the group; it is repeated once per allowed passenger
			KeeperPassengerMetadata metadata = passengerList.get(0);
			
			for (int counter = 0 ; counter < metadata.getMaxQuantity() ; counter++) {
				passengers.add(metadata);
			}
		}
	}
	
}
