/*
 * Looks up the status of one flight from the airline, flight number and date set beforehand, then
 * reports the lookup to analytics. Validation runs first and throws error-code exceptions that
 * name the offending field. The result is kept in the protected flightStatus list, which the
 * full-status subclass reads and may set directly.
 */
package com.ixnerex.travelkit.usecase.flighttracker;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;
import com.ixnerex.travelkit.exception.TravelKitErrorCode;

import java.util.Date;
import java.util.List;

public class FlightTrackerSimpleStatusUseCase extends DefaultAbstractUseCase {

	private static final long	serialVersionUID	= 129469604408934687L;
	protected Airline			airline;
	/**
	 * Name the user typed for the airline. It is used only to report which name failed to resolve
	 * to an Airline.
	 */
	protected String			airlineName;
	protected Date				flightDate;
	protected String			flightNumber;
	protected List<FlightStatus> flightStatus;

	@Override
	protected void doExecute() {
		validate();
		flightStatus = TravelKitAppModule.getTravelKitMobileApiService().getFlightStatus(airline.getId(), flightNumber, flightDate);
		// Tracking happens only after the service call returns, so a thrown exception skips it.
		TravelKitAppModule.get().getAnalyticsSender().trackFlightStatus(true, airline.getId(), flightDate);
	}

	private void validate() {
		// Order matters here. A typed name with no matching Airline gives AIRLINE_NOT_FOUND with
		// that name; only a blank name falls through to the required-field error below.
		if (airline == null && !StringUtils.isBlank(airlineName)) {
			throw TravelKitErrorCode.AIRLINE_NOT_FOUND.newErrorCodeException(airlineName);
		}

		if (airline == null) {
			String airline = LocalizationUtils.getString(R.string.kitAirline);
			throw TravelKitErrorCode.REQUIRED_FIELD.newErrorCodeException(airline);
		}

		if (StringUtils.isEmpty(flightNumber)) {
			String flightNumber = LocalizationUtils.getString(R.string.kitFlightNumber);
			throw TravelKitErrorCode.REQUIRED_FIELD.newErrorCodeException(flightNumber);
		}

		// Non-numeric text such as "12A" makes parseInt throw NumberFormatException before this
		// comparison. Values like "0" or "-5" fail it with POSITIVE_VALUE.
		if (Integer.parseInt(flightNumber) < 1) {
			String flightNumber = LocalizationUtils.getString(R.string.kitFlightNumber);
			throw TravelKitErrorCode.POSITIVE_VALUE.newErrorCodeException(flightNumber);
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
		return this.flightStatus;
	}

	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}

}
