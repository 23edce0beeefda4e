/*
 * Handles generic text-and-redirect pushes. createPushNotificationFromIntent copies title,
 * message, expanded texts, deeplink, image URL, tracking name, product and category from the
 * extras into a TextAndRedirectPushNotification. shouldSendNotification requires a minimum app
 * version code that is present and not above the installed one, plus a non-blank title and
 * message. createNotification builds the notification through GenericPushNotificationBuilder.
 * Unlike PromotionCommand, there is no preference check, and a given image URL produces a big
 * picture style when the bitmap loads and big text otherwise.
 */
package com.ixnerex.communications.gcm.command;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.UniversalImageBitmapLoader;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.domain.TextAndRedirectPushNotification;
import com.ixnerex.core.CoreAndroidApplication;

public class TextAndRedirectCommand extends AbstractNotificationCommand {

	private static final long serialVersionUID = 4425113568848457284L;

	/**
	 * The tracking name, product and category keys feed GenericPushNotificationBuilder's
	 * constructor. The name falls back to the notification's name when it is absent.
	 */
	public static final String NOTIFICATION_NAME = "tracking_notification_name";
	public static final String PRODUCT = "tracking_product";
	public static final String CATEGORY = "tracking_category";
	public static final String TITLE = "title";
	public static final String MESSAGE = "message";
	public static final String BIG_TITLE = "big_title";
	public static final String BIG_MESSAGE = "big_message";
	public static final String DEEPLINK = "deeplink";
	
	@Override
	protected Notification createNotification(PushNotification pushNotification, String savedNotificationId) {
		TextAndRedirectPushNotification notification = (TextAndRedirectPushNotification) pushNotification;
		GenericPushNotificationBuilder builder = new GenericPushNotificationBuilder(notification.getNotificationName() == null ? notification.getName() : notification.getNotificationName(), notification.getCategory(), notification.getProduct());
		builder.setTitle(notification.getTitle());
		builder.setBigTitle(notification.getBigTitle());
		builder.setMessage(notification.getMessage());
		builder.setBigMessage(notification.getBigMessage());
		builder.setTicker(notification.getTitle());
		builder.setPublicVisibility();
		// An image URL that StringUtils.isEmpty rejects skips loading altogether and uses the big
		// text style. A bitmap that comes back null also falls back to big text.
		if(!StringUtils.isEmpty(notification.getImage())) {
			UniversalImageBitmapLoader imageBitmapLoader = new UniversalImageBitmapLoader(notification.getImage());
			Context applicationContext = CoreAndroidApplication.get().getApplicationContext();
			Resources appResources = applicationContext.getResources();
			// The image height and width dimensions are read in pixels, rounded and converted to
			// dp, then passed to load as limits, height first.
			int maxHeight = ScreenUtils.convertPixelsToDp(Math.round(appResources.getDimension(R.dimen.cmnNotificationImageHeight)), applicationContext);

			int maxWidth = ScreenUtils.convertPixelsToDp(Math.round(appResources.getDimension(R.dimen.cmnNotificationImageWidth)), applicationContext);
			
			Bitmap image = imageBitmapLoader.load(maxHeight, maxWidth);
			if (image != null) {
				builder.setBigPictureStyle(notification.getBigTitle(), notification.getBigMessage(), image);
			} else {
				builder.setBigTextStyle(notification.getBigTitle(), notification.getBigMessage());
			}
		} else {
			builder.setBigTextStyle(notification.getBigTitle(), notification.getBigMessage());
		}
		// The tap target is the deeplink exactly as it arrived in the extras.
		builder.setUrl(((TextAndRedirectPushNotification)pushNotification).getDeeplink());
		return builder.build();
	}

	@Override
	protected PushNotification createPushNotificationFromIntent(Bundle extras) {
		TextAndRedirectPushNotification push = new TextAndRedirectPushNotification();

		push.setNotificationId(extras.getString("id"));
		push.setNotificationName(extras.getString(NOTIFICATION_NAME));
		push.setProduct(extras.getString(PRODUCT));
		push.setCategory(extras.getString(CATEGORY));
		push.setType(PushNotificationType.TEXT_AND_REDIRECT);
		push.setModule(extras.getString("module"));
		push.setDispatchDate(DateUtils.now());
		push.setStatus(PushNotificationStatus.UNREAD);
		push.setTitle(extras.getString(TITLE));
		push.setMessage(extras.getString(MESSAGE));
		push.setBigTitle(extras.getString(BIG_TITLE));
		push.setBigMessage(extras.getString(BIG_MESSAGE));
		push.setMinAppVersionCode(extras.getString("min_app_version_code"));
		push.setDeeplink(extras.getString(DEEPLINK));
		// The name is the TEXT_AND_REDIRECT type string with no lowercasing, unlike
		// PromotionCommand. createNotification uses it when tracking_notification_name is missing.
		push.setName(PushNotificationType.TEXT_AND_REDIRECT.toString());
		push.setTrackingSource(extras.getString("tracking_source"));
		push.setImage(extras.getString("image"));
		
		return push;
	}

	@Override
	protected boolean shouldSendNotification(PushNotification push) {
		TextAndRedirectPushNotification notification = (TextAndRedirectPushNotification) push;
		Boolean isValidMinAppVersionCode = isValidAppVersionCode(notification.getMinAppVersionCode());
		Boolean hasTitle = StringUtils.isNotBlank(notification.getTitle());
		Boolean hasMessage = StringUtils.isNotBlank(notification.getMessage());
		return isValidMinAppVersionCode && hasTitle && hasMessage; 
	}

    private Boolean isValidAppVersionCode(String notificationMinCode) {
        // The rule matches PromotionCommand: "30" passes on installed version 30 or higher, null
        // fails, and a non-numeric value throws NumberFormatException.
        return notificationMinCode!=null && (AppUtils.getVersionCode() >= Integer.valueOf(notificationMinCode));
    }
}
