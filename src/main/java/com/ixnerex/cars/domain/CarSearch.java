/*
 * Keeps the state of one car search: pick-up and drop-off places, dates, and the allowed pick-up
 * window. The window is rebuilt from the current configuration, and default dates are set to 11:00
 * from it. Date checks test pick-up against the window and a four-hour lead time, and test
 * drop-off against the window end and a four-hour minimum after pick-up. A separate drop-off place
 * is optional: while it is disabled, the effective getters return the pick-up values and the
 * drop-off fields are cleared.
 */
package com.ixnerex.cars.domain;

import android.content.Context;

import com.ixnerex.cars.R;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;

public class CarSearch extends Entity {

    private static final long serialVersionUID = -4855777322645383063L;

    /**
     * Used twice: as the minimum lead time for pick-up and as the minimum gap between pick-up and
     * drop-off.
     */
    public static final long MIN_ANTICIPATION_HOURS_FOR_PICK = 4;
    /**
     * Hour of day, with minutes and seconds reset, given to default pick-up and drop-off dates.
     */
    public static final int DEFAULT_HOURS_FOR_PICK_DROP = 11;

    /**
     * Length of the allowed window in days from today; its end bounds both pick-up resets and
     * drop-off dates.
     */
    private static final int LIMIT_DAYS_TO_VALIDATE = 365;

    private static final int RANGE_HOUR_FOR_LOW_AVAILABILITY_BEGIN = 18;
    private static final int RANGE_HOUR_FOR_LOW_AVAILABILITY_END = 9;

    private CarIataCodeType pickUpIataType;
    private String pickUpIataCode;
    private String pickUpName;
    private String pickUpCountryId;

    private CarIataCodeType dropOffIataType;
    private String dropOffIataCode;
    private String dropOffName;
    private String dropOffCountryId;

    private Date pickUpDate;
    private Date dropOffDate;
    /**
     * Window bounds, rewritten on every updateRangeDates call.
     */
    private Date minPickUpDate;
    private Date maxPickUpDate;

    private CarRentalTime carRentalTime;
    private boolean hasPrepaymentOption;

    private CarSearchType searchType;
    private boolean differentDropOffLocationEnabled = false;
    
    private CurrentConfiguration currentConfiguration;
    
    private CarCommunications communications;
    
    private boolean searchWithoutDate;

    public CarSearch() {
    }

    /**
     * updateRangeDates must run first, because the date choice below reads minPickUpDate. A
     * minimum after today gives pick-up on that day at 11:00; otherwise pick-up is tomorrow at
     * 11:00. Drop-off always starts one day after pick-up.
     */
    public CarSearch(CarSearchType searchType, CurrentConfiguration currentConfiguration) {
        this.searchType = searchType;
        this.currentConfiguration = currentConfiguration;
        updateRangeDates();
        if (this.minPickUpDate.after(DateUtils.today())) {
            this.pickUpDate = CoreDateUtils.changeHourAndResetMinutesAndSeconds(this.minPickUpDate, DEFAULT_HOURS_FOR_PICK_DROP);
        } else {
            this.pickUpDate = CoreDateUtils.changeHourAndResetMinutesAndSeconds(DateUtils.tomorrow(), DEFAULT_HOURS_FOR_PICK_DROP);
        }
        this.dropOffDate = DateUtils.addDays(this.pickUpDate, 1);
    }

    public CarSearch(CurrentConfiguration currentConfiguration) {
        this(CarSearchType.NORMAL_SEARCH, currentConfiguration);
    }

    /**
     * pickUpDate must be non-null. An out-of-window pick-up resets to the minimum date at 11:00,
     * and drop-off becomes one day later.
     */
    public void reloadDefaultValues() {
        // Recomputes the window first, so the bounds tested below reflect the current day and
        // configuration.
        updateRangeDates();
        if (this.pickUpDate.before(this.minPickUpDate) || this.pickUpDate.after(this.maxPickUpDate)) {
            this.pickUpDate = CoreDateUtils.changeHourAndResetMinutesAndSeconds(this.minPickUpDate, DEFAULT_HOURS_FOR_PICK_DROP);
            this.dropOffDate = DateUtils.addDays(this.pickUpDate, 1);
        }
    }

