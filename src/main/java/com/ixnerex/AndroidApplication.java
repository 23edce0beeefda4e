package com.ixnerex;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.service.ApiService;
import com.ixnerex.service.FlightsApiService;
import com.ixnerex.service.HotelsApiService;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.service.MobileFlightsApiService;
import com.ixnerex.service.MobileHotelsApiService;
import com.ixnerex.service.MyDespegarApiService;
import com.ixnerex.service.PackagesApiService;
import com.ixnerex.account.application.AccountAppModuleFacade;
import com.ixnerex.cars.application.CarsAppModuleFacade;
import com.ixnerex.checkout.application.CheckoutAppModuleFacade;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.communications.application.CommunicationsAppModuleFacade;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.flightreschedule.application.FlightRescheduleAppModuleFacade;
import com.ixnerex.flights.application.FlightsAppModuleFacade;
import com.ixnerex.home.application.HomeAppModuleFacade;
import com.ixnerex.hotels.application.HotelsAppModuleFacade;
import com.ixnerex.insurance.application.InsuranceAppModuleFacade;
import com.ixnerex.packages.application.PackagesAppModuleFacade;
import com.ixnerex.promotions.application.PromotionsAppModuleFacade;
import com.ixnerex.sbox.application.SboxAppModuleFacade;
import com.ixnerex.shopping.application.ShoppingAppModuleFacade;
import com.ixnerex.ticketstours.application.TicketsToursAppModuleFacade;
import com.ixnerex.travelkit.application.TravelKitAppModuleFacade;

import java.util.List;

/**
 * Application subclass whose only job here is to list the feature module facades the app runs
 * with.
 */
public class AndroidApplication extends AppLibApplication {

    @Override
    protected List<AppModuleFacade> createFacades() {
        List<AppModuleFacade> moduleList = Lists.newArrayList();
        moduleList.add(new HotelsAppModuleFacade());
        moduleList.add(new FlightsAppModuleFacade());
        moduleList.add(new CarsAppModuleFacade());
        moduleList.add(new PackagesAppModuleFacade());
        moduleList.add(new TicketsToursAppModuleFacade());
        moduleList.add(new InsuranceAppModuleFacade());
        moduleList.add(new HomeAppModuleFacade());
        moduleList.add(new SboxAppModuleFacade());
        moduleList.add(new CommunicationsAppModuleFacade());
        moduleList.add(new AccountAppModuleFacade());
        moduleList.add(new FlightRescheduleAppModuleFacade());
        moduleList.add(new PromotionsAppModuleFacade());
        moduleList.add(new TravelKitAppModuleFacade());
        moduleList.add(new CheckoutAppModuleFacade());
        moduleList.add(new ShoppingAppModuleFacade());
        return moduleList;
    }

    // API clients and repositories of the legacy screens, which reach them through the application.

    public static MobileApiService getMobileApiService() {
        return new MobileApiService();
    }

    public static ApiService getApiService() {
        return new ApiService();
    }

    public static MobileHotelsApiService getMobileHotelsApiService() {
        return new MobileHotelsApiService();
    }

    public static MobileFlightsApiService getMobileFlightsApiService() {
        return new MobileFlightsApiService();
    }

    public static PackagesApiService getPackagesApiService() {
        return new PackagesApiService();
    }

    public static MyDespegarApiService getMyDespegarApiService() {
        return new MyDespegarApiService();
    }

    public static HotelsApiService getHotelsApiService() {
        return new HotelsApiService();
    }

    public static FlightsApiService getFlightsApiService() {
        return new FlightsApiService();
    }

    public static <M extends Identifiable> Repository<M> getRepository(Class<M> persistentClass) {
        return get().getRepositoryInstance(persistentClass);
    }

}
