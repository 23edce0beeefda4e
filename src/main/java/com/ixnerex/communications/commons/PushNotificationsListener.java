/*
 * Base for screens that show the notifications toolbar button with an unread badge.
 * onCreateOptionsMenu connects the button's action provider to this listener, and
 * updateUnreadPushNotificationsMenuItem redraws the badge from the count given to
 * setUnreadPushNotificationsText. The count lives in one nullable field, so it must be set before
 * the menu is refreshed for the badge to change. The use-case start and update callbacks do
 * nothing here.
 */
package com.ixnerex.communications.commons;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.provider.TwoStateClickListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.communications.R;

public abstract class PushNotificationsListener implements TwoStateClickListener, DefaultUseCaseListener {

    /**
     * Counts below this limit are shown as digits; anything from 100 up is shown as the fixed text
     * below.
     */
    private static final int MAX_UNREAD_PUSH_NOTIFICATIONS = 100;
    private static final String MAX_UNREAD_PUSH_NOTIFICATIONS_TEXT = "+99";

    /**
     * Unread count; null or a value of zero or less shows no badge.
     */
    private Integer unreadPushNotificationsText;

    @Override
    public void onStartUseCase() {}
    @Override
    public void onUpdateUseCase() {}

    public void onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.notifications);
        // The cast expects the notifications menu item to use a NotificationsActionProvider.
        final NotificationsActionProvider notificationsActionProvider = (NotificationsActionProvider) MenuItemCompat.getActionProvider(menuItem);
        // A tap on the icon then reaches this listener's onClick through the provider.
        notificationsActionProvider.setOnItemClickListener(this);
    }

    public void updateUnreadPushNotificationsMenuItem(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.notifications);
        // Menus without the notifications item are left untouched.
        if (menuItem != null) {
            final TextView unreadPushNotifications = (TextView) menuItem.getActionView().findViewById(R.id.unreadPushNotifications);

            // The badge is hidden first, so it stays hidden whenever there are no unread
            // notifications.
            unreadPushNotifications.setVisibility(View.GONE);
            if (areUnreadNotifications()) {
                String text = getUnreadPushNotificationsText();
                unreadPushNotifications.setText(text);
                unreadPushNotifications.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getUnreadPushNotificationsText() {
        // Only called after areUnreadNotifications, so the value is non-null; for example 42 gives
        // "42", and 100 or 150 give "+99".
        return unreadPushNotificationsText.intValue() < MAX_UNREAD_PUSH_NOTIFICATIONS ? unreadPushNotificationsText.toString() : MAX_UNREAD_PUSH_NOTIFICATIONS_TEXT;
    }

    private boolean areUnreadNotifications() {
        // The null check comes first so the unboxing in the comparison never sees null.
        return unreadPushNotificationsText != null && unreadPushNotificationsText > 0;
    }

    public Integer getUnreadPushNotificationTexts() {
        return unreadPushNotificationsText;
    }

    public void setUnreadPushNotificationsText(Integer unreadPushNotifications) {
        this.unreadPushNotificationsText = unreadPushNotifications;
    }
}
