/*
 * Wraps the list of upselling options and derives two things when the list is set: a combined
 * legal text and the current-fare flag on the first item. The legal text begins with the first
 * item's general note. Numbered notes from all descriptions follow, in ascending index order.
 */
package com.ixnerex.flights.domain.upselling;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class FlightUpsellingResponse implements Serializable {

	private static final long serialVersionUID = -6901379414812219845L;
	private List<FlightUpselling> items;

	@JsonIgnore
	private String fullLegales;

	public List<FlightUpselling> getItems() {
		return items;
	}

	public void setItems(List<FlightUpselling> items) {
		this.items = items;
		// Built eagerly here, so the cached text reflects the list as it was when set; later
		// changes to the list are not picked up.
		this.fullLegales = buildFullLegals();

		if(this.items != null && !this.items.isEmpty()) {
			// Only the first item is flagged, and nothing here clears the flag on the others.
			this.items.get(0).setCurrentFare(true);
		}
	}

	@Nullable
	public String getFullLegales() {
		return fullLegales;
	}

	@Nullable
	public int[] getDifferencePercentages() {
		int[] differences = null;

		if (items != null && items.size() > 1) {
			int size = items.size();
			differences = new int[size - 1];

			for(int i = 1; i < size; i++) {
				differences[i - 1] = Math.round(items.get(i).getPriceDetail().getPercentage());
			}
		}

		return differences;
	}

	private String buildFullLegals() {
		String fullLegal = null;

		if (items != null && !items.isEmpty()) {
			String genericLegal = items.get(0).getLegal();
			StringBuilder stringBuilder = new StringBuilder();

			if (StringUtils.isNotBlank(genericLegal)) {
				appendLegal(stringBuilder, genericLegal);
				stringBuilder.append("\n");
			}


			SortedMap<Integer, String> legalReferences = determineLegalReferences();

			// Example: a general note "Fees apply" with notes {2:"B", 1:"A."} produces "Fees
			// apply.\n 1. A. 2. B.", because only text without a trailing period gets one.
			for (Map.Entry<Integer, String> entry : legalReferences.entrySet()) {
				if (stringBuilder.length() > 0) {
					stringBuilder.append(" ");
				}

				appendLegal(stringBuilder, entry.getKey(), entry.getValue());
			}

			fullLegal = stringBuilder.toString();
		}

		return fullLegal;
	}

	@NonNull
	private SortedMap<Integer, String> determineLegalReferences() {
		SortedMap<Integer, String> legalesMap = new TreeMap<>(); // sorted

		if(items != null) {
			for (FlightUpselling flightUpselling : items) {
				for (FlightUpsellingDescription upsellingDescription : flightUpselling.getDescriptions()) {
					if (upsellingDescription.hasLegal()) {
						FlightUpsellingDescription.Legal legal = upsellingDescription.getLegal();
						Integer legalIndex = Integer.valueOf(legal.getIndex());
						// The first message seen for an index wins, so a later duplicate index in
						// any item is skipped; the kept message is trimmed.
						if(!legalesMap.containsKey(legalIndex)) {
							legalesMap.put(legalIndex, legal.getMessage().trim());
						}
					}
				}
			}
		}

		return legalesMap;
	}

	private void appendLegal(StringBuilder stringBuilder, String legal) {
		stringBuilder.append(legal);
		if (!legal.endsWith(".")) {
			stringBuilder.append(".");
		}
	}

	private void appendLegal(StringBuilder stringBuilder, int legalReference, String legal) {
		stringBuilder.append(legalReference);
		stringBuilder.append(".");
		stringBuilder.append(" ");
		appendLegal(stringBuilder, legal);
	}
}
