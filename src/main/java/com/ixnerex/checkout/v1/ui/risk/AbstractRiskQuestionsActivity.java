/*
 * Base activity for risk questions that guards the back button. The first press only shows a
 * warning message. Any later press sets RESULT_CANCELED with no data and leaves.
 */
package com.ixnerex.checkout.v1.ui.risk;

import android.support.v4.app.DialogFragment;

import com.ixnerex.checkout.R;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

public abstract class AbstractRiskQuestionsActivity extends DespegarFragmentContainerActivity {

    public static final int RISK_QUESTIONS_REQUEST_CODE = 1702;
    
    /**
     * Never reset to false, so after the first warning every back press exits.
     */
    private boolean backButtonPressed = false;

    @Override
    public void onBackPressed() {
        if (!backButtonPressed) {
            backButtonPressed = true;
            DialogFragment newFragment = MessageDialogFragment.newInstance(getString(R.string.chkBackOnRiskQuestion));
            newFragment.show(getSupportFragmentManager(), DialogFragment.class.toString());
        } else {
            setResult(RESULT_CANCELED, null);
            super.onBackPressed();
        }
    }

}
