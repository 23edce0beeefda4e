/*
 * Shows a list of hotel availability results that are served by an availability use case, which
 * each subclass builds and returns. onCreate reads the search and last location, taking them from
 * saved state when it exists and from the fragment arguments otherwise. It then sanitizes the
 * search dates against the current configuration and builds the use case. onResume and onPause
 * attach and detach the fragment from that use case and from discount updates, and the menu opens
 * filter, sort or map screens fed from the use case's data. A flag set on item click and cleared
 * on the next list layout stops recycled rows from losing their images while a selection is drawn.
 */
package com.ixnerex.ui.hotel;

import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.ChoiceItemDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.ui.hotel.map.HotelMapActivity;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.ui.v4.commons.filter.FiltersDialogFragment;
import com.ixnerex.usecase.hotel.HotelAvailabilityBaseUseCase;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.gm.despegar.R;

import java.util.List;

public abstract class BaseHotelListFragment extends AbstractListFragment<HotelAvailabilityMapi> implements ChoiceItemListener<SortingValue> {
    
    /**
     * These keys are used both for the fragment arguments and for the saved instance state, so the
     * two sources in onCreate are read the same way.
     */
    public static final String HOTEL_SEARCH_EXTRA = "hotelSearchExtra";
    public static final String LOCATION_EXTRA = "locationExtra";

    public static interface HotelListFragmentListener {
        void onHotelsAvailabilitiesChanged(List<HotelAvailabilityMapi> hotelAvailabilities, HotelSearch hotelSearch);
        void onHotelsAvailabilitiesAdded(List<HotelAvailabilityMapi> hotelAvailabilities);
    }

    protected HotelSearch hotelSearch;
    /**
     * Set only by onItemSelected on a 10-inch landscape screen when the current search is not an
     * id search; it stays null otherwise.
     */
    protected HotelSearch hotelDetailSearch;
    protected CurrentConfiguration currentConfiguration;
    private Location lastLocation;
    /**
     * True from a list item click until the list's next layout change; while it is true, rows
     * moved to the scrap heap keep their images.
     */
    private boolean isRenderSelectionMode=false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, its fields outlive configuration changes; the
        // savedInstanceState branch below covers a fresh instance.
        setRetainInstance(true);

        currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
        // Saved state wins over arguments, so a search changed after creation is not replaced by
        // the one first passed in.
        if (savedInstanceState != null) {
            hotelSearch = (HotelSearch)savedInstanceState.getSerializable(HOTEL_SEARCH_EXTRA);
            lastLocation = savedInstanceState.getParcelable(LOCATION_EXTRA);
        } else {
            hotelSearch = (HotelSearch)getArgument(HOTEL_SEARCH_EXTRA);
            lastLocation = (Location)getArgument(LOCATION_EXTRA);
        }

        // hotelSearch must be non-null here, from state or arguments, or this call throws.
        hotelSearch.sanitizeDates(currentConfiguration);

        // This runs last, so hotelSearch, lastLocation and currentConfiguration are already set
        // when the subclass builds its use case.
        buildHotelAvailabilityUseCase();
    }
     
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears the image drawable and tag of each row leaving the screen, unless selection mode
        // is on; the instanceof test also rejects a missing image view.
        getListView().setRecyclerListener(new AbsListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View scrapView) {
                View image=scrapView.findViewById(R.id.image);
                if(!isRenderSelectionMode && image!=null && image instanceof ImageView){
                    ((ImageView)image).setImageDrawable(null);
                    image.setTag(null);
                }
                
            }
        });
        
        // Any layout pass of the list ends selection mode, so later scrolling clears images again.
        getListView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                            int oldRight, int oldBottom) {
                isRenderSelectionMode=false;
                
            }
        });
        
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        isRenderSelectionMode=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Paired with onPauseUseCase in onPause, so the fragment is bound to the use case only
        // between resume and pause; discount registration follows the same pairing.
        onResumeUseCase(getAvailabilityUseCase(), this, FragmentHelper.UseCaseTrigger.ONCE);
        
        PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity)getActivity(), this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        onPauseUseCase(getAvailabilityUseCase(), this);
        
        PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity)getActivity(), this);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        getAvailabilityUseCase().markAsNotNotified();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(HOTEL_SEARCH_EXTRA, hotelSearch);
        outState.putParcelable(LOCATION_EXTRA, lastLocation);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the three handled items; any other id goes to the superclass and
        // returns false, whatever the superclass returned.
        boolean result=true;
        switch (item.getItemId()) {
            case R.id.menuFilter:
                FiltersDialogFragment.show(this, getAvailabilityUseCase().getFilterFacets());
                break;
            case R.id.menuOrder:
                // Passes the available sort values and the current one, with this fragment as the
                // ChoiceItemListener that receives the choice.
                ChoiceItemDialogFragment.show(this, getAvailabilityUseCase().getSorting().getValues(), getAvailabilityUseCase()
                                .getSortingValue(), R.string.sort_by);
                break;
            case R.id.menuMap:
                HotelMapActivity.startDetail(getActivity(), currentConfiguration, getAvailabilityUseCase()
                                .getAvailabilities(), hotelSearch);
                break;
            default:
                super.onOptionsItemSelected(item);
                result=false;
                break;
        }
        return result;
    }
    
    @Override
    public void onItemSelected(HotelAvailabilityMapi item) {
        ((AbstractHotelListActivity)getActivity()).onHotelSelected(item, false,  getAvailabilityUseCase().getHotelSearch());
        
        // Builds a search for just the chosen hotel, reusing the list search's check-in and
        // check-out dates.
        if (ScreenUtils.is10InchesLand() && !hotelSearch.isIdSearch()) {
            hotelDetailSearch = new HotelSearch();
            hotelDetailSearch.setHotelId(item.getHotel().getIdAsLong());
            hotelDetailSearch.setDestinationName(item.getHotel().getName());
            hotelDetailSearch.setCheckin(hotelSearch.getCheckin());
            hotelDetailSearch.setCheckout(hotelSearch.getCheckout());
        }
    }
    
    public void onHotelSelected(HotelAvailabilityMapi item, boolean scrollList) {
        
        // The adapter position is shifted by the header count to get the list position; for
        // example, adapter index 3 with one header checks list row 4.
        int newPosition=getPositionInAdapter(item)+getListView().getHeaderViewsCount();
        
        getListView().setItemChecked( newPosition, true);

        if (scrollList) {
            scrollListToPosition(newPosition);
        }
    }
    
    public List<HotelAvailabilityMapi> getHotelAvailabilities() {
        return getAvailabilityUseCase().getAvailabilities();
    }
    
    protected Location getLastLocation() {
        return lastLocation;
    }
    
    protected void setLastLocation(Location lastLocation) {
        // A null location is ignored, so the last known location is kept.
        if (lastLocation != null) {
            this.lastLocation = lastLocation;
        }
    }
    
    /**
     * Called once from onCreate; getAvailabilityUseCase must return the use case built here, since
     * every other method reads it through that getter.
     */
    public abstract HotelAvailabilityBaseUseCase buildHotelAvailabilityUseCase();
    
    protected abstract HotelAvailabilityBaseUseCase getAvailabilityUseCase();
    
    public abstract void onSearchForAvailability(Long hotelId, String name);

    public abstract int getPositionInAdapter(HotelAvailabilityMapi hotelAvailabilityMapi);
    
    public abstract void scrollListToPosition(int position);
    
    
}
