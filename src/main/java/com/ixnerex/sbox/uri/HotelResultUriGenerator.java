/*
 * Builds hotel URLs for either a city or one specific hotel, each as a landing page or a results
 * page. Callers set fields through chained setters and then call build. build picks one of four
 * templates from the specificHotel and landing flags, then fills the destination, the
 * "checkIn/checkOut" date pair and the distribution. It hands the path to finishBuildUrl to add
 * the domain.
 */
package com.ixnerex.sbox.uri;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

public class HotelResultUriGenerator extends BaseUriGenerator {
    private static final String HTL_BASE_URL = "/search/Hotel";
    private static final String HTL_SPECIFIC_BASE_URL = "/search/Hotel/Details";
    private static final String PTTRN_HTL_DATE_FULL = "##HTL_DATEFULL##";
    private static final String PTTRN_HTL_DATE_START = "##HTL_DATESTART##";
    private static final String PTTRN_HTL_DATE_FINISH = "##HTL_DATEFINISH##";
    private static final String PTTRN_HTL_DATES_SEGMENT = PTTRN_HTL_DATE_START + "/" + PTTRN_HTL_DATE_FINISH;
    private static final String PTTRN_HTL_DISTRIBUTION = "##HTL_DISTRIB##";


    /**
     * The landing templates contain only the destination pattern, so dates and distribution have
     * no effect on landing URLs.
     */
    private static final String LANDING_CITY_URL_TEMPLATE = "/hoteles/hl/" + PTTRN_DESTINATION;
    private static final String LANDING_HOTEL_URL_TEMPLATE = HTL_SPECIFIC_BASE_URL + "/" + PTTRN_DESTINATION;
    /**
     * Expands to "/search/Hotel/##DEST##/##HTL_DATEFULL##/##HTL_DISTRIB##".
     */
    private static final String RESULT_CITY_URL_TEMPLATE = HTL_BASE_URL + "/" + PTTRN_DESTINATION + "/" + PTTRN_HTL_DATE_FULL
            + "/" + PTTRN_HTL_DISTRIBUTION;
    private static final String RESULT_HOTEL_URL_TEMPLATE = HTL_SPECIFIC_BASE_URL + "/" + PTTRN_DESTINATION + "/" + PTTRN_HTL_DATE_FULL
            + "/" + PTTRN_HTL_DISTRIBUTION;

    private static final String PTTRN_HTL_PARAMS_FULL = "/" + PTTRN_DESTINATION + "/" + PTTRN_HTL_DATE_FULL + "/" + PTTRN_HTL_DISTRIBUTION;
    private String destination;
    private Date checkIn;
    private Date checkOut;
    private String hotelDistribution;
    /**
     * Together with landing, this selects the template in getUrlTemplate; both default to false,
     * which gives the city results page.
     */
    private boolean specificHotel;
    private boolean landing;

    public HotelResultUriGenerator setDestination(String destination) {
        this.destination = destination;
        return this;
    }

    /**
     * When a date formats to null, its pattern stays in the date segment and the finished results
     * URL is logged as malformed.
     */
    public HotelResultUriGenerator setCheckIn(@Nullable Date checkIn) {
        this.checkIn = checkIn;
        return this;
    }

    public HotelResultUriGenerator setCheckOut(@Nullable Date checkOut) {
        this.checkOut = checkOut;
        return this;
    }

    public HotelResultUriGenerator setHotelDistribution(String hotelDistribution) {
        this.hotelDistribution = hotelDistribution;
        return this;
    }

    public boolean isSpecificHotel() {
        return specificHotel;
    }

    public HotelResultUriGenerator setSpecificHotel(boolean specificHotel) {
        this.specificHotel = specificHotel;
        return this;
    }

    public boolean isLanding() {
        return landing;
    }

    public HotelResultUriGenerator setLanding(boolean landing) {
        this.landing = landing;
        return this;
    }

    @Override
    public String build() {
        String urlTemplate = getUrlTemplate();
        urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_DESTINATION, destination);
        urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_HTL_DATE_FULL, getHotelDateFullSegment());
        urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_HTL_DISTRIBUTION, hotelDistribution);
        return finishBuildUrl(urlTemplate);
    }

    @NonNull
    private String getHotelDateFullSegment() {
        // Produces "start/finish" from the two dates; each half is replaced only when its
        // formatted date is non-null.
        String segment = replaceUrlSegment(PTTRN_HTL_DATES_SEGMENT, PTTRN_HTL_DATE_START, getFormattedDate(checkIn));
        return replaceUrlSegment(segment, PTTRN_HTL_DATE_FINISH, getFormattedDate(checkOut));
    }

    @NonNull
    private String getUrlTemplate() {
        // For example, specificHotel true and landing false give RESULT_HOTEL_URL_TEMPLATE, a
        // "/search/Hotel/Details" path with destination, dates and distribution.
        return isSpecificHotel() ? (isLanding() ? LANDING_HOTEL_URL_TEMPLATE : RESULT_HOTEL_URL_TEMPLATE) : (isLanding() ? LANDING_CITY_URL_TEMPLATE : RESULT_CITY_URL_TEMPLATE);
    }

}
