/*
 * Registers the configuration fragment as a home menu item that has no product type, the feature
 * name "Configuration" and LOW priority.
 */
package com.ixnerex.home.ui;

import com.ixnerex.home.plugable.AbstractPlugableHomeMenuItem;

public class ConfigurationPlugableHomeMenuItem extends AbstractPlugableHomeMenuItem {

	public ConfigurationPlugableHomeMenuItem() {
		super(null, "Configuration", PlugablePriority.LOW);
	}
	
	@Override
	public Class getHomeMenuItemFragmentClass() {
		return ConfigurationHomeMenuItemFragment.class;
	}
	
}
