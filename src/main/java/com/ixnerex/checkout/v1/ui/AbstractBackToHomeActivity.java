/*
 * Sends the user to the home screen instead of the previous screen, both for the system back key
 * and for the action bar's home button, which is routed through the same back handler.
 */
package com.ixnerex.checkout.v1.ui;

import android.view.MenuItem;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

public abstract class AbstractBackToHomeActivity extends DespegarFragmentContainerActivity {

	@Override
	public void onBackPressed() {
		CoreAndroidApplication.get().startHomeActivity(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the action bar's up button, so it behaves exactly like back here.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

}
