/*
 * Base class for a pluggable home product entry. It keeps the string and drawable resource ids
 * used to show the entry. Each subclass decides what a tap on the entry does. Visibility is
 * derived from two inherited checks.
 */
package com.ixnerex.home.plugable;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.PlugableComponent;

import java.util.List;

/**
 * Representa cada 'producto' del home (hoteles, flights, ladder, automoviles, etc)
 */
public abstract class AbstractPlugableHomeProduct extends PlugableComponent {

    private static final long serialVersionUID = -6240342244006330514L;

    @DrawableRes
    private final int iconResId;

    @StringRes
    private final int nameResId;

    /**
     * Passes a null feature name to the full constructor.
     */
    protected AbstractPlugableHomeProduct(final ProductType productType, final @StringRes int nameResId, final @DrawableRes int iconResId) {
        this(productType, null, nameResId, iconResId);
    }

    protected AbstractPlugableHomeProduct(final ProductType productType, final String featureName, final @StringRes int nameResId, final @DrawableRes int iconResId) {
        super(productType, featureName);
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    /**
     * Called on the UI thread when the entry is chosen; each subclass defines the returned
     * boolean.
     */
    @UiThread
    abstract public boolean onItemSelected(final Context context);

    /**
     * True only when the entry is enabled for the given configuration and its product type is not
     * in the under-maintenance list.
     */
    public boolean isVisible(CurrentConfiguration currentConfiguration, List<ProductType> underMaintenanceHiddenProducts) {
        return isEnabled(currentConfiguration) && !isUnderMaintenance(underMaintenanceHiddenProducts);
    }

    public @StringRes int getNameResId() {
        return nameResId;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }
}
