/*
 * Date re-search dialog whose content is a SearchDateAndNightsHotelView. A calendar result
 * arriving with request code 2 is turned into a check-in date and a night count. That count is
 * pushed into the view, and the view then writes it back to the search model.
 */
package com.ixnerex.hotels.commons.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.SearchDateAndNightsHotelView;
import com.ixnerex.shopping.analytics.SearchType;

import java.util.Date;

public class ReSearchHotelDateDialogFragment extends ReSearchHotelBaseDialogFragment {
    
    public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T targetFragment, HotelSearch hotelSearch){
        // Shown with no configuration and with the default hotels title from the base class.
        show(targetFragment, hotelSearch, null, new ReSearchHotelDateDialogFragment());
    }
    
    @Override
    protected View createContentView(HotelSearch object, CurrentConfiguration configuration) {
        SearchDateAndNightsHotelView searchDateHotelView = new SearchDateAndNightsHotelView(getActivity());
        searchDateHotelView.init(this, object);
        return searchDateHotelView;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DATES;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the calendar opened from the dates view
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The result intent must carry extras under both keys, because data, its extras
                // and the dates are dereferenced without null checks.
                Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
                Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
                // Picking the same day for check-in and check-out counts as one night. Otherwise
                // the night count is the day difference cast to int, so a difference of 3 becomes
                // 3 nights.
                if (checkinDate.equals(checkoutDate)) {
                    ((SearchDateAndNightsHotelView) getContentView()).updateView(checkinDate, 1);
                } else {
                    ((SearchDateAndNightsHotelView) getContentView()).updateView(checkinDate,
                            (int) DateUtils.differenceInDays(checkinDate, checkoutDate));
                }
                ((SearchDateAndNightsHotelView) getContentView()).updateModelFromView();
            }
        }
        // The base handler runs for every request code, including 2, after the local update.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
