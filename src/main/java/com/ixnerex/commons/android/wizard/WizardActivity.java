package com.ixnerex.commons.android.wizard;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.activity.FragmentContainerActivity;

import java.util.List;

/**
 * Activity that walks the user through its {@link #getWizardSteps()}, one fragment each, with a
 * left (back) and a right (next / finish) button. The right button can be disabled by the step
 * while its data is incomplete.
 */
public abstract class WizardActivity extends FragmentContainerActivity {

	private static final String CURRENT_STEP_INDEX = "wizardCurrentStepIndex";

	private int currentStepIndex = 0;
	private Bundle extras;

	private View header;
	private ImageView headerImage;
	private TextView stepTitle;
	private Button leftButton;
	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			currentStepIndex = savedInstanceState.getInt(CURRENT_STEP_INDEX, 0);
		}
		header = findView(R.id.wizardHeader);
		headerImage = findView(R.id.wizardHeaderImage);
		stepTitle = findView(R.id.wizardStepTitle);
		leftButton = findView(R.id.wizardLeftButton);
		rightButton = findView(R.id.wizardRightButton);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WizardStep step = getCurrentWizardStep();
				if ((step == null || step.onLeftButtonClick()) && !isFinishing()) {
					if (currentStepIndex > 0) {
						showStep(currentStepIndex - 1);
					} else {
						finish();
					}
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WizardStep step = getCurrentWizardStep();
				if ((step == null || step.onRightButtonClick()) && !isFinishing()) {
					if (isLastStep()) {
						onfinishWizard();
					} else {
						showStep(currentStepIndex + 1);
					}
				}
			}
		});
	}

	@Override
	public int getContentViewId() {
		return R.layout.wizard_activity;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CURRENT_STEP_INDEX, currentStepIndex);
	}

	/**
	 * Shows the current step (the first one, or the one shown before a recreation).
	 *
	 * @param extras handed to each step's {@link WizardStep#createFragment(Bundle)}
	 */
	public void loadWizard(Bundle extras) {
		this.extras = extras;
		List<? extends WizardStep> steps = getWizardSteps();
		if (steps == null || steps.isEmpty()) {
			finish();
			return;
		}
		if (currentStepIndex >= steps.size()) {
			currentStepIndex = 0;
		}
		showStep(currentStepIndex);
	}

	private void showStep(int index) {
		currentStepIndex = index;
		WizardStep step = getCurrentWizardStep();
		replaceFragment(step.createFragment(extras != null ? new Bundle(extras) : new Bundle()));
		if (step.getStepTitleResId() != 0) {
			stepTitle.setText(step.getStepTitleResId());
			stepTitle.setVisibility(View.VISIBLE);
		} else {
			stepTitle.setVisibility(View.GONE);
		}
		updateButtons(step);
	}

	private void updateButtons(WizardStep step) {
		if (currentStepIndex > 0) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(getLeftStringResId());
		} else {
			leftButton.setVisibility(leftButtonNonPresentVisibility());
			leftButton.setText(getLeftStringResId());
		}
		if (isLastStep()) {
			rightButton.setText(getFinishStringResId());
		} else if (currentStepIndex == 0) {
			rightButton.setText(getStartStringResId());
		} else {
			rightButton.setText(getRightStringResId());
		}
		if (step.getStepRightButtonColorResId() != 0) {
			rightButton.setBackgroundColor(ContextCompat.getColor(this, step.getStepRightButtonColorResId()));
		}
		if (step.getStepRightButtomTextColorResId() != 0) {
			rightButton.setTextColor(ContextCompat.getColor(this, step.getStepRightButtomTextColorResId()));
		}
		enableRight();
	}

	private boolean isLastStep() {
		List<? extends WizardStep> steps = getWizardSteps();
		return steps == null || currentStepIndex >= steps.size() - 1;
	}

	/**
	 * @return the step shown now, or null before {@link #loadWizard(Bundle)}
	 */
	public WizardStep getCurrentWizardStep() {
		List<? extends WizardStep> steps = getWizardSteps();
		return steps != null && currentStepIndex < steps.size() ? steps.get(currentStepIndex) : null;
	}

	/**
	 * Shows the header above the steps (hidden until then).
	 */
	public void enableHeader() {
		header.setVisibility(View.VISIBLE);
	}

	public void setHeaderBackground(int drawableResId) {
		header.setBackgroundResource(drawableResId);
	}

	public void setHeaderImage(int drawableResId) {
		headerImage.setImageResource(drawableResId);
		headerImage.setVisibility(View.VISIBLE);
	}

	public void enableRight() {
		rightButton.setEnabled(true);
	}

	public void disableRight() {
		rightButton.setEnabled(false);
	}

	/**
	 * @return the visibility of the left button where there is no previous step
	 */
	public int leftButtonNonPresentVisibility() {
		return View.INVISIBLE;
	}

	public abstract List<? extends WizardStep> getWizardSteps();

	protected abstract int getLeftStringResId();

	protected abstract int getRightStringResId();

	protected abstract int getStartStringResId();

	protected abstract int getFinishStringResId();

	/**
	 * Called when the right button is pressed on the last step.
	 */
	protected abstract void onfinishWizard();
}
