package com.ixnerex;

import com.ixnerex.account.application.AccountAppModuleFacade;
import com.ixnerex.cars.application.CarsAppModuleFacade;
import com.ixnerex.checkout.application.CheckoutAppModuleFacade;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.communications.application.CommunicationsAppModuleFacade;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.eva.application.EvaAppModuleFacade;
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

import java.util.Arrays;
import java.util.List;

/**
 * Test host: the app's own start-up (AppLibApplication with the module facades AndroidApplication lists), for as long as
 * AndroidApplication itself is not in the build (its legacy service accessors still fail). Replace by the manifest's
 * application once it is.
 */
public class ModulesTestApplication extends AppLibApplication {

    static {
        // On a device Retrofit calls back on the main thread; it tells a device by this property (see AuthTestServer).
        System.setProperty("java.vm.name", "Dalvik");
    }

    public ModulesTestApplication() {
        // Robolectric makes a new application for each test, in one process: start from a new process's registries.
        for (String[] each : new String[][]{{"com.ixnerex.commons.repository.RepositoryManager", "repositoryManagers"},
                {"com.ixnerex.commons.repository.sqlite.SQLiteHelper", "INSTANCES"}}) {
            try {
                java.lang.reflect.Field field = Class.forName(each[0]).getDeclaredField(each[1]);
                field.setAccessible(true);
                ((java.util.Map<?, ?>) field.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    protected List<AppModuleFacade> createFacades() {
        return Arrays.<AppModuleFacade>asList(new HotelsAppModuleFacade(), new FlightsAppModuleFacade(), new CarsAppModuleFacade(),
                new PackagesAppModuleFacade(), new TicketsToursAppModuleFacade(), new InsuranceAppModuleFacade(), new HomeAppModuleFacade(),
                new SboxAppModuleFacade(), new CommunicationsAppModuleFacade(), new AccountAppModuleFacade(),
                new FlightRescheduleAppModuleFacade(), new PromotionsAppModuleFacade(), new TravelKitAppModuleFacade(),
                new CheckoutAppModuleFacade(), new ShoppingAppModuleFacade(), new EvaAppModuleFacade());
    }

    @Override
    public AbstractUseCase createRatingProductLoadedUseCase() {
        return new AppRatingProductLoadedUseCase();
    }
}
