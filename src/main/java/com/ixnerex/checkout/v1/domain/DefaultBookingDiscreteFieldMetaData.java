package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.ui.validatable.AbstractOption;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Field metadata whose value is chosen from a list of options (key sent, description shown).
 */
public class DefaultBookingDiscreteFieldMetaData extends AbstractBookingFieldsMetaData implements IDiscreteFieldMetadata {

	private static final long serialVersionUID = 4795153263000930811L;

	private List<AbstractOption> options;

	@Override
	public List<AbstractOption> getOptions() {
		return options;
	}

	/**
	 * AbstractOption cannot be built, so Jackson builds every element as an Option.
	 */
	@JsonDeserialize(contentAs = Option.class)
	public void setOptions(List<AbstractOption> options) {
		this.options = options;
	}

	/**
	 * The no-arg constructor lets Jackson create options as the contentAs target.
	 */
	public static class Option extends AbstractOption {

		private static final long serialVersionUID = -6043101964834707414L;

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
