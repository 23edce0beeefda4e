/*
 * Builds one-way flight result URLs that never use a landing page, have trip type "oneway", and
 * carry a date segment holding only the departure date formatted as "yyyy-MM-dd".
 */
package com.ixnerex.sbox.uri;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.sbox.domain.TripType;

public class OneWayFlightResultUriGenerator extends AbstractFlightSimpleResultUriGenerator<OneWayFlightResultUriGenerator> {

    private static final String ONE_WAY = "oneway";

    @Override
    protected boolean isLanding() {
        return false;
    }

    @Override
    protected String getLandingTemplate() {
        return null;
    }

    @Override
    protected String getTripTypeSegment() {
        return ONE_WAY;
    }

    @Override
    protected TripType getTripType() {
        return TripType.ONEWAY;
    }

    @Override
    protected String getDateFullSegment() {
        // Only the outbound date is used, so this date segment contains no slash, unlike the
        // round-trip one.
        return DateUtils.format(getDate(), "yyyy-MM-dd");
    }


}
