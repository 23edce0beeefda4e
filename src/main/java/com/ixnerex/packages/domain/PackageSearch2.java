/*
 * Holds a package search: origin and destination places, a room distribution string, traveler
 * counts, a flexible checkin, exact checkin and checkout dates, sorting, an optional hotel and
 * advanced-search options. updateRangeDates derives the allowed windows: flexible checkin from now
 * to twelve months ahead, exact checkin from the configuration's minimum anticipation for PACKAGE
 * to 329 days after it. The two-argument constructor, reloadDefaultValues and sanitizeDates each
 * recompute those windows first, then snap out-of-range dates back to the minimums and reset
 * checkout to one day after exact checkin. getCountRoom and getGuestCount parse the distribution
 * string, splitting rooms on "!" and each room's parts on "-".
 */
package com.ixnerex.packages.domain;

import android.content.Context;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.insurance.domain.IInsuranceDestinationSearch;
import com.ixnerex.packages.R;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.search.DestinationSearch;
import com.ixnerex.shopping.ui.search.FromSearch;
import com.ixnerex.shopping.ui.search.RoomSearch;

import java.util.Date;

public class PackageSearch2 extends Entity implements FromSearch, DestinationSearch, RoomSearch, IInsuranceDestinationSearch {

    private static final long serialVersionUID = -3495172721713827989L;

    /**
     * Window constants: flexible checkin may reach 12 months past today's midnight, exact checkin
     * 329 days past the minimum anticipation date, and exact checkout defaults to 1 day after
     * exact checkin.
     */
    private static final int MAX_CHECKIN_MONTHS = 12;
    private static final int MAX_DAYS_ANTICIPATION = 329;
    public static final int MAX_GUEST_FOR_ROOM = 7;
    public static final int MAX_GUEST_FOR_PACKAGE = 8;
    public static final int MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT = 1;
    private String fromId;
    private String fromName;
    private String fromCountryId;
    private String fromGid;
    private String fromOid;
    private boolean fromIsAirport;
    private String fromAirportCityCode;
    private String fromAirportCityName;
    /**
     * Default "2" is one room whose first part is 2, so getCountRoom gives 1 and getGuestCount
     * gives 2.
     */
    private String distribution = "2";
    /**
     * Destination place fields, read and written through the DestinationSearch getters and setters
     * below.
     */
    private String destinationOid;
    private String destinationId;
    private String destinationName;
    private String destinationCountryId;
    private String destinationGid;
    private String destinationAirportCityName;
    private String destinationAirportCityCode;
    /**
     * Kept apart from distribution: getTravelersCount adds these two while getGuestCount parses
     * distribution, and no setter keeps them in step.
     */
    private Integer adultCount = 2;
    private Integer minorCount = 0;
    private boolean fromLanding = false;
    private boolean searchWithoutDates = false;
    /**
     * Flexible checkin, as opposed to the exact pair below; getSelectedCheckin picks between them
     * by isExactDateSearch.
     */
    private Date checkin;
    private Date exactCheckin;
    private Date exactCheckout;
    private Date minCheckinDate;
    private Date maxCheckinDate;
    private Date minExactCheckinDate;
    private Date maxExactCheckinDate;
    /**
     * Set only by the two-argument constructor; stays null after the no-argument one.
     */
    private PackageSearchType packageSearchType;

    private SortingValue sortingValue;

    private String hotelId;

    // Advanced search

    private String otherCityName;
    /**
     * Second city for the advanced search, stored in the same id, oid, gid and country form as
     * origin and destination.
     */
    private String otherCityId;
    private String otherCityOid;
    private String otherCityGid;
    private String otherCityCountryId;

    /**
     * Dates for a partial stay in the advanced search; nothing in this class checks or clamps
     * them.
     */
    private Date partialStayDatesCheckin;
    private Date partialStayDatesCheckout;

    private String otherAirportCityName;
    private String otherAirportCityCode;

    private boolean advancedSearchCalendar = false;
    private boolean advancedSearchOtherCity = false;
    private boolean advancedSearchPartialDate = false;
    /**
     * Written by its setter, but isAdvancedSearchEnabled computes its answer from the three flags
     * above instead of reading this field.
     */
    private boolean advancedSearchEnabled = false;

    private boolean isExactDateSearch;

