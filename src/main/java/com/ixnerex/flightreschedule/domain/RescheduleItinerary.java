/*
 * Serializable model of one proposed itinerary: its routes in order, plus enums for the trip
 * shape, whether the change is protected, and which flow handles it. Route accessors read the list
 * by position. Index 0 is the departure route, index 1 is the return route when the trip is
 * ROUND_TRIP, and the whole list is the multi-trip set. The nested enums each parse JSON strings
 * the same way: they match names case-insensitively, and on an unknown value they log a warning
 * and return null.
 */
package com.ixnerex.flightreschedule.domain;

import com.ixnerex.commons.android.AbstractApplication;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RescheduleItinerary implements Serializable{


	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = -5254759103489878580L;
	
	private String id;
	private ItineraryType itineraryType;
	private String validatingCarrier;
	private String validatingCarrierCuit;
	private List<RescheduleRoute> rescheduleRoutes;
	private Date lastUpdated;
    private String routeType;
	private RescheduleType rescheduleType;
	private FlowType flowType;
	private String title;

	public RescheduleItinerary() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ItineraryType getItineraryType() {
		return itineraryType;
	}
	
	public void setItineraryType(ItineraryType itineraryType) {
		this.itineraryType = itineraryType;
	}

	/**
	 * Constant-first equals keeps these checks false, rather than throwing, when itineraryType is
	 * null.
	 */
	public boolean isMultiTrip(){
		return ItineraryType.MULTI_TRIP.equals(itineraryType);
	}

	public boolean isOneWay(){
		return ItineraryType.ONE_WAY.equals(itineraryType);
	}

	public boolean isRoundTrip(){
		return ItineraryType.ROUND_TRIP.equals(itineraryType);
	}

	public String getValidatingCarrier() {
		return validatingCarrier;
	}
	
	public void setValidatingCarrier(String validatingCarrier) {
		this.validatingCarrier = validatingCarrier;
	}
	
	public String getValidatingCarrierCuit() {
		return validatingCarrierCuit;
	}
	
	public void setValidatingCarrierCuit(String validatingCarrierCuit) {
		this.validatingCarrierCuit = validatingCarrierCuit;
	}
	
	public List<RescheduleRoute> getRescheduleRoutes() {
		return rescheduleRoutes;
	}
	
	public void setRescheduleRoutes(List<RescheduleRoute> rescheduleRoutes) {
		this.rescheduleRoutes = rescheduleRoutes;
	}
	
	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	/**
	 * Returns null for a missing or empty list instead of throwing.
	 */
	public RescheduleRoute getDepartureRoute() {
		return rescheduleRoutes != null && !rescheduleRoutes.isEmpty() ? rescheduleRoutes.get(0) : null;
	}

	/**
	 * Expects at least two routes whenever the type is ROUND_TRIP. For any other type it returns
	 * null without touching the list.
	 */
	public RescheduleRoute getReturnRoute() {
		return isRoundTrip() ? rescheduleRoutes.get(1) : null;
	}

	/**
	 * Returns the stored list itself, not a copy, and only for MULTI_TRIP.
	 */
	public List<RescheduleRoute> getMultiRoutes() {
		return isMultiTrip() ? rescheduleRoutes : null;
	}

	public String getRouteType() {
		return routeType;
	}

	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}

	public RescheduleType getRescheduleType() {
		return rescheduleType;
	}

	public void setRescheduleType(RescheduleType rescheduleType) {
		this.rescheduleType = rescheduleType;
	}

	public FlowType getFlowType() {
		return flowType;
	}

	public void setFlowType(FlowType flowType) {
		this.flowType = flowType;
	}

	/**
	 * False for UNPROTECTED and for a null type.
	 */
	public boolean isProtected(){
		return RescheduleType.PROTECTED.equals(rescheduleType);
	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public enum RescheduleType {
		PROTECTED, UNPROTECTED;

		/**
		 * For example, "protected" and "Protected" both give PROTECTED. A null value throws, since
		 * equalsIgnoreCase is called on it.
		 */
		@JsonCreator
		public static RescheduleType fromValue(String value){
			RescheduleType rescheduleType = null;
			boolean isFound = false;
			for (RescheduleType type : RescheduleType.values()){
				if(value.equalsIgnoreCase(type.name())){
					rescheduleType = type;
					isFound = true;
					break;
				}
			}
			if(!isFound){
				AbstractApplication.get().getExceptionHandler().logWarningException("The rescheduleType: " + value + "] is not supported");
			}
			return rescheduleType;
		}
	}

	public enum FlowType{
		AUTO, SEMI, MANUAL_SEMI,MANUAL;

		/**
		 * Matching uses the full constant name, so "manual_semi" gives MANUAL_SEMI, while
		 * "manual-semi" logs a warning and gives null.
		 */
		@JsonCreator
		public static FlowType fromValue(String value){
			FlowType flowType = null;
			boolean isFound = false;
			for(FlowType type : FlowType.values()){
				if(value.equalsIgnoreCase(type.name())){
					flowType = type;
					isFound = true;
					break;
				}
			}
			if(!isFound){
				AbstractApplication.get().getExceptionHandler().logWarningException("The flowType: " + value + "] is not supported");
			}
			return flowType;
		}
	}

	public enum ItineraryType{
		ONE_WAY, ROUND_TRIP, MULTI_TRIP;

		/**
		 * Same rule for trip shape: "round_trip" gives ROUND_TRIP.
		 */
		@JsonCreator
		public static ItineraryType fromValue(String value){
			ItineraryType itineraryType = null;
			boolean isFound = false;
			for(ItineraryType type : ItineraryType.values()){
				if(value.equalsIgnoreCase(type.name())){
					itineraryType = type;
					isFound = true;
					break;
				}
			}
			if(!isFound){
				AbstractApplication.get().getExceptionHandler().logWarningException("The itineraryType: " + value + "] is not supported");
			}
			return itineraryType;
		}
	}
}
