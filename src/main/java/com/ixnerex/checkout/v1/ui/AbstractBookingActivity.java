/*
 * Hosts a sliding-tray checkout fragment and decides what back navigation does. Back goes to the
 * fragment first. If the fragment doesn't consume it, the fragment is a booking fragment, the exit
 * dialog is enabled and an expandable view has been expanded, the first back shows an
 * exit-confirmation dialog and a second back leaves. The dialog callbacks either leave and log
 * analytics, or clear the pressed flag. The header is hidden when the root view is too short.
 */
package com.ixnerex.checkout.v1.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import com.ixnerex.checkout.ab.CheckoutABTestingUtils;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

public abstract class AbstractBookingActivity extends DespegarFragmentContainerActivity implements ExitCheckoutDialog.ExitCheckoutDialogListener {

	private static final int						MINIMUM_HEIGHT_TO_SHOW_HEADER	= 240;
	/**
	 * Set when the exit dialog is shown, so the next back press leaves the screen. Cleared by the
	 * dialog's cancel and dismiss callbacks.
	 */
	private boolean									BACK_ALREADY_PRESSED			= false;
	/**
	 * Set only by onExpandableViewExpanded and never cleared here. The exit dialog is offered only
	 * after this becomes true.
	 */
	private boolean									EXPANDABLE_VIEW_EXPANDED		= false;

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		// On recreation a dialog fragment may come back through the fragment manager, but these
		// flags start again as false. Removing the dialog keeps the two in step.
		if (savedInstanceState != null) {
			dismissExitDialogIfIsVisible();
		}
	}

	@Override
	protected void onRootViewHeightChanged(int rootViewHeight) {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Scales pixels by ydpi/160. For example, 480 px at ydpi 320 gives 480/2 = 240, which is
		// not below the minimum, so the header shows.
		int height = Math.round(rootViewHeight / (dm.ydpi / DisplayMetrics.DENSITY_DEFAULT));

		boolean show = true;
		if (height < MINIMUM_HEIGHT_TO_SHOW_HEADER) {
			show = false;
		}

		// Assumes the hosted fragment is an AbstractSlidingTrayFragment; any other type throws
		// ClassCastException.
		AbstractSlidingTrayFragment f = (AbstractSlidingTrayFragment) getFragment();
		f.setHeaderContainerVisibility(show);

	}

	@Override
	public void onBackPressed() {
		AbstractSlidingTrayFragment fragment = (AbstractSlidingTrayFragment) getFragment();

		// A true result means the fragment handled back itself, so the activity does nothing more.
		if (!fragment.onBackPressed()) {
			if (fragment instanceof AbstractBookingFragment && CheckoutABTestingUtils.isExitCheckoutDialogEnabled() && EXPANDABLE_VIEW_EXPANDED) {
				if (BACK_ALREADY_PRESSED) {
					super.onBackPressed();
				} else {
					ExitCheckoutDialog.show(this);
					BACK_ALREADY_PRESSED = true;
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button goes through the dialog logic only while the A/B flag is on; otherwise
		// the base class handles it.
		if (CheckoutABTestingUtils.isExitCheckoutDialogEnabled() && item.getItemId() == android.R.id.home) {

			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onExitCheckoutContinueClick() {
		// Calls super directly so the dialog check in onBackPressed is skipped.
		super.onBackPressed();
		AbstractBookingFragment fragment = (AbstractBookingFragment) getFragment();
		if (fragment != null) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackExitCheckoutDialogContinueOption(fragment.getAppModule());
		}
	}

	@Override
	public void onExitCheckoutCancelClick() {
		BACK_ALREADY_PRESSED = false;
		AbstractBookingFragment fragment = (AbstractBookingFragment) getFragment();
		if (fragment != null) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackExitCheckoutDialogExitOption(fragment.getAppModule());

		}
	}

	@Override
	public void onDismissDialog() {
		BACK_ALREADY_PRESSED = false;
	}

	public void onExpandableViewExpanded() {
		EXPANDABLE_VIEW_EXPANDED = true;
	}

	private void dismissExitDialogIfIsVisible() {
		Fragment fragmentDialog = getSupportFragmentManager().findFragmentByTag(ExitCheckoutDialog.class.getSimpleName());
		if (fragmentDialog != null) {
			AlertDialogFragment warningAlertDialog = (AlertDialogFragment) fragmentDialog;
			warningAlertDialog.dismiss();
			getSupportFragmentManager().beginTransaction().remove(fragmentDialog).commit();
		}
	}
}
