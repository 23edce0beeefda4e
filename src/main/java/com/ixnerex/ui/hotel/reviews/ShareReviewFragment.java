/*
 * Shows a dialog fragment where the user rates a hotel and submits a review. onCreate reads the
 * hotel, configuration and review user from the arguments. onViewCreated fills the hotel header,
 * tags the radio buttons with enum values and sets up six score seek bars. The finish button
 * copies the form into a CreateReviewUseCase and runs it. The use case is handed to the base class
 * on each resume and pause, and its completion opens a thank-you alert that closes the activity.
 */
package com.ixnerex.ui.hotel.reviews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.hotels.domain.RecommendHotel;
import com.ixnerex.domain.hotel.Review;
import com.ixnerex.domain.hotel.Scores;
import com.ixnerex.domain.hotel.TripType;
import com.ixnerex.ui.HotelImageSize;
import com.ixnerex.core.ui.StarRatingView;
import com.ixnerex.usecase.hotel.CreateReviewUseCase;
import com.gm.despegar.R;

import java.util.HashMap;
import java.util.Map;

public class ShareReviewFragment extends AbstractDialogFragment {

	public static final String HOTEL_EXTRA = "hotelExtra";
	public static final String SOCIAL_ID_EXTRA = "socialIdExtra";
	public static final String USER_REVIEW_EXTRA = "userReviewExtra";
	/**
	 * Seek bar position given to every score bar at setup; it shows as 5 and is sent as 100.
	 */
	private static final int DEFAULT_PROGRESS = 4;
	private HotelMapi hotel;
	private RadioGroup recommendRadioGroup;
	private RadioGroup tripTypeRadioGroup;
	private EditText bestComment;
	private EditText worstComment;
	private EditText reviewTitle;

	private SeekBar hotelPersonalSeekBar;
	private SeekBar buildingSeekBar;
	private SeekBar serviceSeekBar;
	private SeekBar locationSeekBar;
	private SeekBar cleaningSeekBar;
	private SeekBar priceAndQualitySeekBar;
	/**
	 * Converts a 1-based score into the value sent with the review, for example position 2 gives
	 * (2+1)*20 = 60.
	 */
	private int MULTIPLICATION_FACTOR_SCORE = 20;

	private CreateReviewUseCase createReviewUseCase;
	private CurrentConfiguration currentConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and the use case it owns, across configuration changes instead of
		// rebuilding it.
		setRetainInstance(true);
		hotel = getArgument(HOTEL_EXTRA);
		currentConfiguration = getArgument("currentConfiguration");

		// Only on first creation, not on recreation from saved state, the configuration's country
		// code is stamped onto the user object read from the arguments.
		if(savedInstanceState == null){
			Review.User userReview = getArgument(USER_REVIEW_EXTRA);
			userReview.setCountry(currentConfiguration.getCountryCode());
		}

		createReviewUseCase = new CreateReviewUseCase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root params are not resolved against a
		// container.
		return inflater.inflate(R.layout.share_review_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		CurrentConfiguration currentConfiguration = getArgument("currentConfiguration");
		// The cancel button gets a listener only on 10-inch landscape screens; on other screens
		// this fragment never wires it.
		if (ScreenUtils.is10InchesLand()) {
			findView(R.id.cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}

		HotelImageSize hotelImageSize = HotelImageSize.getImageSizeForWidthDimen(getActivity(), R.dimen.largeItemListImageSizeWidth);
		// The image URL is built from the hotel's main picture and the size that fits the large
		// list item width.
		String tbUrl = currentConfiguration.getHotelImageUrl(hotel.getMainPicture(), hotelImageSize.toString());
		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(tbUrl, (ImageView) findView(R.id.hotelImage), R.drawable.img_hotel_loading);
		((TextView) findView(R.id.name)).setText(hotel.getName());
		((StarRatingView) findView(R.id.rating)).setStars(hotel.getStars());
		((TextView) findView(R.id.address)).setText(hotel.getAddress());

		((TextView) findView(R.id.qualifyTo)).setText(getString(R.string.qualifyTo, hotel.getName()));
		((TextView) findView(R.id.writeYourComment)).setText(getString(R.string.letUsYourCommentsAbout, hotel.getName()));

		// Submitting is the only path that fills and runs the use case.
		findView(R.id.finishButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFinishReviewClick();
			}
		});

		tripTypeRadioGroup = findView(R.id.tripTypeRadioGroup);
		// Each radio button carries its enum in its tag, so onFinishReviewClick can map the
		// checked id back to a value without a switch.
		findView(R.id.familyCheck).setTag(TripType.FAMILY_TRIP);
		findView(R.id.coupleCheck).setTag(TripType.COUPLE_TRIP);
		findView(R.id.friendsCheck).setTag(TripType.FRIENDS_TRIP);
		findView(R.id.workCheck).setTag(TripType.WORK_TRIP);
		findView(R.id.aloneCheck).setTag(TripType.ALONE_TRIP);

