/*
 * Adds a menu entry that opens the configuration's current-promotions URL in a web view, either as
 * an embedded fragment or as a separate activity. The entry's own string resource titles both. The
 * entry supplies no value and is offered only when that URL is not blank. Both open paths pass the
 * URL on without checking it themselves.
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

public class CurrentPromotionsConfigurationPlugableMenuItem extends AbstractPlugableConfigurationMenuItem {
    
    public CurrentPromotionsConfigurationPlugableMenuItem() {
        super(null, "CurrentPromotionsConfiguration");
    }

    @Override
    public String getValue(CurrentConfiguration currentConfiguration) {
        // Returns null: this entry is only a link and carries no current value of its own.
        return null;
    }

    @Override
    public AbstractFragment createFragment(AbstractFragmentActivity actualActivity,
            CurrentConfiguration currentConfiguration) {
        // The same title resource used for the menu label is passed on as the web view's title.
        return WebViewFragment.newInstance(currentConfiguration.getCurrentPromotionsUrl(), actualActivity.getString(getTitleResId()));
    }
    
    @Override
    public void startActivity(AbstractFragmentActivity actualActivity, CurrentConfiguration currentConfiguration) {
        // Activity variant of the same screen, with the same URL and title as the fragment path.
        WebViewActivity.start(actualActivity, currentConfiguration.getCurrentPromotionsUrl(), actualActivity.getString(getTitleResId()));
    }

    @Override
    public int getTitleResId() {
        return R.string.appCurrentPromotions;
    }

    @Override
    public boolean hasToShown(CurrentConfiguration currentConfiguration) {
        String url = currentConfiguration.getCurrentPromotionsUrl();
        // Shown only when the URL passes the not-blank check, so a configuration without a
        // promotions URL keeps this entry out of the menu.
        return StringUtils.isNotBlank(url);
    }
    
}
