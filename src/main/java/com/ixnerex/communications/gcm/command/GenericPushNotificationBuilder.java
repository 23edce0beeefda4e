package com.ixnerex.communications.gcm.command;

import android.app.Notification;
import android.graphics.Bitmap;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.communications.R;
import com.ixnerex.core.notification.CoreNotificationBuilder;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class GenericPushNotificationBuilder extends CoreNotificationBuilder {

	private String bigTitle;
	private String bigMessage;

	/**
	 * The constructor sets the same defaults as PushNotificationBuilder: timestamp now, white
	 * light, default sound and logo. It also passes category and product on to
	 * CoreNotificationBuilder.
	 */
	public GenericPushNotificationBuilder(String notificationName, String category, String product) {
		super(notificationName, category, product);
		// Uses the build-time clock, not the dispatch date stored on the push.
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
	 * Stores the title for the expanded notification
	 * @param title new Value for the title
	 */
	public void setBigTitle(String title) {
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
	 * Stores the message for the expanded notification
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
		// resources rather than from a caller context.
		Bitmap largeIcon = BitmapFactoryInstrumentation.decodeResource(AbstractApplication.get().getResources(), resId);
		setLargeIcon(largeIcon);
	}
	
	/**
	 * No big text style is applied here. Callers such as TextAndRedirectCommand set the big text
	 * or big picture style on the builder themselves before calling build().
	 */
	public Notification build() {
		return super.build();
	}
}
