/*
 * Models a point of interest returned for a city, bound from snake_case JSON by Jackson. It holds
 * its related activities as DestinationService objects, an included-activities summary and review
 * data. Like DestinationService it implements ClusterItem so it can be placed on a map, and it
 * offers a GeoLocation view of the same coordinates. Equality and hashing use the id alone.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;
import java.util.List;

public class DestinationServicePoi implements Serializable, ClusterItem {

    private static final long serialVersionUID = -7050545199637688548L;

    private String id;
    private String name;
    private String description;
    private CityMapi city;
    @JsonProperty(value = "related_activities")
    private List<DestinationService> relatedActivities = Lists.newArrayList();
    @JsonProperty(value = "location")
    private DestinationLocation destinationLocation;
    /**
     * Two image fields coexist: images is a list and image a single string, and nothing here keeps
     * them in step.
     */
    private List<String> images = Lists.newArrayList();
    private String image;
    @JsonProperty(value = "included_activities")
    private ActivitiesPoi includedActivities;
    @JsonProperty(value = "review_information")
    private ReviewInformation reviewInformation;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public ReviewInformation getReviewInformation() {
	return reviewInformation;
    }

    public void setReviewInformation(ReviewInformation reviewInformation) {
	this.reviewInformation = reviewInformation;
    }

    public CityMapi getCity() {
        return city;
    }

    public void setCity(CityMapi city) {
        this.city = city;
    }

    public DestinationLocation getDestinationLocation() {
        return destinationLocation;
    }

    public void setDestinationLocation(DestinationLocation destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<DestinationService> getRelatedActivities() {
        return relatedActivities;
    }

    public void setRelatedActivities(List<DestinationService> relatedActivities) {
        this.relatedActivities = relatedActivities;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another point of interest with the same id; all other fields are ignored.
        return (obj instanceof DestinationServicePoi && ((DestinationServicePoi) obj).getId().equals(this.id));
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id, with 0 for a missing id.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public LatLng getPosition() {
        // Builds a new LatLng per call from the location bound from the location key, so
        // destinationLocation must be set before clustering asks for the position.
        return new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude());
    }

    public ActivitiesPoi getIncludedActivities() {
	return includedActivities;
    }

    public void setIncludedActivities(ActivitiesPoi includedActivities) {
	this.includedActivities = includedActivities;
    }

    @Override
    public String getTitle() {
	// no title
	return null;
    }

    @Override
    public String getSnippet() {
	// no snippet
	return null;
    }

    public GeoLocation getGeoLocation() {
	// Converts the same coordinates used by getPosition into a GeoLocation, boxing each through
	// Double.valueOf; destinationLocation must be set.
	return new GeoLocation(Double.valueOf(destinationLocation.getLatitude()), Double.valueOf(destinationLocation.getLongitude()));
    }

    public String getImage() {
	return image;
    }

    public void setImage(String image) {
	this.image = image;
    }

}
