/*
 * Rebuilds a complete car search from a results URI and opens the car list with it, when cars are
 * enabled. The two-segment prefixes such as autos/result take segments 0 and 1. parseParameters
 * then reads fixed positions 2 to 7: pick-up type, pick-up code, pick-up date, drop-off type,
 * drop-off code and drop-off date. A URI with fewer segments makes List.get throw
 * IndexOutOfBoundsException. createStartIntent forwards the resulting CarSearch unchanged.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CarSearchType;
import com.ixnerex.domain.car.IataCodeType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.car.CarListActivity;
import com.ixnerex.util.DateUtils;

import java.util.Date;
import java.util.List;

public class CarsResultUriHandler extends UriHandler<CarSearch> {

    /**
     * These prefixes share their first segment with CarSearchUriHandler's. PathPrefixMatcher
     * returns the first handler that matches, so this handler must be registered before that one.
     */
    public static final String[] PATH_CARS_RESULT = new String[] { "autos/result", "carros/result" };

    @Override
    public String[] getPathPrefixes() {
        return PATH_CARS_RESULT;
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        return currentConfiguration.isProductEnabled(ProductType.CAR);
    }

    @Override
    public CarSearch parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        List<String> pathSegments = uri.getPathSegments();

        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        CarSearch carSearch = new CarSearch(currentConfiguration, CarSearchType.NORMAL_SEARCH_FROM_URL);
        // Drop-off location fields are filled in from segments 5 and 6 below, so the
        // different-location option is turned on regardless of whether those codes equal the
        // pick-up ones.
        carSearch.setDifferentDropOffLocationEnabled(true);
        // The type segment is passed to findByName as written, for example AIRPORT or CITY, unlike
        // the lower-case one-letter form used on the other car path.
        carSearch.setPickUpIataType(IataCodeType.findByName(pathSegments.get(2)));
        carSearch.setPickUpIataCode(pathSegments.get(3).toUpperCase());

        Date pickUpDate = DateUtils.parseCarUrlDate(pathSegments.get(4));
        if (carSearch.isValidPickUpDate(pickUpDate)) {
            carSearch.setPickUpDate(pickUpDate);
            // The URL drop-off date is used only when the pick-up date passes validation. In the
            // fallback branch segment 7 is never read.
            carSearch.setDropOffDate(DateUtils.parseCarUrlDate(pathSegments.get(7)));
        } else {
            // si la fecha de recogida no es válida se usa mañana a las 11 y la devolución al día siguiente
            pickUpDate = com.ixnerex.commons.utils.DateUtils.changeHourAndResetMinutesAndSeconds(
                    com.ixnerex.commons.utils.DateUtils.tomorrow(), 11);
            carSearch.setPickUpDate(pickUpDate);
            // The fallback pick-up is given a fixed hour, and drop-off is exactly one day after
            // it.
            carSearch.setDropOffDate(com.ixnerex.commons.utils.DateUtils.addDays(pickUpDate, 1));
        }

        carSearch.setDropOffIataType(IataCodeType.findByName(pathSegments.get(5)));
        carSearch.setDropOffIataCode(pathSegments.get(6).toUpperCase());

        return carSearch;
    }

    @Override
    protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, CarSearch carSearch) {
        return CarListActivity.getStartIntent(context, currentConfiguration, carSearch);
    }

}
