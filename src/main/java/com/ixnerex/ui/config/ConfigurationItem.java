/*
 * Lists the rows of a settings screen as enum constants. Each constant carries a title string
 * resource, a value shown beside that title, and the action run when the row is picked. Every
 * constant forwards its selection to a method on ConfigurationFragment. The four legal entries
 * read a URL from the current configuration and pass it, with their own title, to
 * onUrlItemSelected. Two static factories build the ordered row lists for the legal and general
 * sections. The general list leaves out or adds rows depending on application and tutorial state.
 */
package com.ixnerex.ui.config;

import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.tutorial.TutorialManager;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum ConfigurationItem implements Serializable {

    /**
     * The only constant with a value text: the selected country's name, read from the fragment at
     * bind time.
     */
    COUNTRY_CONFIGURATION_TYPE(R.string.country) {

        @Override
        public void onSelected(ConfigurationFragment configurationFragment, CurrentConfiguration currentConfiguration) {
            configurationFragment.onCountryConfigurationFragmentSelected(currentConfiguration);
        }

        @Override
        public String getValue(ConfigurationFragment configurationFragment) {
            return configurationFragment.getSelectedCountryName();
        }

    },
    NOTIFICATIONS_CONFIGURATION_TYPE(R.string.notifications) {

        @Override
        public void onSelected(ConfigurationFragment configurationFragment, CurrentConfiguration currentConfiguration) {
            configurationFragment.onNotificationsServiceFragmentSelected(currentConfiguration);
        }

        @Override
        public String getValue(ConfigurationFragment configurationFragment) {
            // A null value shows the row with no text beside its title.
            return null;
        }
    },
    TUTORIAL_CONFIGURATION_TYPE(R.string.tutorialSee) {

        @Override
        public void onSelected(ConfigurationFragment configurationFragment, CurrentConfiguration currentConfiguration) {
            configurationFragment.onTutorialFragmentSelected(currentConfiguration);
        }

        @Override
        public String getValue(ConfigurationFragment configurationFragment) {
            return null;
        }
    },
    CURRENT_PROMOTIONS_TYPE(R.string.currentPromotions) {

        @Override
        public void onSelected(ConfigurationFragment configurationFragment, CurrentConfiguration currentConfiguration) {
            String url = currentConfiguration.getCurrentPromotionsUrl();
            // getTitleResId passes this constant's own title, so the opened page is labelled like
            // the row that opened it.
            configurationFragment.onUrlItemSelected(currentConfiguration, url, getTitleResId());
        }

        @Override
        public String getValue(ConfigurationFragment configurationFragment) {
            return null;
        }

    },
    CARD_IO_LEGAL_INFO(R.string.cardIOInfoLegal) {
        @Override
        public String getValue(ConfigurationFragment configurationFragment) {
            return null;
        }

        @Override
        public void onSelected(ConfigurationFragment configurationFragment, CurrentConfiguration currentConfiguration) {
            String url = currentConfiguration.getCardIoLegalInfoUrl();
            configurationFragment.onUrlItemSelected(currentConfiguration, url, getTitleResId());
        }
    },
    TERMS_AND_CONDITIONS(R.string.termsAndConditions) {
        @Override
        public String getValue(ConfigurationFragment configurationFragment) {
            return null;
        }

        @Override
        public void onSelected(ConfigurationFragment configurationFragment, CurrentConfiguration currentConfiguration) {
            String url = currentConfiguration.getTermsAndConditionsUrl();
            configurationFragment.onUrlItemSelected(currentConfiguration, url, getTitleResId());
        }
    },
    PRIVACY_POLICY(R.string.privacyPolicy) {
        @Override
        public String getValue(ConfigurationFragment configurationFragment) {
            return null;
        }

        @Override
        public void onSelected(ConfigurationFragment configurationFragment, CurrentConfiguration currentConfiguration) {
            String url = currentConfiguration.getPrivacyPolicyUrl();
            configurationFragment.onUrlItemSelected(currentConfiguration, url, getTitleResId());
        }
    };

    /**
     * A string resource id used as the row title and, for URL rows, also as the title of the page
     * they open.
     */
    private int titleResId;

    private ConfigurationItem(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Each constant must supply both methods; a returned value may be null.
     */
    public abstract String getValue(ConfigurationFragment fragmentConfiguration);

    public abstract void onSelected(ConfigurationFragment fragmentConfiguration, CurrentConfiguration currentConfiguration);

    /**
     * The insertion order here is the display order: promotions, privacy policy, card legal info,
     * then terms and conditions.
     */
    public static List<ConfigurationItem> getLegalInformationConfigurationItems(CurrentConfiguration currentConfiguration, String discountTermsUrl) {
        List<ConfigurationItem> configurationItemsType = new ArrayList<ConfigurationItem>();
        configurationItemsType.add(CURRENT_PROMOTIONS_TYPE);
        configurationItemsType.add(PRIVACY_POLICY);
        configurationItemsType.add(CARD_IO_LEGAL_INFO);
        configurationItemsType.add(TERMS_AND_CONDITIONS);
        return configurationItemsType;
    }

    public static List<ConfigurationItem> getGeneralConfigurationItems(CurrentConfiguration currentConfiguration) {

        // The country row is left out when the application context's isDecolar() is true.
        boolean isDecolar = AndroidApplication.get().getDespegarApplicationContext().isDecolar();

        List<ConfigurationItem> configurationItemsType = new ArrayList<ConfigurationItem>();
        if(!isDecolar){
        	configurationItemsType.add(COUNTRY_CONFIGURATION_TYPE);
        }
        configurationItemsType.add(NOTIFICATIONS_CONFIGURATION_TYPE);
        // This TutorialManager is built with null and used here only to ask hasToShowTutorial. For
        // example, isDecolar false and a tutorial still due gives country, notifications,
        // tutorial; isDecolar true with no tutorial gives notifications alone.
        TutorialManager tutorialManager = new TutorialManager(null);
        if(tutorialManager.hasToShowTutorial(currentConfiguration)){
            configurationItemsType.add(TUTORIAL_CONFIGURATION_TYPE);
        }
        return configurationItemsType;
    }
}
