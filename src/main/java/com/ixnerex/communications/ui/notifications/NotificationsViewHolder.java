/*
 * Looks up the row container, icon, title, description and date views once, when the holder is
 * created, so that binding code can set them through the public fields without repeated lookups.
 */
package com.ixnerex.communications.ui.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.communications.R;

/**
 * A row of the notifications inbox; each push strategy fills it for its own notifications.
 */
public class NotificationsViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rowRelativeLayout;
    public ImageView iconImageView;
    public TextView titleTextView;
    public TextView descriptionTextView;
    public TextView receivedDateTextView;

    public NotificationsViewHolder(View itemView) {
        super(itemView);
        // Assumes the row layout declares these ids with these view types: a missing id leaves its
        // field null, and a different view type throws a ClassCastException here.
        rowRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.notificationRow);
        iconImageView = (ImageView) itemView.findViewById(R.id.notificationIcon);
        titleTextView = (TextView) itemView.findViewById(R.id.notificationTitle);
        descriptionTextView = (TextView) itemView.findViewById(R.id.notificationDescription);
        receivedDateTextView = (TextView) itemView.findViewById(R.id.notificationDate);
    }
}
