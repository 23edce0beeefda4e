/*
 * Maps a few account and social actions onto Google Analytics calls made through the
 * CoreGoogleAnalyticsHelper given to the constructor. These are the password visibility toggle, +1
 * and undo, and the start of a call.
 */
package com.ixnerex.core.analytics.google;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.social.SocialAction;
import com.ixnerex.core.analytics.CoreDefaultAnalyticsTracker;

public class CoreGoogleAnalyticsTracker extends CoreDefaultAnalyticsTracker {

    private static final String HIDE = "hide";

    private static final String SHOW = "show";

    private static final String SHOW_HIDE_PASSWORD_ACTION = "showHidePassword";

    private static final String ACCOUNT_CATEGORY = "account";
    
	private CoreGoogleAnalyticsHelper helper;

    public CoreGoogleAnalyticsTracker(final CoreGoogleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        // Only this method tolerates a null helper. The track methods below dereference it
        // directly.
        return helper != null && helper.isEnabled();
    }

    @Override
    public void trackShowHidePassword(final Boolean showPassword) {
        // Produces category account, action showHidePassword and label show for true or hide for
        // false. A null argument fails when it is unboxed.
        helper.sendEvent(ACCOUNT_CATEGORY, SHOW_HIDE_PASSWORD_ACTION, showPassword ? SHOW : HIDE);
    }

    @Override
    public void trackGooglePlusOne(final Boolean plusOne) {
        // true maps to PLUS_ONE and false to PLUS_ONE_UNDO. The target is always the app's Google
        // Play link.
        helper.sendSocialInteraction(AccountType.GOOGLE_PLUS,
            plusOne ? SocialAction.PLUS_ONE : SocialAction.PLUS_ONE_UNDO, GooglePlayUtils.getGooglePlayLink());
    }

    @Override
    public void trackSkypeStart(final String username) {
        // The username becomes the event label.
        helper.sendEvent("skype", "call", username);
    }
}
