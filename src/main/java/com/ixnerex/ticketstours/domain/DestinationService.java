/*
 * Models one bookable ticket or tour activity as returned by the server, bound by Jackson from
 * snake_case JSON, and doubles as a map marker through ClusterItem. Beyond plain properties it
 * offers lookups over its modalities: by id, the first hot one, or split at a day limit. It also
 * has age-range rules that depend on the service type. equals and hashCode use the id alone, so
 * two instances with the same id but different contents compare equal. The type, destination
 * location and child age range must be set before the type checks, getPosition and the age helpers
 * are called.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.commons.CityMapi;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DestinationService implements Serializable, ClusterItem {

    private static final long serialVersionUID = -7050545159637688548L;

    private String id;
    private DestinationServiceType type;
    private String name;
    private String description;
    private String category;
    /**
     * The list fields start with a list from Lists.newArrayList rather than null. The setters
     * replace the reference as given, and the modality helpers iterate modalities directly, so it
     * must not be null when they run.
     */
    private List<String> highlights = Lists.newArrayList();
    @JsonProperty(value = "images_urls")
    private List<String> imagesUrls = Lists.newArrayList();
    private List<String> inclusions = Lists.newArrayList();
    private List<String> exclusions = Lists.newArrayList();
    private List<Modality> modalities = Lists.newArrayList();
    private Boolean pickup;
    @JsonProperty("tracking_id")
    private String trackingId;
    private String duration;
    @JsonProperty("duration_short_description")
    private String durationShortDescription;
    private CityMapi city;
    private Price price;
    @JsonProperty("adult_age_range")
    private AgeRange adultAgeRange;
    @JsonProperty("child_age_range")
    private AgeRange childAgeRange;
    @JsonProperty("infant_age_range")
    private AgeRange infantAgeRange;
    private boolean selected;
    @JsonProperty("payment_description")
    private String paymentDescription;
    @JsonProperty("duration_description")
    private String durationDescription;
    /**
     * Bound from promotion_description, so the Java name differs from the JSON key; getPromotion
     * and setPromotion expose it.
     */
    @JsonProperty("promotion_description")
    private String promotion;
    @JsonProperty("reason_why")
    private ReasonWhy reasonWhy;
    @JsonProperty("highlighted_reason_why")
    private ReasonWhy highlightedReasonWhy;
    @JsonProperty("cancellation_info")
    private String cancellationInfo;
    /**
     * Bound from the JSON key location; getPosition reads its latitude and longitude.
     */
    @JsonProperty(value = "location")
    private DestinationLocation destinationLocation;
    /**
     * applied_user_context binds the structured context object, while applied_context below binds
     * a plain string; the two are stored independently.
     */
    @JsonProperty(value = "applied_user_context")
    private AppliedUserContext appliedUserContext;
    @JsonProperty(value = "applied_context")
    private String appliedContext;
    @JsonProperty(value = "review_information")
    private ReviewInformation reviewInformation;

    public String getId() {
	return id;
    }

    public void setId(final String id) {
	this.id = id;
    }

    public DestinationServiceType getType() {
	return this.type;
    }

    public String getTypeName() {
	// Null-safe, unlike isTour, isTicket, isDisney and isUniversal, which dereference type
	// directly.
	return this.type != null ? this.type.getName() : null;
    }

    public void setType(final DestinationServiceType type) {
	this.type = type;
    }

    public String getName() {
	return this.name;
    }

    public void setName(final String name) {
	this.name = name;
    }

    public String getDescription() {
	return this.description;
    }

    public void setDescription(final String description) {
	this.description = description;
    }

    public String getCategory() {
	return category;
    }

    public void setCategory(String category) {
	this.category = category;
    }

    public List<String> getHighlights() {
	return this.highlights;
    }

    public void setHighlights(final List<String> highlights) {
	this.highlights = highlights;
    }

    public List<String> getImagesUrls() {
	return this.imagesUrls;
    }

    public void setImagesUrls(final List<String> imagesUrls) {
	this.imagesUrls = imagesUrls;
    }

    public Boolean getPickup() {
	return this.pickup;
    }

    public void setPickup(final Boolean pickup) {
	this.pickup = pickup;
    }

    public String getDuration() {
	return this.duration;
    }

    public void setDuration(final String duration) {
	this.duration = duration;
    }

    public String getPromotion() {
	return promotion;
    }

    public String getCancellationInfo() {
	return cancellationInfo;
    }

    public void setPromotion(String promotion) {
	this.promotion = promotion;
    }

    public String getDurationDescription() {
	return durationDescription;
    }

    public DestinationLocation getDestinationLocation() {
	return destinationLocation;
    }

    public List<String> getInclusions() {
	return inclusions;
    }

    public void setInclusions(List<String> inclusions) {
	this.inclusions = inclusions;
    }

    public List<String> getExclusions() {
	return exclusions;
    }

    public void setExclusions(List<String> exclusions) {
	this.exclusions = exclusions;
    }

    public Price getPrice() {
	return price;
    }

    public void setPrice(Price price) {
	this.price = price;
    }

    public List<Modality> getModalities() {
	return modalities;
    }

    public String getTrackingId() {
	return trackingId;
    }

    public ReasonWhy getReasonWhy() {
	return reasonWhy;
    }

    public String getDurationShortDescription() {
	return durationShortDescription;
    }

    public void setDurationShortDescription(String durationShortDescription) {
	this.durationShortDescription = durationShortDescription;
    }

    public void setTrackingId(String trackingId) {
	this.trackingId = trackingId;
    }

    public void setPaymentDescription(String paymentDescription) {
	this.paymentDescription = paymentDescription;
    }

    public void setReasonWhy(ReasonWhy reasonWhy) {
	this.reasonWhy = reasonWhy;
    }

    public void setHighlightedReasonWhy(ReasonWhy highlightedReasonWhy) {
	this.highlightedReasonWhy = highlightedReasonWhy;
    }

    public void setCancellationInfo(String cancellationInfo) {
	this.cancellationInfo = cancellationInfo;
    }

    public String getPaymentDescription() {
	return paymentDescription;
    }

    public ReasonWhy getHighlightedReasonWhy() {
	return highlightedReasonWhy;
    }

    /** Return a list with two range Modalities using the number of days of min-days as a parameter */
    public List<List<Modality>> getModalitiesByDayRange(int daysRangeLimit) {
	// Splits modalities in their current order: those whose duration value is at most
	// daysRangeLimit go in the first list and longer ones in the second. For example, limit 3 with
	// durations 1, 5, 3 gives [1, 3] and [5]. The result always has exactly two entries, both
	// empty when there are no modalities, and each modality needs a duration.
	List<List<Modality>> modalitiesRanges = new ArrayList<List<Modality>>();
	List<Modality> firstRange = new ArrayList<Modality>();
	List<Modality> lastRange = new ArrayList<Modality>();
	for (Modality modality : modalities) {
	    // Strictly greater, so a duration equal to the limit stays in the first range.
	    if (modality.getDuration().getValue() > daysRangeLimit) {
		lastRange.add(modality);
	    }else{
		firstRange.add(modality);
	    }
	}
	modalitiesRanges.add(firstRange);
	modalitiesRanges.add(lastRange);
	return modalitiesRanges;
    }

    public void setModalities(List<Modality> modalities) {
	this.modalities = modalities;
    }

    public CityMapi getCity() {
	return city;
    }

    public void setCity(CityMapi city) {
	this.city = city;
    }

    public Modality getHotModality() {
	// Returns the first modality in list order whose isHot is true, or null when none is hot or
	// the list is empty.
	Modality hotModality = null;
	for (Modality modality : modalities) {
	    if (modality.isHot()) {
		hotModality = modality;
		break;
	    }
	}
	return hotModality;
    }

    public Modality getModality(String modalityId) {
	// Linear search for the first modality whose id equals modalityId. It returns null when
	// nothing matches, including when modalityId is null, because each modality's own id is the
	// receiver of equals.
	Modality modalityById = null;
	for (Modality modality : modalities) {
	    if (modality.getId().equals(modalityId)) {
		modalityById = modality;
		break;
	    }
	}
	return modalityById;
    }

    public AgeRange getAdultAgeRange() {
	return adultAgeRange;
    }

    public void setAdultAgeRange(AgeRange adultAgeRange) {
	this.adultAgeRange = adultAgeRange;
    }

    public AgeRange getChildAgeRange() {
	return childAgeRange;
    }

    public void setChildAgeRange(AgeRange childAgeRange) {
	this.childAgeRange = childAgeRange;
    }

    public AgeRange getInfantAgeRange() {
	return infantAgeRange;
    }

    public void setInfantAgeRange(AgeRange infantAgeRange) {
	this.infantAgeRange = infantAgeRange;
    }

    public boolean allowsChilds() {
	// Children are accepted exactly when a child age range is present.
	return childAgeRange != null;
    }

    public int getMinAgeAllowed() {
	// For a tour that has an infant range, the minimum comes from the infant range; otherwise it
	// comes from the child range, so in that case childAgeRange must be set. For example, a tour
	// with infant range 0–2 and child range 3–11 gives 0, and a ticket with the same ranges gives
	// 3.
	return isTour() && infantAgeRange != null ? infantAgeRange.getMinAge() : childAgeRange.getMinAge();
    }

    public AgeRange getMinAgeRangeAllowed() {
	// Builds a fresh range from the youngest allowed age up to the child range's maximum, for
	// example 0 to 11 for the tour above. It therefore needs a child age range even when an infant
	// range exists.
	AgeRange minorAgeRange = new AgeRange();
	minorAgeRange.setMaxAge(getChildAgeRange().getMaxAge());
	minorAgeRange.setMinAge(getMinAgeAllowed());
	return minorAgeRange;
    }

    public boolean isTour() {
	// Delegates to the type, so type must be set; isTicket, isDisney and isUniversal work the same
	// way.
	return this.type.isTour();
    }

    public boolean isTicket() {
	return this.type.isTicket();
    }

    public boolean isDisney() {
	return this.type.isDisney();
    }

    public boolean isUniversal() {
	return this.type.isUniversal();
    }

    public boolean isSelected() {
	return selected;
    }

    public void setSelected(boolean selected) {
	this.selected = selected;
    }

    public void setDurationDescription(String durationDescription) {
	this.durationDescription = durationDescription;
    }

    public void setDestinationLocation(DestinationLocation destinationLocation) {
	this.destinationLocation = destinationLocation;
    }

    public AppliedUserContext getAppliedUserContext() {
	return appliedUserContext;
    }

    public void setAppliedUserContext(AppliedUserContext appliedUserContext) {
	this.appliedUserContext = appliedUserContext;
    }

    public String getAppliedContext() {
	return appliedContext;
    }

    public void setAppliedContext(String appliedContext) {
	this.appliedContext = appliedContext;
    }

    @Override
    public boolean equals(Object obj) {
	// Compares ids only and ignores every other field, so lists and sets treat separately loaded
	// copies of the same service as one element.
	return (obj instanceof DestinationService && ((DestinationService) obj).getId().equals(this.id));
    }

    @Override
    public int hashCode() {
	// Consistent with equals: only the id is used.
	return this.id != null ? this.id.hashCode() : 0;
    }

    @Override
    public LatLng getPosition() {
	// Called by the clustering library to place the marker. It builds a new LatLng on each call
	// from destinationLocation, which must be set.
	return new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude());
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

    public ReviewInformation getReviewInformation() {
	return reviewInformation;
    }

    public void setReviewInformation(ReviewInformation reviewInformation) {
	this.reviewInformation = reviewInformation;
    }

}
