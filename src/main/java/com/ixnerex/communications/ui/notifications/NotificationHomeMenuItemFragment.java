package com.ixnerex.communications.ui.notifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.communications.R;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.commons.PushNotificationsListener;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.strategy.PushNotificationStrategy;
import com.ixnerex.communications.usecase.notification.GetStoredNotificationsUseCase;
import com.ixnerex.communications.usecase.notification.NotificationsMarkAsSeenUseCase;
import com.ixnerex.communications.usecase.service.GetNotificationsUseCase;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.uri.HomeUriHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications item of the home menu: a bell with the unread count. Tapping it shows the
 * inbox; tapping a notification opens what it points at.
 */
public class NotificationHomeMenuItemFragment extends AbstractFragment {

    private CurrentConfiguration currentConfiguration;
    private Menu menu;
    private final PushNotificationsListener pushNotificationsListener = new PushNotificationsListener() {

        @Override
        public void onClick() {
            showInbox();
        }

        @Override
        public void onFinishUseCase() {
        }

        @Override
        public void onFinishFailedUseCase(AbstractException exception) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.cmn_notifications_menu_item, menu);
        this.menu = menu;
        pushNotificationsListener.onCreateOptionsMenu(menu);
        pushNotificationsListener.updateUnreadPushNotificationsMenuItem(menu);
    }

    /**
     * Fetches the inbox from the service on each resume, then shows how many are unread. A home
     * opened with the inbox link shows the inbox once, when that fetch has finished.
     */
    @Override
    public void onResume() {
        super.onResume();
        Uri link = getActivity().getIntent().getData();
        final boolean inboxLink = link != null && HomeUriHandler.INBOX_PATH.equals(link.getPath());
        if (inboxLink) {
            getActivity().getIntent().setData(null);
        }
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                final GetNotificationsUseCase useCase = new GetNotificationsUseCase();
                useCase.run();
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!useCase.isFinishFailed()) {
                            pushNotificationsListener.setUnreadPushNotificationsText(useCase.getUnreadPushNotifications());
                            if (menu != null) {
                                pushNotificationsListener.updateUnreadPushNotificationsMenuItem(menu);
                            }
                        }
                        if (inboxLink) {
                            showInbox();
                        }
                    }
                });
            }
        });
    }

    private void showInbox() {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                final GetStoredNotificationsUseCase storedUseCase = new GetStoredNotificationsUseCase();
                storedUseCase.run();
                new NotificationsMarkAsSeenUseCase().run();
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        List<PushNotification> notifications = storedUseCase.getNotificationsList();
                        RecyclerView recyclerView = new RecyclerView(getActivity());
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(new InboxAdapter(notifications != null ? notifications : new ArrayList<PushNotification>()));
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.cmnNotifications)
                                .setView(recyclerView)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                        pushNotificationsListener.setUnreadPushNotificationsText(0);
                        if (menu != null) {
                            pushNotificationsListener.updateUnreadPushNotificationsMenuItem(menu);
                        }
                    }
                });
            }
        });
    }

    private PushNotificationStrategy getStrategy(PushNotification notification) {
        return CommunicationsAppModule.get().getPushNotificationResolver().resolve(notification.getType(), notification.getModule());
    }

    private class InboxAdapter extends RecyclerView.Adapter<NotificationsViewHolder> {

        private final List<PushNotification> notifications;

        InboxAdapter(List<PushNotification> notifications) {
            this.notifications = notifications;
        }

        @Override
        public NotificationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cmn_notification_item, parent, false);
            return new NotificationsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NotificationsViewHolder holder, int position) {
            final PushNotification notification = notifications.get(position);
            final PushNotificationStrategy strategy = getStrategy(notification);
            if (strategy == null) {
                return;
            }
            strategy.buildNotificationViewHolder(holder, notification, getActivity());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = strategy.getActionIntent(currentConfiguration, notification);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }
    }
}
