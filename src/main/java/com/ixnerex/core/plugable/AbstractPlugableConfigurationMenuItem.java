package com.ixnerex.core.plugable;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;

/**
 * The menu item of the settings activity that can be plugged to the app
 * 
 */
public abstract class AbstractPlugableConfigurationMenuItem extends PlugableComponent implements Serializable {

	
	/**
	 * Defaults to MEDIUM priority, the same as the two-argument base constructor.
	 */
	protected AbstractPlugableConfigurationMenuItem(ProductType productType, String featureName) {
	    	super(productType, featureName, PlugablePriority.MEDIUM);
	}

	
	/**
	 * Under PlugablePriorityComparator this priority is compared first, before the product order.
	 */
	protected AbstractPlugableConfigurationMenuItem(ProductType productType, String featureName, PlugablePriority plugablePriority) {
		super(productType, featureName, plugablePriority);
	}

	/**
	 * @return The label of the menu item
	 */
	public abstract int getTitleResId();
	
	/**
	 * @param currentConfiguration Application's current configuration
	 * @return The value of the menu item 
	 */
	public abstract String getValue(CurrentConfiguration currentConfiguration);
	
	/**
	 * @param currentConfiguration Application's current configuration
	 * @return Should this menu item be displayed?
	 */
	public boolean hasToShown(CurrentConfiguration currentConfiguration) {
		// Shown by default; override to hide the item for a given configuration.
		return true;
	}
	
	/**
	 * @return The detail fragment associated to this menu item
	 */
	public abstract AbstractFragment createFragment(AbstractFragmentActivity activity, CurrentConfiguration currentConfiguration);
	
	/**
	 * Starts the detail activity associated to this menu item

	 * @param activity
	 * @param currentConfiguration Application's current configuration
	 */
	public abstract void startActivity(AbstractFragmentActivity activity, CurrentConfiguration currentConfiguration);
}
