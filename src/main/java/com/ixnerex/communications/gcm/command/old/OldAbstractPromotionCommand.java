/*
 * Parses promotion pushes into an OldPromotionPushNotification named after the subclass's
 * lower-cased getName. The parsed fields are title, big title, text, big text, url, discount token
 * and minimum app version. A push is shown only when the minimum version is present and not above
 * the installed version code, and the title and text are both non-blank. The built notification
 * has public visibility and category "promo", and links to the object's full URL.
 */
package com.ixnerex.communications.gcm.command.old;

import android.app.Notification;
import android.os.Bundle;

import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.gcm.command.PushNotificationBuilder;
import com.ixnerex.communications.gcm.domain.old.OldPromotionPushNotification;
import com.ixnerex.communications.gcm.domain.old.OldPushNotification;

public abstract class OldAbstractPromotionCommand extends OldAbstractNotificationCommand {

	public static final String TITLE = "title";
	public static final String BIG_TITLE = "bigTitle";
	public static final String TEXT = "textRaw";
	public static final String BIG_TEXT = "bigText";
	public static final String URL = "url";
	public static final String DISCOUNT_TOKEN = "discountToken";

	@Override
	protected Notification createNotification(OldPushNotification oldPushNotification) {
		// This class's parser always creates an OldPromotionPushNotification, so the cast holds
		// unless a subclass overrides that parser with another type.
		OldPromotionPushNotification promotionNotification = (OldPromotionPushNotification) oldPushNotification;
		PushNotificationBuilder builder = new PushNotificationBuilder(promotionNotification.getName());
		builder.setTitle(promotionNotification.getTitle());
		builder.setBigTitle(promotionNotification.getBigTitle());
		builder.setMessage(promotionNotification.getText());
		builder.setBigMessage(promotionNotification.getBigText());
		builder.setTicker(promotionNotification.getTitle());
		builder.setPublicVisibility();
		builder.setCategory("promo");
		builder.setUrl(promotionNotification.getFullUrl());
		return builder.build();
	}

	@Override
	protected OldPushNotification createOldPushNotificationFromIntent(Bundle intent) {
		OldPromotionPushNotification promotionPushNotification = new OldPromotionPushNotification();
		// Lower-casing uses the default locale; both shown subclass names are already lower case
		// and pass through unchanged.
		promotionPushNotification.setName(getName().toLowerCase());
		promotionPushNotification.setTitle(intent.getString(TITLE));
		promotionPushNotification.setBigTitle(intent.getString(BIG_TITLE));
		promotionPushNotification.setText(intent.getString(TEXT));
		promotionPushNotification.setBigText(intent.getString(BIG_TEXT));
		promotionPushNotification.setUrl(intent.getString(URL));
		promotionPushNotification.setDiscountToken(intent.getString(DISCOUNT_TOKEN));
		// Kept as a string here and only parsed to an int in isValidAppVersionCode.
		promotionPushNotification.setMinAppVersionCode(intent.getString(MIN_APP_VERSION_CODE));
		return promotionPushNotification;
	}

	@Override
	protected boolean shouldSendNotification(OldPushNotification oldPushNotification) {

		OldPromotionPushNotification promotionNotification = (OldPromotionPushNotification) oldPushNotification;

		// All three checks are computed before they are combined, so every failing check logs its
		// own warning instead of stopping at the first failure.
		Boolean isValidMinAppVersionCode = isValidAppVersionCode(promotionNotification.getMinAppVersionCode());
		Boolean titleIsNotBlank = StringUtils.isNotBlank(promotionNotification.getTitle());
		Boolean messageIsNotBlank = StringUtils.isNotBlank(promotionNotification.getText());

		if (!isValidMinAppVersionCode) {
			LOGGER.warn("Invalid min app version code");
		}
		if (!titleIsNotBlank) {
			LOGGER.warn("Old push with blank title!");
		}
		if (!messageIsNotBlank) {
			LOGGER.warn("Old push with blank message!");
		}

		return isValidMinAppVersionCode && titleIsNotBlank && messageIsNotBlank;
	}

	private Boolean isValidAppVersionCode(String minAppVersionCode) {
		// A missing value returns false, so the push is not shown; a non-numeric value makes
		// Integer.valueOf throw NumberFormatException. Example: installed code 120 with "115"
		// passes, while "130" fails.
		return minAppVersionCode != null && AppUtils.getVersionCode() >= Integer.valueOf(minAppVersionCode);
	}

	protected abstract String getName();

}
