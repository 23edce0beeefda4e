/*
 * Fixed list of home-screen entries, each keyed by a product type, a feature name or both. Display
 * data, visibility and selection come from a plugable home item that is fetched lazily from the
 * home module's manager. When no plugable item is registered for an entry, the getters return 0,
 * null or the default selector, and the entry is not visible. getVisibleItems filters the
 * constants in declaration order.
 */
package com.ixnerex.home.ui;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.R;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;

import java.util.ArrayList;
import java.util.List;

public enum HomeItem {

	//@formatter:off
	HOTELS(ProductType.HOTEL, null, "Hoteles"), 
	FLIGHTS(ProductType.FLIGHT, null, "Vuelos"), 
	PACKAGES(ProductType.PACKAGE, null, "Paquetes"), 
	CARS(ProductType.CAR, null, "Autos"), 
	DESTINATION(ProductType.DESTINATION_SERVICE, null, "Actividades"), 
	/**
	 * Shares DESTINATION_SERVICE with DESTINATION, and the manager lookup tells the two apart by
	 * the feature name "disney".
	 */
	DISNEY(ProductType.DESTINATION_SERVICE, "disney", "Disney"),
	INSURANCE(ProductType.INSURANCE, null, "Seguros"),
	/**
	 * These constants use the two-argument constructor, so their lookup uses a null product type
	 * and the feature name alone.
	 */
	DAILY_DEALS("daily_deals", "Promociones"),
	PRICE_ALERTS("price_alerts", "Alertas"),
	TRAVEL_KIT("travel_kit", "KitViajero");
	//@formatter:on

	private static final int DEFAULT_ITEM_SELECTOR_RES_ID = R.drawable.hom_item_bck_blue_selector;

	private ProductType productType;
	private String featureName;
	private String trackingName;
	/**
	 * The cache is held on the enum constant, so every caller shares one instance for the life of
	 * the class.
	 */
	private AbstractPlugableHomeItem plugableHomeItem;

	HomeItem(ProductType productType, String featureName, String trackingName) {
		this.productType = productType;
		this.featureName = featureName;
		this.trackingName = trackingName;
	}

	HomeItem(String featureName, String trackingName) {
		this(null, featureName, trackingName);
	}

	public int getNameResId() {
		AbstractPlugableHomeItem plugableHomeItem = getPlugableHomeItem();
		return plugableHomeItem != null ? plugableHomeItem.getNameResId() : 0;
	}

	public String getTrackingName() {
		return trackingName;
	}

	public String getCaptionString(Context context) {
		AbstractPlugableHomeItem plugableHomeItem = getPlugableHomeItem();
		return plugableHomeItem != null ? plugableHomeItem.getCaptionString(context) : null;
	}

	public int getIconResId() {
		AbstractPlugableHomeItem plugableHomeItem = getPlugableHomeItem();
		return plugableHomeItem != null ? plugableHomeItem.getIconResId() : 0;
	}

	public int getItemSelectorResId() {
		AbstractPlugableHomeItem plugableHomeItem = getPlugableHomeItem();
		if (plugableHomeItem != null) {
			int itemSelectorResId = plugableHomeItem.getItemSelectorResId();
			// A selector id of 0 from the plugable item means none, so the blue default is used.
			return itemSelectorResId != 0 ? itemSelectorResId : DEFAULT_ITEM_SELECTOR_RES_ID;
		} else {
			return DEFAULT_ITEM_SELECTOR_RES_ID;
		}
	}

	public void onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
		AbstractPlugableHomeItem plugableHomeItem = getPlugableHomeItem();
		if (plugableHomeItem != null) {
			boolean success = plugableHomeItem.onItemSelected(context, currentConfiguration, extras);

			// The rating use case runs only when the plugable item reports success; nothing runs
			// if no item is registered.
			if (success) {
				UseCaseService.execute(CoreAndroidApplication.get().createRatingProductLoadedUseCase());
			}
		}
	}

	protected boolean isEnabled(CurrentConfiguration currentConfiguration) {
		AbstractPlugableHomeItem plugableHomeItem = getPlugableHomeItem();
		// An entry with no registered plugable item counts as disabled.
		return (plugableHomeItem != null) && plugableHomeItem.isEnabled(currentConfiguration);
	}

	public boolean isUnderMaintenance(List<ProductType> underMaintenanceProducts) {
		AbstractPlugableHomeItem plugableHomeItem = getPlugableHomeItem();
		return (plugableHomeItem != null) && plugableHomeItem.isUnderMaintenance(underMaintenanceProducts);
	}

	public ProductType getProductType() {
		return productType;
	}

	public boolean isVisible(CurrentConfiguration currentConfiguration, List<ProductType> maintenanceHiddenProducts) {
		AbstractPlugableHomeItem plugableHomeItem = getPlugableHomeItem();
		return (plugableHomeItem != null) && plugableHomeItem.isVisible(currentConfiguration, maintenanceHiddenProducts);
	}

	private AbstractPlugableHomeItem getPlugableHomeItem() {
		// Lazy fetch
		if (plugableHomeItem == null) {
			plugableHomeItem = HomeAppModule.get().getPlugableHomeItemsManager().get(productType,
				featureName);
		}
		return plugableHomeItem;
	}

	/**
	 * The result keeps declaration order. For example, if only FLIGHTS and CARS pass isVisible,
	 * the list is [FLIGHTS, CARS].
	 */
	public static List<HomeItem> getVisibleItems(CurrentConfiguration currentConfiguration, List<ProductType> maintenanceHiddenProducts) {
		List<HomeItem> items = new ArrayList<HomeItem>();
		for (HomeItem homeItem : values()) {
			if (homeItem.isVisible(currentConfiguration, maintenanceHiddenProducts)) {
				items.add(homeItem);
			}
		}
		return items;
	}
}