    public void updateRangeDates() {
        // The time is truncated before adding days, so the window end is a date-level bound 365
        // days ahead.
        Date now = DateUtils.truncateTime(DateUtils.now());
        if (currentConfiguration == null) {
            // Falls back to the application-wide configuration when none was given, as with the
            // no-arg constructor.
            currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
        }
        // The lower bound comes from the configured car anticipation; the upper bound comes from
        // today plus the limit.
        this.minPickUpDate = currentConfiguration.getMinAnticipationForProduct(ProductType.CAR);
        this.maxPickUpDate = DateUtils.addDays(now, LIMIT_DAYS_TO_VALIDATE);
    }

    /**
     * True only when both pick-up and drop-off countries are domestic. currentConfiguration must
     * be non-null, so updateRangeDates or a configuring constructor must run first.
     */
    public Boolean isDomestic() {
        return this.currentConfiguration.isDomestic(this.pickUpCountryId) && this.currentConfiguration.isDomestic(this.dropOffCountryId);
    }

	/**
	 * While a separate drop-off place is disabled, the answer is always true. Once enabled, a
	 * missing code on either side, or different codes or types, gives false.
	 */
	public boolean isSameLocation() {
        boolean sameLocation = true;

        if (this.differentDropOffLocationEnabled) {
            if (this.pickUpIataCode == null || this.dropOffIataCode == null) {
                sameLocation = false;
            }
            else if (!this.pickUpIataCode.equals(this.dropOffIataCode) || !this.pickUpIataType.equals(this.dropOffIataType)) {
                sameLocation = false;
            }
        }

        return sameLocation;
    }

