/*
 * Turns airline landing URIs into a start intent for the flight search screen, and only when the
 * current configuration has flights enabled. PathPrefixMatcher selects this handler by the
 * AIRlINES_PATHS values that getPathPrefixes returns. parseParameters reads an optional airline
 * description from the path. createStartIntent receives that same string as its typed parameter
 * and passes it to the screen in a bundle.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.flight.FlightSearchActivity;

import java.util.List;

public class AirlineUriHandler extends UriHandler<String> {

    /**
     * Each entry is a single path segment, so it matches only against segment 0 of the URI. The
     * array is public and returned as is, so any change to its contents changes matching.
     */
    public static final String[] AIRlINES_PATHS = new String[] { "aerolineas", "companhiasaereas" };
    private static final String HTML_SUFFIX = ".html";

    @Override
    public String[] getPathPrefixes() {
        return AIRlINES_PATHS;
    }

    @Override
    protected boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        return currentConfiguration.isProductEnabled(ProductType.FLIGHT);
    }

    @Override
    protected String parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        List<String> pathSegments = uri.getPathSegments();

        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        String airlineDescription = null;

        // Segment 0 is the matched prefix, so a description can only come from segment 1. A bare
        // /aerolineas gives null, and createStartIntent still puts that null into the bundle.
        final boolean hasAirlineDescription = pathSegments.size() > 1;
        if (hasAirlineDescription) {
            final String airlineDescriptionPath = pathSegments.get(1);
            airlineDescription = this.sanitizeAirlineDescriptionSuffix(airlineDescriptionPath);
        }

        return airlineDescription;
    }

    private String sanitizeAirlineDescriptionSuffix(final String descriptionToSanitize) {
        // String.replace removes every occurrence of .html, not just a trailing one:
        // some-airline.html becomes some-airline.
        return descriptionToSanitize.replace(HTML_SUFFIX, "");
    }

    @Override
    protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, String airlineDescription) {

        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        final Bundle bundle = new Bundle();
        // The extras key must match the key the flight search screen reads, or the description is
        // silently lost.
        bundle.putString("LandingAirlineDescription", airlineDescription);

        return FlightSearchActivity.getStartIntent(context, currentConfiguration, bundle, false);
    }

}
