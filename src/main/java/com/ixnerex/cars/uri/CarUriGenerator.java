/*
 * Builds car URLs from a CarSearch and the current configuration. getCarSearchUrl produces a
 * results URL under cars/shop, carrying pick-up and drop-off type, code and formatted date, when
 * the search's dates are valid. Otherwise it falls back to getCarStandarSearchUrl.
 */
package com.ixnerex.cars.uri;

import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.util.CarDateUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.UriGenerator;

public class CarUriGenerator
    extends UriGenerator
{
    public static final String PATH_RESULTS_CARS = "cars/shop";
    public static final String[] PATH_SEARCH_CARS = { "autos", "carros" };

    public static String getCarSearchUrl(final CurrentConfiguration currentConfiguration, CarSearch carSearch)
    {
        if (carSearch.areDatesValid(carSearch.getPickUpDate(), carSearch.getDropOffDate()))
        {
            StringBuilder result = new StringBuilder(getUrlBaseWithCountry(currentConfiguration));
            // The path segments follow the order that CarAvailabilityUriHandler reads back by
            // position: pick-up type, code and date, then drop-off type, code and date.
            result.append("/").append(PATH_RESULTS_CARS).append("/").append(getCarDetails(carSearch));
            return result.toString();
        }
        else
        {
            return getCarStandarSearchUrl(currentConfiguration, carSearch);
        }
    }

    private static String getCarDetails(CarSearch searchModel)
    {
        //  city/auto/2016-07-05T10:30:00/city/auto/2016-07-10T11:00:00
        //  city/MAD/2016-07-09T10:00:00/airport/LIM/2016-07-16T12:00:00

        String carDetails = searchModel.getPickUpIataType() + "/" + searchModel.getPickUpIataCode() + "/" + CarDateUtils.formatCarUrlDate(searchModel.getPickUpDate()) + "/";

        // When the drop-off is at the pick-up place, the pick-up type and code are written a
        // second time, so the details always have six parts.
        if (searchModel.isDifferentDropOffLocationEnabled()) {
            carDetails += searchModel.getDropOffIataType() + "/" + searchModel.getDropOffIataCode();
        } else {
            carDetails += searchModel.getPickUpIataType() + "/" + searchModel.getPickUpIataCode();
        }

        carDetails += "/" + CarDateUtils.formatCarUrlDate(searchModel.getDropOffDate());

        return carDetails;
    }

    public static String getCarStandarSearchUrl(final CurrentConfiguration currentConfiguration, CarSearch carSearch)
    {
        String result = "";

        // With both codes set, the path part stays empty and the URL ends in a bare slash. With
        // either code missing, it ends in the first search path, "autos".
        if (carSearch.getPickUpIataCode() == null || carSearch.getDropOffIataCode() == null) {
            result = PATH_SEARCH_CARS[0];
        }

        return getUrlBaseWithCountry(currentConfiguration) + "/" + result;
    }

}
