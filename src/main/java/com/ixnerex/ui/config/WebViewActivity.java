/*
 * Opens a screen hosting WebViewFragment. It hands over a page URL and a title resource id as
 * intent extras under the public URL and TITLE keys, together with the current configuration. The
 * up button closes the screen, and any other menu item is left unhandled.
 */
package com.ixnerex.ui.config;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class WebViewActivity extends DespegarFragmentContainerActivity {
	/**
	 * These are the keys start writes under, so any reader of the extras must use the same names.
	 */
	public static final String URL = "url";
	public static final String TITLE = "title";

	public static void start(Context context, CurrentConfiguration currentConfiguration, String termsUrl, int title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(URL, termsUrl);
		// title is a string resource id rather than text, so it travels as an int extra.
		intent.putExtra(TITLE, title);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return WebViewFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemHandled = false;
		// android.R.id.home is the action bar's up button; finish() returns to the screen that
		// opened this one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			itemHandled = true;
		}
		return itemHandled;
	}
}
