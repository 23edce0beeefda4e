/*
 * Builds package (flight plus hotel) URLs, either as a landing page or as a full results page.
 * Callers set values through setters that return the self type T, then call build. With no
 * outbound or return date, the landing template is used and only origin and destination are
 * filled. Otherwise the result template receives the flight dates and distribution, the hotel
 * code, the hotel dates and the hotel distribution, and finishBuildUrl prepends the domain.
 */
package com.ixnerex.sbox.uri;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

/**
 * The self-referencing type parameter lets subclasses keep their own type through setter chains;
 * each setter casts this to T.
 */
public class PackageUriGenerator<T extends PackageUriGenerator<T>> extends BaseUriGenerator {

    /**
     * Used as the hotel code segment when no hotel code is set, so that pattern is always
     * replaced.
     */
    private static final String HTL_NO_CODE = "NA";
    private static final String PTTRN_HTL_DATE_FULL = "##HTL_DATEFULL##";
    private static final String PTTRN_HTL_DATE_START = "##HTL_DATESTART##";
    private static final String PTTRN_HTL_DATE_FINISH = "##HTL_DATEFINISH##";
    private static final String PTTRN_HTL_DATES_SEGMENT = PTTRN_HTL_DATE_START + "/" + PTTRN_HTL_DATE_FINISH;
    protected static final String PTTRN_HTL_DISTRIBUTION = "##HTL_DISTRIB##";
    private static final String PTTRN_HTL_CITY_CODE = "##HTL_CODE##";
    private static final String PTTRN_PKG_BASE = "/cp/shop/search";
    private static final String PTTRN_PKG_LANDING = "/paquetes";
    private static final String PTTRN_PKG_LANDING_NAME = "paquetes-from-sbox";
    /**
     * Expands to
     * "/cp/shop/search/##ORIG##/##DEST##/##FLG_DATEFULL##/##FLG_DISTRIB##/##HTL_CODE##/##HTL_DATEFULL##/##HTL_DISTRIB##",
     * seven patterns that build fills in order.
     */
    private static final String RESULT_URL_TEMPLATE = PTTRN_PKG_BASE + "/" + PTTRN_ORIGIN + "/" + PTTRN_DESTINATION + "/" + PTTRN_FLG_DATE_FULL
            + "/" + PTTRN_FLG_DISTRIBUTION + "/" + PTTRN_HTL_CITY_CODE + "/" + PTTRN_HTL_DATE_FULL + "/" + PTTRN_HTL_DISTRIBUTION;
    /**
     * Only origin and destination are patterns here; the last path part is the fixed name
     * "paquetes-from-sbox".
     */
    private static final String LANDING_URL_TEMPLATE = PTTRN_PKG_LANDING + "/" + PTTRN_ORIGIN + "/" + PTTRN_DESTINATION + "/" + PTTRN_PKG_LANDING_NAME;

    private String origin;
    private String destination;

    private String hotelCode;
    private String flightDistribution;
    private String hotelDistribution;
    private Date date;
    private Date returnDate;

    private Date checkIn;
    private Date checkOut;

    public T setOrigin(String origin) {
        this.origin = origin;
        return (T) this;
    }

    public T setDestination(String destination) {
        this.destination = destination;
        return (T) this;
    }

    public T setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
        return (T) this;
    }

    public T setDate(Date date) {
        this.date = date;
        return (T) this;
    }

    public T setReturnDate(@Nullable Date returnDate) {
        this.returnDate = returnDate;
        return (T) this;
    }

    public T setCheckIn(@Nullable Date checkIn) {
        this.checkIn = checkIn;
        return (T) this;
    }

    public T setCheckOut(@Nullable Date checkOut) {
        this.checkOut = checkOut;
        return (T) this;
    }

    public T setFlightDistribution(String flightDistribution) {
        this.flightDistribution = flightDistribution;
        return (T) this;
    }

    public T setHotelDistribution(String hotelDistribution) {
        this.hotelDistribution = hotelDistribution;
        return (T) this;
    }

    private boolean isLanding() {
        // Returns true only when both dates are null; with just one date set, the result template
        // is still chosen.
        return date == null && returnDate == null;
    }

    @NonNull
    private String getFlightDateFullSegment() {
        // Fills the shared "start/finish" flight placeholder from the outbound and return dates.
        String segment = replaceUrlSegment(PTTRN_FLG_DATES_SEGMENT, PTTRN_FLG_DATE_START, getFormattedDate(date));
        return replaceUrlSegment(segment, PTTRN_FLG_DATE_FINISH, getFormattedDate(returnDate));
    }

    @NonNull
    private String getHotelDateFullSegment() {
        String segment = replaceUrlSegment(PTTRN_HTL_DATES_SEGMENT, PTTRN_HTL_DATE_START, getFormattedDate(checkIn));
        return replaceUrlSegment(segment, PTTRN_HTL_DATE_FINISH, getFormattedDate(checkOut));
    }

    @NonNull
    private String getHotelCityCodeSegment() {
        return hotelCode == null ? HTL_NO_CODE : hotelCode;
    }

    @Override
    public String build() {
        boolean isLanding = isLanding();
        String urlTemplate = replaceUrlSegment(isLanding ? LANDING_URL_TEMPLATE : RESULT_URL_TEMPLATE, PTTRN_ORIGIN, origin);
        urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_DESTINATION, destination);
        // The landing template has none of these patterns, so they are filled only for results.
        if (!isLanding) {
            urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_FLG_DATE_FULL, getFlightDateFullSegment());
            urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_FLG_DISTRIBUTION, flightDistribution);
            urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_HTL_CITY_CODE, getHotelCityCodeSegment());
            urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_HTL_DATE_FULL, getHotelDateFullSegment());
            urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_HTL_DISTRIBUTION, hotelDistribution);
        }
        return finishBuildUrl(urlTemplate);
    }

}
