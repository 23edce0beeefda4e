/*
 * Holds the user's car-rental search: pick-up and drop-off places, dates, currencies and the kind
 * of search. Building it from a CurrentConfiguration first fixes the allowed pick-up window and
 * then picks default dates inside it. reloadDefaultValues reuses the same window to repair dates
 * kept from an earlier session. Drop-off place data counts only while
 * differentDropOffLocationEnabled is true; otherwise the getEffective methods and isSameLocation
 * fall back to the pick-up place. The remaining methods answer validation and display questions
 * from these fields: domestic or not, which currencies, low availability hours, and which price
 * disclaimer to show.
 */
package com.ixnerex.domain.car;

import android.content.Context;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.places.CountryType;
import com.gm.despegar.R;

import java.util.Date;

public class CarSearch extends Entity {

	private static final long serialVersionUID = -4855777322645383063L;

	/**
	 * Minimum number of hours between now and a pick-up for isValidPickUpDate to accept it.
	 */
	public final static long MIN_ANTICIPATION_HOURS_FOR_PICK = 4;

	/**
	 * Hour of day given to the default pick-up date, and through addDays also to the drop-off.
	 */
	public final static int DEFAULT_HOURS_FOR_PICK_DROP = 11;
	
	private Date pickUpDate;

	private Date dropOffDate;

	private String pickUpIataCode;

	private IataCodeType pickUpIataType;

	private Currency currency;

	private Currency checkoutCurrency;

	private Date minPickUpDate;

	private Date maxPickUpDate;

	private String pickUpName;
	
	private String pickUpCountryId;

	private String dropOffName;
	
	private String dropOffCountryId;

	private CarSearchType searchType;
	
	private boolean differentDropOffLocationEnabled = false;

	private String dropOffIataCode;

	private IataCodeType dropOffIataType;

	/**
	 * maxPickUpDate is set this many days after the truncated current time.
	 */
	private static final int LIMIT_DAYS_TO_VALIDATE = 365;

	/**
	 * The low availability window wraps past midnight: from 18:00 up to, but not including, 09:00.
	 */
	private static final int RANGE_HOUR_FOR_LOW_AVAILABILITY_BEGIN = 18;

	private static final int RANGE_HOUR_FOR_LOW_AVAILABILITY_END = 9;

	/**
	 * Leaves every date null. reloadDefaultValues would then throw, so dates and ranges must be
	 * set before it is called.
	 */
	public CarSearch() {
	}

	public CarSearch(CurrentConfiguration configuration) {
		this(configuration, CarSearchType.NORMAL_SEARCH);
	}
	
	public CarSearch(CurrentConfiguration configuration, CarSearchType searchType) {
		this.searchType = searchType;
		updateRangeDates(configuration);

		// Example: when the configured minimum is later than today, pick-up is that day at 11:00;
		// otherwise it is tomorrow at 11:00. Drop-off is always one day after pick-up.
		if (minPickUpDate.after(DateUtils.today())) {
			pickUpDate = DateUtils.changeHourAndResetMinutesAndSeconds(minPickUpDate, DEFAULT_HOURS_FOR_PICK_DROP);
		} else {
			pickUpDate = DateUtils.changeHourAndResetMinutesAndSeconds(DateUtils.tomorrow(), DEFAULT_HOURS_FOR_PICK_DROP);
		}

		dropOffDate = DateUtils.addDays(pickUpDate, 1);
	}

	/**
	 * Este metodo corrige las fechas que estaban guardadas en una configuracion anterior
	 */
	public void reloadDefaultValues(CurrentConfiguration configuration) {
		updateRangeDates(configuration);
		// A stored pick-up outside [min, max] moves to the minimum day at 11:00, and drop-off
		// moves to one day after it. pickUpDate must not be null here.
		if (pickUpDate.before(minPickUpDate) || pickUpDate.after(maxPickUpDate)) {
			pickUpDate = DateUtils.changeHourAndResetMinutesAndSeconds(minPickUpDate, DEFAULT_HOURS_FOR_PICK_DROP);
			dropOffDate = DateUtils.addDays(pickUpDate, 1);
		}
	}

