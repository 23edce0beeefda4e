/*
 * Holds a review summary: an average rating, message strings, a list of UserReview entries and a
 * comment count. Where a field is annotated, Jackson binds it to that snake_case key. Values are
 * stored as given, and nothing here checks that totalComments matches the size of reviews.
 */
package com.ixnerex.ticketstours.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ReviewInformation implements Serializable {

    private static final long serialVersionUID = -7050545199637688248L;
    /**
     * The rating is boxed, so a missing rating stays null rather than 0.
     */
    private Float rating;

    @JsonProperty("review_message")
    private String reviewMessage;

    @JsonProperty("total_comments_short_description")
    private String totalCommentsShortDescription;

    @JsonProperty("total_comments_description")
    private String totalCommentsDescription;

    /**
     * The setter and getter store and return the same list reference, so changes through either
     * are shared.
     */
    private List<UserReview> reviews;

    /**
     * This is a primitive int, so it reads 0 when the key is absent or the setter was never
     * called.
     */
    @JsonProperty("total_comments")
    private int totalComments;

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }

    public void setReviewMessage(String reviewMessage) {
        this.reviewMessage = reviewMessage;
    }

    public String getTotalCommentsDescription() {
        return totalCommentsDescription;
    }

    public void setTotalCommentsDescription(String totalCommentsDescription) {
        this.totalCommentsDescription = totalCommentsDescription;
    }

    public String getTotalCommentsShortDescription() {
        return totalCommentsShortDescription;
    }

    public void setTotalCommentsShortDescription(String totalCommentsShortDescription) {
        this.totalCommentsShortDescription = totalCommentsShortDescription;
    }

    public List<UserReview> getReviews() {
        return reviews;
    }

    public void setReviews(List<UserReview> reviews) {
        this.reviews = reviews;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

}
