/*
 * Lets the user change a hotel search's dates through a SearchDateAndNightsHotelView. When a
 * date-picker result arrives in onActivityResult, it is turned into a check-in date and a night
 * count, shown in the view, and then copied into the model.
 */
package com.ixnerex.commons.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.ui.hotel.SearchDateAndNightsHotelView;

import java.util.Date;

public class ReSearchHotelDateDialogFragment extends ReSearchHotelBaseDialogFragment {
    
    /**
     * The configuration is null because createContentView here never reads it.
     */
    public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T caller, HotelSearch hotelSearch) {
        show(caller, hotelSearch, null, new ReSearchHotelDateDialogFragment());
    }
    
    @Override
    protected View createContentView(HotelSearch search, CurrentConfiguration currentConfiguration) {
        SearchDateAndNightsHotelView hotelSearchView = new SearchDateAndNightsHotelView(getActivity());
        hotelSearchView.init(this, search);
        return hotelSearchView;
    }
    
    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DATES;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Only request code 2 with RESULT_OK is handled, and its extras must then hold both dates.
        if ((requestCode == 2) && (resultCode == Activity.RESULT_OK)) {
            
            Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
            Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
            
            // Equal dates are sent as one night instead of a computed difference, so a same-day
            // pick is shown as one night.
            if (checkinDate.equals(checkoutDate)) {
                ((SearchDateAndNightsHotelView) getContentView()).updateView(checkinDate, 1);
            } else {
                int nights = DateUtils.differenceInDays(checkinDate, checkoutDate).intValue();
                ((SearchDateAndNightsHotelView) getContentView()).updateView(checkinDate, nights);
            }
            
            ((SearchDateAndNightsHotelView) getContentView()).updateModelFromView();
            
        }
        
        // Runs for every result, handled or not, so the base class still receives it.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
