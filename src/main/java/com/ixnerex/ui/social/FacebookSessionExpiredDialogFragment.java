/*
 * Alert dialog shown when the Facebook session has expired. Accepting restarts the Facebook login
 * through the helper fragment already attached to the activity.
 */
package com.ixnerex.ui.social;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.gm.despegar.R;

public class FacebookSessionExpiredDialogFragment extends AlertDialogFragment {

    public static void show(FragmentActivity activity) {
	FacebookSessionExpiredDialogFragment facebookSessionExpiredDialogFragment = new FacebookSessionExpiredDialogFragment();
	AlertDialogFragment.show(activity, facebookSessionExpiredDialogFragment, R.string.facebookSessionExpired,
		R.string.facebookSessionExpiredDescription, R.string.accept, R.string.cancel, false, false);
    }

    @Override
    protected void onPositiveClick() {
	// Requires the host to be an AbstractFragmentActivity that already holds a
	// MyDespegarFacebookLoginHelperFragment, because both casts depend on it.
	MyDespegarFacebookLoginHelperFragment facebookLoginHelperFragment = (MyDespegarFacebookLoginHelperFragment) ((AbstractFragmentActivity) getActivity())
		.getFragment(MyDespegarFacebookLoginHelperFragment.class);
	facebookLoginHelperFragment.startLoginProcess();
    }
}
