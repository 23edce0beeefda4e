/*
 * Links the notifications menu item to its action provider and drives a counter badge on the
 * item's view. onCreateOptionsMenu must run first: it finds the item, keeps its provider and
 * action view, and registers this object as the provider's click listener.
 * updateNotificationsCount then reads the stored count and either shows it in the counter text or
 * hides the counter. The three use-case callbacks shown here do nothing.
 */
package com.ixnerex.commons.notifications;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.provider.TwoStateClickListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.gm.despegar.R;

public abstract class NotificationsActionConnector implements TwoStateClickListener, DefaultUseCaseListener {

    private static final int MAX_NOTIFICATION_COUNT = 100;
    private static final String MAX_NOTIFICATION_COUNT_TEXT = "+99";
    private Integer notificationsCount;

    private MenuItem menuItem;
    private NotificationsActionProvider notificationsActionProvider;
    private View notificationsActionView;

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menuItem = menu.findItem(R.id.notifications);
        // The cast requires the menu's notifications item to declare a
        // NotificationsActionProvider; any other provider type throws ClassCastException.
        this.notificationsActionProvider = (NotificationsActionProvider) menuItem.getActionProvider();
        this.notificationsActionView = menuItem.getActionView();
        this.notificationsActionProvider.setOnItemClickListener(this);
    }

    public Integer getNotificationsCount() {
        return notificationsCount;
    }

    public void setNotificationsCount(Integer notificationsCount) {
        this.notificationsCount = notificationsCount;
    }

    public void updateNotificationsCount() {
        TextView notificationsCounterTextView = (TextView) notificationsActionView.findViewById(R.id.notificationsCounter);
        if (notificationsCount != null && notificationsCount > 0) {
            // Counts from 1 to 99 show as digits, and 100 or more show the capped text; for
            // example, 250 displays +99.
            notificationsCounterTextView.setText(notificationsCount < MAX_NOTIFICATION_COUNT ? notificationsCount
                    .toString() : MAX_NOTIFICATION_COUNT_TEXT);
            notificationsCounterTextView.setVisibility(View.VISIBLE);
        } else {
            // A null, zero or negative count hides the badge, and GONE makes it take no layout
            // space.
            notificationsCounterTextView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onStartUseCase() {

    }

    @Override
    public void onUpdateUseCase() {

    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {

    }
    
}
