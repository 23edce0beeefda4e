package com.ixnerex.commons.android.wizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One screen of a {@link WizardActivity}. The button callbacks return whether the wizard goes on
 * with its own navigation (previous / next step, or finishing on the last one).
 */
public abstract class WizardStep {

	/**
	 * @param extras the bundle given to {@link WizardActivity#loadWizard(Bundle)}
	 */
	public abstract Fragment createFragment(Bundle extras);

	/**
	 * @return the title shown above the step, or 0 for none
	 */
	public int getStepTitleResId() {
		return 0;
	}

	/**
	 * @return the background colour of the right button on this step, or 0 for the default one
	 */
	public int getStepRightButtonColorResId() {
		return 0;
	}

	/**
	 * @return the text colour of the right button on this step, or 0 for the default one
	 */
	public int getStepRightButtomTextColorResId() {
		return 0;
	}

	public boolean onRightButtonClick() {
		return true;
	}

	public boolean onLeftButtonClick() {
		return true;
	}

	public String getStepId() {
		return null;
	}
}
