package com.ixnerex.communications.ui.notifications;

// TODO-SKEL
public class NotificationsViewHolder {
}
