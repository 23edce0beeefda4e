/*
 * Holds the criteria for a package query: origin and destination with their countries and
 * airport-city data, traveller counts and distribution, and two sets of dates. One set is a
 * flexible checkin, the other an exact checkin/checkout pair, and isExactDateSearch chooses
 * between them. updateRangeDates builds the allowed date windows, using the country's minimum
 * anticipation for PACKAGE. The configuration constructor, reloadDefaultValues and sanitizeDates
 * all call it first, then move any date outside its window back to the window's start, with exact
 * checkout one day after exact checkin. getSelectedCheckin returns whichever checkin the current
 * mode uses.
 */
package com.ixnerex.domain.packages;

import android.content.Context;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.DestinationSearch;
import com.ixnerex.ui.FromSearch;
import com.ixnerex.ui.RoomSearch;
import com.gm.despegar.R;

import java.util.Date;

public class PackageSearch2 extends Entity implements FromSearch, DestinationSearch, RoomSearch {

    // ====================================================== CONSTANTS

    public static final int MAX_AVAILABLE_HOUR = 23;

    public static final int MAX_GUEST_FOR_ROOM = 7;

    public static final int MAX_GUEST_FOR_PACKAGE = 8;
    
    /**
     * Number of days added to exact checkin to give the default exact checkout.
     */
    public static final int MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT = 1;

    /**
     * Length in days of the exact-checkin window, counted from the minimum exact checkin.
     */
    private static final int MAX_DAYS_ANTICIPATION = 290;

    /**
     * Length in months of the flexible-checkin window, counted from the truncated current date.
     */
    private static final int MAX_CHECKIN_MONTHS = 12;

    private static final long serialVersionUID = -3495172721713827989L;

    // ====================================================== ATTRIBUTES

    private String fromId;

    private String fromName;

    private String fromCountryId;

    private String destinationName;

    private String destinationId;

    private String destinationCountryId;

    /**
     * Flexible-mode checkin, kept between minCheckinDate and maxCheckinDate by the reset methods.
     */
    private Date checkin;

    /**
     * Exact-mode dates, kept within minExactCheckinDate and maxExactCheckinDate; checkout is reset
     * only together with checkin.
     */
    private Date exactCheckin;

    private Date exactCheckout;

    private Date minCheckinDate;

    private Date maxCheckinDate;

    private Date minExactCheckinDate;

    private Date maxExactCheckinDate;

    /**
     * Defaults describe a search for two adults and no minors; the distribution string is stored
     * as given and is never rebuilt from the counts here.
     */
    private String distribution = "2";

    private Integer adultCount = 2;

    private Integer minorCount = 0;

    /**
     * Chooses which checkin getSelectedCheckin returns; the default, false, selects the flexible
     * checkin.
     */
    private boolean isExactDateSearch = false;

    private String fromAirportCityName;

    private String destinationAirportCityName;

    private String fromAirportCityCode;

    private String destinationAirportCityCode;

    private boolean fromIsAirport;

    // ====================================================== CONSTRUCTORS

    public PackageSearch2() {

    }

    /**
     * The windows must be computed before the defaults copy from them: checkin takes
     * minCheckinDate, exact checkin takes minExactCheckinDate, and exact checkout falls one day
     * later. The no-argument constructor leaves every date null.
     */
    public PackageSearch2(CurrentConfiguration currentConfiguration) {
        this.updateRangeDates(currentConfiguration);
        this.checkin = this.minCheckinDate;
        this.exactCheckin = this.minExactCheckinDate;
        this.exactCheckout = DateUtils.addDays(this.exactCheckin, MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT);
    }

    // ====================================================== METHODS

