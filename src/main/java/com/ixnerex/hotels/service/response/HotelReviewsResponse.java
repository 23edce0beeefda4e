package com.ixnerex.hotels.service.response;

import com.ixnerex.hotels.domain.Review;
import com.ixnerex.shopping.domain.BaseMultipleResponse;

/**
 * A page of a hotel's reviews with the paging totals.
 */
public class HotelReviewsResponse extends BaseMultipleResponse<Review> {

}
