/*
 * Loads the last version the tutorial was shown for and builds a TutorialManager from it. If the
 * tutorial will be shown, it records the current app version code so the same steps are not shown
 * again on later runs.
 */
package com.ixnerex.tutorial;

import android.content.SharedPreferences;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class TutorialManagerUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -4380660795411312667L;
    private TutorialManager tutorialManager;
    private CurrentConfiguration currentConfiguration;

    public TutorialManagerUseCase(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }


    @Override
    protected void doExecute() {
        String lastTutorialVersionShown = SharedPreferencesUtils.loadPreference(TutorialManager.PREFS_LAST_VERSION_TUTORIAL_SHOWN);
        tutorialManager = new TutorialManager(lastTutorialVersionShown);
        // The manager has already cached its step list against the old stored version, so
        // overwriting the preference here does not change what it returns.
        if (tutorialManager.hasToShowTutorial(currentConfiguration)) {
            SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor();
            editor.putString(TutorialManager.PREFS_LAST_VERSION_TUTORIAL_SHOWN, AndroidUtils.getVersionCode().toString());
            editor.commit();
        }
    }


    /**
     * Null until doExecute runs.
     */
    public TutorialManager getTutorialManager() {
        return tutorialManager;
    }


    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }
}