    /**
     * Leaves every date null, so sanitizeDates can fill them while reloadDefaultValues would throw
     * NullPointerException on the null checkin.
     */
    public PackageSearch2() {
        //Do nothing
    }

    /**
     * updateRangeDates must run first because the next lines copy minCheckinDate and
     * minExactCheckinDate; a null configuration falls back to the application's current one.
     */
    public PackageSearch2(PackageSearchType packageSearchType, CurrentConfiguration currentConfiguration) {
        updateRangeDates(currentConfiguration);
        this.checkin = this.minCheckinDate;
        this.exactCheckin = this.minExactCheckinDate;
        this.exactCheckout = DateUtils.addDays(exactCheckin, MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT);
        this.packageSearchType = packageSearchType;
    }

    public PackageSearchType getPackageSearchType() {
        return packageSearchType;
    }

    public int getCountRoom() {
        // String.split drops trailing empty parts, so "2!1-4" gives 2 rooms and "2!" gives 1; a
        // null distribution throws NullPointerException.
        String[] count = this.distribution.split("!");
        return count.length;
    }

    public void updateRangeDates(CurrentConfiguration currentConfiguration) {
        // Only the upper bound uses today's midnight; minCheckinDate keeps the current time of
        // day, e.g. at 15:30 the window runs from 15:30 today to 00:00 twelve months later.
        Date now = DateUtils.truncateTime(DateUtils.now());
        this.minCheckinDate = DateUtils.now();
        this.maxCheckinDate = DateUtils.addMonths(now, MAX_CHECKIN_MONTHS);

        currentConfiguration = currentConfiguration == null ? CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration() : currentConfiguration;
        // Exact dates follow the configuration's minimum anticipation for packages, and the upper
        // bound is always 329 days after it.
        this.minExactCheckinDate = currentConfiguration.getMinAnticipationForProduct(ProductType.PACKAGE);
        this.maxExactCheckinDate = DateUtils.addDays(minExactCheckinDate, MAX_DAYS_ANTICIPATION);
    }

    public void reloadDefaultValues(CurrentConfiguration currentConfiguration) {
        // Windows are recomputed before comparing, so a date that has fallen behind a newer
        // minimum is moved up to it.
        updateRangeDates(currentConfiguration);

        // Both checkin and exactCheckin must be non-null here or before() throws
        // NullPointerException.
        if (this.checkin.before(minCheckinDate) || this.checkin.after(maxCheckinDate)) {
            this.checkin = this.minCheckinDate;
        }

        // Checkout is reset only together with an out-of-range exact checkin; an in-range checkin
        // keeps whatever checkout it already had.
        if (this.exactCheckin.before(minExactCheckinDate) || this.exactCheckin.after(maxExactCheckinDate)) {
            this.exactCheckin = this.minExactCheckinDate;
            this.exactCheckout =  DateUtils.addDays(this.exactCheckin, MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT);
        }
    }

    public Integer getTripDurationInDays() {
        // Days between exact checkout and exact checkin, passed in that order; both must be set.
        return DateUtils.differenceInDays(this.exactCheckout, this.exactCheckin);
    }

    public Boolean isDomestic(final CurrentConfiguration currentConfiguration) {
        // True only when the configuration counts both the origin and destination countries as
        // domestic.
        return currentConfiguration.isDomestic(this.fromCountryId) && currentConfiguration.isDomestic(this.destinationCountryId);
    }

    @Override
    public String getFromCountryId() {
        return fromCountryId;
    }

    @Override
    public String getFromName() {
        return fromName;
    }

    public String getFrom() {
        return StringUtils.getFirstToken(fromName);
    }

    @Override
    public String getDestinationName() {
        return destinationName;
    }

