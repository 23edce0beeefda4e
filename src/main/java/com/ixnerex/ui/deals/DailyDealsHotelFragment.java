/*
 * Shows the daily hotel deals as a list, and turns a chosen deal and check-in/check-out pair into
 * a hotel search sorted by price. onCreate builds a HotelDailyDealsUseCase. The resume and pause
 * hooks hand it, with this fragment as listener, to the base fragment's use case helpers. The
 * finish callback fills the adapter and notifies the host activity, whose type depends on whether
 * the screen is 10-inch landscape. A row tap opens a dates dialog, and its answer comes back
 * through onNewItemSelected, which opens HotelListActivity.
 */
package com.ixnerex.ui.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.dialog.ListDialogListener;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.domain.hotel.deals.HotelDailyDeals;
import com.ixnerex.domain.hotel.deals.HotelDestinationDeal;
import com.ixnerex.ui.hotel.HotelListActivity;
import com.ixnerex.ui.hotel.HotelSearchActivity;
import com.ixnerex.usecase.hotel.HotelDailyDealsUseCase;
import com.gm.despegar.R;

public class DailyDealsHotelFragment extends AbstractFragment implements NoScrollableListView.OnItemSelectedListener<HotelDestinationDeal>,
        ListDialogListener {

    private CurrentConfiguration                currentConfiguration;
    private HotelDailyDealsUseCase              hotelUseCase;
    private NoScrollableListView<HotelDestinationDeal> noScrollableListView;
    private DailyDealsHotelListAdapter adapter;

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so hotelUseCase and the loaded deals survive a configuration change. The
        // adapter is made with each view, on the activity that shows it, and the deals are handed
        // to it again after onDetach.
        setRetainInstance(true);
        // The arguments must hold a CurrentConfiguration under this key. The adapter and the
        // search both dereference it.
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        // Unlike the flight use case, no origin is set here.
        hotelUseCase = new HotelDailyDealsUseCase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new DailyDealsHotelListAdapter(getActivity(), currentConfiguration);
        // The list is appended to the inflated LinearLayout, and onFinishUseCase casts its parent
        // to read the width.
        noScrollableListView = new NoScrollableListView<HotelDestinationDeal>(getActivity());
        noScrollableListView.setOnItemSelectedListener(this);

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.daily_deals_fragment, null);
        view.addView(noScrollableListView);

        return view;
    }

    @Override
    public
    void onResume() {
        super.onResume();
        onResumeUseCase(hotelUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the notified flag, so onStartUseCase can show the loading indicator again on the
        // next run.
        hotelUseCase.markAsNotNotified();
    }

    @Override
    public
    void onPause() {
        super.onPause();
        // Matches the onResumeUseCase call, with the same use case and listener.
        onPauseUseCase(hotelUseCase, this);
    }

    private void performHotelDealSearch(HotelDestinationDeal destination, HotelDailyDeals.HotelAvailableDate date) {
        HotelSearch hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.DAILY_DEAL);
        hotelSearch.setDestinationId(destination.getCity().getId());
        // Besides the city id, the city's internal id is copied into the destination Oid.
        hotelSearch.setDestinationOid(destination.getCity().getInternalId());
        hotelSearch.setDestinationName(destination.getCity().getName());
        hotelSearch.setDestinationCountryId(destination.getCity().getCountryId());
        hotelSearch.setCheckin(date.getCheckIn());
        hotelSearch.setCheckout(date.getCheckOut());
        // Results open sorted by ascending price.
        hotelSearch.setSortingValue(SortingValue.createHotelSortingValuePriceAsc());
        HotelListActivity.start(getActivity(), currentConfiguration, hotelSearch);
    }

    @Override
    public void onStartUseCase() {
        // Para el dispositivo de 10 pulgadas se oculta el loading, hasta que este listo del todo (el proximo evento)
        if (!hotelUseCase.isNotified() && !ScreenUtils.is10InchesLand()) {
            showLoadingOnUIThread();
        }
    }

    @Override
    public void onFinishUseCase() {
        // The list and header updates run on the UI thread, since this callback is not assumed to
        // arrive there.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {

                // An empty result leaves the list without an adapter but still notifies the
                // activity and dismisses the loading.
                if (!isHotelDestinationDealsEmpty()) {
                    // SOLO EN DISPOSITIVO DE 10'
                    if (ScreenUtils.is10InchesLand()) {
                        findView(R.id.headerContainer).setVisibility(View.VISIBLE);
                        ((TextView) findView(R.id.dealsForTodayText)).setText(R.string.dailyDealsHotels);
                        ((TextView) findView(R.id.validForText)).setText(getResources().getString(
                                R.string.dealsValidFor, DateUtils.format(DateUtils.now(), "EEEE d MMMM")));

                    }

                    adapter.setHotelDestinations(hotelUseCase.getHotelDestinationDeals());
                    // The parent's width reaches the adapter before setAdapter, so bound rows
                    // request images at that width rather than 0.
                    adapter.setWidth(((LinearLayout) noScrollableListView.getParent()).getWidth());
                    noScrollableListView.setAdapter(adapter);
                }
                // SOLO EN DISPOSITIVO DE 10'
                if (ScreenUtils.is10InchesLand()) {
                    ((HotelSearchActivity) getActivity()).onDailyDealsUseCaseFinish();
                } else {
                    ((DailyDealsActivity) getActivity()).notifyHotelUseCaseFinish();
                }

                // Dismissed on every path through this runnable.
                dismissLoading();

            }
        });

    }
    
    @Override
    public void onFinishFailedUseCase(AbstractException e) {
        // A failure on a 10-inch landscape screen is logged instead of going through the base
        // fragment's handling.
        if (ScreenUtils.is10InchesLand()) {
            AbstractApplication.get().getExceptionHandler().logHandledException(e);    
        } else {
            super.onFinishFailedUseCase(e);
        }
    }


    public boolean isHotelDestinationDealsEmpty() {
        // Expects the use case's list to be non-null whenever this is called.
        return hotelUseCase.getHotelDestinationDeals().isEmpty();
    }

    @Override
    public void onItemSelected(HotelDestinationDeal object) {
        // The dialog lists the best price's other available dates, and the deal rides along as the
        // context object.
        DailyDealsDatesDialogFragment.show(this, object.getBestPrice().getOtherAvailableDates(),
                getString(R.string.dailyDealsDatesTitle), object);

    }

    @Override
    public void onNewItemSelected(Object selectedItem, Object contextObject) {
        // The casts depend on the dialog returning a HotelAvailableDate and the
        // HotelDestinationDeal given in onItemSelected.
        performHotelDealSearch((HotelDestinationDeal) contextObject, (HotelDailyDeals.HotelAvailableDate) selectedItem);
    }
    
    public boolean isDailyDealsHotelUseCaseFinish() {
    	// Reports only a successful finish.
    	return hotelUseCase.isFinishSuccessful();
    }

}
