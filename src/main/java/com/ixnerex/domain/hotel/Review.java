/*
 * Models a hotel review: its comment, its author, scores, categories, provider and status. The
 * building constructor checks that the trip type and the recommendation are given, then stores
 * their keys as the first and second categories. getCategory returns the first of these, the trip
 * type key. Some setters normalise their input: the provider is lowercased, the user name is
 * re-capitalised, and the average score is divided by 10.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.hotels.domain.RecommendHotel;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.util.ResourcesLocator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Representa un comentario sobre un hotel
 * 
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Review implements Serializable {

	private static final long serialVersionUID = 56015363143517552L;
	
	public static class User implements Serializable {

		private static final long serialVersionUID = -583655303277815304L;
		private String email;
		private String country;
		private String name;

		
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

		public String getName() {
			return name;
		}

		/**
		 * A null name leaves the field unchanged. Otherwise the text is lowercased and trimmed
		 * before its words are capitalised, with space and comma as word delimiters.
		 */
		public void setName(String name) {
			if (name != null) {
				this.name = StringUtils.capitalizeWords(name.toLowerCase().trim(),new char []{' ',','});
			}
		}

		public boolean hasName() {
			return StringUtils.isNotBlank(name);
		}

	}

	private Integer id;
	private Comment comments;
	private User user;
	private Float averageScore;
	private String provider;
	private Date reviewDate;
	private String status;
	/**
	 * When built by the constructor, this holds the trip type key followed by the recommendation
	 * key.
	 */
	private List<String> categories;
	private Map<String, Integer> scores;
	private String socialId;

	public Review() {
	}

	public Review(String title, String best, String worst, User editingUser, TripType tripType, RecommendHotel recommend, Map<String, Integer> scoreInputs, String socialId) {
		// The required checks on tripType and recommend run before either is dereferenced below.
		validateForAddingReview(tripType, recommend);
		this.comments = new Comment(title, best, worst);
		this.user = editingUser;
		this.categories = new ArrayList<String>();
		this.categories.add(tripType.getKey());
		this.categories.add(recommend.getKey());
		this.scores = scoreInputs;
		this.socialId = socialId;
	}

	private void validateForAddingReview(TripType tripType, RecommendHotel recommend) {
		AndroidErrorCode.ADD_REVIEW_SELECT_TRIPTYPE.validateRequired(tripType);
		AndroidErrorCode.ADD_REVIEW_RECOMMEND_HOTEL.validateRequired(recommend);
	}
	
	public Map<String, Integer> getScores() {
		return scores;
	}

	public void setScores(Map<String, Integer> scores) {
		this.scores = scores;
	}

	public String getSocialId() {
		return socialId;
	}

	public void setSocialId(String socialId) {
		this.socialId = socialId;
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
	 * Compares with a lower-case constant, which works because setProvider lowercases whatever it
	 * receives.
	 */
	public boolean verifiedByDespegar() {
		return "despegar".equals(provider);
	}
	
	public String getProvider() {
		return provider;
	}
	
	public void setProvider(String provider) {
		this.provider = provider.toLowerCase();
	}
	
	/**
	 * Excluded from JSON; returns the first category, or null when the list is null or empty.
	 */
	@JsonIgnore
	public String getCategory() {
		return Lists.isNullOrEmpty(categories) ? null : categories.get(0);
	}
	
	/**
	 * Valid only when the category is present, is neither "yes" nor "no", and maps to a string
	 * resource id other than 0.
	 */
	public Boolean isCategoryValid() {
		ResourcesLocator resourcesLocator = new ResourcesLocator();
		return getCategory() != null && !"yes".equals(getCategory()) && !"no".equals(getCategory()) && resourcesLocator.getStringResourceId(getCategory()) != 0 ? true : false;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}
	
	/**
	 * @return el id de la review
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id el id a setear
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return el comentario de la review
	 */
	public Comment getComments() {
		return comments;
	}

	/**
	 * @param comments el comentario a setear
	 */
	public void setComments(Comment comments) {
		this.comments = comments;
	}

	/**
	 * @return el usuario que hizo la review
	 */
	public User getUser() {
		return user;
	}

	/**
	 * @param user el usuario que hizo la review
	 */
	public void setUser(User user) {
		this.user = user;
	}
	
	/**
	 * @return el score
	 */
	public Float getAverageScore() {
		return averageScore;
	}

	/**
	 * @param averageScore el score
	 */
	public void setAverageScore(Float averageScore) {
		// The incoming score is stored divided by 10, so 85 becomes 8.5.
		this.averageScore = averageScore / 10;
	}
	
	/**
	 * @param status el status
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * @return el status
	 */
	public String getStatus() {
		return status;
	}
	
	public boolean hasUser() {
		return user != null;
	}

}
