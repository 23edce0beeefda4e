/*
 * Base fragment for a destination-service detail screen. It reads the search, configuration and
 * Disney flag from saved state or arguments, runs a detail use case on resume, and when that
 * finishes fills the location, description, image flipper and price boxes from the loaded service.
 * The search object is shared state: the re-search dialogs replace it through onReSearch, the
 * price display reads its selected modality and additional, and booking validates it first. A
 * sliding drawer holding the bottom price box opens when the main booking button scrolls off
 * screen and closes when it comes back. Subclasses decide whether a per-day price and date
 * re-search are shown.
 */
package com.ixnerex.ticketstours.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.domain.commons.PromoType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.PreloadImageAdapter;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.core.ui.widgets.ExtendedScrollView;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.GalleryPreviewView;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceBookingActivity;
import com.ixnerex.ticketstours.ui.widgets.slider.SlidingDrawer;
import com.ixnerex.ticketstours.usecase.DestinationServiceDetailUseCase;

import java.util.List;

public abstract class AbstractDestinationServiceDetailsFragment extends AbstractFragment implements ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch> {

	/**
	 * Milliseconds between automatic image flips.
	 */
	private static final int DESTINATION_IMAGE_FLIP_INTERVAL = 5000;
	
	public static final String POSITION_IN_RESULTS_LIST	= "positionInResultsList";
	public static final String DESTINATION_SERVICE_SEARCH = "destinationSearch";
	public static final String DESTINATION_SERVICE = "destinationService";
	public static final String SELECTED_MODALITY = "selectedModality";
	public static final String HOME_DISNEY = "HomeDisney";
	
	/**
	 * Boxed flag that starts false and stays false when no Disney argument is given.
	 */
	protected Boolean homeDisneyDetail = false;
	
	private DestinationServiceDetailUseCase destinationServiceDetailUseCase;
	
	protected DestinationService destinationService;
	protected DestinationServiceSearch destinationServiceSearch;
	protected CurrentConfiguration currentConfiguration;
	
	private DestinationImageAdapter destinationImageAdapter;
	private DestinationServiceSearchHeaderView destinationServiceSearchHeader;
	private LinearLayout destinationInfo;
	private TextView destinationCity;
	private TextView destinationCountry;
	private TextView destinationDescriptionHeaderView;
	private ExpandableTextView destinationDescriptionView;
	private AdapterViewFlipper destinationImageFlipper;
	private View destinationImageEmpty;
	private View destinationServicePanel;
	private SlidingDrawer slider;
	private GalleryPreviewView galleryPreviewView;
	protected AbstractDestinationServicePriceBoxView destinationPriceBoxView;
	private DestinationServiceBottomPriceBox bottomPriceBox;
	protected LayoutInflater inflater;
	private ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, so the loaded service and use case survive
		// rotation.
		setRetainInstance(true);
		
