/*
 * Collects the fields of a hotel review through setters, then on execution builds a Review from
 * them, submits it for the stored hotel id through the hotels API service and reports the creation
 * to analytics. Fields left unset reach the Review constructor and the API call as null.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.RecommendHotel;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.domain.TripType;

import java.util.Map;

public class CreateReviewUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -1579275747155661896L;

	private Long hotelId;
	private String bestComment;
	private String worstComment;
	private TripType tripType;
	private RecommendHotel recommendHotel;
	private Map<String, Integer> scores;
	private Review.User user;

	@Override
	protected void doExecute() {
		Review review = new Review(bestComment, worstComment, user, tripType, recommendHotel, scores);
		HotelsAppModule.get().getMobileHotelsApiService().createReview(hotelId, review);
		// Analytics is sent only after createReview returns without throwing, so a failed
		// submission is not tracked.
		HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsWriteReviewCreate();
	}

	/**
	 * The primitive overload boxes into the same Long field; only the wrapper overload can store
	 * null.
	 */
	public void setHotelId(long hotelId) {
		this.hotelId = hotelId;
	}

	public void setHotelId(Long hotelId) {
		this.hotelId = hotelId;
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

	public void setUser(Review.User user) {
		this.user = user;
	}

}
