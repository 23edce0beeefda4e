/*
 * Opens a help page on an AccountWebViewActivity screen whose content is HelpWebViewFragment.
 */
package com.ixnerex.account.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.ui.commons.AccountWebViewActivity;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class HelpWebViewActivity extends AccountWebViewActivity {

	public static void start(Context activity, CurrentConfiguration currentConfiguration, 
		String url, int resTitleString, Boolean isAuthenticated) {
		Intent intent = new Intent(activity, HelpWebViewActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("url", url);
		// The title is resolved from the string resource here, through the application object, so
		// the intent carries text rather than a resource id. The extra keys are the same ones
		// HelpWebViewFragment.newInstance puts in its arguments.
		intent.putExtra("title", CoreAndroidApplication.get().getString(resTitleString));
		intent.putExtra("isAuthenticated", isAuthenticated);
		activity.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return HelpWebViewFragment.class;
	}

}
