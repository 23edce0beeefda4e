/*
 * Shows an alert dialog saying location is disabled, with accept and skip buttons. On accept it
 * opens the system location source settings screen, but only if that intent can be handled.
 */
package com.ixnerex.commons.android.dialog;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.IntentUtils;

public class LocalizationDisabledAlertDialogFragment extends AlertDialogFragment {

	private static final String LOCALIZATION_DISABLED_SCREEN_VIEW_NAME = "LocalizationDisabledDialogFragment";

	public static void show(FragmentActivity activity) {
		// Nothing is shown while a fragment is already registered under this class's simple name.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(LocalizationDisabledAlertDialogFragment.class.getSimpleName());
		if (fragment == null) {
			AlertDialogFragment.show(activity, new LocalizationDisabledAlertDialogFragment(), R.string.localizationDialogTitle,
					R.string.localizationDisabledDialogDescription, R.string.accept, R.string.skip, true, false, LOCALIZATION_DISABLED_SCREEN_VIEW_NAME);
		}
	}

	@Override
	protected void onPositiveClick() {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Without this check, accepting on a device with no activity for the location-settings
		// action would try to start an unresolvable intent. With it, accepting simply does nothing
		// there.
		if (IntentUtils.isIntentAvailable(intent)) {
			getActivity().startActivity(intent);
		}
	}

}
