/*
 * Maps the status block the service sends for a trip or reservation: a code, level, icon, title,
 * description, notification text, a URL, contact phones and an optional reschedule link.
 * AbstractReservation compares the code, ignoring case, to tell canceled and partial reservations.
 */
package com.ixnerex.account.domain.trips;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The status of a trip or reservation as the service describes it.
 */
public class State implements Serializable {

	private static final long serialVersionUID = 3395917658359137040L;

	@JsonProperty("code")
	private String code;
	@JsonProperty("level")
	private String level;
	@JsonProperty("icon")
	private String icon;
	@JsonProperty("title")
	private String title;
	@JsonProperty("description")
	private String description;
	@JsonProperty("notification")
	private String notification;
	@JsonProperty("url")
	private String url;
	/**
	 * Read from contact_phone; one Phone object holding both the local and the from-abroad number,
	 * or null when the service sends none.
	 */
	@JsonProperty("contact_phone")
	private Phone phones;
	/**
	 * Null unless the JSON carries reschedule_link, so callers check it before reading its link.
	 */
	@JsonProperty("reschedule_link")
	private RescheduleLink rescheduleLink;

	/**
	 * Where the user can change the dates of a reservation the provider rescheduled.
	 */
	public static class RescheduleLink implements Serializable {

		private static final long serialVersionUID = 1L;

		@JsonProperty("link")
		private String link;

		public String getLink() {
			return link;
		}
	}

	public String getCode() {
		return code;
	}

	public String getLevel() {
		return level;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getNotification() {
		return notification;
	}

	public String getUrl() {
		return url;
	}

	public Phone getPhones() {
		return phones;
	}

	public RescheduleLink getRescheduleLink() {
		return rescheduleLink;
	}
}
