package com.ixnerex.communications.gcm.command;

import android.app.Notification;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.notification.NotificationBuilder;
import com.ixnerex.communications.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

/**
 * Builder for push notifications. It applies the stored big title and message as big text style
 * when build() is called.
 */
public class PushNotificationBuilder extends NotificationBuilder {

	private String bigTitle;
	private String bigMessage;

	/**
	 * The name must not be null. Each instance starts with the current timestamp, a white light,
	 * the default sound and the default small icon.
	 */
	public PushNotificationBuilder( @NonNull String notificationName) {
		super(notificationName);
		setWhen(System.currentTimeMillis());
		setWhiteLight();
		setSound(R.raw.default_notification);
		setSmallIcon(R.drawable.cmn_default_notification_logo);
	}
	/**
	 * Sets the ContentTitle value
	 * @param title new Value for the title
	 */
	public void setTitle(String title) {
		setContentTitle(title);
	}
	/**
	 * Sets the ContentTitle value
	 * @param resTitle string resource id of the title
	 */
	public void setTitle(int resTitle) {
		setContentTitle(resTitle);
	}

	/**
	 * Sets the ContentTitle value that will appear in the Notification expanded, other than setTitle
	 * @param title new Value for the title
	 */
	public void setBigTitle(String title) {
		// Only stored here. It takes effect in build(), so it must be set before build() is
		// called.
		this.bigTitle = title;
	}
	/**
	 * Sets the ContentText value
	 * @param message new Value for the message
	 */
	public void setMessage(String message) {
		setContentText(message);
	}
	/**
	 * Sets the ContentText value
	 * @param resMessage string resource id of the message
	 */
	public void setMessage(int resMessage) {
		setContentText(resMessage);
	}
	
	/**
	 * Sets the ContentText value that will appear in the Notification expanded, other than setMessage
	 * @param message new Value for the message
	 */
	public void setBigMessage(String message) {
		this.bigMessage = message;
	}
	
	/**
	 * Sets the LargeIcon value
	 * @param resId is the Id of the resource to load as the icon
	 */
	public void setLargeIcon(int resId) {
		// The resource is decoded synchronously on the calling thread, from the application's
		// resources.
		Bitmap largeIcon = BitmapFactoryInstrumentation.decodeResource(AbstractApplication.get().getResources(), resId);
		setLargeIcon(largeIcon);
	}
	
	public Notification build() {
		// Applied last so that the most recent big title and message win. If either was never set,
		// null is passed through.
		super.setBigTextStyle(bigTitle, bigMessage);
		return super.build();
	}
}
