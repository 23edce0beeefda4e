/*
 * Copies the rating, description, product type and transaction id set beforehand into a new
 * review, sends it through the checkout service, and then reports the rating to analytics for the
 * module given with setAppModule.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.bookingreview.BookingReview;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.application.AppModule;

/**
 * Sends the experience survey of a booking and tracks it for the module that made the booking.
 */
public class AddBookingReviewUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -5102386254412003467L;

	private String description;
	/**
	 * Stays 0 when never set, and 0 is then what is sent and tracked.
	 */
	private int reviewRating;
	private String productTypeName;
	private String transactionId;
	private AppModule appModule;

	@Override
	protected void doExecute() {
		BookingReview bookingReview = new BookingReview();
		bookingReview.setDescription(description);
		bookingReview.setReviewRating(reviewRating);
		bookingReview.setProductTypeName(productTypeName);
		bookingReview.setTransactionId(transactionId);
		// The survey is tracked only after this call returns, so if sending the review throws,
		// nothing is tracked.
		CheckoutAppModule.getCheckoutCrosssApiService().addBookingReview(bookingReview);
		CheckoutAppModule.get().getCheckoutAnalyticsSender().trackExperienceSurvey(appModule, reviewRating);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setReviewRating(int reviewRating) {
		this.reviewRating = reviewRating;
	}

	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setAppModule(AppModule appModule) {
		this.appModule = appModule;
	}
}
