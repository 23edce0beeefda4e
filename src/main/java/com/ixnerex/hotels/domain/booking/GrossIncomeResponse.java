/*
 * Holds per-room-pack payment details keyed by room pack id, plus a state name, and builds one
 * list of normalized payment options across all packs. setItems copies each map key into its
 * detail, so a detail knows its own pack id even when used apart from the map. The state arrives
 * wrapped in a State object, and only its name is kept.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GrossIncomeResponse
{
	private Map<String, RoomPackCheckoutPaymentDetail> items;
	@JsonProperty("province")
	private String stateName;

	public Map<String, RoomPackCheckoutPaymentDetail> getItems()
	{
		return this.items;
	}

	/**
	 * Takes a LinkedHashMap, so iteration and the combined option list follow insertion order. A
	 * null or empty map is stored without stamping any ids.
	 */
	public void setItems(final LinkedHashMap<String, RoomPackCheckoutPaymentDetail> items)
	{
		this.items = items;
		if (this.hasItems())
		{
			final Set<Map.Entry<String, RoomPackCheckoutPaymentDetail>> entries = this.items.entrySet();
			for (final Map.Entry<String, RoomPackCheckoutPaymentDetail> entry : entries)
			{
				entry.getValue().setRoomPackId(entry.getKey());
			}
		}
	}

	public List<NormalizedPaymentOption> getAllNormalizedPaymentOptions()
	{
		// With no items, a new empty list is returned rather than null, so callers can iterate the
		// result directly.
		return this.hasItems() ? RoomPackCheckoutPaymentDetail.getAllNormalizedPaymentOptions(this.items.values(), null) : Lists
		        .<NormalizedPaymentOption> newArrayList();
	}

	public String getStateName()
	{
		return this.stateName;
	}

	public void setStateName(final State state)
	{
		this.stateName = state != null ? state.getName() : null;
	}

	private boolean hasItems()
	{
		return this.items != null && !this.items.isEmpty();
	}

	public static class State
	{
		@JsonProperty("description")
		private String name;

		public String getName()
		{
			return this.name;
		}

		public void setName(final String name)
		{
			this.name = name;
		}

	}
}
