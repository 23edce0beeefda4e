/*
 * Configures the single-state action provider for the notifications icon by supplying its layout,
 * the id of the clickable image in that layout, and the string shown on a long press.
 */
package com.ixnerex.commons.notifications;

import android.content.Context;

import com.gm.despegar.R;

public class NotificationsActionProvider extends SingleStateActionProvider {

    public NotificationsActionProvider(Context context) {
        super(context);
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.notifications_counter_icon;
    }

    @Override
    protected Integer getImageViewId() {
        return R.id.notificationsIcon;
    }

    @Override
    protected Integer getCheatSheetResId() {
        return R.string.notifications;
    }

}
