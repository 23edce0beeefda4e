/*
 * Singleton application module for the home screen. It owns the HomeAppContext, the analytics
 * sender and three registries for products, grid items and menu entries that other modules
 * contribute through their facades. Each registry is filled once on the first call to its getter
 * and reused afterwards, so facades added later are not picked up. The analytics sender exists
 * only after initTrackerSender has run, and getAnalyticsSender returns null before that.
 */
package com.ixnerex.home.application;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ExtendedAppModule;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.plugable.PlugableComponentManager;
import com.ixnerex.home.HomeApiModuleFacade;
import com.ixnerex.home.R;
import com.ixnerex.home.analytics.HomeAnalyticsSender;
import com.ixnerex.home.analytics.adjust.HomeAdjustTracker;
import com.ixnerex.home.analytics.google.HomeGoogleAnalyticsTracker;
import com.ixnerex.home.api.HomeConductorApiService;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;
import com.ixnerex.home.plugable.AbstractPlugableHomeMenuItem;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;
import com.ixnerex.home.plugable.ExternalHomeProduct;
import com.ixnerex.home.ui.ConfigurationPlugableHomeMenuItem;

import java.util.Collections;
import java.util.List;

public class HomeAppModule extends ExtendedAppModule<HomeApiModuleFacade> {

	/**
	 * List of modules which aren't going to provide any plugable home products.
	 */
	private static final List<String> TEMPORARILY_EXCLUDED_MODULES = Collections.unmodifiableList(Lists.newArrayList("hotels", "packages"));

	/**
	 * Created eagerly, so get always returns the same instance. The private constructor keeps
	 * others from creating more.
	 */
	private static final HomeAppModule INSTANCE = new HomeAppModule();
	
	private HomeAppContext homeAppContext;

	private PlugableComponentManager<AbstractPlugableHomeProduct> plugableHomeProductsManager;

	private PlugableComponentManager<AbstractPlugableHomeItem> plugableHomeItemsManager;

	private PlugableComponentManager<AbstractPlugableHomeMenuItem> plugableHomeMenuItemsManager;

    private HomeAnalyticsSender homeAnalyticsSender;

	private HomeAppModule() {
		homeAppContext = new HomeAppContext();
	}

	public static HomeAppModule get() {
		return INSTANCE;
	}

	@Override
	@NonNull
	public String getName() {
		return "home";
	}

    @Override
    public void initTrackerSender() {
        super.initTrackerSender();
        // Runs the inherited setup first. It then combines the Google Analytics helper created for
        // this module and the shared Adjust helper into one HomeAnalyticsSender.
        HomeGoogleAnalyticsTracker googleAnalytics = new HomeGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this));
        HomeAdjustTracker adjustTracker = new HomeAdjustTracker(CoreAndroidApplication.get().getAdjustHelper());
        homeAnalyticsSender = new HomeAnalyticsSender(googleAnalytics, adjustTracker);
    }

    @Override
    public HomeAnalyticsSender getAnalyticsSender() {
        return homeAnalyticsSender;
    }

    public PlugableComponentManager<AbstractPlugableHomeProduct> getPlugableHomeProductsManager() {
		// On the first call, each facade's products are added in facade order, except that modules
		// named hotels or packages are skipped entirely. The four external products go last, and
		// only when some activity on the device can open the cruises web page.
		if (plugableHomeProductsManager == null) {
			plugableHomeProductsManager = new PlugableComponentManager<AbstractPlugableHomeProduct>("HomeProductsManager");

			List<HomeApiModuleFacade> appModuleFacades = getApiModuleFacades();
			for (HomeApiModuleFacade appModuleFacade : appModuleFacades) {
				if (!TEMPORARILY_EXCLUDED_MODULES.contains(appModuleFacade.getModuleName())) {
					List<AbstractPlugableHomeProduct> modulePlugableHomeProducts = appModuleFacade.createPlugableHomeProducts();
					plugableHomeProductsManager.addAll(modulePlugableHomeProducts);
				}
			}

			if (shouldAddExternalProductHomeItems()) {
				plugableHomeProductsManager.addAll(createExternalHomeProducts());
			}
		}

		return plugableHomeProductsManager;
	}
	
	/**
	 * Grid items registered by the module facades; built on the first call and then cached.
	 */
	public PlugableComponentManager<AbstractPlugableHomeItem> getPlugableHomeItemsManager() {
		if (plugableHomeItemsManager == null) {
			plugableHomeItemsManager = new PlugableComponentManager<AbstractPlugableHomeItem>("HomeItemsManager");
			for (HomeApiModuleFacade appModuleFacade : getApiModuleFacades()) {
				plugableHomeItemsManager.addAll(appModuleFacade.createPlugableHomeItems());
			}
		}
		return plugableHomeItemsManager;
	}

	/**
	 * Options-menu entries of the home screen: the module facades' entries plus the home module's
	 * own configuration entry. Built on the first call and then cached.
	 */
	public PlugableComponentManager<AbstractPlugableHomeMenuItem> getPlugableHomeMenuItemsManager() {
		if (plugableHomeMenuItemsManager == null) {
			plugableHomeMenuItemsManager = new PlugableComponentManager<AbstractPlugableHomeMenuItem>("HomeMenuItemsManager");
			for (HomeApiModuleFacade appModuleFacade : getApiModuleFacades()) {
				plugableHomeMenuItemsManager.addAll(appModuleFacade.createPlugableHomeMenuItems());
			}
			// Added after every facade entry, so the configuration entry comes last in
			// registration order.
			plugableHomeMenuItemsManager.add(new ConfigurationPlugableHomeMenuItem());
		}
		return plugableHomeMenuItemsManager;
	}

	public HomeAppContext getHomeAppContext() {
		return homeAppContext;
	}

	/**
	 * Static and not cached: each call returns a new service instance.
	 */
	public static HomeConductorApiService getHomeApiService(){
		return new HomeConductorApiService();
	}

    private List<AbstractPlugableHomeProduct> createExternalHomeProducts() {
        // Each external product pairs a product type with its label string and home icon:
        // transfers, buses, vacation rentals and cruises.
        return Lists.<AbstractPlugableHomeProduct> newArrayList(
                new ExternalHomeProduct(ProductType.TRANSFER, R.string.homTransfers, R.drawable.hom_hm_transfers),
                new ExternalHomeProduct(ProductType.BUS, R.string.homBuses, R.drawable.hom_hm_buses),
                new ExternalHomeProduct(ProductType.VACATION_RENTAL, R.string.homRentals, R.drawable.hom_hm_rentals),
                new ExternalHomeProduct(ProductType.CRUISE, R.string.homCruises, R.drawable.hom_hm_cruises));
    }

    private boolean shouldAddExternalProductHomeItems() {
        // Resolves an ACTION_VIEW intent for the cruises web address with MATCH_DEFAULT_ONLY, so
        // only activities that accept the default category count. An empty result means no
        // external products are added.
        PackageManager pm = CoreAndroidApplication.get().getBaseContext().getPackageManager();
        Intent iSend = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.travelapp.example/cruises/"));
        List<ResolveInfo> activities = pm.queryIntentActivities(iSend, PackageManager.MATCH_DEFAULT_ONLY);

        return !activities.isEmpty();
    }

}
