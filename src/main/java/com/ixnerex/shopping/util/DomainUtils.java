/*
 * Resolves a city by id, reading the local City repository first. On a miss it fetches the city
 * from the geo service by IATA code and caches the result in the repository. It is meant for
 * worker threads because the fallback makes a service call.
 */
package com.ixnerex.shopping.util;

import android.support.annotation.WorkerThread;

import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.commons.CityMapiCross;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.repository.ShoppingRepositoryManager;

public class DomainUtils {

    @WorkerThread
    public static City getCity(String destinationId) {
        Repository<City> cityRepository = ShoppingRepositoryManager.get().getRepositoryInstance(City.class);
        City storedDestination = cityRepository.get(destinationId);

        // A null service response caches nothing, so the next call queries the service again. An
        // AbstractException is logged as a warning and the method returns null rather than
        // throwing.
        if (storedDestination == null) {
            try {
                CityMapiCross citiesByIATA = ShoppingAppModule.get().getShoppingMapiGeoService().getCityByIATA(destinationId);
                if (citiesByIATA != null) {
                    storedDestination = City.getCityFromCityMapiCross(citiesByIATA);
                    cityRepository.add(storedDestination);
                }
            } catch (AbstractException e) {
                CoreAndroidApplication.get().getExceptionHandler().logWarningException("Error when getting the city from mapi-cross/cities", e);
                storedDestination = null;
            }
        }
        return storedDestination;
    }

}
