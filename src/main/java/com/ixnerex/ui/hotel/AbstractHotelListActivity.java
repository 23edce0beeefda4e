/*
 * Hosts a hotel result list and, on ten-inch landscape screens, a right-hand pane that shows
 * either a map of the results or one hotel's details. onCreate reads the configuration and the
 * search from the intent extras, adds the subclass's list fragment on first creation and makes
 * sure a promotions loader fragment exists. The list fragment reports changes, additions and
 * selections back through the listener methods, which store the latest HotelSearch in a field and
 * swap the right pane. On smaller screens a selection opens HotelDetailsActivity instead.
 * Subclasses supply the list fragment and decide whether the details pane enables its availability
 * button.
 */
package com.ixnerex.ui.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.research.ReSearchHotelDestinationDialogFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.ui.hotel.map.HotelMapFragment;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractHotelListActivity extends DespegarAbstractFragmentActivity implements
        BaseHotelListFragment.HotelListFragmentListener, HotelSelectionListener,
        HotelDetailsXLargeFragment.OnSearchForAvailabilityListener {

    public static final int MAX_HOTEL_TO_SCROLL = 30;
    public static final int HOTEL_LIST_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Extra key set to true in the result intent when the user leaves with back, so the caller can
     * tell a back exit apart from other results.
     */
    public static final String HOTEL_LIST_ACTIVITY_BACK = "hotelListActivityBack";

    private CurrentConfiguration currentConfiguration;
    private HotelSearch hotelSearch;
    /**
     * Holds the map fragment most recently built by replaceMapFragment and is returned by
     * getHotelMapFragment; it is not re-read from the fragment manager after the activity is
     * recreated.
     */
    private HotelMapFragment hotelMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_list_activity);

        // These extra keys must match the ones replaceMapFragment writes into the map fragment's
        // arguments.
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        hotelSearch = (HotelSearch) getExtra("hotelSearchExtra");
        
        // Only the ten-inch landscape layout has the right container, so all two-pane behaviour in
        // this class is gated on this same check.
        if (ScreenUtils.is10InchesLand()) {
            ViewGroup mapContainer = ((ViewGroup) findViewById(R.id.rightContainer));
            mapContainer.requestTransparentRegion(mapContainer);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // On recreation the fragment manager restores the list fragment itself, and adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment hotelList = createListFragment();            
            hotelList.setArguments(getIntent().getExtras());
            this.addFragment(hotelList, BaseHotelListFragment.class.getSimpleName(), R.id.hotelListContainer, false);
        }

        // Looking up the loader first avoids a second copy when the activity is recreated with its
        // fragments restored.
        PromotionsLoaderFragment discountsLoaderFragment =
                (PromotionsLoaderFragment) this.getFragment(PromotionsLoaderFragment.class);
        if (discountsLoaderFragment == null) {
            discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
            this.addFragment(discountsLoaderFragment, 0, false);
        }

    }

    protected abstract Fragment createListFragment();

    @Override
    public void onHotelsAvailabilitiesChanged(List<HotelAvailabilityMapi> hotelAvailabilities, HotelSearch hotelSearch) {
    	
    	// The stored search is the one passed into map and details fragments built later, so it
    	// must be updated before the pane is swapped.
    	this.hotelSearch = hotelSearch;
    	
        if (ScreenUtils.is10InchesLand()) {
            

            // An id search shows the details of its first result directly; a normal search, or a
            // null or empty list, shows the map, possibly with no hotels.
            if (hotelAvailabilities != null && !hotelAvailabilities.isEmpty()) {
                if (hotelSearch.isIdSearch()) {
                    changeHotelDetailsFragment(hotelAvailabilities.get(0));
                } else {
                    replaceMapFragment(hotelAvailabilities);
                }
            } else {
                replaceMapFragment(hotelAvailabilities);
            }
        }
    }

    @Override
    public void onHotelsAvailabilitiesAdded(List<HotelAvailabilityMapi> hotelAvailabilities) {
        if (ScreenUtils.is10InchesLand()) {
            addHotelsToMap(hotelAvailabilities);
        }
    }

    protected abstract Boolean isAvailabilityButtonEnabled();

    @Override
    public void onHotelSelected(HotelAvailabilityMapi hotelAvailability, boolean scrollList, HotelSearch hotelSearch) {

    	this.hotelSearch = hotelSearch;
    
        if (ScreenUtils.is10InchesLand()) {

            // The list is told first so its highlight and scroll match the details shown next.
            notifyHotelListSelection(hotelAvailability, scrollList);
            changeHotelDetailsFragment(hotelAvailability);
        } else {
            HotelDetailsActivity.start(this, currentConfiguration, hotelSearch, hotelAvailability);
        }
    }

    /**
     * Assumes the list fragment is present, because getFragment's result is used without a null
     * check.
     */
    public void notifyHotelListSelection(HotelAvailabilityMapi hotelAvailability, boolean scrollList) {
        BaseHotelListFragment hotelListFragment =
                (BaseHotelListFragment) getFragment(BaseHotelListFragment.class);
        hotelListFragment.onHotelSelected(hotelAvailability, scrollList);
    }

    public void showHotelInMap(HotelAvailabilityMapi selectedHotelAvailability) {
        BaseHotelListFragment hotelListFragment = (BaseHotelListFragment) getFragment(BaseHotelListFragment.class);       
        // Rebuilds the map with the list's full current results and the chosen hotel passed as the
        // selected one.
        replaceMapFragment(hotelListFragment.getHotelAvailabilities(), selectedHotelAvailability);        
    }

    private void replaceMapFragment(List<HotelAvailabilityMapi> hotelAvailabilities) {
        replaceMapFragment(hotelAvailabilities, null);
    }
    
    /**
     * Builds a new map fragment on every call rather than updating the old one, so the map always
     * starts from these arguments.
     */
    private void replaceMapFragment(List<HotelAvailabilityMapi> hotelAvailabilities, HotelAvailabilityMapi selectedHotelAvailability) {

        Bundle arguments = new Bundle();
        // The cast requires the list to be a Serializable implementation; passing null stores
        // null.
        arguments.putSerializable("availabilities", (Serializable) hotelAvailabilities);
        arguments.putSerializable("currentConfiguration", currentConfiguration);
        arguments.putSerializable("hotelSearchExtra", hotelSearch);
        arguments.putSerializable("selectedHotelExtra", selectedHotelAvailability);
        hotelMapFragment = new HotelMapFragment();
        hotelMapFragment.setArguments(arguments);
        replaceFragment(hotelMapFragment, R.id.rightContainer, false);
    }

    private void changeHotelDetailsFragment(HotelAvailabilityMapi hotelAvailability) {

        // The map is hidden before the details fragment replaces it in the right container.
        HotelMapFragment mapFragment = (HotelMapFragment) getFragment(HotelMapFragment.class);
        if (mapFragment != null) {
            mapFragment.hideMap();
        }

        HotelDetailsXLargeFragment detailsFragment = (HotelDetailsXLargeFragment) getSupportFragmentManager().findFragmentByTag(HotelDetailsXLargeFragment.class.getSimpleName());

        // If the same object is already shown, nothing changes. If the hotel id matches but the
        // availability object differs, the existing fragment is updated in place. For example,
        // hotel 12 shown and a new availability for hotel 12 updates it, while hotel 15 builds a
        // new fragment.
        if (detailsFragment == null || hotelAvailability != detailsFragment.getHotelAvailability()) {
            // A shown hotel without an id can't be matched, so it is always replaced.
            if (detailsFragment == null
                    || detailsFragment.getHotelAvailability().getHotel().getId() == null
                    || !detailsFragment.getHotelAvailability().getHotel().getId().equals(hotelAvailability.getHotel().getId())) {
                detailsFragment = HotelDetailsXLargeFragment.newInstance(currentConfiguration, hotelSearch, hotelAvailability, isAvailabilityButtonEnabled());
                replaceFragment(detailsFragment, R.id.rightContainer, false);
            } else {
                detailsFragment.updateHotelAvailability(hotelAvailability, hotelSearch);
            }

        }

    }

    private void addHotelsToMap(List<HotelAvailabilityMapi> hotelAvailabilities) {

        HotelMapFragment mapFragment = (HotelMapFragment) getFragment(HotelMapFragment.class);
        // New hotels reach the map only when Play services are available and a map fragment
        // already exists; otherwise they are dropped.
        if (GooglePlayUtils.isGooglePlayServicesAvailable(getApplicationContext())) {
            if (mapFragment != null) {
                mapFragment.onHotelsAdded(hotelAvailabilities);
            }
        }
    }

    @Override
    public Boolean areAllRelatedProductTypesRequired() {
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(HOTEL_LIST_ACTIVITY_BACK, true);
        setResult(RESULT_OK, returnIntent);
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        super.onBackPressed();
    }
    
    @Override
    public Long getLocationFrequency() {
        return LocalizationManager.DEFAULT_FREQUENCY;
    }

    @Override
	protected boolean isNotifyRootViewHeightChanged() {
		// Root height changes are reported only on screens smaller than seven inches.
		return ScreenUtils.isLessThan7Inches();
	}
    
    @Override
	protected int getRootViewId() {
		return R.id.hotelListContainer;
	}
    
    @Override
	protected void onRootViewHeightChanged(int height) {
    	
    	// When the re-search dialog is open and the root view height changes, the dialog is
    	// re-centred with no vertical offset.
    	DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(ReSearchHotelDestinationDialogFragment.class.getSimpleName());
    	
    	if (fragment != null){
    		Window window = fragment.getDialog().getWindow();
	        WindowManager.LayoutParams params = window.getAttributes();
	        params.gravity = Gravity.CENTER;
	        params.y = 0;
	        window.setAttributes(params);	        
    	}
    	
    }
    
	@Override
	public void onSearchForAvailability(Long hotelId, String hotelName) {

		// A search requested from the details pane is delegated to the list fragment, which must
		// be present.
		BaseHotelListFragment hotelListFragment = (BaseHotelListFragment) getFragment(BaseHotelListFragment.class);
		hotelListFragment.onSearchForAvailability(hotelId, hotelName);			
		
	}
	
	public HotelMapFragment getHotelMapFragment() {
		return hotelMapFragment;
	}
}
