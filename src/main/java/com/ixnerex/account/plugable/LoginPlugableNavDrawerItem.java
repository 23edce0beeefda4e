/*
 * Drawer entry for login and registration. It has no target activity class, so it extends the
 * generic drawer item directly and skips section-based checking. A tap starts the user-required
 * login flow and returns false, whereas the profile and reservation entries return true.
 */
package com.ixnerex.account.plugable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.login.LoginActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.PlugableComponent;

public class LoginPlugableNavDrawerItem extends AbstractPlugableNavDrawerItem {
	
	private static final long serialVersionUID = 4542345158110078187L;
	
	public LoginPlugableNavDrawerItem() {
		// The class name serves as the feature name, and the target activity class is null because
		// the login flow is started explicitly below.
		super(ProductType.MY_DESPEGAR, LoginPlugableNavDrawerItem.class.getName(), PlugableComponent.PlugablePriority.HIGH, null);
	}
	
	@Override
	protected boolean doStartTargetActivity(Context context, CurrentConfiguration currentConfiguration) {
		LoginActivity.startLoginActivityUserRequired(context, currentConfiguration, null, true);
		return false;
	}
	
	@Override
	public int getDescriptionRes() {
		return R.string.accLoginRegister;
	}
	
	@Override
	public int getIconRes() {
		return R.drawable.acc_login_medium_gray;
	}
}
