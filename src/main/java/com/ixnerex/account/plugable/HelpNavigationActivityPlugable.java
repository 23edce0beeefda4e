/*
 * Navigation entry in the extras segment that opens a help page in an in-app web view. It is shown
 * to signed-out users as well, and it is enabled only when the account module allows help.
 */
package com.ixnerex.account.plugable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.plugable.NavigationSegment;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.ui.HelpWebViewActivity;
import com.ixnerex.core.CoreAndroidApplication;

public class HelpNavigationActivityPlugable extends AbstractNavigationActivityPlugable {

	@Override
	public Integer getTitleResourceId() {
		return R.string.accHelpPlugableTitle;
	}

	@Override
	public Integer getImageResourceId() {
		return R.drawable.acc_ic_help;
	}

	private static final int PRIORITY = 20;
	
	/**
	 * Two fixed help addresses; onClick picks one on each call from the app-context flag.
	 */
	private final String DESPEGAR_URL = "https://www.travelhelp-es.example/help?from=android";
	private final String DECOLAR_URL = "https://www.travelhelp-pt.example/help?from=android";

	@Override
	public NavigationSegment getSegment() {
		return NavigationSegment.EXTRAS;
	}

	@Override
	public Integer getPriority() {
		return PRIORITY;
	}

	@Override
	public void onClick(Context context) {
		String url = CoreAndroidApplication.get().getAppContext().isDecolar()?DECOLAR_URL:DESPEGAR_URL;
		// This entry passes the current configuration rather than the cached one, along with the
		// title resource for the web view and the login state at click time.
		HelpWebViewActivity.start(context, CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration(), url, R.string.accHelpPlugableTitle, AuthApi.get().isLoggedIn());
	}

	@Override
	public boolean isEnabled() {
		return AccountAppModule.get().isHelpEnabled();
	}

	@Override
	public boolean hasToShowUnlogged() {
		return true;
	}
}