		// Saved state is preferred over arguments because the search may have been replaced by a
		// re-search since creation, and onSaveInstanceState stores the current one.
		if(savedInstanceState != null){
			this.currentConfiguration = (CurrentConfiguration) savedInstanceState.getSerializable("currentConfiguration");
			this.homeDisneyDetail = (Boolean) savedInstanceState.getSerializable(HOME_DISNEY);
			this.destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH);
		}else{
			this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
			this.destinationServiceSearch = (DestinationServiceSearch) getArgument(DESTINATION_SERVICE_SEARCH);
			// Only overwrites the default when the argument is present.
			if(getArgument(HOME_DISNEY)!=null)
				this.homeDisneyDetail = (Boolean) getArgument(HOME_DISNEY);
		}
		destinationServiceDetailUseCase = new DestinationServiceDetailUseCase();
		destinationServiceDetailUseCase.setDestinationServiceSearch(destinationServiceSearch);
		// The list position is read from the arguments on both paths, including after a restore.
		destinationServiceDetailUseCase.setPositionInResultsList((Integer)getArgument(POSITION_IN_RESULTS_LIST));
		// The Disney flag is only passed to the use case when it is true.
		if(homeDisneyDetail){
			destinationServiceDetailUseCase.setDisneyDetail(homeDisneyDetail);
		}
	}
	
	@Override
	public void onStartUseCase() {
		// The loading indicator shown here is dismissed in onFinishUseCase once the service is
		// loaded.
		showLoadingOnUIThread();
	}
	
	private void initGalleryView() {
		destinationInfo = findView(R.id.destinationInfo);
		destinationCity = findView(R.id.destinationCity);
		destinationCountry = findView(R.id.destinationCountry);
		destinationImageEmpty = findView(R.id.destinationImageEmpty);
		destinationImageAdapter = new DestinationImageAdapter(getActivity(), currentConfiguration);
		destinationImageFlipper = findView(R.id.destinationImageViewFlipper);
		destinationImageFlipper.setAdapter(destinationImageAdapter);
		destinationImageFlipper.setEmptyView(destinationImageEmpty);
		destinationImageFlipper.setFlipInterval(DESTINATION_IMAGE_FLIP_INTERVAL);
	}

	/**
	 * The bottom price box may be missing from the layout, so it is null-checked before it is
	 * used; both boxes share one booking listener.
	 */
	private void initPriceBoxes() {
		bottomPriceBox = findView(R.id.bottomPriceBox);
		destinationPriceBoxView = findView(R.id.destinationPriceBox);
		destinationPriceBoxView.setSubordinatePriceBoxView(this.bottomPriceBox);

		View.OnClickListener bookingListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Booking starts only if the header accepts the current search; otherwise the
				// content scrolls back to the top.
				if (validate(destinationServiceSearch)) {
					DestinationServiceBookingActivity.start(AbstractDestinationServiceDetailsFragment.this, currentConfiguration,
							destinationServiceSearch, destinationService);
				} else {
					scrollView.smoothScrollTo(0, 0);
				}
			}
		};

		destinationPriceBoxView.setBookingButtonListener(bookingListener);

		if (bottomPriceBox != null) {
			bottomPriceBox.setBookingButtonListener(bookingListener);
		}
	}
	
	private void initResearchHeader() {
		destinationServiceSearchHeader = findView(R.id.destinationServiceSearchHeader);
		destinationServiceSearchHeader.setOnPassengersClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReSearchDestinationPassengersDialogFragment.show(AbstractDestinationServiceDetailsFragment.this,
						destinationServiceSearch, destinationService);
			}
		});
		// A search that already carries travelers or dates is passed through onReSearch so the
		// header shows those values at once.
		if (destinationServiceSearch.hasDistributionSelected()) {
			onReSearch(destinationServiceSearch, SearchType.RESEARCH_TRAVELERS);
		}
		// Date selection in the header appears only when the subclass enables it.
		if (showResearchDestinationDateSearch()) {
			destinationServiceSearchHeader.showSearchDate();
			destinationServiceSearchHeader.setOnDateClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ReSearchDestinationDateDialogFragment.show(AbstractDestinationServiceDetailsFragment.this, destinationServiceSearch, destinationService);
				}
			});
			if (destinationServiceSearch.hasDateSelected()) {
				onReSearch(destinationServiceSearch, SearchType.RESEARCH_DATES);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		scrollView = findView(R.id.scrollContainer);
		// The scrolled content, padded while the slider is open so that its end stays above it.
		destinationServicePanel = scrollView.getChildAt(0);
		slider = findView(R.id.drawer);
		initPriceBoxes();
		initResearchHeader();
		destinationDescriptionHeaderView = findView(R.id.informationHeader);
		destinationDescriptionView = findView(R.id.informationContent);
		destinationDescriptionView.setEllipsize(true);
		destinationDescriptionView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
			
			@Override
			public void onExpandView(ExpandableTextView view) {
				TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesDescriptionExpanded();
			}
			
			@Override
			public void onCollapseView(ExpandableTextView view) {
				
			}
		});
		// Booking stays disabled until updatePrice re-enables it after the service has loaded.
		destinationPriceBoxView.setBookingButtonEnabled(false);
		initGalleryView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The use case is resumed here and paused in onPause, tying it to the visible lifecycle.
		onResumeUseCase(destinationServiceDetailUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(destinationServiceDetailUseCase, this);
	}

	protected void updatePriceView() {
		updatePrice(destinationPriceBoxView);
		updatePrice(bottomPriceBox);
	}

	/**
	 * The bottom price box stays hidden until the loaded service is shown.
	 */
	protected void updateDestinationDetail(Modality selectedModality) {

		if (bottomPriceBox != null) {
			bottomPriceBox.setVisibility(View.VISIBLE);
		}

		updateDestinationBasicInformation();
		
		updatePriceView();
		updateImagesView(destinationService.getImagesUrls());
	}
	
	private void updateDestinationBasicInformation() {
		StringBuilder builder = new StringBuilder();
		// Location text is the city name plus the administrative division when both exist, giving
		// for example "Springfield, Ohio"; otherwise just the city.
		builder.append(destinationService.getCity().getName());

		if (destinationService.getCity().getAdministrativeDivision() != null) {
			String administrativeDivisionName = destinationService.getCity().getAdministrativeDivision().getName();
			if (administrativeDivisionName != null) {
				builder.append(",").append(" ").append(administrativeDivisionName);
			}
		}

		destinationCity.setText(builder.toString());
		destinationCountry.setText(destinationService.getCity().getCountryName());
		destinationDescriptionHeaderView.setText(getString(R.string.tktInformation, new Object[] { destinationService.getName() }));
		// The description is rendered from HTML rather than shown as raw text.
		destinationDescriptionView.setText(Html.fromHtml(destinationService.getDescription()));
	}

	/**
	 * Null-safe so it can be called for the optional bottom box; the price comes from the selected
	 * additional's summed price when an additional is chosen, else from the selected modality.
	 */
	protected void updatePrice(AbstractDestinationServicePriceBoxView priceBoxView) {
		if (priceBoxView != null) {
			priceBoxView.setBookingButtonEnabled(true);
			priceBoxView.hidePreviousSelection();
			// Tours show the price as a minimum.
			priceBoxView.showPriceAsMin(destinationService.isTour());

			Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
			String selectedAdditionalId = destinationServiceSearch.getSelectedAdditionalId();
			PriceMapi priceMapi;
			if (selectedAdditionalId != null) {
				priceMapi = selectedModality.getAdditional(selectedAdditionalId).getPriceSum();
			} else {
				priceMapi = selectedModality.getPrice();
			}

			priceBoxView.updatePrice(priceMapi);
			// A discount percentage takes precedence, so the modality promotion text shows only
			// when the price has no discount.
			if (priceMapi.hasDiscount()) {
				priceBoxView.updateDiscountPercentage(PromoType.STANDARD, priceMapi.getDiscountPercentage());
			} else if (selectedModality.hasPromotion()) {
				priceBoxView.updateTextPromotion(selectedModality.getPromotionDescription(), priceMapi);
			}

			if (showPricePerDay()) {
				priceBoxView.updatePricePerDay(priceMapi);
			}
		}
	}
	
	@Override
	public void onFinishUseCase() {
		// The use case may finish off the UI thread, so fields and views are updated inside this
		// runnable.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				destinationService = destinationServiceDetailUseCase.getDestinationService();
				// With no modality chosen yet, the hot modality becomes the selection, so the
				// price lookup in updatePrice finds one.
				if(destinationServiceSearch.getSelectedModalityId() == null) {
					destinationServiceSearch.setSelectedModalityId(destinationService.getHotModality().getId());
				}
				Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
				updateDestinationDetail(selectedModality);
				// Slider listeners are attached only after data loads, since they use the price
				// boxes and booking button.
				initSliderListeners();
				dismissLoading();
			}
		});
	}
	
	protected void startPhotoGalleryActivity(int imagePosition) {
		PhotoGalleryActivity.start(getActivity(), currentConfiguration, imagePosition, destinationService.getImagesUrls(), destinationService.getName(),
				TicketsToursAppModule.PRODUCTS_TICKETS_TOURS);
	}
	
	protected void updateImagesView(List<String> imagesUrl) {
		if (imagesUrl != null && !imagesUrl.isEmpty()) {
			// Flipping stops while the adapter contents are replaced and restarts once the new
			// images have preloaded.
			destinationImageFlipper.stopFlipping();
			// At most the first five images are shown; with eight URLs only indices 0 to 4 go to
			// the adapter.
			if(imagesUrl.size() > 5){
				destinationImageAdapter.replaceAll(imagesUrl.subList(0, 5));
			} else {
				destinationImageAdapter.replaceAll(imagesUrl);
			}
			destinationImageAdapter.preloadImages(new PreloadImageAdapter.OnPreloadFinishedListener() {
				
				@Override
				public void onPreloadFinished() {
					destinationImageFlipper.startFlipping();
				}
			});
			destinationInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery receives the full URL list and the index of the shown image,
					// which lies within the first five and so points at the same image.
					startPhotoGalleryActivity(destinationImageFlipper.getDisplayedChild());
				}
			});
		}
	}
	
	private void initSliderListeners(){
		if(this.slider!=null){
			// The scroll container must be an ExtendedScrollView for this cast to succeed.
			final ExtendedScrollView extendedScrollView = (ExtendedScrollView) scrollView;
			this.slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
				@Override
				public void onDrawerOpened() {
					// The bottom booking button is clickable only when the drawer is fully open,
					// and becomes unclickable as soon as a drag starts from the open state.
					bottomPriceBox.setBookingButtonClickable(true);
				}
			});
			this.slider.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
				
				@Override
				public void onScrollStarted() {
					if (slider.isOpened()) {
						bottomPriceBox.setBookingButtonClickable(false);						
					}
				}
				
				@Override
				public void onScrollEnded() {	}
			});
			
			extendedScrollView.setOnScrollListener(new ExtendedScrollView.OnScrollListener() {
				@Override
				public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
					// The isMoving checks keep the drawer from being told to open or close again
					// while it is still animating.
					if(extendedScrollView.isOffScreen(destinationPriceBoxView.getBookingButton())){
						if(!slider.isOpened() && !slider.isMoving()){
							slider.animateOpen();
							destinationServicePanel.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.tktSliderHeight));
						}
					} else{
						if(slider.isOpened() && !slider.isMoving()){
							slider.animateClose();
							destinationServicePanel.setPadding(0, 0, 0, 0);
						}
					}
				}
			});
		}
	}

	@Override
	public void onReSearch(DestinationServiceSearch reSearch, SearchType searchType) {
		// Replaces the shared search, so later price updates and booking use the new one.
		this.destinationServiceSearch = reSearch;

		if (searchType.equals(SearchType.RESEARCH_TRAVELERS)) {
			destinationServiceSearchHeader.updatePassengersView(destinationServiceSearch);
		}

		if (searchType.equals(SearchType.RESEARCH_DATES)) {
			destinationServiceSearchHeader.updateDatesView(destinationServiceSearch);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These three values are what onCreate restores when savedInstanceState is present.
		outState.putSerializable(DESTINATION_SERVICE_SEARCH, destinationServiceSearch);
		outState.putSerializable(HOME_DISNEY, homeDisneyDetail);
		outState.putSerializable("currentConfiguration", currentConfiguration);
		super.onSaveInstanceState(outState);
	}
	
	protected boolean validate(DestinationServiceSearch destinationServiceSearch) {
		return destinationServiceSearchHeader.validate(destinationServiceSearch);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		destinationServiceDetailUseCase.markAsNotNotified();
	}
	
	/**
	 * Subclass hooks: one enables the per-day price line in updatePrice, the other enables date
	 * re-search in the header.
	 */
	public abstract boolean showPricePerDay();
	protected abstract boolean showResearchDestinationDateSearch();
}
