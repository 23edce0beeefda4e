/*
 * Fills one TutorialStep through chained setters. On build, it gives the step a right button with
 * the NEXT action, white text and the chosen colour.
 */
package com.ixnerex.tutorial;

import com.ixnerex.core.domain.ProductType;

public class TutorialStepBuilder {

    private TutorialStep tutorialStep;
    /**
     * Stays -1 if setRightButtonColorResId is never called, and that -1 is then passed on as the
     * button's colour.
     */
    private int rightButtonColorResId = -1;

    public TutorialStepBuilder() {
        tutorialStep = new TutorialStep();
    }

    /**
     * Returns the same TutorialStep instance on every call, and a second build only replaces its
     * right button, so use one builder per step.
     */
    public TutorialStep build() {

        TutorialButton rightButton = new TutorialButton(rightButtonColorResId, android.R.color.white, TutorialAction.NEXT);
        tutorialStep.setRightButton(rightButton);
        return tutorialStep;

    }

    public TutorialStepBuilder setId(String id) {
        tutorialStep.setId(id);
        return this;
    }


    public TutorialStepBuilder setVersionCode(String versionCode) {
        tutorialStep.setVersionCode(versionCode);
        return this;
    }


    public TutorialStepBuilder setProductType(ProductType productType) {
        this.tutorialStep.setProductType(productType);
        return this;
    }


    public TutorialStepBuilder setMessageResId(int messageResId) {
        this.tutorialStep.setMessageResId(messageResId);
        return this;
    }


    public TutorialStepBuilder setOrder(int order) {
        this.tutorialStep.setOrder(order);
        return this;
    }


    public TutorialStepBuilder setLogoResId(int logoResId) {
        this.tutorialStep.setLogoResId(logoResId);
        return this;
    }


    public TutorialStepBuilder setImageResId(int imageResId) {
        this.tutorialStep.setImageResId(imageResId);
        return this;
    }


    public TutorialStepBuilder setBackgroundColorResId(int backgroundColorResId) {
        this.tutorialStep.setBackgroundColorResId(backgroundColorResId);
        return this;
    }


    public TutorialStepBuilder setLeftButton(TutorialButton leftButton) {
        this.tutorialStep.setLeftButton(leftButton);
        return this;
    }


    /**
     * The colour is only stored here and reaches the step when build creates the right button. The
     * other setters write to the step immediately.
     */
    public TutorialStepBuilder setRightButtonColorResId(int rightButtonColorResId) {
        this.rightButtonColorResId = rightButtonColorResId;
        return this;
    }
}
