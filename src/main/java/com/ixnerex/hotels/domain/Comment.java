/*
 * Hotel review comment holding a description, good and bad parts, a type and a title. The text
 * setters lower-case, trim and then capitalize their input, and they ignore null. The two-argument
 * constructor runs a required-any check on both parts before storing them. Type and title are
 * accepted from JSON but left out when writing it, and null fields are not written.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Comment implements Serializable {

	private static final long	serialVersionUID	= -1665691687934196477L;
	private String				description;
	private String				type;
	private String				title;
	private String				good;
	private String				bad;

	public Comment() {
	}

	public Comment(String good, String bad) {
		List<String> validationArray = new ArrayList<String>();

		validationArray.add(good);
		validationArray.add(bad);

		// The localized best-of and worst-of labels name the two fields for the check. The values
		// are then stored as given, without the setters' trimming and capitalizing.
		HotelsErrorCode.REQUIRED_ANY_FIELD_TWO_OPTIONS.validateRequiredAny(validationArray, LocalizationUtils.getString(R.string.htlBestOf), LocalizationUtils.getString(R.string.htlWorstOf));

		this.good = good;
		this.bad = bad;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		if (description != null) {
			// Null is ignored rather than stored, so calling a setter with null cannot clear an
			// earlier value.
			this.description = StringUtils.capitalize(description.toLowerCase().trim());
		}
	}

	public String getGood() {
		return this.good;
	}

	public void setGood(String good) {
		if (good != null) {
			this.good = StringUtils.capitalize(good.toLowerCase().trim());
		}
	}

	public String getBad() {
		return this.bad;
	}

	public void setBad(String bad) {
		if (bad != null) {
			this.bad = StringUtils.capitalize(bad.toLowerCase().trim());
		}
	}

	@JsonIgnore
	public String getType() {
		return this.type;
	}

	@JsonProperty
	public void setType(String type) {
		this.type = type;
	}

	@JsonIgnore
	public String getTitle() {
		return this.title;
	}

	@JsonProperty
	public void setTitle(String title) {
		this.title = title;
	}

}
