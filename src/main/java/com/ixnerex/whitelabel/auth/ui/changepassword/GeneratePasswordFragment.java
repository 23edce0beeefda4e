/*
 * Configures the shared password form for the token flow. Its title and both field hints come from
 * string resources, the flow state becomes GENERATE_PASSWORD once the view exists, and validators
 * are shown first, unlike the change-password variant.
 */
package com.ixnerex.whitelabel.auth.ui.changepassword;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.whitelabel.auth.R;

public class GeneratePasswordFragment extends PasswordFragment {

	public final static String TAG = GeneratePasswordFragment.class.getSimpleName();

	@Override
	public int titleResourceId() {
		return R.string.ath_textview_fragmentgeneratepassword_title_recover;
	}

	@Override
	public int firstPasswordHintResourceId() {
		return R.string.ath_hint_fragmentpassword_old;
	}

	@Override
	public int secondPasswordHintResourceId() {
		return R.string.ath_hint_fragmentgeneratepassword_new;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set after super.onViewCreated returns, so any flow value the base class assigns there is
		// replaced.
		currentFlow = FlowState.GENERATE_PASSWORD;
	}

	@Override
	public Boolean hasToShowValidatorsFirst() {
		return true;
	}

	public static GeneratePasswordFragment newInstance() {
		return new GeneratePasswordFragment();
	}
}
