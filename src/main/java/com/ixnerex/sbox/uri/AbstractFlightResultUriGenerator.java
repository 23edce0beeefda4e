/*
 * Builds flight search result URLs from a shared template and leaves each path segment to
 * subclasses. build first picks a template: the subclass landing template when isLanding is true,
 * otherwise the result template with the trip type filled in. It then substitutes origin,
 * destination, date and passenger distribution in turn, and hands the path to finishBuildUrl,
 * which adds the domain.
 */
package com.ixnerex.sbox.uri;

import com.ixnerex.sbox.domain.TripType;

public abstract class AbstractFlightResultUriGenerator<T extends AbstractFlightResultUriGenerator<T>> extends BaseUriGenerator {

    protected static final String PTTRN_FLG_LANDING = "/vuelos";

    private static final String PTTRN_FLG_BASE = "/shop/flights/results";
    private static final String PTTRN_TRIPTYPE = "##TRIPTYPE##";
    /**
     * Expands to
     * "/shop/flights/results/##TRIPTYPE##/##ORIG##/##DEST##/##FLG_DATEFULL##/##FLG_DISTRIB##"; any
     * pattern left unreplaced makes the finished URL get logged as having missing segments.
     */
    private static final String RESULT_URL_TEMPLATE = PTTRN_FLG_BASE + "/" + PTTRN_TRIPTYPE + "/" + PTTRN_ORIGIN + "/" + PTTRN_DESTINATION + "/" + PTTRN_FLG_DATE_FULL + "/" + PTTRN_FLG_DISTRIBUTION;

    private String flightDistribution;

    protected abstract boolean isLanding();

    protected abstract String getLandingTemplate();

    protected abstract String getOriginSegment();

    protected abstract String getDestinationSegment();

    protected abstract TripType getTripType();

    protected abstract String getTripTypeSegment();

    protected abstract String getDateFullSegment();

    @Override
    public String build() {
        String urlTemplate = getUrlTemplate();
        urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_ORIGIN, getOriginSegment());
        urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_DESTINATION, getDestinationSegment());
        urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_FLG_DATE_FULL, getDateFullSegment());
        // Landing templates that lack one of these patterns come back unchanged from
        // replaceUrlSegment, so the same chain serves both template kinds.
        urlTemplate = replaceUrlSegment(urlTemplate, PTTRN_FLG_DISTRIBUTION, getDistributionSegment());
        return finishBuildUrl(urlTemplate);
    }

    private String getUrlTemplate() {
        return isLanding() ? getLandingTemplate() : getResultUrlTemplate();
    }

    private String getResultUrlTemplate() {
        return replaceUrlSegment(RESULT_URL_TEMPLATE, PTTRN_TRIPTYPE, getTripTypeSegment());
    }

    protected String getDistributionSegment() {
        return flightDistribution;
    }

    /**
     * Returns this cast to the subclass type T, so chained setter calls keep the concrete
     * generator type.
     */
    @SuppressWarnings("unchecked")
    public T setFlightDistribution(String flightDistribution) {
        this.flightDistribution = flightDistribution;
        return (T) this;
    }
}
