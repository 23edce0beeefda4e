/*
 * Shows the post-purchase thanks screen. It also offers an optional booking review that is
 * submitted through AddBookingReviewUseCase. Each time the view is created, the fragment plays a
 * notification sound and vibrates. It adds a BookingReviewView only if three things hold: the
 * review was not already completed, the subclass reports the ticket emitted, and the subclass
 * reports the experience feature enabled. The anonymous listener disables the review widget while
 * a submission runs, re-enables it on failure, and hides it on success. On success it also sets a
 * completion flag that survives recreation through the saved state. Both use cases are registered
 * in onResume and unregistered in onPause.
 */
package com.ixnerex.checkout.v1.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.service.ChekcoutMobileCrossProductTypeMapper;
import com.ixnerex.checkout.v1.usecase.AddBookingReviewUseCase;
import com.ixnerex.checkout.v1.util.CheckoutAndroidUtils;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.ProductType;

public abstract class AbstractThanksFragment extends AbstractFragment implements BookingReviewView.OnSendBookingReviewListener {

	private static final long[] vibrationPattern = { 0, 250, 250, 250 };

	/**
	 * Bundle key under which bookingReviewCompleted is saved and restored, so the review is not
	 * offered again after the fragment is recreated.
	 */
	private final String BOOKING_REVIEW_COMPLETED = "bookingReviewCompleted";
	/**
	 * Scales the rating chosen in the view before it is sent, for example a selected value of "4"
	 * becomes 40.
	 */
	private final int MULTIPLICATION_FACTOR_SCORE = 10;

	private AddBookingReviewUseCase addBookingReviewUseCase;
	private AndroidUseCaseListener addBookingReviewUseCaseListener;

	private AbstractUseCase userSyncUseCase;
	private BookingReviewView bookingReviewView;
	private Boolean bookingReviewCompleted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Account sync use case; this fragment is its listener, so the onStartUseCase and
		// onFinishFailedUseCase overrides below receive its callbacks.
		userSyncUseCase = AccountApi.get().getDespegarUserManager().createUserSyncUseCase();

		if (savedInstanceState != null) {
			// Restored in onCreate, which runs before onViewCreated, so showBookingReview already
			// sees the flag when deciding whether to add the review view.
			bookingReviewCompleted = savedInstanceState.getBoolean(BOOKING_REVIEW_COMPLETED);
		}

