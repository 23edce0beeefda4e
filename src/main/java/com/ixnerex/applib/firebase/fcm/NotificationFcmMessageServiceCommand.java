/*
 * Takes the RemoteMessage from the command's bundle and chooses the title and text. Values from
 * the data map win over the notification part, and the app label is used when no title is found.
 * It then posts an auto-cancelling notification that opens the home screen. A message with no
 * text, or a bundle without the message, posts nothing, and every path returns 0.
 */
package com.ixnerex.applib.firebase.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.java.utils.IdGenerator;
import com.ixnerex.commons.service.RetriableServiceCommand;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Shows a push message of the core (one with a "coreMessageType") as a notification that opens the
 * home screen. The title and text come from the message's data ("title", "message") or from its
 * notification part.
 */
public class NotificationFcmMessageServiceCommand extends RetriableServiceCommand {

	private static final long serialVersionUID = 1L;

	private static final String REMOTE_MESSAGE_EXTRA = "remoteMessage";
	private static final String TITLE = "title";
	private static final String MESSAGE = "message";

	@Override
	public int execute(Bundle params) {
		// No parcel under "remoteMessage" means nothing to show.
		RemoteMessage remoteMessage = params.getParcelable(REMOTE_MESSAGE_EXTRA);
		if (remoteMessage == null) {
			return 0;
		}
		Map<String, String> data = remoteMessage.getData();
		String title = data.get(TITLE);
		String message = data.get(MESSAGE);
		RemoteMessage.Notification notification = remoteMessage.getNotification();
		if (notification != null) {
			// The data value wins when both exist; for example, data title "A" and notification
			// title "B" gives "A".
			title = title != null ? title : notification.getTitle();
			message = message != null ? message : notification.getBody();
		}
		// A title alone is not enough; without text from either source nothing is posted.
		if (message == null) {
			return 0;
		}
		Context context = AbstractApplication.get();
		if (title == null) {
			// Falls back to the application's label as the title.
			title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}
		Intent intent = AbstractApplication.get().createHomeActivityIntent(context);
		// Request code 0 with FLAG_UPDATE_CURRENT lets a matching PendingIntent be reused with
		// updated extras. FLAG_IMMUTABLE stops the receiver from changing the intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// BigTextStyle shows the full message when expanded, and setAutoCancel dismisses the
		// notification on tap.
		Notification androidNotification = new NotificationCompat.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		// A post with an id that is already shown replaces that notification.
		NotificationUtils.sendNotification(IdGenerator.getIntId(), androidNotification);
		return 0;
	}
}
