/*
 * Handles a promotion push message. It may first refresh discounts from a token. It then shows a
 * notification only if the promotion preference is on (default true), the message's minimum
 * version code is met, and the title and content are non-blank. The record is persisted and posted
 * only when it does not duplicate the first stored entity. The tap intent comes from the message
 * URL, carries the saved entity id, and an optional share action is added. start queues a bundle
 * to run here.
 */
package com.ixnerex.android.dpns;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.AndroidActivityHelper;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.notifications.NotificationType;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.service.WorkerService;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.IdGenerator;
import com.ixnerex.commons.utils.NumberUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.uri.UriMapper;
import com.ixnerex.usecase.promotions.PromotionsLoaderUseCase;
import com.gm.despegar.R;

import java.util.List;

public class PromotionService extends DespegarLauncherService {
	
	/**
	 * Base for the large icon; the message's image hash is appended to it.
	 */
	private static final String MEDIA_SERVER = "http://media-server.example/media/pictures/";
	
	/**
	 * Extra keys of the push message; URL and DISCOUNT_TOKEN double as extra keys on the stored
	 * entity.
	 */
	public static final String TITLE = "title";
	public static final String CONTENT = "textRaw";
	public static final String URL = "url";
	public static final String DISCOUNT_TOKEN = "discountToken";
	public static final String IMAGE_HASH = "imageHash";
	
	public static final String BIG_TEXT = "bigText";
	public static final String BIG_TITLE = "bigTitle";
	public static final String MIN_APP_VERSION_CODE = "minAppVersionCode"; 
	public static final String SHARE_ACTION = "shareAction";
	
	@Override
	protected void execute(Intent intent, CurrentConfiguration currentConfiguration) {
		
		String content = intent.getStringExtra(CONTENT);
		String title = intent.getStringExtra(TITLE);
		String bigTitle = StringUtils.defaultString(intent.getStringExtra(BIG_TITLE), title);
		String bigText = intent.getStringExtra(BIG_TEXT);
		String hash = intent.getStringExtra(IMAGE_HASH);
		// The share action is shown only when this extra parses to true; absent or unparsable
		// input counts as false.
		Boolean shareAction = NumberUtils.getBoolean(intent.getStringExtra(SHARE_ACTION), false);
		String minAppVersionCode = intent.getStringExtra(MIN_APP_VERSION_CODE);
		String url = intent.getStringExtra(URL);
		String discountToken = intent.getStringExtra(DISCOUNT_TOKEN);
		
		// Runs before the preference and version checks, so the token is applied even when no
		// notification is shown.
		if(discountToken != null){
			PromotionsLoaderUseCase.updateDiscountsWithDiscountToken(discountToken);
		}
		
		// Defaults to true, so promotions show until the user turns the preference off.
		Boolean isNotificationsEnabled = SharedPreferencesUtils.loadPreferenceAsBoolean(NotificationType.PROMOTION_NOTIFICATIONS.getName(), true);
		
		if(isNotificationsEnabled && isValidAppVersionCode(minAppVersionCode) && StringUtils.isNotBlank(title) && StringUtils.isNotBlank(content)){
			
			NotificationBuilder notification = new NotificationBuilder();
			String imageUrl = null;
			//small icon
			notification.setSmallIcon(R.drawable.notification_logo);
			
			//large icon
			if (StringUtils.isNotBlank(hash)){
				// The same URL is also saved as the entity's picture URL.
				imageUrl = MEDIA_SERVER + hash;
				notification.setLargeIcon(imageUrl);
			}
						
			notification.setTicker(title);
			notification.setContentTitle(title);
			notification.setContentText(content);
			
			notification.setWhen(System.currentTimeMillis());
			notification.setWhiteLight();
			notification.setSound(R.raw.notification);
			notification.setBigTextStyle(bigTitle, bigText);
			// Throws if the message-key extra is absent.
			notification.setNotificationName(intent.getStringExtra(DespegarMessageResolver.get().getMessageKeyExtraName()).toLowerCase());
			notification.setPublicVisibility();
			
			// Built before the duplicate check; if it duplicates the stored one, nothing is saved
			// or posted.
			NotificationEntity notificationModel = buildNotificationEntity(title, content, imageUrl, url, discountToken);
			
			if (!isLastNotificationDuplicated(notificationModel)){
				notificationModel = saveNotification(notificationModel);
				final Intent resultIntent = UriMapper.getIntentFromUri(getApplicationContext(), currentConfiguration, url);
				
				resultIntent.putExtra(AndroidActivityHelper.NOTIFICATION_ID, notificationModel.getId());
			
				notification.setContentIntent(resultIntent);
				
				//add share action
				if (shareAction){
					
					String shareLabel = LocalizationUtils.getString(R.string.share);
					
					notification.addAction(
							android.R.drawable.ic_menu_share, 
							shareLabel, 
							ShareUtils.createShareTextContentIntent(bigTitle, bigText != null ? bigText : content));
					
				}
				
				NotificationUtils.sendNotification(IdGenerator.getIntId(), notification);
			}						
		}		
	}
	
	private NotificationEntity buildNotificationEntity(String title, String content, String imageUrl, String url, String discountToken){
		NotificationEntity notification = new NotificationEntity();
		notification.setTitle(title);
		notification.setDescription(content);
		notification.setType(NotificationType.PROMOTION_NOTIFICATIONS);
		notification.setReceivedDate(DateUtils.now());
		notification.setSeen(false);
		if (imageUrl != null){
			notification.setPictureUrl(imageUrl);
		}
		if (url != null){
			notification.addExtra(URL, url);
		}
		if (discountToken != null){
			notification.addExtra(DISCOUNT_TOKEN, discountToken);
		}
		return notification;
		
	}
	
	/**
	 * @return true if last notification into DB is duplicated, otherwise returns false
	 */
	private Boolean isLastNotificationDuplicated(NotificationEntity notification){
		// Only the first entity that getAll returns is compared, so an older identical entry does
		// not block. An empty repository gives false.
		Boolean isDuplicated = false;
		final Repository<NotificationEntity> repository = AndroidApplication.get().getRepositoryInstance(NotificationEntity.class);
		List<NotificationEntity> notifications = repository.getAll();
		
		if (!notifications.isEmpty()){
			NotificationEntity lastNotification = notifications.get(0);
			isDuplicated = notification.isDuplicated(lastNotification);
		}
		return isDuplicated;
	}
	
	private NotificationEntity saveNotification(NotificationEntity notification){
		final Repository<NotificationEntity> repository = AndroidApplication.get().getRepositoryInstance(NotificationEntity.class);
		repository.add(notification);
		return notification;
	}
	
	/**
	 * A null minimum hides the notification, and non-numeric text makes Integer.valueOf throw. For
	 * example, a version code of 120 with a minimum of "115" gives true.
	 */
	private Boolean isValidAppVersionCode(String minAppVersionCode){
		return minAppVersionCode != null && AndroidUtils.getVersionCode() >= Integer.valueOf(minAppVersionCode);
		
	}
	
	/**
	 * Wraps the payload in an intent and hands it to WorkerService, which runs it in this service
	 * and so reaches execute.
	 */
	public static void start(Bundle bundle) {
		final Intent intent = new Intent();
		intent.putExtras(bundle);
		WorkerService.runIntentInService(AbstractApplication.get(), intent, PromotionService.class, false);
	}
	
}
