/*
 * Adds a Notifications entry to the app's configuration menu, supplying its title, an empty value,
 * the fragment to embed and the activity to open. createFragment reuses a
 * NotificationsConfigurationFragment the activity already holds before making a new one.
 * startActivity instead opens NotificationsConfigurationActivity with the current configuration.
 */
package com.ixnerex.communications.ui.config;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.communications.R;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableConfigurationMenuItem;
import com.ixnerex.core.plugable.PlugableComponent;

public class NotificationsConfigurationPlugableMenuItem extends AbstractPlugableConfigurationMenuItem {

    public NotificationsConfigurationPlugableMenuItem() {
        // Registers the item under the identifier NotificationsConfiguration at medium priority,
        // with null as the first argument.
        super(null, "NotificationsConfiguration", PlugableComponent.PlugablePriority.MEDIUM);
    }

    @Override
    public int getTitleResId() {
        return R.string.cmnNotifications;
    }

    @Override
    public String getValue(CurrentConfiguration currentConfiguration) {
        // The item supplies no value text alongside its title.
        return null;
    }

    @Override
    public AbstractFragment createFragment(AbstractFragmentActivity actualActivity, CurrentConfiguration currentConfiguration) {
        // If the activity already holds this fragment, that instance is returned unchanged.
        // Otherwise a new one is made with no arguments, so currentConfiguration is not passed to
        // the fragment on either path.
        NotificationsConfigurationFragment notificationsConfigurationFragment = actualActivity.getFragment(NotificationsConfigurationFragment.class);
        if (notificationsConfigurationFragment == null) {
            notificationsConfigurationFragment = new NotificationsConfigurationFragment();
        }
        return notificationsConfigurationFragment;
    }

    @Override
    public void startActivity(AbstractFragmentActivity actualActivity, CurrentConfiguration currentConfiguration) {
        NotificationsConfigurationActivity.start(actualActivity, currentConfiguration);
    }

}
