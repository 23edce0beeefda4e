/*
 * Holds a hotel's room availability, read from JSON, and turns it into a flat list of RoomOption
 * rows. getRoomOptions returns null until buildRoomOptions runs. buildRoomOptions rebuilds the
 * list from the clusters in rooms, making one option per cluster price when there are multiple
 * rooms and otherwise one per room id and price. hasPromo checks the promo tags.
 */
package com.ixnerex.hotels.domain.rooms;

import com.ixnerex.hotels.domain.HotelCrossSellingInfo;
import com.ixnerex.hotels.domain.HotelPrice;
import com.ixnerex.hotels.util.HotelDomainUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomSummary implements Serializable {

	private static final long serialVersionUID = -1893379927979893523L;

	@JsonProperty("hotel_id")
	private String hotelId;

	private String token;

	@JsonProperty("default_choice")
	private DefaultRoomChoice defaultChoice;

	private RoomContent rooms;

	@JsonProperty("best_price")
	private HotelPrice bestPrice;

	@JsonProperty("promo_tags")
	private List<String> promoTags;

	@JsonProperty("cross_selling")
	private HotelCrossSellingInfo crossSelling;

	private RoomMessages messages;

	/**
	 * Derived field that is set only by buildRoomOptions.
	 */
	private List<RoomOption> roomOptions;

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public DefaultRoomChoice getDefaultChoice() {
		return defaultChoice;
	}

	public void setDefaultChoice(DefaultRoomChoice defaultChoice) {
		this.defaultChoice = defaultChoice;
	}

	public RoomContent getRooms() {
		return rooms;
	}

	public void setRooms(RoomContent rooms) {
		this.rooms = rooms;
	}

	public HotelPrice getBestPrice() {
		return bestPrice;
	}

	public void setBestPrice(HotelPrice bestPrice) {
		this.bestPrice = bestPrice;
	}

	public List<String> getPromoTags() {
		return promoTags;
	}

	public void setPromoTags(List<String> promoTags) {
		this.promoTags = promoTags;
	}

	/**
	 * Uses promoTag.equals, so a null promoTag throws whenever the list has entries. A null
	 * promoTags list also throws, and an empty list returns false.
	 */
	public boolean hasPromo(final String promoTag){
		for( String tag : promoTags){
			if(promoTag.equals(tag))return true;
		}
		return false;
	}

	public List<RoomOption> getRoomOptions() {
		return roomOptions;
	}

	/**
	 * Replaces any earlier list, so repeated calls do not accumulate rows. Requires rooms and its
	 * clusters to be set.
	 */
	public void buildRoomOptions(boolean isMultipleRooms) {

		roomOptions = new ArrayList<RoomOption>();

		for(RoomCluster cluster : getRooms().getClusters()) {

			if(isMultipleRooms){
				buildPricesPerCluster(cluster);
			}else{
				buildPricesPerRoom(cluster);
			}
		}
	}
	
	/**
	 * Makes one option per price in the cluster. The first room id supplies the summary RoomInfo
	 * and its bed options, and the detail list is rebuilt for each price. Example: rooms [A, B]
	 * with prices [p1, p2] give two options, each carrying details for A and B.
	 */
	private void buildPricesPerCluster(RoomCluster cluster) {
		for(RoomChoice roomChoice : cluster.getPrices()) {

			RoomInfo summaryRoomInfo = rooms.getInformation().get(cluster.getRoomIds().get(0));
			roomOptions.add(new RoomOption(
					cluster.getTitle(),
					rooms.buildClusterRoomsInfo(cluster),
					summaryRoomInfo,
					roomChoice,
					HotelDomainUtils.buildBedOptionList(summaryRoomInfo.getBedOptions()))
			);
		}
	}

	/**
	 * Builds the cross product with room ids as the outer loop and prices as the inner loop: rooms
	 * [A, B] with prices [p1, p2] give A/p1, A/p2, B/p1, B/p2. An id absent from the information
	 * map makes getBedOptions throw.
	 */
	private void buildPricesPerRoom(RoomCluster cluster) {

		for(String id : cluster.getRoomIds()) {

			for(RoomChoice roomChoice : cluster.getPrices()) {

				RoomInfo roomInfo = rooms.getInformation().get(id);
				roomOptions.add(new RoomOption(
						roomInfo,
						roomChoice,
						HotelDomainUtils.buildBedOptionList(roomInfo.getBedOptions())
						));
			}
		}
	}

	public RoomMessages getMessages() {
		return messages;
	}

	public void setMessages(RoomMessages messages) {
		this.messages = messages;
	}

	public HotelCrossSellingInfo getCrossSelling() {
		return crossSelling;
	}

	public void setCrossSelling(HotelCrossSellingInfo crossSelling) {
		this.crossSelling = crossSelling;
	}
}