	/**
	 * Only the upper bound comes from the clock; the lower bound is taken as is from the country
	 * configuration for cars.
	 */
	public void updateRangeDates(CurrentConfiguration configuration) {
		Date now = DateUtils.truncate(DateUtils.now());
		minPickUpDate = configuration.getCountryConfiguration().getMinAnticipationForProduct(ProductType.CAR);
		maxPickUpDate = DateUtils.addDays(now, LIMIT_DAYS_TO_VALIDATE);
	}

	/**
	 * Both currencies depend on isDomestic, so the pick-up and drop-off country ids should be set
	 * before this is called.
	 */
	public void calculateCurrencies(CurrentConfiguration configuration) {
		currency = configuration.getRecommendedCurrency(ProductType.CAR, isDomestic(configuration));
		checkoutCurrency = configuration.getCheckoutCurrency(ProductType.CAR, isDomestic(configuration));
	}

	/**
	 * True only when both country ids are domestic for the country configuration. With a different
	 * drop-off disabled, the drop-off country id has been cleared to null, and the result then
	 * depends on how the configuration treats null.
	 */
	public Boolean isDomestic(CurrentConfiguration configuration) {
		return configuration.getCountryConfiguration().isDomestic(pickUpCountryId)
				&& configuration.getCountryConfiguration().isDomestic(dropOffCountryId);
	}
	
	
	public boolean isSameLocation() {
		boolean isSameLocation = true;
		// With a different drop-off disabled, the places always count as the same. When it is
		// enabled, both codes must be present and both code and type must match; a null pick-up
		// type with non-null codes throws.
		if (differentDropOffLocationEnabled) {
			if (pickUpIataCode != null && dropOffIataCode != null) {
				isSameLocation = pickUpIataCode.equals(dropOffIataCode) && pickUpIataType.equals(dropOffIataType);
			} else {
				isSameLocation = false;
			}
		}
		return isSameLocation;
	}

	/**
	 * Verifia si el pick up o el drop off se encuentran en un rango de baja disponibilidad
	 */
	public boolean hasShowLowAvailabilityMessageForHours() {
		// Each date is checked against its own place type, so a late drop-off at a city place
		// triggers the message even when the pick-up does not.
		return isOnLowAvailability(pickUpDate, pickUpIataType) || isOnLowAvailability(dropOffDate, dropOffIataType);
	}

	/**
	 * Se debe mostrar el low availability message en la busqueda si el pickDate or dropOffDate esta en un rango de baja disponibilidad.
	 * Estos rangos son: el fin de semana todo el dia, cualquier otro dia antes de las 9am o desde las 18hs
	 */
	public boolean isOnLowAvailability(Date targetDate, IataCodeType iataType) {
		boolean showLowAvailabilityMessage = false;
		// Only CITY-type places are checked; any other type, including null, gives false.
		if (IataCodeType.CITY.equals(iataType)) {
			showLowAvailabilityMessage = DateUtils.isDateOnWeekend(targetDate) || isOnLowAvailabilityHoursOfWeek(targetDate);
		}
		return showLowAvailabilityMessage;
	}

	/**
	 * Me indica si la hora de la fecha esta dentro del rango de horas de poca disponibilidad
	 */
	private boolean isOnLowAvailabilityHoursOfWeek(Date targetDate) {
		// Example: 08:30 gives hour 8, below 9, so true; 17:59 gives false; 18:00 gives true.
		return DateUtils.getHour(targetDate, true) >= RANGE_HOUR_FOR_LOW_AVAILABILITY_BEGIN
				|| DateUtils.getHour(targetDate, true) < RANGE_HOUR_FOR_LOW_AVAILABILITY_END;
	}

	/**
	 * The parameter shadows the field, so this checks a candidate date without changing the stored
	 * pick-up.
	 */
	public boolean isValidPickUpDate(Date pickUpDate) {
		boolean valid = true;
		if (pickUpDate == null) {
			valid = false;
		} else if (pickUpDate.before(getMinPickUpDate())) {
			valid = false;
		} else {
			// Once past the minimum date, anything less than 4 hours ahead of now is rejected: 3.5
			// hours is invalid, exactly 4 is valid.
			double difference = DateUtils.differenceInHours(DateUtils.now(), pickUpDate);
			valid = !(difference < MIN_ANTICIPATION_HOURS_FOR_PICK);
		}
		return valid;
	}

	public Date getPickUpDate() {
		return pickUpDate;
	}

	public void setPickUpDate(Date pickUpDate) {
		this.pickUpDate = pickUpDate;
	}

	public Date getDropOffDate() {
		return dropOffDate;
	}

