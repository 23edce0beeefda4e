/*
 * Wraps the RoomInfo list of a rooms response; items starts empty, so getItems gives an empty list
 * until setItems is called.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class ShapiRoomsResponse implements Serializable {

	private static final long serialVersionUID = 2180985312176078598L;
	private List<RoomInfo> items = Lists.newArrayList();
	
	public List<RoomInfo> getItems() {
		return items;
	}
	
	public void setItems(List<RoomInfo> items) {
		this.items = items;
	}
}