		serviceSeekBar = findView(R.id.servicesSeekBar);
		hotelPersonalSeekBar = findView(R.id.hotelPersonalSeekBar);
		buildingSeekBar = findView(R.id.buildingSeekBar);
		locationSeekBar = findView(R.id.locationSeekBar);
		cleaningSeekBar = findView(R.id.cleaningSeekBar);
		priceAndQualitySeekBar = findView(R.id.priceAndQualitySeekBar);

		recommendRadioGroup = findView(R.id.recommendRadioGroup);
		findView(R.id.recommendHotel).setTag(RecommendHotel.YES);
		findView(R.id.noRecommendHotel).setTag(RecommendHotel.NO);

		reviewTitle = findView(R.id.reviewTitle);
		bestComment = findView(R.id.bestComment);
		worstComment = findView(R.id.worstComment);

		// Must run after the seek bar fields above are assigned, since it attaches listeners to
		// them.
		initSeekbarAndTextView(serviceSeekBar, R.id.serviceProgress);
		initSeekbarAndTextView(hotelPersonalSeekBar, R.id.hotelPersonalProgress);
		initSeekbarAndTextView(buildingSeekBar, R.id.buildingProgress);
		initSeekbarAndTextView(locationSeekBar, R.id.locationProgress);
		initSeekbarAndTextView(cleaningSeekBar, R.id.cleaningProgress);
		initSeekbarAndTextView(priceAndQualitySeekBar, R.id.priceAndQualitynProgress);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hands the use case and this fragment to the base class on resume, matched by
		// onPauseUseCase in onPause.
		onResumeUseCase(createReviewUseCase, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(createReviewUseCase, this);
	}

	@Override
	public void onFinishUseCase() {

		// The alert is built inside the Runnable so it is created through executeOnUIThread, while
		// dismissLoading runs straight after scheduling it.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// Not cancelable, so the only way out is the accept button, which finishes the
				// hosting activity.
				new AlertDialog.Builder(getActivity()).setTitle(R.string.reviewSend).setCancelable(false)
					.setMessage(getString(R.string.reviewSendThanks, hotel.getName()))
					.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							getActivity().finish();
						}
					}).show();
			}
		});
		dismissLoading();
	}

	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		return false;
	}

	/**
	 * Binds a seek bar to the TextView with the given id so the label always shows the 1-based
	 * score.
	 */
	public void initSeekbarAndTextView(SeekBar seekbar, int idEditText) {

		final TextView textViewForSeekbar = findView(idEditText);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				//Add one because the minimum score is 1
				textViewForSeekbar.setText(String.valueOf(progress + 1));
			}
		});
		// Set after the listener is attached so that a change of progress here also updates the
		// label.
		seekbar.setProgress(DEFAULT_PROGRESS);
	}

	public void onFinishReviewClick() {

		// fill usecase with answers
		createReviewUseCase.setHotelId(hotel.getIdAsLong());
		createReviewUseCase.setTitle(reviewTitle.getText().toString());
		createReviewUseCase.setBestComment(bestComment.getText().toString());
		createReviewUseCase.setWorstComment(worstComment.getText().toString());

		// RadioGroup reports -1 when nothing is checked; in that case no trip type is set on the
		// use case.
		if (tripTypeRadioGroup.getCheckedRadioButtonId() != -1) {
			createReviewUseCase.setTripType((TripType) findView((tripTypeRadioGroup.getCheckedRadioButtonId())).getTag());
		}

		// Same rule for the recommendation: left unset when neither button is checked.
		if (recommendRadioGroup.getCheckedRadioButtonId() != -1) {
			createReviewUseCase.setRecommendHotel((RecommendHotel) findView(recommendRadioGroup.getCheckedRadioButtonId()).getTag());
		}

		// Scores are read from the bars at click time, not tracked as the user drags.
		createReviewUseCase.setScores(makeScores());
		createReviewUseCase.setSocialId(getArgument(SOCIAL_ID_EXTRA));
		createReviewUseCase.setUser(getArgument(USER_REVIEW_EXTRA));

		// The result arrives later through onFinishUseCase, which shows the confirmation.
		executeUseCase(createReviewUseCase);

	}

	/**
	 * Builds one entry per rated aspect, keyed by the Scores key, with the value scaled by
	 * calculateRealScore.
	 */
	private Map<String, Integer> makeScores() {

		Map<String, Integer> scores = new HashMap<String, Integer>();
		scores.put(Scores.CLEANING.getKey(), calculateRealScore(cleaningSeekBar));
		scores.put(Scores.SERVICES.getKey(), calculateRealScore(serviceSeekBar));
		scores.put(Scores.HOTEL_PERSONAL.getKey(), calculateRealScore(hotelPersonalSeekBar));
		scores.put(Scores.BUILDING.getKey(), calculateRealScore(buildingSeekBar));
		scores.put(Scores.LOCATION.getKey(), calculateRealScore(locationSeekBar));
		scores.put(Scores.PRICE_AND_QUALITY.getKey(), calculateRealScore(priceAndQualitySeekBar));

		return scores;
	}

	private int calculateRealScore(SeekBar seekBar) {
		//Add one because the minimum score is 1
		return (seekBar.getProgress() + 1) * MULTIPLICATION_FACTOR_SCORE;
	}

}
