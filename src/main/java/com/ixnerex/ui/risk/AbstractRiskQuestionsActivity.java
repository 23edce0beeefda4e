/*
 * Hosts a risk-questions fragment and guards the back button. The first press only shows a warning
 * dialog; a later press returns RESULT_CANCELED to the caller and finishes.
 */
package com.ixnerex.ui.risk;

import android.support.v4.app.DialogFragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.gm.despegar.R;

public abstract class AbstractRiskQuestionsActivity extends DespegarFragmentContainerActivity {

	public static final int RISK_QUESTIONS_REQUEST_CODE = 1702;

	/**
	 * This flag is never reset, so after the first warning any later back press exits.
	 */
	private boolean backButtonPressed = false;

	@Override
	public void onBackPressed() {
		if (!backButtonPressed) {
			backButtonPressed = true;
			DialogFragment newFragment = MessageDialogFragment.newInstance(getString(R.string.backOnRiskQuestion));
			newFragment.show(getSupportFragmentManager(), DialogFragment.class.toString());
		} else {
			setResult(RESULT_CANCELED, null);
			super.onBackPressed();
		}
	}

}
