/*
 * Review form for a single hotel: it shows the hotel's picture, name, stars and address and
 * collects a trip type, a recommendation, two comments and six seek-bar scores. On resume it loads
 * the local user, and that listener turns the user into reviewUser. onFinishReviewClick copies the
 * form and reviewUser into CreateReviewUseCase and runs it. The fragment listens to that use case
 * itself: success shows a thank-you dialog that closes the activity, and goBackOnError decides how
 * failures are handled.
 */
package com.ixnerex.hotels.ui.reviews;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.ImageSize;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.RecommendHotel;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.domain.Scores;
import com.ixnerex.hotels.domain.TripType;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.ixnerex.hotels.usecase.CreateReviewUseCase;
import com.ixnerex.hotels.usecase.LoadLocalUserUseCase;
import com.ixnerex.hotels.util.HotelsABTestingUtils;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.android.loading.LoadingLayout;
import com.ixnerex.commons.exception.AbstractException;

import java.util.HashMap;
import java.util.Map;

public class CreateReviewFragment extends AbstractDialogFragment {
	
	
	/**
	 * Starting position of every score bar; the label shows it as 5 and it scores (4 + 1) * 20 =
	 * 100.
	 */
	private static final int DEFAULT_PROGRESS = 4;
	/**
	 * Argument key for the HotelMapi; it matches the extra key written by
	 * CreateReviewActivity.getIntent.
	 */
	public static final String HOTEL_EXTRA = "hotelExtra";
	
	private HotelMapi hotel;
	private CreateReviewUseCase createReviewUseCase;
	private LoadLocalUserUseCase loadLocalUserUseCase;
	private DefaultUseCaseListener loadLocalUserUseCaseListener;

	private RadioGroup tripTypeRadioGroup;
	private RadioGroup recommendRadioGroup;
	private EditText bestComment;
	private EditText worstComment;
	private LoadingLayout loadingContainer;
	
	private SeekBar serviceSeekBar;
	private SeekBar hotelPersonalSeekBar;
	private SeekBar buildingSeekBar;
	private SeekBar locationSeekBar;
	private SeekBar cleaningSeekBar;
	private SeekBar priceAndQualitySeekBar;
	/**
	 * Scales a bar position into a stored score: position p becomes (p + 1) * 20, so position 0
	 * gives 20.
	 */
	private int MULTIPLICATION_FACTOR_SCORE = 20;
	/**
	 * Stays null until the local-user load finishes, and is handed to the create use case as it
	 * stands when the finish button is pressed.
	 */
	Review.User reviewUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the use cases, their listener and reviewUser survive configuration changes
		// instead of being rebuilt here.
		setRetainInstance(true);
		
		hotel = (HotelMapi) getArgument(HOTEL_EXTRA);
		createReviewUseCase = new CreateReviewUseCase();
		loadLocalUserUseCase = new LoadLocalUserUseCase();
		// Listener for the user load only; both callbacks move their work onto the UI thread
		// because they touch views.
		loadLocalUserUseCaseListener = new AndroidUseCaseListener() {

			@Override
			public void onStartUseCase() {
				CreateReviewFragment.this.executeOnUIThread(new Runnable() {
					@Override
					public void run() {
						loadingContainer.setLoading(true);
					};
				});
			}
			
			@Override
			public void onFinishUseCase() {
				CreateReviewFragment.this.executeOnUIThread(new Runnable() {
					@Override
					public void run() {
						// Copies the loaded user's id, names and primary email, plus the current
						// site as country, into a new Review.User, then hides the loading
						// indicator.
						IUser loggedUser = loadLocalUserUseCase.getCurrentUser();
						
						reviewUser = new Review.User();
						reviewUser.setCountry(CoreAndroidApplication.get().getSite());
						reviewUser.setSocialId(loggedUser.getId());
						reviewUser.setFirstName(loggedUser.getFirstName());
						reviewUser.setLastName(loggedUser.getLastName());
						reviewUser.setEmail(loggedUser.getPrimaryEmail().getEmail());
						loadingContainer.setLoading(false);
					};
				});
			}

			@Override
			protected ActivityIf getActivityIf() {
				// The hosting activity must implement ActivityIf, or this cast throws.
				return (ActivityIf)CreateReviewFragment.this.getActivity();
			}
			
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.htl_share_review_fragment, null);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		
		// Needed only by the older-design branch below to build the image URL.
		CurrentConfiguration currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		
		loadingContainer = findView(R.id.loadingContainer);
		
		String urlWithSize;
		ImageSize hotelImageSize = ImageSize.getImageSizeForWidthDimen(getActivity(), R.dimen.largeItemListImageSizeWidth);
		// The A/B flag picks the URL builder: the new design sizes the picture URL directly, the
		// other path also takes the current configuration.
		if(HotelsABTestingUtils.isHotelDetailsNewDesign()){
			urlWithSize = ShoppingImageUtils.getUrlWithSize(hotel.getMainPicture(), hotelImageSize.toString());
		}else{
			urlWithSize = ShoppingImageUtils.buildImageUrl(hotel.getMainPicture(), hotelImageSize.toString(), currentConfiguration);
		}

		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(urlWithSize, (ImageView)findView(R.id.hotelImage), R.drawable.img_hotel_loading);
		
