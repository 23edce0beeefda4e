package com.ixnerex.account.plugable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.PlugableComponent;

/**
 * Drawer entry for the profile screen, tied to PROFILE_SECTION so it shows as checked while an
 * activity tagged with that section is in front. A tap opens ProfileHomeActivity and returns true.
 */
public class ProfilePlugableNavDrawerItem extends AccountPlugableNavDrawerItem {
	
	private static final long serialVersionUID = -8238911998377645635L;
	
	public ProfilePlugableNavDrawerItem() {
		super(ProductType.MY_DESPEGAR, ProfilePlugableNavDrawerItem.class.getName(), PlugableComponent.PlugablePriority.HIGH, ProfileHomeActivity.class, NavDrawerSection.PROFILE_SECTION);
	}
	
	@Override
	protected boolean doStartTargetActivity(Context context, CurrentConfiguration currentConfiguration) {
		ProfileHomeActivity.start(context, currentConfiguration);
		return true;
	}
	
	@Override
	public int getDescriptionRes() {
		return R.string.accProfile;
	}
	
	@Override
	public int getIconRes() {
		return R.drawable.acc_user_medium_gray;
	}
}
