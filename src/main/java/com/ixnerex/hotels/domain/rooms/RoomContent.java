/*
 * Holds a hotel's room clusters and a map from room id to RoomInfo. buildClusterRoomsInfo joins
 * the two by cloning the RoomInfo for each room id in a cluster and stamping each clone with a
 * reference taken from that cluster's references.
 */
package com.ixnerex.hotels.domain.rooms;

import com.ixnerex.hotels.domain.details.HotelPriceMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomContent implements Serializable{
	
	private static final long serialVersionUID = 678312196775388268L;
	
	private List<RoomCluster> clusters;
	private Map<String, RoomInfo> information;
	private HotelPriceMessages messages;
	
	public List<RoomCluster> getClusters() {
		return clusters;
	}
	public void setClusters(List<RoomCluster> clusters) {
		this.clusters = clusters;
	}
	public Map<String, RoomInfo> getInformation() {
		return information;
	}
	public void setInformation(Map<String, RoomInfo> information) {
		this.information = information;
	}
	public void setMessages(HotelPriceMessages messages) {
		this.messages = messages;
	}
	/**
	 * Works on a copy of the references, so removing used entries leaves the cluster's own list
	 * untouched. An id missing from the map makes get return null and the clone call throw. When
	 * no reference matches, setReference is skipped for that room. Example: ids [A, A] with
	 * references [A/r1, A/r2] give r1 and then r2.
	 */
	public List<RoomInfo> buildClusterRoomsInfo(RoomCluster cluster) {
		List<RoomInfo> clusterRoomsInfo = new ArrayList<RoomInfo>();
		List<RoomReference> references = new ArrayList<RoomReference>(cluster.getReferences());
		for(String clusterRoomId :cluster.getRoomIds()){
			RoomInfo roomInfo = getInformation().get(clusterRoomId).clone();
			// each reference is used once, so repeated room ids get the next matching reference
			for(int i=0; i<references.size(); i++){
				RoomReference roomReference = references.get(i);
				if(roomReference.getId().equals(clusterRoomId)){
					roomInfo.setReference(references.get(i).getReference());
					references.remove(i);
					break;
				}
			}
			clusterRoomsInfo.add(roomInfo);
		}
		return clusterRoomsInfo;
	}
	
}
