/*
 * Hosts a thanks screen and hands both the system back button and the toolbar home button to its
 * AbstractThanksFragment.
 */
package com.ixnerex.checkout.v1.ui;

import android.view.MenuItem;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;

public abstract class AbstractBookingThanksActivity extends DespegarFragmentContainerActivity {

	@Override
	public void onBackPressed() {
		// The cast throws if the hosted fragment is another type; super is not called, so leaving
		// the screen is up to the fragment.
		AbstractThanksFragment fragment = (AbstractThanksFragment) getFragment();
		fragment.onBackPressed();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemSelected;
		// Home is routed through onBackPressed, so both exits behave alike.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			itemSelected = true;
		} else {
			itemSelected = super.onOptionsItemSelected(item);
		}
		return itemSelected;
	}
}
