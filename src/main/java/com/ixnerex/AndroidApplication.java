package com.ixnerex;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.account.application.AccountAppModuleFacade;
import com.ixnerex.cars.application.CarsAppModuleFacade;
import com.ixnerex.checkout.application.CheckoutAppModuleFacade;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.communications.application.CommunicationsAppModuleFacade;
import com.ixnerex.eva.application.EvaAppModuleFacade;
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
import com.ixnerex.usecase.rating.AppRatingProductLoadedUseCase;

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
        moduleList.add(new EvaAppModuleFacade());
        return moduleList;
    }

    @Override
    public AbstractUseCase createRatingProductLoadedUseCase() {
        return new AppRatingProductLoadedUseCase();
    }

    // Repositories of the legacy screens, which reach them through the application.

    public static <M extends Identifiable> Repository<M> getRepository(Class<M> persistentClass) {
        return get().getRepositoryInstance(persistentClass);
    }

}
