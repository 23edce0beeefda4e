/*
 * Configures the shared password form for the flow without a token. Its title and both field hints
 * come from string resources, the flow state becomes CHANGE_PASSWORD once the view exists, and
 * validators are not shown first.
 */
package com.ixnerex.whitelabel.auth.ui.changepassword;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.whitelabel.auth.R;

public class ChangePasswordFragment extends PasswordFragment {

	public final static String TAG = ChangePasswordFragment.class.getSimpleName();

	@Override
	public int titleResourceId() {
		return R.string.ath_textview_fragmentchangepassword_title_change;
	}

	@Override
	public int firstPasswordHintResourceId() {
		return R.string.ath_hint_fragmentchangepassword_actual_password;
	}

	@Override
	public int secondPasswordHintResourceId() {
		return R.string.ath_hint_fragmentchangepassword_new_password;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set after super.onViewCreated returns, so any flow value the base class assigns there is
		// replaced.
		currentFlow = FlowState.CHANGE_PASSWORD;
	}

	@Override
	public Boolean hasToShowValidatorsFirst() {
		return false;
	}

	public static ChangePasswordFragment newInstance() {
		return new ChangePasswordFragment();
	}
}
