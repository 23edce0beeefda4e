/*
 * Builds multi-destination flight result URLs from routes added one at a time with addRoute. The
 * origin, destination and date segments each join one value per route with commas, in the order
 * the routes were added, so position i in every segment refers to the same route. The result
 * template is always used, never a landing one.
 */
package com.ixnerex.sbox.uri;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.sbox.domain.TripType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightMultipleResultUriGenerator extends AbstractFlightResultUriGenerator<FlightMultipleResultUriGenerator> {

    private static final String     MULTIPLEDESTINATIONS = "multipledestinations";
    private static final String     PTTRN_MULTI_DATE     = "##PTTRN_MULTI_DATE##";

    /**
     * With no routes the three segment getters return null, their patterns stay unreplaced, and
     * the finished URL is logged as malformed.
     */
    private List<Route>             routes               = new ArrayList<>();

    @Override
    protected boolean isLanding() {
        return false;
    }

    @Override
    protected String getLandingTemplate() {
        return null;
    }

    @Override
    protected TripType getTripType() {
        return TripType.MULTIPLEDESTINATIONS;
    }

    @Override
    protected String getTripTypeSegment() {
        return MULTIPLEDESTINATIONS;
    }

    @Override
    protected String getOriginSegment() {
        List<String> originList = new ArrayList<>();
        for (int i = 0; i < routes.size(); i++) {
            originList.add(routes.get(i).getOrigin());
        }
        // Routes A to B and B to C give origins "A,B" here and destinations "B,C" below.
        return originList.size() == 0 ? null : StringUtils.join(originList, ",");
    }

    @Override
    protected String getDestinationSegment() {
        List<String> destinationList = new ArrayList<>();
        for (int i = 0; i < routes.size(); i++) {
            destinationList.add(routes.get(i).getDestination());
        }
        return destinationList.size() == 0 ? null : StringUtils.join(destinationList, ",");
    }

    @Override
    protected String getDateFullSegment() {
        List<String> dateList = new ArrayList<>();
        for (int i = 0; i < routes.size(); i++) {
            String date = getFormattedDate(routes.get(i).getDeparturDate());
            if (date != null) {
                dateList.add(date);
            } else {
                // A route whose date formats to null keeps its slot with a "##" placeholder, so
                // comma positions still line up with the other segments, and the leftover "##"
                // makes validateUrl log the URL.
                dateList.add(PTTRN_MULTI_DATE);
            }
        }
        return dateList.size() == 0 ? null : StringUtils.join(dateList, ",");
    }

    /**
     * Returns this so routes can be chained; the call order sets the order within each segment.
     */
    public FlightMultipleResultUriGenerator addRoute(String origin, String destination, Date departureDate) {
        Route route = new Route();
        route.setOrigin(origin);
        route.setDestination(destination);
        route.setDeparturDate(departureDate);
        routes.add(route);
        return this;
    }

    /**
     * Holds one leg's origin, destination and departure date as given, with no checks.
     */
    private static class Route {

        private String origin;
        private String destination;
        private Date   departurDate;

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public Date getDeparturDate() {
            return departurDate;
        }

        public void setDeparturDate(Date departurDate) {
            this.departurDate = departurDate;
        }

    }

}
