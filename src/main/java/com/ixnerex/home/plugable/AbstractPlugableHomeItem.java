/*
 * Describes a home-screen entry contributed by a product module. It holds the resource ids for the
 * entry's name, caption, icon and item selector. Visibility combines the inherited enabled check
 * with the maintenance check. Subclasses decide what selecting the entry does and report whether
 * it succeeded.
 */
package com.ixnerex.home.plugable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.UiThread;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.PlugableComponent;

import java.util.List;

public abstract class AbstractPlugableHomeItem extends PlugableComponent {

	private int nameResId;
	private int captionResId;
	private int iconResId;
	private int itemSelectorResId;

	protected AbstractPlugableHomeItem(ProductType productType, int nameResId, int captionResId, int iconResId) {
		// Passes a null feature name and a selector id of 0, and 0 stands for no selector of the
		// item's own.
		this(productType, null, nameResId, captionResId, iconResId, 0);
	}

	protected AbstractPlugableHomeItem(ProductType productType, String featureName, int nameResId, int captionResId, int iconResId,
			int itemSelectorResId) {
		super(productType, featureName);
		this.nameResId = nameResId;
		this.captionResId = captionResId;
		this.iconResId = iconResId;
		this.itemSelectorResId = itemSelectorResId;
	}

	public int getNameResId() {
		return nameResId;
	}

	public int getCaptionResId() {
		return captionResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getItemSelectorResId() {
		return itemSelectorResId;
	}

	public String getCaptionString(Context context) {
		// A caption id of 0 means the entry has no caption, so this returns null instead of
		// resolving resource 0.
		return captionResId == 0 ? null : context.getString(captionResId);
	}

	public boolean isVisible(CurrentConfiguration currentConfiguration, List<ProductType> maintenanceHiddenProducts) {
		return isEnabled(currentConfiguration) && !isUnderMaintenance(maintenanceHiddenProducts);
	}

	/**
	 * A true result means the selection succeeded, and HomeItem then runs the rating use case.
	 */
	@UiThread
	public abstract boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras);
}