    public void updateRangeDates(CurrentConfiguration currentConfiguration) {
        // The truncated value is used only for the upper bound; minCheckinDate reads
        // DateUtils.now() directly.
        Date now = DateUtils.truncate(DateUtils.now());

        this.minCheckinDate = DateUtils.now();
        // The flexible window ends 12 months after the truncated date.
        this.maxCheckinDate = DateUtils.addMonths(now, MAX_CHECKIN_MONTHS);

        // The exact window starts at the country's minimum anticipation date for packages and ends
        // 290 days later; a minimum of day D gives a maximum of D plus 290.
        this.minExactCheckinDate = currentConfiguration.getCountryConfiguration().getMinAnticipationForProduct(
                ProductType.PACKAGE);
        this.maxExactCheckinDate = DateUtils.addDays(this.minExactCheckinDate, MAX_DAYS_ANTICIPATION);
    }

    /**
     * Recomputes the windows, then resets checkin or the exact pair when it falls outside them.
     * Because the test uses before/after, a date equal to a bound is kept. Unlike sanitizeDates it
     * does not test for null, so the dates must already be set.
     */
    public void reloadDefaultValues(CurrentConfiguration currentConfiguration) {
        this.updateRangeDates(currentConfiguration);

        if (this.checkin.before(this.minCheckinDate) || this.checkin.after(this.maxCheckinDate)) {
            this.checkin = this.minCheckinDate;
        }

        // Exact checkout is replaced only here, together with checkin; when exact checkin is in
        // range, the current checkout is left as it is.
        if (this.exactCheckin.before(this.minExactCheckinDate) || this.exactCheckin.after(this.maxExactCheckinDate)) {
            this.exactCheckin = this.minExactCheckinDate;
            this.exactCheckout = DateUtils.addDays(this.exactCheckin, MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT);
        }
    }

    /**
     * The search is domestic only when the country configuration treats both the origin and the
     * destination country as domestic.
     */
    public Boolean isDomestic(CurrentConfiguration currentConfiguration) {
        return currentConfiguration.getCountryConfiguration().isDomestic(this.fromCountryId)
                && currentConfiguration.getCountryConfiguration().isDomestic(this.destinationCountryId);
    }

    @Override
    public String getFromCountryId() {
        return this.fromCountryId;
    }

    @Override
    public String getFromName() {
        return this.fromName;
    }

    @Override
    public String getDestinationName() {
        return this.destinationName;
    }

    @Override
    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    @Override
    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    @Override
    public void setFromCountryId(String fromCountryId) {
        this.fromCountryId = fromCountryId;
    }

    @Override
    public void setFirstDestinationId(String destinationId) {

    }

    @Override
    public void setDestinationIsAirport(boolean destinationIsAirport) {

    }

    @Override
    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    @Override
    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    @Override
    public void setDestinationCountryId(String destinationCountryId) {
        this.destinationCountryId = destinationCountryId;
    }

    @Override
    public String getFromId() {
        return this.fromId;
    }

    @Override
    public String getDestinationId() {
        return this.destinationId;
    }

    @Override
    public String getDestinationCountryId() {
        return this.destinationCountryId;
    }

    public void setCheckin(Date checkin) {
        this.checkin = checkin;
    }

    public Date getCheckin() {
        return this.checkin;
    }

    public void setExactCheckin(Date exactCheckin) {
        this.exactCheckin = exactCheckin;
    }

    public Date getExactCheckin() {
        return this.exactCheckin;
    }

    public void setExactCheckout(Date exactCheckout) {
        this.exactCheckout = exactCheckout;
    }

    public Date getExactCheckout() {
        return this.exactCheckout;
    }

    public Date getMinCheckinDate() {
        return this.minCheckinDate;
    }

    public Date getMaxCheckinDate() {
        return this.maxCheckinDate;
    }

    public Date getMinExactCheckinDate() {
        return this.minExactCheckinDate;
    }

    public Date getMaxExactCheckinDate() {
        return this.maxExactCheckinDate;
    }

    @Override
    public String getDistribution() {
        return this.distribution;
    }

    @Override
    public void setAdultCount(Integer adultCount) {
        this.adultCount = adultCount;
    }

    @Override
    public void setMinorCount(Integer minorCount) {
        this.minorCount = minorCount;
    }

