/*
 * Turns a car deep-link URI into a CarSearch and picks which screen to open. createMainIntent and
 * startMainIntent both call getCarSearch, the first with the cached current configuration and the
 * second with one passed in. Each opens CarListActivity when a search is built and
 * CarSearchActivity when getCarSearch returns null. getCarSearch reads either a full shop path,
 * taking pick-up and drop-off type, code and date by position, or a single "c-" segment that
 * yields a city pick-up with default dates. createDefaultIntent always opens the search screen.
 */
package com.ixnerex.cars.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.ui.availability.CarListActivity;
import com.ixnerex.cars.ui.search.CarSearchActivity;
import com.ixnerex.cars.util.CarDateUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;
import java.util.List;

public class CarAvailabilityUriHandler
    extends AbstractUriHandler 
{

    /**
     * Default pick-up hour and day offsets for "c-" links: pick-up is one day after today and
     * drop-off three days after, both at this hour.
     */
    public static final int HOUR_DEFAULT = 11;
    public static final int DAY_PICK_UP_DEFAULT = 1;
    public static final int DAY_DROP_OFF_DEFAULT = 3;

    private static final String HTML_SUFFIX = ".html";
    /**
     * Matched anywhere in the second path segment; the text after the first dash is taken as the
     * city code.
     */
    public static final String C_CITY = "c-";

    public static final String SHOP = "SHOP";
    public static final String CITY = "CITY";
    public static final String AIRPORT = "AIRPORT";

    private CarSearch getCarSearch(final Uri uri)
    {
        // Uses the configuration the application has cached, so the result depends on what was
        // cached when this is called.
        return getCarSearch(uri, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
    }

    /**
     * Returns null when the path has fewer than two segments, when a "shop" path has fewer than
     * eight segments, or when the second segment is neither "shop" nor a "c-" segment with a code
     * after the dash. In shop paths, segments 2 to 7
     * are read by position: pick-up type, code and date, then drop-off type, code and date.
     */
    public CarSearch getCarSearch(final Uri uri, final CurrentConfiguration currentConfiguration)
    {
        List<String> pathSegments = uri.getPathSegments();
        CarSearch carSearch = null;

        if (pathSegments.size() > 1)
        {
            String content = pathSegments.get(1);

            // The size must exceed seven because indexes up to 7 are read below. A "shop" path
            // with fewer segments falls to the else branch and yields null, since "shop" holds no
            // "c-".
            if (SHOP.equalsIgnoreCase(content) && pathSegments.size() > 7) {
                //  dom/shop/city/auto/2016-07-05T11:00:00/city/auto/2016-07-10T11:00:00
                //  dom/shop/city/MAD/2016-07-05T11:00:00/airport/LIM/2016-07-10T11:00:00

                String iataPathType = pathSegments.get(2);
                // The search is created before the type check, so a shop path whose third segment
                // is neither "city" nor "airport" returns a LANDING search with none of the fields
                // below set, instead of null.
                carSearch = new CarSearch(CarSearchType.LANDING, currentConfiguration);

                if (StringUtils.equal(iataPathType.toLowerCase(), "city") || StringUtils.equal(iataPathType.toLowerCase(), "airport")) {

                    // Segment 2 is read again as the pick-up type and segment 5 is the drop-off
                    // type. Codes are upper-cased, so the code comparison below ignores the case
                    // used in the link.
                    String pickupIataPathType = pathSegments.get(2);
                    String pickupIataCodeType = pathSegments.get(3).toUpperCase();

                    String dropoffIataPathType = pathSegments.get(5);
                    String dropoffIataCodeType = pathSegments.get(6).toUpperCase();

                    // Example: city/MAD against airport/LIM differs, so a different drop-off is
                    // enabled, while city/MAD on both sides disables it. Type text is compared as
                    // written, so "city" and "City" count as different.
                    carSearch.setDifferentDropOffLocationEnabled(isDifferentLocation(pickupIataPathType, dropoffIataPathType, pickupIataCodeType, dropoffIataCodeType));

                    // Only the first letter of the type segment decides between city and airport;
                    // see getIataCodeType.
                    carSearch.setPickUpIataType(getIataCodeType(pickupIataPathType));
                    String pickupDate = pathSegments.get(4);
                    if (StringUtils.isNotBlank(pickupDate)) {
                        carSearch.setPickUpDate(CarDateUtils.parseCarUrlDate(pickupDate));
                    }

                    String dropoffDate = pathSegments.get(7);
                    if (StringUtils.isNotBlank(dropoffDate)) {
                        carSearch.setDropOffDate(CarDateUtils.parseCarUrlDate(dropoffDate));
                    }

                    // The search counts as dated only when both dates are present. A blank date on
                    // either side marks it as a search without dates, even if the other side was
                    // parsed.
                    if (StringUtils.isNotBlank(pickupDate) && StringUtils.isNotBlank(dropoffDate)) {
                        carSearch.setSearchWithoutDate(false);
                    } else {
                        carSearch.setSearchWithoutDate(true);
                    }

                    carSearch.setPickUpIataCode(pickupIataCodeType);
                    carSearch.setDropOffIataCode(dropoffIataCodeType);

                    carSearch.setDropOffIataType(getIataCodeType(dropoffIataPathType));
                }
            }
            else
            {
                // Without a code after the dash, getIata returns null and the method returns null.
                if (content.contains(C_CITY))
                {
                    String cityCodeIataCode = this.getIata(content);

                    if (cityCodeIataCode != null)
                    {
                        carSearch = new CarSearch(CarSearchType.LANDING, currentConfiguration);
                        CarIataCodeType carIataCodeType = CarIataCodeType.findByName(CITY);
                        carSearch.setPickUpIataType(carIataCodeType);
                        carSearch.setPickUpIataCode(cityCodeIataCode.toUpperCase());

                        // Example: pick-up is set to tomorrow and drop-off to three days from
                        // today, each built from today with its hour set to HOUR_DEFAULT. The
                        // search is still flagged as without dates, and no drop-off type or code
                        // is set.
                        Date today = DateUtils.today();
                        today = DateUtils.setHour(today, HOUR_DEFAULT, false);
                        carSearch.setPickUpDate(DateUtils.addDays(today, DAY_PICK_UP_DEFAULT));
                        carSearch.setDropOffDate(DateUtils.addDays(today, DAY_DROP_OFF_DEFAULT));
                        carSearch.setSearchWithoutDate(true);
                    }
                }
            }
        }

        return carSearch;
    }

    private boolean isDifferentLocation(String pickupIataPathType, String dropoffIataPathType, String pickupIataCodeType, String dropoffIataCodeType) {

        // True when either the type text or the code differs; both comparisons are exact and
        // case-sensitive.
        return !pickupIataPathType.equals(dropoffIataPathType) || !pickupIataCodeType.equals(dropoffIataCodeType);
    }

    public CarIataCodeType getIataCodeType(String location) {

        CarIataCodeType carIataCodeType;
        // Any value starting with c or C maps to city and everything else to airport. The string
        // needs at least one character for substring to succeed.
        if (location.substring(0, 1).equalsIgnoreCase("c")) {
            carIataCodeType = CarIataCodeType.findByName(CITY);
        } else {
            carIataCodeType = CarIataCodeType.findByName(AIRPORT);
        }

        return carIataCodeType;
    }

    public String sanitizeCarRentalDescriptionSuffix(String suffix)
    {
        // Removes every occurrence of ".html", not only a trailing one.
        return suffix.replace(HTML_SUFFIX, "");
    }

    private String getIata(final String segments)
    {
        // Example: "c-MAD" splits into "c" and "MAD" and returns "MAD". "c-" alone splits into one
        // element, because split drops trailing empty strings, so null is returned.
        String[] path = segments.split("-");

        if (path.length > 1)
        {
            return path[1];
        }
        return null;
    }

    @Override
    public Intent createDefaultIntent(final Context context, final Uri uri)
    {
        return CarSearchActivity.getStartIntent(context);
    }

    @Override
    public Intent createMainIntent(final Context context, final Uri uri)
    {
        CarSearch carSearch = getCarSearch(uri);

        if (carSearch != null)
        {
            return CarListActivity.getStartIntent(context, carSearch);
        }
        return CarSearchActivity.getStartIntent(context);
    }

    /**
     * Only checks that the car product is enabled; the uri is not consulted.
     */
    public boolean verifyProductType(final CurrentConfiguration currenConfiguration, final Uri uri)
    {
        return currenConfiguration.isProductEnabled(ProductType.CAR);
    }

    /**
     * Makes the same choice as createMainIntent, but with the caller's configuration instead of
     * the cached one.
     */
    public Intent startMainIntent(final Context context, final Uri uri, final CurrentConfiguration currentConfiguration)
    {
        CarSearch carSearch = getCarSearch(uri, currentConfiguration);
        if (carSearch != null)
        {
            return CarListActivity.getStartIntent(context, carSearch);
        }
        return CarSearchActivity.getStartIntent(context);
    }
}
