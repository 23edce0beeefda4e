/*
 * Closable dialog fragment that shows the details of one destination service. show builds an
 * instance whose arguments bundle holds the service, the search, an optional configuration and an
 * image flag, then shows it tagged with the class's simple name. onCreate reads back the service,
 * the search and the image flag, and getBodyView adds a newly built detail view to the default
 * body's container. The configuration is taken from the arguments, or from the application cache
 * when none was passed, and the title is the capitalized booking details string.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.ui.AbstractClosableDialogFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.DestinationServiceChktDetailView;

public class DestinationServicesDetailFragment extends AbstractClosableDialogFragment {

	/**
	 * Bundle keys written by newInstance and read by onCreate and getBodyView.
	 */
	private static final String DS_DESTINATION_SERVICES_EXTRA = "dsDestinationServicesExtra";
	private static final String DS_DESTINATION_SERVICES_SEARCH_EXTRA = "dsDestinationServicesSearchExtra";
	private static final String DS_CURRENT_CONFIGURATION_EXTRA = "dsCurrentConfigurationExtra";
	private static final String DS_SHOW_DESTINATION_SERVICES_IMAGE_EXTRA = "dsShowDestinationServicesImageExtra";
	private DestinationService destinationService;
	private DestinationServiceSearch destinationServiceSearch;
	private boolean showDestinationServicesImage;

	public static void show(FragmentManager fragmentManager, DestinationService destinationService, DestinationServiceSearch destinationServiceSearch, CurrentConfiguration currentConfiguration, boolean showImage) {
		DestinationServicesDetailFragment fragment = newInstance(destinationService, destinationServiceSearch, currentConfiguration, showImage);
		// The tag is "DestinationServicesDetailFragment".
		fragment.show(fragmentManager, fragment.getClass().getSimpleName());
	}
	
	/**
	 * Arguments are stored in a bundle rather than in fields so the platform can restore them when
	 * it recreates the fragment.
	 */
	private static DestinationServicesDetailFragment newInstance(DestinationService destinationService, DestinationServiceSearch destinationServiceSearch, CurrentConfiguration currentConfiguration, boolean showImage) {
		DestinationServicesDetailFragment newInstance = new DestinationServicesDetailFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable(DS_DESTINATION_SERVICES_EXTRA, destinationService);
		arguments.putSerializable(DS_DESTINATION_SERVICES_SEARCH_EXTRA, destinationServiceSearch);
		// The configuration may be null here; getBodyView falls back to the cached one in that
		// case.
		arguments.putSerializable(DS_CURRENT_CONFIGURATION_EXTRA, currentConfiguration);
		// The boolean is boxed to a Boolean when stored and unboxed again in onCreate.
		arguments.putSerializable(DS_SHOW_DESTINATION_SERVICES_IMAGE_EXTRA, showImage);
		newInstance.setArguments(arguments);
		return newInstance;
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.destinationService = (DestinationService) getArgument(DS_DESTINATION_SERVICES_EXTRA);
		this.destinationServiceSearch = (DestinationServiceSearch) getArgument(DS_DESTINATION_SERVICES_SEARCH_EXTRA);
		// newInstance always stores this flag, so the unboxing cast has a value on that path.
		this.showDestinationServicesImage = (Boolean) getArgument(DS_SHOW_DESTINATION_SERVICES_IMAGE_EXTRA);
	}

	@Override
    public View getBodyView() {
		// The default body must contain a LinearLayout with the checkout module's container id.
		View view = getDefaultBodyView();
		LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
    	// A fresh detail view is built on every call and appended to the container.
    	DestinationServiceChktDetailView destinationServiceDetailLayout = new DestinationServiceChktDetailView(getContext());
    	destinationServiceDetailLayout.setShouldShowDestinationServiceImage(showDestinationServicesImage);
    	// The configuration passed in is used; the application cache is read only when none was passed.
    	CurrentConfiguration currentConfiguration = (CurrentConfiguration) getArgument(DS_CURRENT_CONFIGURATION_EXTRA);
    	if (currentConfiguration == null) {
    		currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
    	}
		// Uses the three-argument updateView, without a traveller, unlike the thanks screen.
		destinationServiceDetailLayout.updateView(this.destinationService, this.destinationServiceSearch, currentConfiguration);

    	container.addView(destinationServiceDetailLayout);
        return view;
    }
    
    @Override
    protected String getDefaultTitle() {
		// Capitalizes the booking details string to form the dialog title.
		return StringUtils.capitalize(this.getString(com.ixnerex.ticketstours.R.string.chkBookingDetails));
	}
}
