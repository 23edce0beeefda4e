/*
 * Runs the tutorial as a wizard. start passes the configuration and a TutorialManager in intent
 * extras, and onCreate reads them back and loads the wizard. getWizardSteps turns each step to
 * show into a WizardStep that builds a TutorialFragment and supplies the right button's colours
 * and click handling. Tapping a button with the EXIT action ends the tutorial, and finishing the
 * wizard opens login. Analytics events record the first displayed step, exits and logins, each by
 * step id.
 */
package com.ixnerex.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.commons.android.activity.DespegarActivityIf;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.commons.android.wizard.WizardStep;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialWizardActivity extends WizardActivity implements DespegarActivityIf {

    private ArrayList<WizardStep> wizardSteps;
    private TutorialManager tutorialManager;
    private CurrentConfiguration currentConfiguration;

    public static final String TUTORIAL_MANAGER_EXTRA = "tutorial_manager";

    /**
     * If the manager has already computed its step list, that cached list travels with it.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, TutorialManager tutorialManager) {
        Intent intent = new Intent(context, TutorialWizardActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(TUTORIAL_MANAGER_EXTRA, tutorialManager);
        context.startActivity(intent);
    }

    /**
     * The window feature is requested before super.onCreate, because window features cannot be
     * requested once content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        tutorialManager = (TutorialManager) getExtra(TUTORIAL_MANAGER_EXTRA);
        updateView();
    }

    /**
     * The list is built once and cached, so the first-step display event is sent only on the first
     * call. Steps follow the sorted order from the manager.
     */
    @Override
    public List<? extends WizardStep> getWizardSteps() {
        if (wizardSteps == null) {
            wizardSteps = new ArrayList<WizardStep>();

            final List<TutorialStep> stepsToShow = tutorialManager.getTutorialStepsToShow(currentConfiguration);

            for (final TutorialStep tutorialStep : stepsToShow) {

                WizardStep newStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle extras) {
                        return TutorialFragment.newInstance(tutorialStep);
                    }

                    @Override
                    public int getStepRightButtomTextColorResId() {
                        return tutorialStep.getRightButton().getTextColorResId();
                    }

                    @Override
                    public int getStepRightButtonColorResId() {
                        return tutorialStep.getRightButton().getColorResId();
                    }


                    @Override
                    public boolean onRightButtonClick() {
                        return onButtonClick(tutorialStep.getRightButton());
                    }


                    @Override
                    public boolean onLeftButtonClick() {
                        return onButtonClick(tutorialStep.getLeftButton());
                    }


                    // Returns false only for EXIT, after tracking the exit and finishing the
                    // activity, and returns true for any other action. The built right buttons
                    // always carry NEXT and the left ones EXIT.
                    private boolean onButtonClick(TutorialButton button) {
                        String screenId = tutorialStep.getId();
                        boolean onRightButtonClick = true;
                        if (TutorialAction.EXIT.equals(button.getAction())) {
                            DespegarAnalyticsSender.get().trackTutorialExit(screenId);
                            TutorialWizardActivity.this.finish();
                            onRightButtonClick = false;
                        }
                        return onRightButtonClick;
                    }


                    @Override
                    public String getStepId() {
                        return tutorialStep.getId();
                    }
                };
                wizardSteps.add(newStep);
                // Tracks the display for the first step only, because later pages are tracked by
                // TutorialFragment when they become visible.
                if (wizardSteps.size() == 1) {
                    String screenId = tutorialStep.getId();
                    DespegarAnalyticsSender.get().trackTutorialDisplay(screenId);
                }
            }

        }
        return wizardSteps;
    }


    @Override
    protected int getLeftStringResId() {
        return R.string.tutorialExit;
    }


    @Override
    protected int getRightStringResId() {
        return R.string.tutorialNext;
    }


    @Override
    protected int getStartStringResId() {
        return R.string.tutorialStart;
    }


    /**
     * This label is paired with onfinishWizard, which opens the login screen.
     */
    @Override
    protected int getFinishStringResId() {
        return R.string.tutorialLogin;
    }


    @Override
    public int leftButtonNonPresentVisibility() {
        return View.GONE;
    }

    /**
     * Tracks the login event with the current step's id, opens login with the profile home intent
     * passed along, then closes the tutorial.
     */
    @Override
    protected void onfinishWizard() {
        WizardStep tutorialStep = getCurrentWizardStep();
        String screenId = tutorialStep.getStepId();
        DespegarAnalyticsSender.get().trackTutorialLogin(screenId);
        AccountApi.get().getDespegarUserManager().startLoginActivity(this, currentConfiguration,
                AccountApi.get().getProfileHomeActivityIntent(this, currentConfiguration), true);
        finish();
    }


    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_HOTEL_AND_FLIGHT;
    }


    @Override
    public Boolean areAllRelatedProductTypesRequired() {
        return false;
    }


    /**
     * Sets RESULT_OK with an empty intent before finishing, for a caller that started this
     * activity for a result.
     */
    public void finishActivityWithResult() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    /**
     * Reloads the wizard from a fresh bundle that holds only the manager.
     */
    public void updateView() {
        loadWizard(createBundle());
    }


    private Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TUTORIAL_MANAGER_EXTRA, tutorialManager);
        return bundle;
    }

}
