package com.ixnerex.shopping.domain.sorting;

import android.content.Context;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One sort order offered for a list: the label shown, the value sent as order_by, its direction
 * (order_type, may be blank) and whether it is the chosen one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SortingValue implements ChoiceItem, Serializable {

	private static final long serialVersionUID = 4806281356950839447L;

	private String label;
	private String value;
	private String type;
	private boolean selected;

	@JsonProperty("ga_tracking")
	private String trackingName;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The name sorting events are tracked with; the value when the service sends none.
	 */
	public String getTrackingName() {
		return trackingName != null ? trackingName : value;
	}

	public void setTrackingName(String trackingName) {
		this.trackingName = trackingName;
	}

	public static SortingValue createSortingValue(String value, String label, boolean selected, String type) {
		SortingValue sortingValue = new SortingValue();
		sortingValue.setValue(value);
		sortingValue.setLabel(label);
		sortingValue.setSelected(selected);
		sortingValue.setType(type);
		return sortingValue;
	}

	/**
	 * The hotels list ordered by price, cheapest first (order_by=price, order_type=asc, after the method's name).
	 */
	public static SortingValue createHotelSortingValuePriceAsc() {
		return createSortingValue("price", null, true, "asc");
	}

	@Override
	public String getTitle(Context context) {
		return label;
	}

	@Override
	public ChoiceType getChoiceType() {
		return ChoiceType.SORTING;
	}
}
