/*
 * Base class for product-specific cross-selling widgets that the shopping module collects and asks
 * to add views to a layout; it also decides whether a product may show cross-selling.
 */
package com.ixnerex.shopping.api.plugable;

import android.content.Context;
import android.view.ViewGroup;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.PlugableComponent;
import com.ixnerex.shopping.api.domain.crossselling.ICrossSellingContext;

public abstract class AbstractCrossSellingPlugableComponent  extends PlugableComponent {

    public AbstractCrossSellingPlugableComponent(ProductType id) {
        // Only a product type is supplied; the second argument of the parent constructor is always
        // passed as null.
        super(id, null);
    }

    public abstract void addCrossSellingView(Context context, ViewGroup crossSellingLayout, int showingHotels, CurrentConfiguration currentConfiguration, ICrossSellingContext rentalContext, AppModule appModule);

    public boolean isCrossSellingEnabled(CurrentConfiguration currentConfiguration) {
        // Returns true only if the component is enabled for the given configuration and its
        // product is not in the application's under-maintenance list.
        return isEnabled(currentConfiguration) && !(isUnderMaintenance(CoreAndroidApplication.get().getAppContext().getUnderMaintenanceProducts()));
    }
}
