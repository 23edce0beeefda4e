/*
 * Models a hotel review that Jackson reads and writes as JSON, mapping snake_case keys such as
 * average_score onto fields. The second constructor builds a new review from user input. It
 * validates the trip type and the recommendation, wraps both comments in a Comment, and stores the
 * trip-type key followed by the recommendation key in categories. getCategory reads the first
 * category back, and isCategoryValid checks it against the recommendation keys and the localized
 * resources. The nested User carries the reviewer's identity and derives a display name.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.ResourcesLocator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL inclusion drops unset fields from the output, so a review without a score or provider
 * serializes without those keys.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Review implements Serializable {
    
    private static final long serialVersionUID = 56015363143517552L;
    private String id;
    private Comment comment;
    private User user;
    
    @JsonProperty("average_score")
    private Float averageScore;
    
    private Map<String, Integer> scores;
    
    @JsonProperty("profile_message")
    private String profileMessage;
    
    @JsonProperty("verified_message")
    private String verifiedMessage;
    
    private String date;
    
    private String status;
    
    private String provider;
    
    @JsonProperty("review_date")
    private Date reviewDate;
    
    private List<String> categories;
    
    
    public Review() {
        //Empty constructor for JSON
    }
    
    public Review(String bestComment, String worstComment, User user, TripType tripType, RecommendHotel recommendHotel, Map<String,Integer> scores) {
        // Both checks run before tripType.getKey() and recommendHotel.getKey() are dereferenced
        // below.
        HotelsErrorCode.ADD_REVIEW_SELECT_TRIPTYPE.validateRequired(tripType);
        HotelsErrorCode.ADD_REVIEW_RECOMMEND_HOTEL.validateRequired(recommendHotel);
        
        this.comment = new Comment(bestComment, worstComment);
        this.user = user;
        // The order matters: the trip-type key lands at index 0, which is the entry getCategory
        // returns, and the recommendation key follows it.
        this.categories = new ArrayList<String>();
        this.categories.add(tripType.getKey());
        this.categories.add(recommendHotel.getKey());
        this.scores = scores;
    }
    
    public String getDate() {
        return date;
    }
    
    public void setDate(String date) {
    	this.date = date;
    }
    
    public String getProfileMessage() {
        return profileMessage;
    }
    
    public void setProfileMessage(String profileMessage) {
        this.profileMessage = profileMessage;
    }
    
    public String getVerifiedMessage() {
        return verifiedMessage;
    }
    
    public void setVerifiedMessage(String verifiedMessage) {
        this.verifiedMessage = verifiedMessage;
    }

    public Map<String,Integer> getScores() {
        return scores;
    }

    public void setScores(Map<String,Integer> scores) {
        this.scores = scores;
    }

    public List<String> getCategories() {
        return categories;
    }
    
    public Date getReviewDate() {
        return reviewDate;
    }
    
    public void setReviewDate(Date reviewDate) {
        this.reviewDate = reviewDate;
    }
    
    /**
     * Compares against a fixed lowercase literal, so it depends on setProvider lowercasing the
     * stored value.
     */
    public boolean verifiedByDespegar(){
        return "despegar".equals(provider);
    }

    public String getProvider() {
		return provider;
	}

	/**
	 * Lowercases the value so that the provider comparison above ignores the original case.
	 */
	public void setProvider(String provider) {
		// A null provider is stored as null.
		this.provider = provider != null ? provider.toLowerCase() : null;
	}
    
    @JsonIgnore
    public String getCategory(){
        // Returns null for a null or empty list; otherwise the first entry, which the constructor
        // fills with the trip-type key.
        return Lists.isNullOrEmpty(this.categories) ? null : this.categories.get(0);
    }

    @JsonIgnore
    public Boolean isCategoryValid() {
        ResourcesLocator localizedResources = ResourcesLocator.get();
        // Because of short-circuit evaluation, the resource lookup runs only when the category
        // matches neither recommendation key, compared ignoring case. A category equal to
        // RecommendHotel.YES's key therefore yields false without any lookup. A category with no
        // localized resource id (0) also yields false.
        return !StringUtils.equalsIgnoreCase(getCategory(), RecommendHotel.YES.getKey())
                && !StringUtils.equalsIgnoreCase(getCategory(), RecommendHotel.NO.getKey())
                && localizedResources.getStringResourceId(getCategory()) != 0 ? true : false;
    }

    public void setCategories(List<String> categories){
        this.categories = categories;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Float getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(Float averageScore) {
        // A null argument is ignored, so an existing score is never overwritten with null and
        // cannot be cleared through this setter.
        if(averageScore != null){
            this.averageScore = averageScore;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean hasUser() {
        return getUser() != null;
    }

    /**
     * Reviewer identity. The JSON key "mail" maps to email, and the "name" key is routed through
     * setFullName.
     */
    public static class User implements Serializable{
        
        private static final long serialVersionUID = -583655303277815304L;
        
        @JsonProperty("mail")
        private String email;
        private String country;
        
        @JsonProperty("first_name")
        private String firstName;
        
        @JsonProperty("last_name")
        private String lastName;
        
        @JsonProperty("social_id")
        private String socialId;
        
        private String fullName;
        
        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }
        
        public String getCountry() {
            return country;
        }
        
        public void setCountry(String country) {
            this.country = country;
        }
        
        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }
        
        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }
        
        @JsonIgnore
        public String getFullName() {
            // Prefers the stored fullName; otherwise it falls back to StringUtils.joinIgnoreBlanks
            // over the last name and then the first name, with a comma separator.
            return fullName != null ? 
                    fullName 
                    : StringUtils.joinIgnoreBlanks(",", getLastName(), getFirstName());
        }

        
        @JsonProperty("name")
        public void setFullName(String auxFullName){
            // Blank input is ignored and keeps any previous fullName. Other input is lowercased
            // and trimmed before capitalizeWords treats both space and comma as word delimiters.
            if(StringUtils.isNotBlank(auxFullName)){
                this.fullName = StringUtils.capitalizeWords(auxFullName.toLowerCase().trim(), new char[] {' ', ','});
            }
        }
        
        @JsonIgnore
        public boolean hasName() {
            // A non-blank fullName is enough. Otherwise both first and last names must be
            // non-blank, whereas getFullName would still produce a value from only one of them.
            return (StringUtils.isNotBlank(this.fullName)) || 
                   (StringUtils.isNotBlank(this.firstName) && StringUtils.isNotBlank(this.lastName)); 
        }

        public static long getSerialVersionUID() {
            return serialVersionUID;
        }

        public String getSocialId() {
            return socialId;
        }

        public void setSocialId(String socialId) {
            this.socialId = socialId;
        }

    }
}
