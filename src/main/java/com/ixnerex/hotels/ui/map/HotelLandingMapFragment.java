/*
 * Results-map variant whose availability use case is flagged as landing. Tapping a hotel's info
 * window opens a date dialog for the current search. When the dialog returns a new search, that
 * search replaces the current one, and the selected hotel is passed with it to the hosting
 * activity.
 */
package com.ixnerex.hotels.ui.map;

import com.ixnerex.hotels.commons.ui.research.HotelLandingDateDialogFragment;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.usecase.HotelsAvailabilitiesUseCase;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

public class HotelLandingMapFragment extends HotelResultsMapBaseFragment implements ReSearchBaseDialogFragment.ReSearchListener<HotelSearch> {

    @Override
    protected void onHotelInfoWindowClick() {
        super.onHotelInfoWindowClick();
        HotelLandingDateDialogFragment.show(this, getHotelSearch());
    }

    @Override
    protected HotelsAvailabilitiesUseCase buildHotelAvailabilityUseCase() {
        HotelsAvailabilitiesUseCase useCase = super.buildHotelAvailabilityUseCase();
        useCase.setLanding(true);
        return useCase;
    }

    @Override
    public void onReSearch(HotelSearch searchItem, SearchType searchType) {
        // The next line casts the host activity to HotelMapSelectionListener, so this fragment has
        // to live in an activity that implements it, such as HotelLandingMapActivity.
        setHotelSearch(searchItem);
        ((HotelMapSelectionListener) getActivity()).onHotelSelected(getSelectedHotel(), searchItem);
    }
}
