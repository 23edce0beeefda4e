/*
 * Base for account drawer entries that belong to a named section. An entry shows as checked only
 * while the current activity reports the same section through NavDrawerSectionTag.
 */
package com.ixnerex.account.plugable;

import android.app.Activity;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.PlugableComponent;

public abstract class AccountPlugableNavDrawerItem extends AbstractPlugableNavDrawerItem {
	
	/**
	 * Must not be null, because shouldBeShownAsChecked calls equals on it whenever the current
	 * activity carries a section tag.
	 */
	private NavDrawerSection navDrawerSection;
	
	public AccountPlugableNavDrawerItem(ProductType productType, String featureName, PlugableComponent.PlugablePriority plugablePriority, Class<? extends ActivityIf> targetActivityClass, NavDrawerSection navDrawerSection) {
		super(productType, featureName, plugablePriority, targetActivityClass);
		this.navDrawerSection = navDrawerSection;
	}
	
	@Override
	public boolean shouldBeShownAsChecked(Activity currentActivity) {
		boolean shouldBeShownAsChecked = false;
		// Activities that don't implement NavDrawerSectionTag leave every account entry unchecked.
		if (currentActivity instanceof NavDrawerSectionTag) {
			NavDrawerSectionTag currentTagActivity = (NavDrawerSectionTag)currentActivity;
			shouldBeShownAsChecked = this.navDrawerSection.equals(currentTagActivity.getNavDrawerSection());
		}
		return shouldBeShownAsChecked;
	}
	
}
