/*
 * Validates the airline and flight number, asks the flights service for the flight's status on the
 * given date, and reports the search to analytics. The setters fill the inputs before execution,
 * and getFlightStatus reads the result afterwards. A validation failure throws an error-code
 * exception before any service call.
 */
package com.ixnerex.core.usecase.flighttracker;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.flight.Airline;
import com.ixnerex.core.domain.flight.tracker.FlightStatus;
import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.ixnerex.travelkit.application.TravelKitAppModule;

import java.util.Date;
import java.util.List;

public class FlightTrackerSearchUseCase extends DefaultAbstractUseCase{

	private static final long serialVersionUID = 129469604408934687L;
	
	private List<FlightStatus> flightStatus;
	private Date flightDate;
	private String flightNumber;
	private Airline airline;
	private String airlineName;
	
	@Override
	protected void doExecute() {
		validate();
		// The flight number string is sent as entered: "007" passes validation as 7, but "007" is
		// what the service receives.
		this.flightStatus = CoreAndroidApplication.getCoreMobileFlightsApiService().getFlightStatus(airline.getId(), flightNumber, flightDate);	
		// Reached only when validation and the status call return without throwing.
		TravelKitAppModule.get().getAnalyticsSender().trackFlightStatus(true, airline.getId(), flightDate);
	}
	
	/**
	 * Checks run in a fixed order and the first failure wins. An airline name with text but no
	 * resolved airline gives AIRLINE_NOT_FOUND with that name. A missing airline with a blank name
	 * gives REQUIRED_FIELD with the localized airline label. An empty flight number gives
	 * REQUIRED_FIELD, and a number below 1 gives POSSITIVE_FIELD.
	 */
	private void validate() {
		if(airline == null && !StringUtils.isBlank(airlineName)) {
			throw CoreAndroidErrorCode.AIRLINE_NOT_FOUND.newErrorCodeException(airlineName);
		}
		if (airline == null){
			String airline = LocalizationUtils.getString(R.string.airline);
			throw CoreAndroidErrorCode.REQUIRED_FIELD.newErrorCodeException(airline);
		}
			
		if(StringUtils.isEmpty(flightNumber)) {
			String flightNumber = LocalizationUtils.getString(R.string.flightNumber);
			throw CoreAndroidErrorCode.REQUIRED_FIELD.newErrorCodeException(flightNumber);
		}
		
		// Zero or negative numbers, e.g. "0", non-numeric text and numbers outside the int range
		// give POSSITIVE_FIELD.
		int number;
		try {
			number = Integer.parseInt(flightNumber);
		} catch (NumberFormatException e) {
			number = 0;
		}
		if(number < 1) {
			String flightNumber = LocalizationUtils.getString(R.string.flightNumber);
			throw CoreAndroidErrorCode.POSSITIVE_FIELD.newErrorCodeException(flightNumber);
		}	
	}
	
	public Airline getAirline() {
		return airline;
	}
	
	public void setAirline(Airline airline) {
		this.airline = airline;
	}
	
	public String getFlightNumber() {
		return flightNumber;
	}
	
	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}
	
	public Date getFlightDate() {
		return flightDate;
	}
	
	public void setFlightDate(Date flightDate) {
		this.flightDate = flightDate;
	}

	public List<FlightStatus> getFlightStatus() {
		return flightStatus;
	}

	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}
}
