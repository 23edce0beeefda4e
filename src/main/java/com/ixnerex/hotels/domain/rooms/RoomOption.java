/*
 * One selectable row: a room, or a cluster's summary room, together with one price choice and its
 * bed options. For cluster rows, roomsDetailInfo holds the per-room details, and
 * getDetailRoomOptions expands them into single-room options that share the same price choice. The
 * expandable flag is plain state that callers toggle.
 */
package com.ixnerex.hotels.domain.rooms;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.hotels.util.HotelDomainUtils;

import java.io.Serializable;
import java.util.List;

public class RoomOption implements Serializable{
	
	private static final long serialVersionUID = -387175572065430773L;
	
	/**
	 * optional cluster title
	 */
	private String roomsSummaryName;
	private List<RoomInfo> roomsDetailInfo;
	/**
	 * Room Information
	 */
	private RoomInfo roomInfo;
	/**
	 * Price choice for this room
	 */
	private RoomChoice roomChoice;
	private List<BedOption> bedOptions;
	private BedOption bedOptionSelected;
	
	private boolean stateExpandable = false;

	/**
	 * Preselects the first bed option. With a null or empty list, bedOptionSelected stays null.
	 * The list is stored as given.
	 */
	public RoomOption(String roomsSummaryName,
		List<RoomInfo> roomsDetailInfo, 
		RoomInfo roomInfo, 
		RoomChoice roomChoice, 
		List<BedOption> bedOptions) {
		
		this.roomsSummaryName = roomsSummaryName;
		
		this.roomsDetailInfo = roomsDetailInfo;
		this.roomInfo = roomInfo;
		this.roomChoice = roomChoice;
		this.bedOptions = bedOptions;
		
		if(!Lists.isNullOrEmpty(this.bedOptions)) {
			this.bedOptionSelected = this.bedOptions.get(0);
		}
	}
	
	/**
	 * Single-room form with no summary name and no detail list. Call getDetailRoomOptions on such
	 * an option only after setRoomsDetailInfo, because iterating the null list throws.
	 */
	public RoomOption(RoomInfo roomInfo, RoomChoice roomChoice, List<BedOption> bedOptions) {
		this(null, null, roomInfo, roomChoice, bedOptions);
	}
	
	public RoomInfo getRoomInfo() {
		return roomInfo;
	}
	
	public RoomChoice getRoomChoice() {
		return roomChoice;
	}
	
	/**
	 * Builds a new list on each call. Each detail room gets its own bed option list, built from
	 * that room's raw bed options, while all of the new options reuse this option's RoomChoice
	 * instance.
	 */
	public List<RoomOption> getDetailRoomOptions() {
		List<RoomOption> items = Lists.newArrayList();
		for(RoomInfo roomInfo : roomsDetailInfo){
			RoomOption roomOption = new RoomOption(roomInfo, roomChoice,
					HotelDomainUtils.buildBedOptionList(roomInfo.getBedOptions()));
			items.add(roomOption);
		}
		
		return items;
	}

	
	public boolean isStateExpandable() {
		return stateExpandable;
	}

	public void setStateExpandable(boolean stateExpandable) {
		this.stateExpandable = stateExpandable;
	}

	public List<BedOption> getBedOptions() {
		return bedOptions;
	}

	public void setBedOptions(List<BedOption> bedOptions) {
		this.bedOptions = bedOptions;
	}

	public BedOption getBedOptionSelected() {
		return bedOptionSelected;
	}

	public void setBedOptionSelected(BedOption bedOptionSelected) {
		this.bedOptionSelected = bedOptionSelected;
	}

	public String getRoomsSummaryName() {
		return roomsSummaryName;
	}

	public void setRoomsSummaryName(String roomsSummaryName) {
		this.roomsSummaryName = roomsSummaryName;
	}

	public void setRoomsDetailInfo(List<RoomInfo> roomsDetailInfo) {
		this.roomsDetailInfo = roomsDetailInfo;
	}
	
}
