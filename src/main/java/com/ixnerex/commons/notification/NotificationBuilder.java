package com.ixnerex.commons.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.ActivityHelper;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.commons.utils.IdGenerator;

/**
 * Builds a status bar notification of the app. Its name rides in the intent the notification opens,
 * marked as opened from a notification (see ActivityHelper), so the opening can be tracked; the
 * display is tracked when it is built.
 */
public class NotificationBuilder {

	public static final String NOTIFICATION_NAME_EXTRA = "notificationName";

	private static final String CHANNEL_ID = "default";
	private static final int LIGHT_ON_MS = 1000;
	private static final int LIGHT_OFF_MS = 2000;

	private final NotificationCompat.Builder builder;
	private String notificationName;
	private Bundle contentExtras = new Bundle();

	public NotificationBuilder(String notificationName) {
		this.notificationName = notificationName;
		builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID);
		builder.setAutoCancel(true);
	}

	private static Context getContext() {
		return AbstractApplication.get();
	}

	/**
	 * @return the referrer of the screens opened from a notification
	 */
	public static String generateNotificationsReferrer() {
		return "android-app://" + getContext().getPackageName() + "/notification";
	}

	/**
	 * Names the notification; set it before the content intent, which carries the name.
	 */
	public void setNotificationName(String notificationName) {
		this.notificationName = notificationName;
	}

	public void setSmallIcon(int iconResId) {
		builder.setSmallIcon(iconResId);
	}

	public void setLargeIcon(Bitmap largeIcon) {
		builder.setLargeIcon(largeIcon);
	}

	public void setTicker(String ticker) {
		builder.setTicker(ticker);
	}

	public void setTicker(int tickerResId) {
		setTicker(getContext().getString(tickerResId));
	}

	public void setContentTitle(String title) {
		builder.setContentTitle(title);
	}

	public void setContentTitle(int titleResId) {
		setContentTitle(getContext().getString(titleResId));
	}

	public void setContentText(String text) {
		builder.setContentText(text);
	}

	public void setContentText(int textResId) {
		setContentText(getContext().getString(textResId));
	}

	public void setWhen(long when) {
		builder.setWhen(when);
	}

	public void setSound(int soundResId) {
		builder.setSound(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + soundResId));
	}

	public void setWhiteLight() {
		builder.setLights(Color.WHITE, LIGHT_ON_MS, LIGHT_OFF_MS);
	}

	public void setBlueLight() {
		builder.setLights(Color.BLUE, LIGHT_ON_MS, LIGHT_OFF_MS);
	}

	public void setPublicVisibility() {
		builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
	}

	public void setPrivateVisibility() {
		builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
	}

	public void setLowPriority() {
		builder.setPriority(NotificationCompat.PRIORITY_LOW);
	}

	public void setCategory(String category) {
		builder.setCategory(category);
	}

	/**
	 * Expanded, the notification shows the title and the whole text.
	 */
	public void setBigTextStyle(String bigTitle, String bigText) {
		builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(bigTitle).bigText(bigText));
	}

	/**
	 * Expanded, the notification shows the title, the text and the picture.
	 */
	public void setBigPictureStyle(String bigTitle, String summaryText, Bitmap picture) {
		builder.setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(bigTitle).setSummaryText(summaryText).bigPicture(picture));
	}

	/**
	 * A tap on the notification opens the URL inside the app.
	 */
	public void setUrl(String url) {
		setContentIntent(UriUtils.createIntent(getContext(), url, generateNotificationsReferrer()));
	}

	/**
	 * A tap on the notification starts the intent's activity.
	 */
	public void setContentIntent(Intent notificationIntent) {
		notificationIntent.putExtra(ActivityHelper.NOTIFICATION_OPENED_EXTRA, true);
		notificationIntent.putExtra(NOTIFICATION_NAME_EXTRA, notificationName);
		contentExtras = new Bundle(notificationIntent.getExtras());
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		builder.setContentIntent(PendingIntent.getActivity(getContext(), IdGenerator.getIntId(), notificationIntent, flags));
	}

	/**
	 * Adds a button to the notification that starts the intent's activity.
	 */
	public void addAction(int iconResId, String title, Intent actionIntent) {
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		builder.addAction(iconResId, title, PendingIntent.getActivity(getContext(), IdGenerator.getIntId(), actionIntent, flags));
	}

	/**
	 * @return the notification; building it counts as displaying it (tracked with its name and the
	 *         extras of the intent it opens)
	 */
	public Notification build() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
				CharSequence name = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager());
				notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
			}
		}
		AbstractApplication.get().getAnalyticsSender().trackNotificationDisplayed(notificationName, contentExtras);
		return builder.build();
	}
}
