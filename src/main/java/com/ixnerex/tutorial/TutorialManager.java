/*
 * Decides which tutorial steps to show and in what order. The constructor builds five
 * brand-specific steps. getTutorialStepsToShow filters them against a product configuration and
 * the last version the tutorial was shown for, sorts them by their order value and caches the
 * result. hasToShowTutorial combines that list with an enabled flag and a screen check. The
 * manager is Serializable, so the wizard activity can receive it through intent extras, cached
 * list included.
 */
package com.ixnerex.tutorial;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.ProductType;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TutorialManager implements Serializable {

    private static final long serialVersionUID = -700937878430388309L;
    /**
     * Preference key under which the use case stores the version code the tutorial was last shown
     * for.
     */
    public static final String PREFS_LAST_VERSION_TUTORIAL_SHOWN = "prefLastVersionTutorialShown";
    /**
     * Version code given to every built-in step, compared as a String with the stored last
     * version.
     */
    private static final String FIRST_TUTORIAL_VERSION = "190030300";
    private boolean enabled = true;
    private List<TutorialStep> tutorialSteps = new ArrayList<TutorialStep>();
    /**
     * Lazily built cache that stays null until the first getTutorialStepsToShow call.
     */
    private List<TutorialStep> tutorialStepsToShow;
    private String lastVersionShown;

    public TutorialManager(String lastVersionShown) {
        this.lastVersionShown = lastVersionShown;
        configureTutorialSteps();
    }


    /**
     * The checks short-circuit from left to right. Computing the step list, which fills the cache,
     * happens before the screen check, and an empty list alone returns false.
     */
    public boolean hasToShowTutorial(CurrentConfiguration currentConfiguration) {
        return enabled && getTutorialStepsToShow(currentConfiguration).size() > 0 && isScreenAppropriate();
    }


    private boolean isScreenAppropriate() {
        return ScreenUtils.isTutorialEnabled();
    }


    /**
     * The first call fixes the result, and later calls return the same list even when given
     * another configuration. Example: with hotels disabled, flights enabled and no version stored,
     * the list holds home, myDespegar, flight and login, with orders 1, 3, 4 and 5.
     */
    public List<TutorialStep> getTutorialStepsToShow(CurrentConfiguration currentConfiguration) {
        if (tutorialStepsToShow == null) {
            tutorialStepsToShow = new ArrayList<TutorialStep>();
            if (enabled) {
                for (TutorialStep tutorialStep : tutorialSteps) {
                    if (tutorialStep.hasToBeShown(currentConfiguration, lastVersionShown)) {
                        tutorialStepsToShow.add(tutorialStep);
                    }
                }
                // Sorts by TutorialStep.compareTo, so steps run in ascending order value.
                Collections.sort(tutorialStepsToShow);
            }
        }
        return tutorialStepsToShow;
    }

    /**
     * Does not clear the cache, so it only takes effect when called before the first
     * getTutorialStepsToShow.
     */
    void setTutorialSteps(List<TutorialStep> tutorialSteps) {
        this.tutorialSteps = tutorialSteps;
    }


    /**
     * Like setTutorialSteps, this must come before the first list computation to make any
     * difference.
     */
    void setLastVersionShown(String lastVersionShown) {
        this.lastVersionShown = lastVersionShown;
    }


    /**
     * Picks the drawable set from the application's brand flag, then builds the steps with order
     * values 1 to 5. The three MY_DESPEGAR steps pass the product check whatever the
     * configuration, while the hotel and flight steps depend on it.
     */
    private void configureTutorialSteps() {
    	Boolean isDecolar = AndroidApplication.get().getDespegarApplicationContext().isDecolar();
		int logo = isDecolar ? R.drawable.logo_home_decolar : R.drawable.logo_home_despegar;
		int tipWizardHome = isDecolar ? R.drawable.tip1_wizard_home_decolar : R.drawable.tip1_wizard_home_despegar;
		int tipWizardHotel = isDecolar ? R.drawable.tip2_wizard_home_decolar : R.drawable.tip2_wizard_home_despegar;
		int tipWizardMyDespegar = isDecolar ? R.drawable.tip3_wizard_home_decolar : R.drawable.tip3_wizard_home_despegar;
		int tipWizardFlight = isDecolar ? R.drawable.tip4_wizard_home_decolar : R.drawable.tip4_wizard_home_despegar;
		int tipWizardLogin = isDecolar ? R.drawable.tip5_wizard_home_decolar : R.drawable.tip5_wizard_home_despegar;

        // All five steps share this one EXIT button as their left button, while the builder gives
        // each step its own NEXT right button.
        TutorialButton exitButton = new TutorialButton(R.color.backgroundYellow, android.R.color.white, TutorialAction.EXIT);

        TutorialStep homeStep = new TutorialStepBuilder()
        .setId("home").setVersionCode(FIRST_TUTORIAL_VERSION)
                .setProductType(ProductType.MY_DESPEGAR)
                .setMessageResId(R.string.tutorialWelcome)
                .setOrder(1)
                .setLogoResId(logo)
                .setImageResId(tipWizardHome)
                .setBackgroundColorResId(R.color.lightBlue)
                .setLeftButton(exitButton)
                .setRightButtonColorResId(R.color.blue)
                .build();

        TutorialStep hotelStep = new TutorialStepBuilder()
        .setId("hotels").setVersionCode(FIRST_TUTORIAL_VERSION)
                .setProductType(ProductType.HOTEL)
                .setMessageResId(R.string.tutorialFindHotels)
                .setOrder(2)
                .setLogoResId(logo)
                .setImageResId(tipWizardHotel)
                .setBackgroundColorResId(R.color.greenLight).setLeftButton(exitButton)
                .setRightButtonColorResId(R.color.green)
                .build();

        TutorialStep myDespegarStep = new TutorialStepBuilder()
        .setId("myDespegar").setVersionCode(FIRST_TUTORIAL_VERSION)
                .setProductType(ProductType.MY_DESPEGAR)
                .setMessageResId(R.string.tutorialManageBookings)
                .setOrder(3)
                .setLogoResId(logo)
                .setImageResId(tipWizardMyDespegar)
                .setBackgroundColorResId(R.color.orange)
                .setLeftButton(exitButton)
                .setRightButtonColorResId(R.color.yellow)
                .build();

        TutorialStep flightStep = new TutorialStepBuilder()
                .setId("flight").setVersionCode(FIRST_TUTORIAL_VERSION)
                .setProductType(ProductType.FLIGHT)
                .setMessageResId(R.string.tutorialSearchForFlights).setOrder(4)
                .setLogoResId(logo)
                .setImageResId(tipWizardFlight)
                .setBackgroundColorResId(R.color.lightBlue)
                .setLeftButton(exitButton)
                .setRightButtonColorResId(R.color.blue)
                .build();

        TutorialStep loginStep = new TutorialStepBuilder()
                .setId("login").setVersionCode(FIRST_TUTORIAL_VERSION)
                .setProductType(ProductType.MY_DESPEGAR)
                .setMessageResId(R.string.tutorialAccessToMyDespegar)
                .setOrder(5)
                .setLogoResId(logo)
                .setImageResId(tipWizardLogin)
                .setBackgroundColorResId(R.color.red4)
                .setLeftButton(exitButton)
                .setRightButtonColorResId(R.color.red)
                .build();

        tutorialSteps.add(homeStep);
        tutorialSteps.add(hotelStep);
        tutorialSteps.add(myDespegarStep);
        tutorialSteps.add(flightStep);
        tutorialSteps.add(loginStep);
    }
}
