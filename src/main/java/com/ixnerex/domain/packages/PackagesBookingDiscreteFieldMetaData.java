package com.ixnerex.domain.packages;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.IDiscreteFieldMetadata;

import java.util.List;

/**
 * A packages checkout field whose value is one of a list of options (gender, document type, ...).
 */
public class PackagesBookingDiscreteFieldMetaData extends AbstractPackagesBookingFieldsMetaData implements IDiscreteFieldMetadata {

	private static final long serialVersionUID = 1L;

	private List<AbstractOption> options;

	@Override
	public List<AbstractOption> getOptions() {
		return options;
	}

	@JsonDeserialize(contentAs = Option.class)
	public void setOptions(List<AbstractOption> options) {
		this.options = options;
	}

	/**
	 * One option: the key sent to the server and the description shown.
	 */
	public static class Option extends AbstractOption {

		private static final long serialVersionUID = 1L;

		private String key;
		private String description;

		public Option() {
		}

		public Option(String key, String description) {
			this.key = key;
			this.description = description;
		}

		@Override
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		@Override
		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}
}
