/*
 * Handles promotion pushes in three steps. createPushNotificationFromIntent copies the push extras
 * into a PromotionPushNotification, and shouldSendNotification decides whether it may be shown.
 * createNotification then turns it into an Android notification through PushNotificationBuilder,
 * with short and expanded text, ticker, public visibility, the promo category and the full
 * deeplink as tap target. To be shown, promotion notifications must be enabled in shared
 * preferences, a minimum app version code must be present and not above the installed one, and
 * title and message must be non-blank.
 */
package com.ixnerex.communications.gcm.command;

import android.app.Notification;
import android.os.Bundle;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.gcm.domain.PromotionPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;

public class PromotionCommand extends AbstractNotificationCommand {

	private static final long serialVersionUID = 4425113568848457284L;

	public static final String TITLE = "title";
	public static final String MESSAGE = "message";
	public static final String BIG_TITLE = "big_title";
	public static final String BIG_MESSAGE = "big_message";
	public static final String DEEPLINK = "deeplink";
	public static final String PROMOTION_TOKEN = "promotion_token";
	
	@Override
	protected Notification createNotification(PushNotification pushNotification, String savedNotificationId) {
		PromotionPushNotification notification = (PromotionPushNotification) pushNotification;
		// The builder's notification name is the tracking source, falling back to the
		// notification's name. That name is the lowercased PROMOTION type string set in
		// createPushNotificationFromIntent.
		PushNotificationBuilder builder = new PushNotificationBuilder(pushNotification.getTrackingSource() == null ? pushNotification.getName() : pushNotification.getTrackingSource());
		builder.setTitle(notification.getTitle());
		builder.setBigTitle(notification.getBigTitle());
		builder.setMessage(notification.getMessage());
		builder.setBigMessage(notification.getBigMessage());
		builder.setTicker(notification.getTitle());
		builder.setPublicVisibility();
		builder.setCategory(Notification.CATEGORY_PROMO);

		builder.setUrl(((PromotionPushNotification)pushNotification).getFullDeeplink());
		return builder.build();
	}

	@Override
	protected PushNotification createPushNotificationFromIntent(Bundle extras) {
		PromotionPushNotification push = new PromotionPushNotification();
		push.setNotificationId(extras.getString("id"));
		push.setType(PushNotificationType.PROMOTION);
		push.setModule(extras.getString("module"));
		push.setTrackingSource(extras.getString("tracking_source"));
		push.setDispatchDate(DateUtils.now());
		push.setStatus(PushNotificationStatus.UNREAD);
		push.setTitle(extras.getString(TITLE));
		push.setMessage(extras.getString(MESSAGE));
		push.setBigTitle(extras.getString(BIG_TITLE));
		push.setBigMessage(extras.getString(BIG_MESSAGE));
		push.setMinAppVersionCode(extras.getString("min_app_version_code"));
		push.setDeeplink(extras.getString(DEEPLINK));
		push.setPromotionToken(extras.getString(PROMOTION_TOKEN));
		push.setName(PushNotificationType.PROMOTION.toString().toLowerCase());
		
		return push;
	}

	@Override
	protected boolean shouldSendNotification(PushNotification push) {
		PromotionPushNotification notification = (PromotionPushNotification) push;
		// A missing preference reads as true, so promotions pass this check unless the stored flag
		// is false.
		Boolean notificationsEnabled = SharedPreferencesUtils.loadPreferenceAsBoolean(PushNotificationType.PROMOTION.getConfiguration(), Boolean.TRUE);
		Boolean isValidMinAppVersionCode = isValidAppVersionCode(notification.getMinAppVersionCode());
		Boolean hasTitle = StringUtils.isNotBlank(notification.getTitle());
		Boolean hasMessage = StringUtils.isNotBlank(notification.getMessage());
		return notificationsEnabled && isValidMinAppVersionCode && hasTitle && hasMessage;
	}

    private Boolean isValidAppVersionCode(String notificationMinCode) {
        // Example: a min code of "40" with installed version 42 passes and "45" fails. A null code
        // fails before parsing, and a non-numeric code makes Integer.valueOf throw
        // NumberFormatException.
        return notificationMinCode!=null && (AppUtils.getVersionCode() >= Integer.valueOf(notificationMinCode));
    }
}