    public String getDestination() {
        return StringUtils.getFirstToken(destinationName);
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

    /**
     * Ignored: this search keeps no first destination id or destination-airport flag.
     */
    @Override
    public void setFirstDestinationId(String firstDestinationId) { }

    @Override
    public void setDestinationIsAirport(boolean destinationIsAirport) { }

    @Override
    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    @Override
    public String getFromOid() {
        return fromOid;
    }

    @Override
    public void setFromOid(String fromOid) {
        this.fromOid = fromOid;
    }

    @Override
    public String getDestinationOid() {
        return destinationOid;
    }

    @Override
    public void setDestinationOid(String destinationOid) {
        this.destinationOid = destinationOid;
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
        return fromId;
    }

    @Override
    public String getDestinationId() {
        return destinationId;
    }

    @Override
    public String getDestinationCountryId() {
        return destinationCountryId;
    }

    public void setCheckin(Date checkin) {
        this.checkin = checkin;
    }

    public Date getCheckin() {
        return checkin;
    }

    public void setExactCheckin(Date exactCheckin) {
        this.exactCheckin = exactCheckin;
    }

    public Date getExactCheckin() {
        return exactCheckin;
    }

    public void setExactCheckout(Date exactCheckout) {
        this.exactCheckout = exactCheckout;
    }

    public Date getExactCheckout() {
        return exactCheckout;
    }

    public Date getMinCheckinDate() {
        return minCheckinDate;
    }

    public Date getMaxCheckinDate() {
        return maxCheckinDate;
    }

    public Date getMinExactCheckinDate() {
        return minExactCheckinDate;
    }

    public Date getMaxExactCheckinDate() {
        return maxExactCheckinDate;
    }

    @Override
    public String getDistribution() {
        return distribution;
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

    /**
     * Ignored; the room count comes from splitting distribution in getCountRoom.
     */
    @Override
    public void setRoomCount(Integer roomCount) {
    }

    public void sanitizeDates(CurrentConfiguration currentConfiguration) {
        updateRangeDates(currentConfiguration);
        // Unlike reloadDefaultValues, a null date is treated as out of range and replaced by the
        // window's minimum.
        if (checkin == null || !DateUtils.isBetween(checkin, minCheckinDate, maxCheckinDate)) {
            checkin = minCheckinDate;
        }

        if(exactCheckin == null || !DateUtils.isBetween(exactCheckin, minExactCheckinDate, maxExactCheckinDate)) {
            // E.g. a null or too-late exact checkin becomes minExactCheckinDate, and checkout
            // becomes that date plus one day.
            exactCheckin = minExactCheckinDate;
            exactCheckout = DateUtils.addDays(exactCheckin, MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT);
        }
    }

    public int getGuestCount() {
        int guestCount = 0;
        // Each room adds its first number plus one per extra part: "2-5-8!1" gives 2+2 for the
        // first room and 1 for the second, 5 in total. A non-numeric first part throws
        // NumberFormatException.
        String[] rooms = distribution.split("!");
        for (String room : rooms) {
            String[] paxs = room.split("-");
            guestCount += Integer.parseInt(paxs[0]);
            if (paxs.length > 1) { // hay chicos, sumo uno por cada edad
                // The loop adds paxs.length - 1, one for each part after the first.
                for(int k=1; k<paxs.length; k++) {
                    guestCount++;
                }
            }

        }
        return guestCount;
    }

    public Integer getAdultCount() {
        return adultCount;
    }

    public Integer getMinorCount() {
        return minorCount;
    }

    /**
     * Static helper returning the final-price disclaimer text when isFinalPrice is true and the
     * general one otherwise.
     */
    public static String getPriceDisclaimer(Context context, boolean isFinalPrice) {
        return isFinalPrice ?
                context.getString(R.string.pkgPriceDisclaimerFinal) :
                context.getString(R.string.pkgPriceDisclaimer);
    }

    public void setExactDateSearch(boolean isExactDateSearch) {
        this.isExactDateSearch = isExactDateSearch;
    }

    public boolean isExactDateSearch() {
        return isExactDateSearch;
    }

    /**
     * Returns exactCheckin for exact-date searches and the flexible checkin otherwise; either may
     * be null if never set.
     */
    public Date getSelectedCheckin() {
        return isExactDateSearch ? exactCheckin : checkin;
    }

    public void loadDefaultExactCheckinAndCheckoutIfRequired(Date defaultCheckin, Date defaultCheckout) {
        // Defaults apply only as a pair; if either is null both dates are replaced, with checkin
        // set to the current instant and not clamped to minExactCheckinDate.
        if(defaultCheckin != null && defaultCheckout != null) {
            setExactCheckin(defaultCheckin);
            setExactCheckout(defaultCheckout);
        } else {
            setExactCheckin(DateUtils.now());
            // Reads exactCheckin set on the previous line, so the two setters must stay in this
            // order.
            setExactCheckout(DateUtils.addDays(exactCheckin, MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT));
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
    public void setFromIsAirport(boolean fromIsAirport) {
        this.fromIsAirport = fromIsAirport;
    }

    @Override
    public boolean isFromAirport() {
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

    public SortingValue getSortingValue() {
        return sortingValue;
    }

    public void setSortingValue(SortingValue sortingValue) {
        this.sortingValue = sortingValue;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setFromLanding(boolean fromLanding) {
        this.fromLanding = fromLanding;
    }

    public boolean isFromLanding() {
        return fromLanding;
    }

    @Override
    public String getFromGid() {
        return fromGid;
    }

    @Override
    public void setFromGid(String fromGid) {
        this.fromGid = fromGid;
    }

    @Override
    public String getDestinationGid() {
        return destinationGid;
    }

    @Override
    public void setDestinationGid(String destinationGid) {
        this.destinationGid = destinationGid;
    }

    public boolean hasIataCode() {
        // Only checks that both ids are present, not their format.
        return this.destinationId != null && this.fromId != null;
    }

    public int getTravelersCount() {
        // Unboxes both counts, so a null set through either setter throws NullPointerException.
        return adultCount + minorCount;
    }

    @Override
    public boolean isSearchWithoutDates() {
        return searchWithoutDates;
    }

    public void setSearchWithoutDates(boolean noDates) {
        this.searchWithoutDates = noDates;
    }

    public String getOtherCityName() {
        return otherCityName;
    }

    public void setOtherCityName(String otherCityName) {
        this.otherCityName = otherCityName;
    }

    public String getOtherCityId() {
        return otherCityId;
    }

    public void setOtherCityId(String otherCityId) {
        this.otherCityId = otherCityId;
    }

    public String getOtherCityOid() {
        return otherCityOid;
    }

    public void setOtherCityOid(String otherCityOid) {
        this.otherCityOid = otherCityOid;
    }

    public String getOtherCityGid() {
        return otherCityGid;
    }

    public void setOtherCityGid(String otherCityGid) {
        this.otherCityGid = otherCityGid;
    }

    public String getOtherCityCountryId() {
        return otherCityCountryId;
    }

    public void setOtherCityCountryId(String otherCityCountryId) {
        this.otherCityCountryId = otherCityCountryId;
    }

    public Date getPartialStayDatesCheckin() {
        return partialStayDatesCheckin;
    }

    public void setPartialStayDatesCheckin(Date partialStayDatesCheckin) {
        this.partialStayDatesCheckin = partialStayDatesCheckin;
    }

    public Date getPartialStayDatesCheckout() {
        return partialStayDatesCheckout;
    }

    public void setPartialStayDatesCheckout(Date partialStayDatesCheckout) {
        this.partialStayDatesCheckout = partialStayDatesCheckout;
    }

    public String getOtherAirportCityName() {
        return otherAirportCityName;
    }

    public void setOtherAirportCityName(String otherAirportCityName) {
        this.otherAirportCityName = otherAirportCityName;
    }

    public String getOtherAirportCityCode() {
        return otherAirportCityCode;
    }

    public void setOtherAirportCityCode(String otherAirportCityCode) {
        this.otherAirportCityCode = otherAirportCityCode;
    }

    public boolean isAdvancedSearchCalendar() {
        return advancedSearchCalendar;
    }

    public void setAdvancedSearchCalendar(boolean advancedSearchCalendar) {
        this.advancedSearchCalendar = advancedSearchCalendar;
    }

    public boolean isAdvancedSearchOtherCity() {
        return advancedSearchOtherCity;
    }

    public void setAdvancedSearchOtherCity(boolean advancedSearchOtherCity) {
        this.advancedSearchOtherCity = advancedSearchOtherCity;
    }

    public boolean isAdvancedSearchPartialDate() {
        return advancedSearchPartialDate;
    }

    public void setAdvancedSearchPartialDate(boolean advancedSearchPartialDate) {
        this.advancedSearchPartialDate = advancedSearchPartialDate;
    }

    public boolean isAdvancedSearchEnabled() {
        // True whenever any of the three advanced options is on, regardless of
        // setAdvancedSearchEnabled.
        return isAdvancedSearchCalendar() || isAdvancedSearchOtherCity() || isAdvancedSearchPartialDate();
    }

    public void setAdvancedSearchEnabled(boolean advancedSearchEnabled) {
        this.advancedSearchEnabled = advancedSearchEnabled;
    }

}
