/*
 * Notifications toolbar action: gives SingleStateActionProvider the counter-icon layout, the image
 * view that takes clicks, and the string shown as the long-press hint.
 */
package com.ixnerex.communications.commons;

import android.content.Context;

import com.ixnerex.communications.R;

public class NotificationsActionProvider extends SingleStateActionProvider {

    public NotificationsActionProvider(Context context) {
        super(context);
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.cmn_notifications_counter_icon;
    }

    @Override
    protected Integer getImageViewId() {
        return R.id.notificationsIcon;
    }

    @Override
    protected Integer getCheatSheetResId() {
        return R.string.cmnNotifications;
    }

}
