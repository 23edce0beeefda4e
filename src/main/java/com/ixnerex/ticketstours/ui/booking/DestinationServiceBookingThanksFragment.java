/*
 * Fragment that renders the booking confirmation for a tickets or tours purchase. onCreate copies
 * the booking data from the arguments into fields and reads the cached current configuration.
 * onViewCreated then builds the section subtitles, fills the prices view through a
 * DestinationServiceBookingPriceCalculator, fills the purchase detail view, shows the request
 * number, sends the thanks analytics event on first creation and loads the header image. The
 * remaining overrides give the base thanks fragment the transaction id, product type and name, app
 * module, survey flag and layout.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractThanksFragment;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;
import com.ixnerex.ticketstours.ui.DestinationServiceChktDetailView;

public class DestinationServiceBookingThanksFragment extends AbstractThanksFragment {
	
    /**
     * Same literal the activity's start method uses as its extra key.
     */
    protected static final String SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA = "showWorldPayWarningMessage";
	
	/**
	 * Feature flag name checked by isExperienceFeatureEnabled.
	 */
	private static final String DS_EXPERIENCE_SURVEY = "DS_EXPERIENCE_SURVEY";
	private static final String PRODUCT_NAME_TICKETS = "TICKETS";
	private static final String PRODUCT_NAME_TOURS = "TOURS";
	private DestinationServiceSearch destinationServiceSearch;
	private DestinationService destinationService;
	private String idCro;
	private PriceInfo priceInfo;
	private NormalizedPayment selectedPayment;
	private ITraveller mainTraveller;
	private CurrentConfiguration currentConfiguration;
	private Boolean showWorldPayWarningMessage;
	private String grossIncomeWarningMessage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment is not recreated on configuration changes, so the fields filled
		// below survive rotation without being read again.
		this.setRetainInstance(true);
        // Read once here and shared by the prices view and the purchase detail view in
        // onViewCreated.
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
		destinationServiceSearch = (DestinationServiceSearch) getArgument("destinationSearch");
		destinationService = (DestinationService) getArgument("destinationServiceExtra");
		idCro = (String) getArgument("idCro");
		priceInfo = (PriceInfo) getArgument("destinationServicePriceInfoExtra");
		selectedPayment = (NormalizedPayment) getArgument("selectedPayment");
		mainTraveller = (ITraveller) getArgument("destinationServiceMainTravellerExtra");
		// Kept as a Boolean object, so it stays null when the extra is absent and is passed on to
		// the calculator unchanged.
		showWorldPayWarningMessage = (Boolean) getArgument(SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA);
		grossIncomeWarningMessage = (String) getArgument("grossIncomeWarningMessage");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// One calculator instance feeds both the prices view and the analytics call below, so the
		// two see the same figures.
		DestinationServiceBookingPriceCalculator priceCalculator = new DestinationServiceBookingPriceCalculator(selectedPayment, priceInfo, grossIncomeWarningMessage);
        priceCalculator.setShowWorldPayWarningMessage(this.showWorldPayWarningMessage);
		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout)findView(R.id.howToProceedSubtitle), R.string.chkBookingSuccessNextStep);
       	((TextView) findView(R.id.success_message)).setText(R.string.tktBookingSuccessNextStep);
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout)view.findViewById(R.id.summarySubtitle), R.string.chkBookingPricesTitle);
        DestinationServiceBookingPricesView destinationServicesBookingPricesView = (DestinationServiceBookingPricesView) findView(R.id.destinationServiceBookingPrices);
        destinationServicesBookingPricesView.setContent(priceCalculator, currentConfiguration.getCountryType(), currentConfiguration);
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout)view.findViewById(R.id.purchaseSubtitle), R.string.chkBookingDetails);
        // This view is looked up through the activity's hierarchy rather than through findView
        // like the other views.
        DestinationServiceChktDetailView destinationServiceChktDetailView = (DestinationServiceChktDetailView) getActivity().findViewById(R.id.destinationServicePurchaseDetail);
        // The detail view's own image is turned off because the header image is loaded separately
        // by loadDestinationServiceImage.
        destinationServiceChktDetailView.setShouldShowDestinationServiceImage(false);
        destinationServiceChktDetailView.updateView(destinationService, destinationServiceSearch, mainTraveller, currentConfiguration);
        ((TextView)findView(R.id.request_number)).setText(idCro);
        // savedInstanceState is null only on first creation, so a restored fragment does not send
        // the thanks event a second time.
        if (savedInstanceState == null) {
        	TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesThanks(idCro, destinationServiceSearch, destinationService, priceCalculator, selectedPayment, (ITraveller) getArgument("principalPassengerExtra"));
        }
        loadDestinationServiceImage(view);
	}

	/**
	 * Loads the first image URL of the destination service into the header image, sized to the
	 * thanks item maximum width and the gallery dimension.
	 */
	private void loadDestinationServiceImage(View view) {
		ImageView imageThanks = (ImageView) view.findViewById(R.id.destinationServiceHeaderImage);
		// The header ImageView may be absent from the inflated layout; in that case nothing is
		// loaded.
		if (imageThanks != null) {
			// getDimension returns pixels as a float, and the cast truncates them to an int.
			int tktItemListMaxWidth = (int) getActivity().getResources().getDimension(R.dimen.tktThanksItemMaxWidth);
			// Expects the service to have at least one image URL, since it reads index 0.
			String imageUrl = ShoppingImageUtils.getUrlWithSize(destinationService.getImagesUrls().get(0), tktItemListMaxWidth, ScreenUtils.convertDimenToPixel(R.dimen.tktGalleryDestination));
			// tkt_tickets_default is the placeholder drawable passed to the image loader.
			ImageLoaderUtils.displayOpaqueImage(imageUrl, imageThanks, R.drawable.tkt_tickets_default, null, true, true);
		}
	}

	@Override
	protected String getTransactionId() {
		// The booking request id serves as the transaction id.
		return idCro;
	}

	@Override
	protected ProductType getRelatedProductType() {
		return ProductType.DESTINATION_SERVICE;
	}

	@Override
	protected String getRelatedProductTypeName() {
		// Tour searches report TOURS and every other search reports TICKETS.
		return destinationServiceSearch.isTour() ? PRODUCT_NAME_TOURS : PRODUCT_NAME_TICKETS;
	}
	
	@Override
	protected AppModule getAppModule() {
		return TicketsToursAppModule.get();
	}

	@Override
	protected Boolean isExperienceFeatureEnabled() {
		// Asks the app context whether DS_EXPERIENCE_SURVEY is enabled, passing true as the second
		// argument.
		return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(DS_EXPERIENCE_SURVEY, true);
	}

	@Override
	public Integer getContentFragmentLayout() {
		// Layout the base fragment inflates as its content; it must contain the ids looked up in
		// onViewCreated.
		return R.layout.tkt_booking_thanks_fragment;
	}
}