		addBookingReviewUseCase = new AddBookingReviewUseCase();
		addBookingReviewUseCaseListener = new AndroidUseCaseListener() {

			@Override
			public void onStartUseCase() {
				// View changes are wrapped in executeOnUIThread so they run on the UI thread
				// whatever thread delivers the callback.
				AbstractThanksFragment.this.executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						bookingReviewView.setEnabled(false);
					}
				});

			}

			@Override
			public void onFinishFailedUseCase(AbstractException exception) {
				AbstractThanksFragment.this.executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						bookingReviewView.setEnabled(true);
					}
				});
				// After re-enabling the widget so the user can retry, the error is passed on to
				// the base listener's own failure handling.
				super.onFinishFailedUseCase(exception);
			}

			@Override
			public Boolean goBackOnError(AbstractException exception) {
				return false;
			}

			@Override
			public void onFinishUseCase() {
				AbstractThanksFragment.this.executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						bookingReviewView.hide();
					}
				});
				// Saved by onSaveInstanceState, which keeps a recreated fragment from adding the
				// review view again.
				bookingReviewCompleted = true;
			}

			@Override
			protected FragmentIf getFragmentIf() {
				return AbstractThanksFragment.this;
			}

		};
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (showBookingReview()) {

			// The container id can be overridden. If the layout has no such view, no review view
			// is created and no survey analytics event is sent.
			ViewGroup bookingReviewContainer = (ViewGroup) findView(getBookingReviewContainerId());

			if (bookingReviewContainer != null) {
				bookingReviewView = new BookingReviewView(getActivity());
				bookingReviewView.setOnSendBookingReviewListener(this);
				bookingReviewContainer.addView(bookingReviewView);
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackShowExperienceSurvey(getAppModule());
			}

		}
		// Sound and vibration run on every view creation, whether or not the review is shown.
		CheckoutAndroidUtils.playSound(R.raw.default_notification, getContext());
		CheckoutAndroidUtils.vibrate(vibrationPattern, getContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The sync use case is registered with UseCaseTrigger.ONCE and this fragment as its
		// listener. The review use case gets its own listener, which drives the review widget.
		UseCaseHelper.registerUseCase(userSyncUseCase, this, UseCaseTrigger.ONCE);
		UseCaseHelper.registerUseCase(addBookingReviewUseCase, addBookingReviewUseCaseListener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(BOOKING_REVIEW_COMPLETED, bookingReviewCompleted);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors the registrations in onResume, so neither use case keeps reporting to this
		// fragment while it is paused.
		UseCaseHelper.unregisterUseCase(userSyncUseCase, this);
		UseCaseHelper.unregisterUseCase(addBookingReviewUseCase, addBookingReviewUseCaseListener);
	}

	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onFinishFailedUseCase(final AbstractException exception) {
		// Authorization errors from the sync are not logged; every other failure goes to the
		// application's exception handler.
		if (!AccountApi.get().getDespegarUserManager().isAnyAuthorizationError(exception)) {
			AbstractApplication.get().getExceptionHandler().logHandledException(exception);
		}
	}

	/**
	 * Defaults to null; subclasses override it to name the product whose alias is sent with the
	 * review.
	 */
	protected ProductType getRelatedProductType() {
		return null;
	}

	protected String getRelatedProductTypeName() {
		return ChekcoutMobileCrossProductTypeMapper.getInstance().getProductAlias(this.getRelatedProductType());
	}

	protected abstract String getTransactionId();

	protected abstract AppModule getAppModule();

	protected int getBookingReviewContainerId() {
		return R.id.bookingReviewContainer;
	}

	/**
	 * Defaults to true; a subclass returning false suppresses the review view.
	 */
	protected Boolean isTicketEmitted() {
		return true;
	}

	private Boolean showBookingReview() {
		// All three must hold, and bookingReviewCompleted is checked first, so a completed review
		// short-circuits the subclass hooks.
		return !bookingReviewCompleted && isTicketEmitted() && isExperienceFeatureEnabled();
	}

	protected abstract Boolean isExperienceFeatureEnabled();

	@Override
	public void onSendBookingReview() {
		// Builds the request from the view's text, the scaled score and the subclass hooks, then
		// runs it. The listener created in onCreate reacts to its start, failure and finish.
		addBookingReviewUseCase.setDescription(bookingReviewView.getText());
		addBookingReviewUseCase.setReviewRating(calculateRealScore());
		addBookingReviewUseCase.setProductTypeName(getRelatedProductTypeName());
		addBookingReviewUseCase.setTransactionId(getTransactionId());
		addBookingReviewUseCase.setAppModule(getAppModule());

		UseCaseHelper.executeUseCase(addBookingReviewUseCase);

	}

	@Override
	public void onFailBookingReviewValidation() {
		AlertDialogFragment.show(this, null, getString(R.string.chkBookingReviewValidationFail),
			getString(R.string.accept), null, true, true);
	}

	private int calculateRealScore() {
		// getSelectedValue must be a decimal integer string, or parseInt throws
		// NumberFormatException; for example "3" gives 30.
		return Integer.parseInt(bookingReviewView.getSelectedValue()) * MULTIPLICATION_FACTOR_SCORE;
	}

	@Override
	public Boolean goBackOnError(AbstractException exception) {
		return false;
	}

	/**
	 * The booking is done, so back leads to the home screen rather than to the booking form.
	 */
	public void onBackPressed() {
		CoreAndroidApplication.get().startHomeActivity(getActivity());
	}

}
