/*
 * Adds a menu entry that opens the configuration's terms-and-conditions URL in a web view, either
 * embedded as a fragment or in its own activity. Both are titled with this entry's string
 * resource. The entry supplies no value and is offered only when that URL is not blank. The open
 * paths themselves pass the URL on unchecked.
 */
package com.ixnerex.ui.config;

import com.ixnerex.applib.R;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableConfigurationMenuItem;
import com.ixnerex.core.ui.WebViewActivity;
import com.ixnerex.core.ui.WebViewFragment;

public class TermsAndConditionsConfigurationPlugableHomeItem extends AbstractPlugableConfigurationMenuItem {
    
    public TermsAndConditionsConfigurationPlugableHomeItem() {
        super(null, "TermsAndConditionsConfiguration");
    }

    @Override
    public String getValue(CurrentConfiguration currentConfiguration) {
        // Returns null: the entry is a link with no current value of its own.
        return null;
    }

    @Override
    public AbstractFragment createFragment(AbstractFragmentActivity actualActivity,
            CurrentConfiguration currentConfiguration) {
        // The menu title resource is resolved and reused as the web view's title.
        return WebViewFragment.newInstance(currentConfiguration.getTermsAndConditionsUrl(), actualActivity.getString(getTitleResId()));
    }
    
    @Override
    public void startActivity(AbstractFragmentActivity actualActivity, CurrentConfiguration currentConfiguration) {
        // Activity variant, with the same URL and title as the fragment path.
        WebViewActivity.start(actualActivity, currentConfiguration.getTermsAndConditionsUrl(), actualActivity.getString(getTitleResId()));
    }

    @Override
    public int getTitleResId() {
        return R.string.appTermsAndConditions;
    }

    @Override
    public boolean hasToShown(CurrentConfiguration currentConfiguration) {
        String url = currentConfiguration.getTermsAndConditionsUrl();
        // A missing or blank terms URL keeps this entry out of the menu.
        return StringUtils.isNotBlank(url);
    }
    
}
