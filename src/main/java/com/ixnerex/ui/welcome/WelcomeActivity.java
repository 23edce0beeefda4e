/*
 * Hosts the welcome screen, whose content is WelcomeFragment. start() launches it carrying a URI
 * and an action. It reports null for related product types, and its URI handler's createMainIntent
 * also returns null.
 */
package com.ixnerex.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class WelcomeActivity extends DespegarFragmentContainerActivity {

	/**
	 * The data and action set here are read back by WelcomeFragment once a country is chosen. Only
	 * an ACTION_VIEW intent with non-null data is passed on to the URI mapper.
	 */
	public static void start(Context context, Uri data, String action) {
		Intent intent = new Intent(context, WelcomeActivity.class);
		intent.setData(data);
		intent.setAction(action);
		
		context.startActivity(intent);
	}
    
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return WelcomeFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	public UriHandler createUriHandler() {
		return new AbstractUriHandler() {
			
			@Override
			public Intent createMainIntent(Context context, Uri uri) {
				return null;
			}
		};
	}

}
