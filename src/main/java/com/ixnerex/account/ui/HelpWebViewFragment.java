/*
 * Help page fragment that tags its address with the current site's locale cookie and decides which
 * navigations leave the web view.
 */
package com.ixnerex.account.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ixnerex.account.ui.commons.AccountWebViewFragment;
import com.ixnerex.account.utils.AftersaleDeeplinkHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.SiteConfiguration;

public class HelpWebViewFragment extends AccountWebViewFragment {

	private static final String COOKIE_NAME_X_LOCALE = "x-locale";

	private String url;

	public static HelpWebViewFragment newInstance(String url, String title, Boolean isAuthenticated) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putBoolean("isAuthenticated", isAuthenticated);
		HelpWebViewFragment webViewFragment = new HelpWebViewFragment();
		webViewFragment.setArguments(bundle);
		return webViewFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here so that onViewCreated can scope the cookie to this address.
		url = getArguments().getString("url");
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    // La cookie x-locale va a tener este formato
        // x-locale=ar-US
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setCookie(url, makeCookieXLocale());
    }

	/**
	 * Builds name=language-country from the current site configuration, so language "pt" with
	 * country code "BR" gives "x-locale=pt-BR".
	 */
	private String makeCookieXLocale(){
		SiteConfiguration siteConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration().getSiteConfiguration();
		return String.format("%1$s=%2$s-%3$s", COOKIE_NAME_X_LOCALE, siteConfiguration.getLanguage(),siteConfiguration.getCountryType().getCountryCode());
	}

	@Override
	protected boolean shouldOverrideUrlLoading(String previousUrl, String newUrl, WebView view) {
		boolean override = false;
		// The method returns true, after launching an outside viewer, only when the new URL does
		// not begin with the previous one and the deeplink helper declines it. The helper is
		// called only for such URLs. A URL that extends the previous one stays in the web view.
		if (!newUrl.startsWith(previousUrl) && !AftersaleDeeplinkHelper.sendInternalDeeplink(getActivity(), newUrl)) {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(newUrl));
			startActivity(intent);
			override = true;
		}
		return override;
	}
}
