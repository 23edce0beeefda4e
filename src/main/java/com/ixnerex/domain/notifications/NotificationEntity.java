/*
 * Holds one received notification (title, text, date, seen flag, picture, type and free-form
 * string extras) and decides two things about it: whether it repeats an earlier notification and
 * whether it applies to the products the current configuration enables. isDuplicated compares it
 * field by field with the last notification, within a 24-hour window. isSupported reads the
 * product extra under PRODUCT_TYPE_EXTRA_KEY and asks the configuration. Extras start as an empty
 * HashMap, so addExtra and getExtra work on a new instance until setExtras replaces the map.
 */
package com.ixnerex.domain.notifications;

import com.ixnerex.commons.notifications.NotificationType;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotificationEntity extends Entity implements Serializable {

	private static final long serialVersionUID = -3032390678968044115L;

	/**
	 * Extras key whose value names a product; isSupported resolves that value through
	 * ProductType.findByProductName.
	 */
	public static final String PRODUCT_TYPE_EXTRA_KEY = "productTypeExtraKey";

	private String title;

	private String description;

	private Date receivedDate;

	private Boolean seen;

	private String pictureUrl;

	private NotificationType type;

	private Map<String, String> extras = new HashMap<String, String>();

	public NotificationEntity() {
	}

	public NotificationEntity(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getReceivedDate() {
		return receivedDate;
	}

	public void setReceivedDate(Date receivedDate) {
		this.receivedDate = receivedDate;
	}

	public Boolean getSeen() {
		return seen;
	}

	public void setSeen(Boolean seen) {
		this.seen = seen;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public NotificationType getType() {
		return type;
	}

	public void setType(NotificationType type) {
		this.type = type;
	}

	public void addExtra(String key, String value) {
		this.extras.put(key, value);
	}

	/**
	 * Returns defaultValue both when the key is absent and when the key is mapped to null.
	 */
	public String getExtra(String key, String defaultValue) {
		String extra = this.extras.get(key);
		return extra == null ? defaultValue : extra;
	}

	public Map<String, String> getExtras() {
		return extras;
	}

	public void setExtras(Map<String, String> extras) {
		this.extras = extras;
	}

	/**
	 * A notification counts as a duplicate only when every check holds:
	 * DateUtils.differenceInHours(last, this) gives 24.0 or less, the types match, title and
	 * description are equal, and the extras maps are equal. Map.equals compares keys and values
	 * regardless of insertion order.
	 */
	public Boolean isDuplicated(NotificationEntity lastNotification) {
		Boolean isDuplicated = false;

		if (DateUtils.differenceInHours(lastNotification.getReceivedDate(),
				this.getReceivedDate()) <= 24.0
				&& lastNotification.getType().equals(this.getType())
				&& lastNotification.getTitle().equals(this.getTitle())
				&& lastNotification.getDescription().equals(
						this.getDescription())
				&& lastNotification.getExtras().equals(this.getExtras())) {
			isDuplicated = true;
		}
		return isDuplicated;
	}

	/**
	 * A notification with no product extra is always supported. One whose product name ProductType
	 * does not recognise (findByProductName returns null) is unsupported. Otherwise the
	 * configuration decides whether that product is enabled.
	 */
	public Boolean isSupported(CurrentConfiguration currentConfiguration) {
		Boolean isSupported;
		if (extras.containsKey(PRODUCT_TYPE_EXTRA_KEY)) {
			ProductType productType = ProductType.findByProductName(extras
					.get(PRODUCT_TYPE_EXTRA_KEY));
			isSupported = productType == null ? false : currentConfiguration
					.isProductEnabled(productType);
		} else {
			isSupported = true;
		}
		return isSupported;
	}

}