    @Override
    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    @Override
    public void setRoomCount(Integer roomCount) {
        // room count is not kept for package searches
    }

    /**
     * Performs the same reset as reloadDefaultValues, but a null checkin or exact checkin also
     * counts as out of range. That makes it usable on a search built with the no-argument
     * constructor. The range test is delegated to DateUtils.isBetween.
     */
    public void sanitizeDates(CurrentConfiguration currentConfiguration) {
        this.updateRangeDates(currentConfiguration);
        if (this.checkin == null || !DateUtils.isBetween(this.checkin, this.minCheckinDate, this.maxCheckinDate)) {
            this.checkin = this.minCheckinDate;
        }

        if (this.exactCheckin == null
                || !DateUtils.isBetween(this.exactCheckin, this.minExactCheckinDate, this.maxExactCheckinDate)) {
            this.exactCheckin = this.minExactCheckinDate;
            this.exactCheckout = DateUtils.addDays(this.exactCheckin, MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT);
        }
    }

    /**
     * Auto-unboxes both counts, so a null count throws NullPointerException; the defaults give 2.
     */
    public int getGuestCount() {
        return this.minorCount + this.adultCount;
    }

    public Integer getAdultCount() {
        return this.adultCount;
    }

    public Integer getMinorCount() {
        return this.minorCount;
    }

    /**
     * Returns the final-price disclaimer text when isFinalPrice is true, otherwise the general
     * one.
     */
    public static String getPriceDisclaimer(Context context, boolean isFinalPrice) {
        return isFinalPrice ? context.getString(R.string.packagesPriceDisclaimerFinal) : context
                .getString(R.string.packagesPriceDisclaimer);

    }

    public void setExactDateSearch(boolean isExactDateSearch) {
        this.isExactDateSearch = isExactDateSearch;
    }

    public boolean isExactDateSearch() {
        return this.isExactDateSearch;
    }

    /**
     * Follows isExactDateSearch: the exact checkin when true, the flexible checkin otherwise.
     */
    public Date getSelectedCheckin() {
        return this.isExactDateSearch ? this.exactCheckin : this.checkin;
    }

    /**
     * Uses the given pair only when both dates are non-null; otherwise exact checkin becomes the
     * current time and checkout one day after it, so a single non-null argument is ignored. These
     * dates are not checked against the exact window here.
     */
    public void loadDefaultExactCheckinAndCheckoutIfRequired(Date exactCheckin, Date exactCheckout) {
        if (exactCheckin != null && exactCheckout != null) {
            setExactCheckin(exactCheckin);
            setExactCheckout(exactCheckout);
        } else {
            setExactCheckin(DateUtils.now());
            setExactCheckout(DateUtils.addDays(this.exactCheckin, MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT));
        }
    }

    @Override
    public void setDestinationAirportCityName(String destinationAirportCityName) {
        this.destinationAirportCityName = destinationAirportCityName;
    }

    @Override
    public String getDestinationAirportCityName() {
        return this.destinationAirportCityName;
    }

    @Override
    public void setFromIsAirport(boolean isAirport) {
        this.fromIsAirport = isAirport;
    }

    /**
     * Returns the flag stored by setFromIsAirport.
     */
    @Override
    public boolean IsFromAirport() {
        return this.fromIsAirport;
    }

    @Override
    public void setFromAirportCityName(String fromAirportCityName) {
        this.fromAirportCityName = fromAirportCityName;
    }

    @Override
    public String getFromAirportCityName() {
        return this.fromAirportCityName;
    }

    @Override
    public void setDestinationAirportCityCode(String destinationAirportCityCode) {
        this.destinationAirportCityCode = destinationAirportCityCode;
    }

    @Override
    public String getDestinationAirportCityCode() {
        return this.destinationAirportCityCode;
    }

    @Override
    public void setFromAirportCityCode(String fromAirportCityCode) {
        this.fromAirportCityCode = fromAirportCityCode;

    }

    @Override
    public String getFromAirportCityCode() {
        return this.fromAirportCityCode;
    }

}
