/*
 * Posts a hotel review built from values given through the setters and records an analytics event
 * for it. Execution builds a Review from the title, best and worst comments, user, trip type,
 * recommendation, scores and social id. It sends the review to the hotels API service for the
 * stored hotel id and then tracks the post.
 */
package com.ixnerex.usecase.hotel;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.hotels.domain.RecommendHotel;
import com.ixnerex.domain.hotel.Review;
import com.ixnerex.domain.hotel.TripType;
import com.ixnerex.service.HotelsApiService;

import java.util.Map;

public class CreateReviewUseCase extends AbstractApiUseCase<HotelsApiService> {

    private static final long serialVersionUID = -1579275747155661896L;

    private Long hotelId;

    private String title;

    private String bestComment;

    private String worstComment;

    private TripType tripType;

    private RecommendHotel recommendHotel;

    private Map<String, Integer> scores;

    private String socialId;

    private Review.User user;

    /**
     * Binds the use case to the application's hotels API service, which getApiService returns
     * during execution.
     */
    public CreateReviewUseCase() {
        super(AndroidApplication.getHotelsApiService());
    }

    @Override
    protected void doExecute() {
        // Any field whose setter was never called goes into the review as null.
        Review review = new Review(title, bestComment, worstComment, user, tripType, recommendHotel, scores, socialId);
        getApiService().createReview(hotelId, review);
        // Reached only when createReview returns without throwing, so a failed post is not tracked
        // as sent.
        DespegarAnalyticsSender.get().trackHotelPostReviewSent();
    }

    /**
     * The primitive overload autoboxes into the Long field, while the overload below also accepts
     * null.
     */
    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelId(Long hotelId) {
        this.hotelId = hotelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBestComment(String bestComment) {
        this.bestComment = bestComment;
    }

    public void setWorstComment(String worstComment) {
        this.worstComment = worstComment;
    }

    public void setTripType(TripType tripType) {
        this.tripType = tripType;
    }

    public void setRecommendHotel(RecommendHotel recommendHotel) {
        this.recommendHotel = recommendHotel;
    }

    public void setScores(Map<String, Integer> scores) {
        this.scores = scores;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setUser(Review.User user) {
        this.user = user;
    }

}
