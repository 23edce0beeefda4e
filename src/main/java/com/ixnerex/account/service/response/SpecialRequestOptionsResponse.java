package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SpecialRequestOptionsResponse {

	/**
	 * A passenger as the special request service names it; the concrete type the selected
	 * passengers are read back as.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class SpecialRequestPassenger implements ISpecialRequestPassenger {

		private static final long serialVersionUID = -5170542453434413305L;

		@JsonProperty("id")
		private Long id;
		@JsonProperty("full_name")
		private String fullName;
		/**
		 * Whether the user picked this passenger in the special request form; not sent.
		 */
		@JsonIgnore
		private boolean selected;

		@Override
		public Long getId() {
			return id;
		}

		@Override
		public String getFullName() {
			return fullName;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