	public void setDropOffDate(Date dropOffDate) {
		this.dropOffDate = dropOffDate;
	}

	public IataCodeType getPickUpIataType() {
		return pickUpIataType;
	}

	public void setPickUpIataType(IataCodeType pickUpIataType) {
		this.pickUpIataType = pickUpIataType;
	}

	public String getPickUpIataCode() {
		return pickUpIataCode;
	}

	public void setPickUpIataCode(String pickUpIataCode) {
		this.pickUpIataCode = pickUpIataCode;
	}

	public IataCodeType getDropOffIataType() {
		return dropOffIataType;
	}

	public void setDropOffIataType(IataCodeType dropOffIataType) {
		this.dropOffIataType = dropOffIataType;
	}

	public String getDropOffIataCode() {
		return dropOffIataCode;
	}

	public void setDropOffIataCode(String dropOffIataCode) {
		this.dropOffIataCode = dropOffIataCode;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public Currency getCheckoutCurrency() {
		return checkoutCurrency;
	}

	public void setCheckoutCurrency(Currency checkoutCurrency) {
		this.checkoutCurrency = checkoutCurrency;
	}

	public Date getMinPickUpDate() {
		return minPickUpDate;
	}

	public String getPickUpName() {
		return pickUpName;
	}

	public void setPickUpName(String locationName) {
		this.pickUpName = locationName;
	}

	public String getDropOffName() {
		return dropOffName;
	}

	public void setDropOffName(String dropOffName) {
		this.dropOffName = dropOffName;
	}

	public Date getMaxPickUpDate() {
		return maxPickUpDate;
	}

	public String getPickUpCountryId() {
		return pickUpCountryId;
	}
	
	public void setPickUpCountryId(String pickUpCountryId) {
		this.pickUpCountryId = pickUpCountryId;
	}
	
	public String getDropOffCountryId() {
		return dropOffCountryId;
	}
	
	public void setDropOffCountryId(String dropOffCountryId) {
		this.dropOffCountryId = dropOffCountryId;
	}

	public CarSearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(CarSearchType searchType) {
		this.searchType = searchType;
	}
	
	public boolean isDifferentDropOffLocationEnabled() {
		return differentDropOffLocationEnabled;
	}

	public void setDifferentDropOffLocationEnabled(boolean differentDropOffLocationEnabled) {
		this.differentDropOffLocationEnabled = differentDropOffLocationEnabled;
		// Turning a different drop-off off wipes all drop-off place fields, so turning it on again
		// starts empty; the drop-off date is kept.
		if(!differentDropOffLocationEnabled)
			clearDropOffLocation();
	}

	/**
	 * Devuelve el dato de drop off si esta 'differentDropOffLocationEnabled', sino el de pick up
	 */
	public String getEffectiveDropOffIataCode() {
		return (differentDropOffLocationEnabled)? this.dropOffIataCode : this.pickUpIataCode;
	}

	/**
	 * Devuelve el dato de drop off si esta 'differentDropOffLocationEnabled', sino el de pick up
	 */
	public IataCodeType getEffectiveDropOffIataType() {
		return (differentDropOffLocationEnabled)? this.dropOffIataType : this.pickUpIataType;
	}
	
	/**
	 * Devuelve el dato de drop off si esta 'differentDropOffLocationEnabled', sino el de pick up
	 */
	public String getEffectiveDropOffName() {
		return (differentDropOffLocationEnabled)? this.dropOffName : this.pickUpName;
	}
	
	private void clearDropOffLocation() {
		this.dropOffIataType = null;
		this.dropOffIataCode = null;
		this.dropOffName = null;
		this.dropOffCountryId = null;
	}

	public String getPriceDisclaimerText(boolean hasPrePayment, Context context, CurrentConfiguration currentConfiguration) {
		String disclaimer;
		// The alternate disclaimer is used only when there is prepayment, the configured country
		// is Argentina and the search is not domestic; every other case gets the plain one.
		if (hasPrePayment && CountryType.ARGENTINA.equals(currentConfiguration.getCountryConfiguration().getCountryType()) && !isDomestic(currentConfiguration)) {
			disclaimer = context.getString(R.string.pricePerDayWithTaxesAndAFIP);
		} else {
			disclaimer = context.getString(R.string.pricePerDayWithTaxes);
		}
		
		return disclaimer;
	}

}
