/*
 * Shows a fixed list of four car rental pick-up places, built in getDeals, as image rows. Above
 * them is a header with today's date. Choosing a place builds a daily-deal CarSearch with fixed
 * dates and opens the car list. The configuration comes from the arguments, and the adapter is
 * rebuilt with each view. Once the view exists, the hosting CarSearchActivity is told that the
 * daily deals use case has finished.
 */
package com.ixnerex.ui.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CarSearchType;
import com.ixnerex.domain.car.IataCodeType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.places.City;
import com.ixnerex.ui.car.CarListActivity;
import com.ixnerex.ui.car.CarSearchActivity;
import com.gm.despegar.R;

import java.util.Date;
import java.util.List;

public class DailyDealsCarFragment extends AbstractFragment implements NoScrollableListView.OnItemSelectedListener<City> {

    private NoScrollableListView<City> noScrollableListView;
    private CurrentConfiguration currentConfiguration;
    private DailyDealsCarListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the configuration survives configuration changes; the adapter is made with
        // each view, on the activity that shows it.
        setRetainInstance(true);

        this.currentConfiguration = getArgument("currentConfiguration");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.adapter = new DailyDealsCarListAdapter(getActivity(), this.currentConfiguration, getDeals());
        // The list is built in code and appended to the inflated LinearLayout after the layout's
        // own children.
        noScrollableListView = new NoScrollableListView<City>(getActivity());
        noScrollableListView.setOnItemSelectedListener(this);

        // Inflated with a null root, so the root's layout parameters are not resolved against a
        // parent here.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.daily_deals_fragment, null);
        view.addView(noScrollableListView);

        view.findViewById(R.id.headerContainer).setVisibility(View.VISIBLE);

        ((TextView) view.findViewById(R.id.dealsForTodayText)).setText(R.string.dailyDealsCars);
        ((TextView) view.findViewById(R.id.validForText)).setText(getResources().getString(R.string.dealsValidFor,
                DateUtils.format(DateUtils.now(), "EEEE d MMMM")));

        // Row images are requested at half the window width; for example, a 1080 px window asks
        // for 540 px wide images.
        adapter.setWidth(ScreenUtils.getWindowWidth() / 2);

        noScrollableListView.setAdapter(this.adapter);

        return view;
    }

    /**
     * The host must be a CarSearchActivity, or the cast below throws ClassCastException.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((CarSearchActivity) getActivity()).onDailyDealsUseCaseFinish();
    }

    @Override
    public void onItemSelected(City item) {
        // The city id is used as the IATA code, and the airport flag chooses AIRPORT or CITY as
        // its type. Drop-off is at the same place.
        CarSearch carSearch = new CarSearch(currentConfiguration, CarSearchType.DAILY_DEAL);
        carSearch.setPickUpCountryId(item.getCountryId());
        carSearch.setPickUpIataCode(item.getId());
        carSearch.setPickUpIataType(item.isAirport() ? IataCodeType.AIRPORT : IataCodeType.CITY);
        carSearch.setPickUpName(item.getName());
        carSearch.setDifferentDropOffLocationEnabled(false);

        Date pickUpDate = getPickUpDate();
        carSearch.setPickUpDate(pickUpDate);
        // The rental lasts seven days: opened on the 1st, pick-up falls on the 15th at 11:00 and
        // drop-off on the 22nd.
        carSearch.setDropOffDate(DateUtils.addDays(pickUpDate, 7));

        CarListActivity.start(getActivity(), currentConfiguration, carSearch);
    }
    
    // Pick-up two weeks from now at 11:00
    private Date getPickUpDate(){
        return DateUtils.changeHourAndResetMinutesAndSeconds(
                DateUtils.addDays(DateUtils.now(), 14), 11);
    }
    
    /**
     * Miami city and Miami airport share the id MIA and differ only in the airport flag, which
     * onItemSelected turns into the IATA type. The names come from string resources, so this needs
     * an attached fragment.
     */
    private List<City> getDeals() {
        City miami = new City();
        miami.setId("MIA");
        miami.setName(getString(R.string.miami));
        miami.setCountryId("US");
        miami.setInternalId("4544");

        City miamiAirport = new City();
        miamiAirport.setId("MIA");
        miamiAirport.setName(getString(R.string.miamiAirport));
        miamiAirport.setCountryId("US");
        miamiAirport.setInternalId("195982");
        miamiAirport.setAirport(true);
        
        City orlando = new City();
        orlando.setId("MCO");
        orlando.setName(getString(R.string.orlandoAirport));
        orlando.setCountryId("US");
        orlando.setInternalId("196835");
        orlando.setAirport(true);
        
        City rio = new City();
        rio.setId("RIO");
        rio.setName(getString(R.string.rioDeJaneiro));
        rio.setCountryId("BR");
        rio.setInternalId("6381");

        return Lists.newArrayList(miami, miamiAirport, orlando, rio);
    }

}
