/*
 * Event wrapping an Android Intent, which watchers read back through getIntent.
 */
package com.ixnerex.core.event;

import android.content.Intent;

public class NotificationOpenedEvent implements Event {

    private Intent intent;

    public NotificationOpenedEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
