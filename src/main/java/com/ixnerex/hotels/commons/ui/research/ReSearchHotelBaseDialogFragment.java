/*
 * Base class for the hotel re-search dialogs. It ties the generic dialog to HotelSearch and the
 * hotels module, and supplies the default title. After each research it reports the subclass's
 * search type through the module's analytics sender.
 */
package com.ixnerex.hotels.commons.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

/**
 * ReSearch Dialog for Hotels
 */
public abstract class ReSearchHotelBaseDialogFragment extends ReSearchBaseDialogFragment<HotelSearch> {

    /**
     * Helper for subclasses that want the default hotels title; the title is resolved from the
     * target fragment's resources.
     */
    public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T targetFragment,
            HotelSearch hotelSearch, CurrentConfiguration configuration, ReSearchBaseDialogFragment<?> dialogFragment) {
        show(targetFragment, hotelSearch, configuration, dialogFragment, targetFragment.getString(R.string.htlHotels));
    }

    @Override
    protected AppModule getAppModule() {
        return HotelsAppModule.get();
    }
    
    @Override
    protected void doResearch(HotelSearch search) {
        // The base research runs first, and the analytics event is sent only after it returns.
        // This call needs HotelsAppModule.initTrackerSender to have run, because the analytics
        // sender is set only there.
        super.doResearch(search);
        
        HotelsAppModule.get().getAnalyticsSender().trackReSearch(getSearchType());
    }

}
