package com.ixnerex;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.account.application.AccountAppModuleFacade;
import com.ixnerex.cars.application.CarsAppModuleFacade;
import com.ixnerex.checkout.application.CheckoutAppModuleFacade;
import com.ixnerex.commons.analytics.ExperimentTest;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.utils.PropertiesUtils;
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
import com.ixnerex.domain.AbTesting;
import com.ixnerex.repository.AndroidRepositoryManager;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.service.ApiService;
import com.ixnerex.service.MobileFlightsApiService;
import com.ixnerex.service.MobileHotelsApiService;
import com.ixnerex.service.HotelsApiService;
import com.ixnerex.service.FlightsApiService;
import com.ixnerex.service.PackagesApiService;
import com.ixnerex.service.MyDespegarApiService;
import com.ixnerex.sbox.application.SboxAppModuleFacade;
import com.ixnerex.shopping.application.ShoppingAppModuleFacade;
import com.ixnerex.ticketstours.application.TicketsToursAppModuleFacade;
import com.ixnerex.travelkit.application.TravelKitAppModuleFacade;
import com.ixnerex.usecase.SaveAndCleanAbTestsUseCase;
import com.ixnerex.usecase.rating.AppRatingProductLoadedUseCase;

import java.util.List;
import java.util.Map;

/**
 * Application subclass whose only job here is to list the feature module facades the app runs
 * with.
 */
public class AndroidApplication extends AppLibApplication {

    /**
     * The Java resource (at the package's root) that holds the older generation's settings: server.*.name, swrve.*,
     * facebook.appId, the testing flags.
     */
    private static final String SETTINGS_PROPERTIES = "settings.properties";

    private ApplicationContext despegarApplicationContext;
    private List<ExperimentTest> experimentTests;

    public static AndroidApplication get() {
        return (AndroidApplication) AppLibApplication.get();
    }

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
    protected void onBeforeApplicationLifecycleCallbacksCreate() {
        super.onBeforeApplicationLifecycleCallbacksCreate();
        // The app's own repositories (rating prompt counters, old notifications inbox).
        AndroidRepositoryManager.init();
    }

    @Override
    public AbstractUseCase createRatingProductLoadedUseCase() {
        return new AppRatingProductLoadedUseCase();
    }

    // The older generation's settings and clients, which the legacy screens and services reach through the application.

    /**
     * @return the older generation's settings (servers, mocks, testing flags), built when legacy code first asks for them
     */
    public synchronized ApplicationContext getDespegarApplicationContext() {
        if (despegarApplicationContext == null) {
            PropertiesUtils.loadProperties(SETTINGS_PROPERTIES);
            despegarApplicationContext = new ApplicationContext();
        }
        return despegarApplicationContext;
    }

    /**
     * @return a client of the older mobile API; the older clients keep no state (each call reads its server from the
     *         settings), so each accessor hands out a new one
     */
    public static MobileApiService getMobileApiService() {
        return new MobileApiService();
    }

    public static ApiService getApiService() {
        return new ApiService();
    }

    public static MobileFlightsApiService getMobileFlightsApiService() {
        return new MobileFlightsApiService();
    }

    public static MobileHotelsApiService getMobileHotelsApiService() {
        return new MobileHotelsApiService();
    }

    public static HotelsApiService getHotelsApiService() {
        return new HotelsApiService();
    }

    public static FlightsApiService getFlightsApiService() {
        return new FlightsApiService();
    }

    public static PackagesApiService getPackagesApiService() {
        return new PackagesApiService();
    }

    public static MyDespegarApiService getMyDespegarApiService() {
        return new MyDespegarApiService();
    }

    /**
     * @return the experiments the user takes part in, as the last experiments request answered; null until then
     */
    public List<ExperimentTest> getExperimentTests() {
        return experimentTests;
    }

    public void setExperimentTests(List<ExperimentTest> experimentTests) {
        this.experimentTests = experimentTests;
    }

    /**
     * Stores the A/B test values of the last resources update in place of the previous ones.
     */
    public void setLatestAbTestingResources(Map<AbTesting, String> latestAbTestingResources) {
        SaveAndCleanAbTestsUseCase saveAndCleanAbTestsUseCase = new SaveAndCleanAbTestsUseCase();
        saveAndCleanAbTestsUseCase.setAbTests(latestAbTestingResources);
        ExecutorUtils.execute(saveAndCleanAbTestsUseCase);
    }

    public static <M extends Identifiable> Repository<M> getRepository(Class<M> persistentClass) {
        return get().getRepositoryInstance(persistentClass);
    }

}