    /**
     * Rejects null, dates before the window start, and dates for which
     * DateUtils.differenceInHours(now, date) is below four. The window end is not checked here.
     */
    public boolean isValidPickUpDate(Date date) {
        boolean isValid = true;

        if (date == null) {
            isValid = false;
        } else if (date.before(getMinPickUpDate())) {
            isValid = false;
        } else if (DateUtils.differenceInHours(DateUtils.now(), date) < MIN_ANTICIPATION_HOURS_FOR_PICK) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Rejects null and dates after the window end. It also rejects dates less than four hours
     * after pick-up; before() is strict, so pick-up at 10:00 with drop-off at 14:00 passes.
     * pickUpDate must be non-null once date is non-null.
     */
    public boolean isValidDropOffDate(Date date, Date pickUpDate) {
        boolean isValid = true;

        if (date == null) {
            isValid = false;
        } else if (date.after(getMaxPickUpDate())) {
            isValid = false;
        } else if (date.before(DateUtils.addHours(pickUpDate, (int)MIN_ANTICIPATION_HOURS_FOR_PICK))) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * The && short-circuits, so a null or invalid pick-up never reaches the drop-off check that
     * adds hours to it.
     */
    public boolean areDatesValid(Date pickUp, Date dropOff) {
        return (isValidPickUpDate(pickUp) && isValidDropOffDate(dropOff, pickUp));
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

    public CarIataCodeType getPickUpIataType() {
        return pickUpIataType;
    }

    public void setPickUpIataType(CarIataCodeType pickUpIataType) {
        this.pickUpIataType = pickUpIataType;
    }

    public String getPickUpIataCode() {
        return pickUpIataCode;
    }

    public void setPickUpIataCode(String pickUpIataCode) {
        this.pickUpIataCode = pickUpIataCode;
    }

    public CarIataCodeType getDropOffIataType() {
        return dropOffIataType;
    }

    public void setDropOffIataType(CarIataCodeType dropOffIataType) {
        this.dropOffIataType = dropOffIataType;
    }

    public String getDropOffIataCode() {
        return dropOffIataCode;
    }

    public void setDropOffIataCode(String dropOffIataCode) {
        this.dropOffIataCode = dropOffIataCode;
    }

    public Date getMinPickUpDate() {
        return minPickUpDate;
    }

    
    public String getPickUpName() {
        return pickUpName;
    }

    
    public void setPickUpName(String pickUpName) {
        this.pickUpName = pickUpName;
    }
    
    /**
     * First token of the pick-up name, as split by StringUtils.getFirstToken.
     */
    public String getPickUpDestinationName() {
        return StringUtils.getFirstToken(pickUpName);
    }

    
    public String getDropOffName() {
        return dropOffName;
    }

    
    public void setDropOffName(String dropOffName) {
        this.dropOffName = dropOffName;
    }

    public Date getMaxPickUpDate() {
        return this.maxPickUpDate;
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

    
    /**
     * Disabling also clears all four drop-off fields, so enabling again starts from an empty
     * drop-off place.
     */
    public void setDifferentDropOffLocationEnabled(boolean differentDropOffLocationEnabled) {
        this.differentDropOffLocationEnabled = differentDropOffLocationEnabled;
        if (!differentDropOffLocationEnabled) {
            clearDropOffLocation();
        }
    }

    
    public CarRentalTime getCarRentalTime() {
        return carRentalTime;
    }

    
    public void setCarRentalTime(CarRentalTime carRentalTime) {
        this.carRentalTime = carRentalTime;
    }

	public boolean hasPrepaymentOption() {
		return hasPrepaymentOption;
	}

	public void setHasPrepaymentOption(boolean hasPrepaymentOption) {
		this.hasPrepaymentOption = hasPrepaymentOption;
	}

	/**
	 * While the option is disabled, drop-off is the pick-up place, even if drop-off fields were
	 * set directly.
	 */
	public String getEffectiveDropOffIataCode() {
	    if(this.differentDropOffLocationEnabled){
	        return dropOffIataCode;
	    } else return this.pickUpIataCode;
	}

    public CarIataCodeType getEffectiveDropOffIataType() {
        if(this.differentDropOffLocationEnabled){
            return dropOffIataType;
        } else return this.pickUpIataType;
    }

    public String getEffectiveDropOffName() {
        if(this.differentDropOffLocationEnabled){
            return dropOffName;
        } else return this.pickUpName;
    }

    private void clearDropOffLocation() {
        dropOffIataType = null;
        dropOffIataCode = null;
        dropOffName = null;
        dropOffCountryId = null;
    }

    /**
     * Always the same string resource; the search state does not affect it.
     */
    public CharSequence getPriceDisclaimerText(Context context) {
        return context.getText(R.string.carPricePerDayWithTaxesFormatted);
    }
    
    /**
     * 0 while no rental time is set; getRentalHours follows the same rule.
     */
    public int getRentalDays() {
        CarRentalTime carRentalTime = getCarRentalTime();
        return carRentalTime != null ? carRentalTime.getDays() : 0;
    }
    
    public int getRentalHours() {
        CarRentalTime carRentalTime = getCarRentalTime();
        return carRentalTime != null ? carRentalTime.getHours() : 0;
    }
    
    public boolean getPickUpIsAirport() {
        return CarIataCodeType.AIRPORT.equals(pickUpIataType);
    }
    
    /**
     * Uses the effective type, so with the option disabled this follows the pick-up place, while
     * getPickUpIsAirport reads the raw pick-up type.
     */
    public boolean getDropOffIsAirport() {
        return CarIataCodeType.AIRPORT.equals(getEffectiveDropOffIataType());
    }
    
    public CarCommunications getCommunications() {
        return communications;
    }
    
    public void setCommunications(CarCommunications communications) {
        this.communications = communications;
    }
    
    /**
     * False when no communications object is set.
     */
    public boolean shouldShowCommunicationInfo() {
        return communications != null && communications.isInsuranceCommunicationInfoAvailable();
    }

    public boolean isSearchWithoutDate() {
        return searchWithoutDate;
    }

    public void setSearchWithoutDate(boolean searchWithoutDate) {
        this.searchWithoutDate = searchWithoutDate;
    }
}
