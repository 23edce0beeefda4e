/*
 * Base for a home menu contribution that names the fragment class to show for it, with MEDIUM as
 * the default priority.
 */
package com.ixnerex.home.plugable;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.plugable.PlugableComponent;

public abstract class AbstractPlugableHomeMenuItem extends PlugableComponent {

	protected AbstractPlugableHomeMenuItem(ProductType productType, String featureName) {
		this(productType, featureName, PlugablePriority.MEDIUM);
	}

	protected AbstractPlugableHomeMenuItem(ProductType productType, String featureName, PlugablePriority plugablePriority) {
		super(productType, featureName, plugablePriority);
	}
	
	/**
	 * The tag is the fragment class's simple name, so items that return the same fragment class
	 * share one tag.
	 */
	public String getFragmentTag() {
		return getHomeMenuItemFragmentClass().getSimpleName();
	}
	
	public abstract Class getHomeMenuItemFragmentClass();
}
