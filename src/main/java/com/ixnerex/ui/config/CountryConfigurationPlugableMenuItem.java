/*
 * Adds a country entry to the configuration menu. Its title comes from a string resource, and the
 * value shown is the country name from the current configuration. Opening the entry either embeds
 * the country grid fragment or launches the country activity.
 */
package com.ixnerex.ui.config;

import com.ixnerex.AppLibApplication;
import com.ixnerex.applib.R;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableConfigurationMenuItem;

public class CountryConfigurationPlugableMenuItem extends AbstractPlugableConfigurationMenuItem {

    public CountryConfigurationPlugableMenuItem() {
        super(null, "CountryConfiguration");
    }

    @Override
    public int getTitleResId() {
        return R.string.appCountry;
    }

    @Override
    public String getValue(CurrentConfiguration currentConfiguration) {
        // Needs a non-null country in the configuration; otherwise this call throws a
        // NullPointerException.
        return currentConfiguration.getCountry().getName();
    }

    @Override
    public AbstractFragment createFragment(AbstractFragmentActivity actualActivity,
            CurrentConfiguration currentConfiguration) {
        // Reuses the grid fragment instance the activity already holds, if there is one; a new
        // instance is built only when the lookup yields null.
        CountryConfigurationGridFragment countryConfigurationFragment =
                actualActivity.getFragment(CountryConfigurationGridFragment.class);
        if (countryConfigurationFragment == null) {
            countryConfigurationFragment = new CountryConfigurationGridFragment();
        }
        return countryConfigurationFragment;
    }

    @Override
    public void startActivity(AbstractFragmentActivity actualActivity, CurrentConfiguration currentConfiguration) {
        CountryConfigurationActivity.start(actualActivity);
    }
    
    @Override
    public boolean hasToShown(CurrentConfiguration currentConfiguration) {
        // The entry is hidden whenever the application context's flag check returns true, whatever
        // configuration is passed in.
        return !AppLibApplication.get().getAppContext().isDecolar();
    }

}
