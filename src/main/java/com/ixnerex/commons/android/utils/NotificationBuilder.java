package com.ixnerex.commons.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.android.AbstractApplication;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * The notification builder of the older screens and services: the same as
 * {@link com.ixnerex.commons.notification.NotificationBuilder} (one class, two names), named after
 * construction and with a large icon that can be loaded from a URL.
 */
public class NotificationBuilder extends com.ixnerex.commons.notification.NotificationBuilder {

	public NotificationBuilder() {
		super(null);
	}

	/**
	 * Loads the image at the URL (blocking) as the large icon; nothing changes when it cannot be loaded.
	 */
	@WorkerThread
	public void setLargeIcon(String imageUrl) {
		Resources resources = AbstractApplication.get().getResources();
		int width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
		int height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
		Bitmap largeIcon = ImageLoaderUtils.loadBitmap(imageUrl, ImageScaleType.EXACTLY, width, height);
		if (largeIcon != null) {
			setLargeIcon(largeIcon);
		}
	}
}
