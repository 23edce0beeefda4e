/*
 * Asks the user to confirm leaving the purchase and passes the button choices and the dismissal to
 * the hosting activity through the static listener. show() looks up an existing dialog by the
 * class's simple name and does nothing if one is found; otherwise it stores the activity as
 * listener and shows a fresh instance. onAttach re-points the listener at the current activity
 * after recreation, and onDetach clears it. Both button handlers dereference the listener without
 * a null check, so they rely on attach having run first.
 */
package com.ixnerex.checkout.v1.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

@SuppressWarnings("deprecation")
public class ExitCheckoutDialog extends AlertDialogFragment{
	
	/**
	 * Static, so every instance calls the listener stored by the last show() that created a
	 * dialog; it is refreshed on attach and cleared on detach.
	 */
	private static ExitCheckoutDialogListener listener;

	/**
	 * The bound type forces the caller to both expose getFragment() and implement the listener;
	 * that fragment's manager is used for the lookup and the show.
	 */
	public static final <T extends DespegarFragmentContainerActivity & ExitCheckoutDialogListener> void show(T activity){
		Fragment fragment = activity.getFragment();
		ExitCheckoutDialog exitCheckoutDialogFragment = (ExitCheckoutDialog) fragment.getFragmentManager().findFragmentByTag(ExitCheckoutDialog.class.getSimpleName());
		if(exitCheckoutDialogFragment == null){
			listener = (ExitCheckoutDialogListener) activity;
			ExitCheckoutDialog newDialogFragment = new ExitCheckoutDialog();
			AlertDialogFragment.show(fragment.getFragmentManager(), 
					newDialogFragment, 
					null,
					fragment.getString(R.string.chkConfirmExitPurchase),
					fragment.getString(R.string.chkExit),
					fragment.getString(R.string.chkContinuePurchase),
					true, 
					true, 
					null,
					null);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (ExitCheckoutDialogListener) activity;
	}

	@Override
	public void onDetach() {
		// The listener is cleared only while it still points at this dialog's own activity, so a
		// listener already stored for a newer activity is left in place.
		if (listener == getActivity()) {
			listener = null;
		}
		super.onDetach();
	}

	@Override
	protected void onPositiveClick() {
		listener.onExitCheckoutContinueClick();
		this.dismiss();
	}

	@Override
	protected void onNegativeClick() {
		listener.onExitCheckoutCancelClick();
		this.dismiss();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The dismiss callback is skipped once the activity is finishing; the cast requires every
		// listener to be a FragmentActivity.
		if(listener != null && !((FragmentActivity)listener).isFinishing()){
			listener.onDismissDialog();
		}
		super.onDismiss(dialog);
	}
	
	public interface ExitCheckoutDialogListener{
		
		public void onDismissDialog();
		
		public void onExitCheckoutCancelClick();
		
		public void onExitCheckoutContinueClick();
	}

}
