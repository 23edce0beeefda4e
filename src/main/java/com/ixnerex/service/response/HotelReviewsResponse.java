package com.ixnerex.service.response;

import com.ixnerex.domain.hotel.Review;
import com.ixnerex.shopping.domain.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of GET /hotels/{id}/reviews: one page of the hotel's reviews; the total count comes in
 * the "meta" block.
 */
public class HotelReviewsResponse extends BaseResponse {

    private List<Review> reviews = new ArrayList<Review>();

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

}
