/*
 * Builds round-trip flight URLs: either a results path with trip type "roundtrip" and
 * "departure/return" dates, or a "/vuelos/origin/destination" landing path.
 */
package com.ixnerex.sbox.uri;

import com.ixnerex.sbox.domain.TripType;

public class RoundTripFlightResultUriGenerator extends AbstractFlightSimpleResultUriGenerator<RoundTripFlightResultUriGenerator> {

    private static final String LANDING_TEMPLATE = PTTRN_FLG_LANDING + "/" + PTTRN_ORIGIN + "/" + PTTRN_DESTINATION;
    private static final String ROUND_TRIP = "roundtrip";

    @Override
    protected boolean isLanding() {
        // True whenever either date is null, so the result template is used only when both dates
        // are set.
        return getDate() == null && getReturnDate() == null || getDate() == null || getReturnDate() == null;
    }

    @Override
    protected String getLandingTemplate() {
        return LANDING_TEMPLATE;
    }

    @Override
    protected String getTripTypeSegment() {
        return ROUND_TRIP;
    }

    @Override
    protected TripType getTripType() {
        return TripType.ROUNDTRIP;
    }

    @Override
    protected String getDateFullSegment() {
        // build calls this even for the landing template, which lacks the date pattern, so this
        // text reaches the URL only on the results path.
        String segment = replaceUrlSegment(PTTRN_FLG_DATES_SEGMENT, PTTRN_FLG_DATE_START, getFormattedDate(getDate()));
        return replaceUrlSegment(segment, PTTRN_FLG_DATE_FINISH, getFormattedDate(getReturnDate()));
    }

}
