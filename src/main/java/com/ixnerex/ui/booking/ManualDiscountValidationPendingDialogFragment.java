/*
 * Yes/no alert about a discount code whose validation is still pending; only the positive answer
 * is forwarded to a listener.
 */
package com.ixnerex.ui.booking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.gm.despegar.R;

public class ManualDiscountValidationPendingDialogFragment extends AlertDialogFragment{
	
	/**
	 * Held only in this instance's field, not in the arguments, so after the fragment is recreated
	 * the listener is null and pressing yes does nothing.
	 */
	private OnPositiveButtonClickListener positiveButtonClickListener;
	
	public interface OnPositiveButtonClickListener{
		public void onPositiveButtonClick();
	}
	
	public static void show(Fragment targetFragment, OnPositiveButtonClickListener positiveButtonClickListener){
		ManualDiscountValidationPendingDialogFragment dialogFragment = new ManualDiscountValidationPendingDialogFragment();
		dialogFragment.setOnPositiveButtonClickListener(positiveButtonClickListener);
		
		FragmentActivity activity = targetFragment.getActivity();
		// The fragment argument supplies only the host activity; no target fragment is set, and
		// the remaining flags and null are passed straight to AlertDialogFragment.show.
		show(activity, dialogFragment, activity.getString(R.string.notice), activity.getString(R.string.pendingDiscountValidationAlertDialogMessage), 
				activity.getString(R.string.yes), activity.getString(R.string.no), false, false, null);
	}

	private void setOnPositiveButtonClickListener(OnPositiveButtonClickListener positiveButtonClickListener){
		this.positiveButtonClickListener = positiveButtonClickListener;
	}
	
	@Override
	protected void onPositiveClick() {
		if(positiveButtonClickListener != null){
			positiveButtonClickListener.onPositiveButtonClick();
		}
	}
}
