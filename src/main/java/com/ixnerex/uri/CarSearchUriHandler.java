/*
 * Maps car landing URIs to one of three screens, and only when cars are enabled in the current
 * configuration. parseParameters classifies segment 1 of the path. An "a-" or "c-" prefix means a
 * location code, which goes into a CarSearch; any other value is kept as a text description. With
 * no segment 1 the result is null. createStartIntent branches on which of these it receives. A
 * code leads to the car list, a description leads to the search screen with extras, and null leads
 * to an empty search screen.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CarSearchType;
import com.ixnerex.domain.car.IataCodeType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.car.CarListActivity;
import com.ixnerex.ui.car.CarSearchActivity;

import java.util.List;

public class CarSearchUriHandler extends UriHandler<CarSearchUriHandler.CarParameters> {

    private static final String[] PATHS_SEARCH_CAR = new String[] { "autos", "carros" };
    private static final String HTML_SUFFIX = ".html";
    private static final String AIRPORT = "AIRPORT";
    private static final String CITY = "CITY";

    @Override
    public String[] getPathPrefixes() {
        return PATHS_SEARCH_CAR;
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        return currentConfiguration.isProductEnabled(ProductType.CAR);
    }

    @Override
    public CarParameters parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        List<String> pathSegments = uri.getPathSegments();

        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        CarParameters carParameters = new CarParameters();

        // Only segment 0, the matched prefix, is present here (for example /autos). The null
        // result set below tells createStartIntent to open the plain search screen.
        if (pathSegments.size() > 1) {

            final String segmentIataType = pathSegments.get(1);
            // The check is case-sensitive, so C-bue is treated as a description, not as a location
            // code.
            final boolean isIataCodeTypeAndCode = segmentIataType.startsWith("c-") || segmentIataType.startsWith("a-");

            String carRentalDescription;

            if (isIataCodeTypeAndCode) {

                // Character 0 is the type letter, and characters 2 to 4 are a three-letter code.
                // For example, a-mia gives type "a" and code MIA, and c-bue-extra gives "c" and
                // BUE. A segment shorter than five characters, such as a-mi, makes substring throw
                // StringIndexOutOfBoundsException.
                final String uriIataTypeCode = segmentIataType.substring(0, 1);
                final String uriIataCode = segmentIataType.substring(2, 5).toUpperCase();

                @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
                CarSearch carSearch = new CarSearch(currentConfiguration, CarSearchType.NORMAL_SEARCH_FROM_URL);
                carSearch.setPickUpIataType(this.getIataCodeType(uriIataTypeCode));
                carSearch.setPickUpIataCode(uriIataCode);

                carParameters.carSearchParam = carSearch;
            } else {
                // The description is read from segment 2 when one exists, otherwise from segment
                // 1. So /autos/x/agency.html gives agency, and /autos/agency.html also gives
                // agency.
                final String carRentalDescriptionPath = pathSegments.get(pathSegments.size() > 2 ? 2 : 1);
                carRentalDescription = this.sanitizeCarRentalDescriptionSuffix(carRentalDescriptionPath);

                carParameters.carRentalDescriptionParam = carRentalDescription;
            }
        } else {
            // The object created above is discarded, so a caller must treat null as "no
            // parameters" and not as a parse failure.
            carParameters = null;
        }
        return carParameters;
    }

    private String sanitizeCarRentalDescriptionSuffix(final String descriptionToSanitize) {
        return descriptionToSanitize.replace(HTML_SUFFIX, "");
    }

    @Override
    public Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, CarParameters carParameters) {

        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        Intent startIntent;

        final Bundle extras = new Bundle();

        // Order matters: the null check must come before hasCarSearch, which would otherwise be
        // called on null.
        if (carParameters == null) {
            startIntent = CarSearchActivity.getStartIntent(context, currentConfiguration, null);

        } else if (!carParameters.hasCarSearch()) {
            extras.putString("CarRentalLandingDescription", carParameters.carRentalDescriptionParam);

            startIntent = CarSearchActivity.getStartIntent(context, currentConfiguration, extras);

        } else {
            startIntent = CarListActivity.getStartIntent(context, currentConfiguration, carParameters.carSearchParam);
        }

        return startIntent;
    }

    /**
     * Only "c" selects CITY, case-insensitively. Any other letter falls back to AIRPORT, but the
     * caller only passes "a" or "c".
     */
    private IataCodeType getIataCodeType(String segmentCode) {
        return segmentCode.substring(0, 1).equalsIgnoreCase("c") ? IataCodeType.findByName(CITY) : IataCodeType.findByName(AIRPORT);
    }

    /**
     * Holds either a CarSearch or a description, never both, since parseParameters sets exactly
     * one. The private fields are visible to the enclosing handler because it is a nested class.
     */
    public static class CarParameters {
        private CarSearch carSearchParam;
        private String carRentalDescriptionParam;

        private boolean hasCarSearch() {
            return this.carSearchParam != null;
        }
    }
}