		((TextView)findView(R.id.name)).setText(hotel.getName());
		((StarRatingView)findView(R.id.rating)).setStars(hotel.getStars());
		((TextView)findView(R.id.address)).setText(hotel.getAddress());
		
		((TextView)findView(R.id.qualifyTo)).setText(getString(R.string.htlQualifyTo, hotel.getName()));
		
		((TextView)findView(R.id.writeYourComment)).setText(getString(R.string.htlLetUsYourCommentsAbout, hotel.getName()));
		
		findView(R.id.finishButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinishReviewClick();
			}
		});
		
		// Each trip-type and recommend radio button carries its enum value as a tag, so
		// onFinishReviewClick maps the checked id straight to that value.
		tripTypeRadioGroup = findView(R.id.tripTypeRadioGroup);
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
		
		bestComment = findView(R.id.bestComment);
		worstComment = findView(R.id.worstComment);
		
		// Must run after the label views exist, since each call looks up its TextView by id.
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
		// The user load is passed the ONCE trigger; the create use case is registered with this
		// fragment as listener and is executed only from onFinishReviewClick.
		onResumeUseCase(loadLocalUserUseCase, loadLocalUserUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(createReviewUseCase, this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume, pairing each use case with the same listener it was registered with.
		onPauseUseCase(loadLocalUserUseCase, loadLocalUserUseCaseListener);
		onPauseUseCase(createReviewUseCase, this);
	}

	@Override
	public void onFinishUseCase() {
		// Success path of the create use case; the dialog cannot be cancelled, so its accept
		// button is the only way out and it finishes the activity.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
			      new AlertDialog.Builder(getActivity())
			      .setTitle(R.string.htlReviewSend)
			      .setCancelable(false)
			      .setMessage(getString(R.string.htlReviewSendThanks, hotel.getName()))
			      .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
			    	  @Override
			    	  public void onClick(DialogInterface dialog, int which) {
			    		  getActivity().finish();
			    	  }
			      }).show();
			}
		});
		
		// Runs on the calling thread straight away, not inside the Runnable that shows the dialog.
		dismissLoading();
		
	}
	
	@Override
	public Boolean goBackOnError(AbstractException e) {
		// Returns true when the user load failed or the error carries ADD_REVIEW_DUPLICATED; any
		// other error returns false, e.g. a network failure on submit after the user loaded.
		if (!loadLocalUserUseCase.isFinishFailed() && !DefaultExceptionHandler.matchAnyErrorCode(e, HotelsErrorCode.ADD_REVIEW_DUPLICATED)) {
			return false;
		}
		
		return true;
	}

	public void initSeekbarAndTextView(SeekBar seekbar, int idEditText) {
		// Finds the label for this bar in the fragment's view, so it works only after
		// onViewCreated has inflated the layout.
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
				// Shows a 1-based value: position 0 reads 1, matching the (p + 1) used by
				// calculateRealScore.
				textViewForSeekbar.setText(String.valueOf(progress + 1));

			}
		});

		// Set after the listener is attached so the change callback writes the label, e.g. 4 shows
		// as 5; Android fires no callback if the bar already sits at 4.
		seekbar.setProgress(DEFAULT_PROGRESS);
		
	}
	
	public void onFinishReviewClick() {
		
		createReviewUseCase.setHotelId(hotel.getIdAsLong());
		createReviewUseCase.setBestComment(bestComment.getText().toString());
		createReviewUseCase.setWorstComment(worstComment.getText().toString());

		// Both choices are optional: with no button checked the setter is not called, so this
		// click sets no value for that field.
		if(tripTypeRadioGroup.getCheckedRadioButtonId() != RadioGroup.NO_ID) {
		    createReviewUseCase.setTripType((TripType) findView(tripTypeRadioGroup.getCheckedRadioButtonId()).getTag());
		}
		if(recommendRadioGroup.getCheckedRadioButtonId() != RadioGroup.NO_ID) {
		    createReviewUseCase.setRecommendHotel((RecommendHotel) findView(recommendRadioGroup.getCheckedRadioButtonId()).getTag());
		}
		
		createReviewUseCase.setScores(makeScores());
		// Reads reviewUser as it is at click time; it is filled only after the user load finishes.
		createReviewUseCase.setUser(reviewUser);
		executeUseCase(createReviewUseCase);
	}

	private Map<String, Integer> makeScores() {
		// One entry per Scores key for the six bars; e.g. the cleaning bar at position 2 stores
		// 60.
		Map<String, Integer> result = new HashMap<String, Integer>();
		
		result.put(Scores.CLEANING.getKey(), calculateRealScore(cleaningSeekBar));
		result.put(Scores.SERVICES.getKey(), calculateRealScore(serviceSeekBar));
		result.put(Scores.HOTEL_PERSONAL.getKey(), calculateRealScore(hotelPersonalSeekBar));
		result.put(Scores.BUILDING.getKey(), calculateRealScore(buildingSeekBar));
		result.put(Scores.LOCATION.getKey(), calculateRealScore(locationSeekBar));
		result.put(Scores.PRICE_AND_QUALITY.getKey(), calculateRealScore(priceAndQualitySeekBar));
		
		return result;
	}

	private int calculateRealScore(SeekBar seekBar) {
		// Same +1 offset as the label, so the stored score is the shown number times 20, e.g.
		// shown 3 stores 60.
		return (seekBar.getProgress() + 1) * MULTIPLICATION_FACTOR_SCORE;
	}
}
