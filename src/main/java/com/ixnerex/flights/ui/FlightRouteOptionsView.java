/*
 * Holds a header and a single-choice route list for one direction of a flight.
 * initHeaderAndViewElements and resetHeaderAndViewElements set the header from the first route. On
 * first use they create the adapter through the overridable createRouteListAdapter, and after that
 * they replace the existing adapter's items. A checked row is identified by each route's choice
 * value, which a linear scan maps to a list position. The viewReset flag and the stored flightId
 * let isSameFlightAndChoice tell whether the current contents came from an init call for a given
 * flight and choice.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.widget.SingleTypeViewRecycler;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;

import java.util.Date;
import java.util.List;

/**
 * Shows a list of IRoute either for outbound routes or for inbound routes inside a flight.
 *
 */
public class FlightRouteOptionsView extends LinearLayout {
    /**
     * Null until the first init or reset call; after that the same instance is kept and only its
     * items change.
     */
    private FlightRouteBaseAdapter flightRouteListAdapter;
    private FlightRouteHeaderBaseView headerView;
    private NoScrollableListView<IRoute> optionsListView;
    private String flightId;
    /**
     * Set to false by initViewElements and to true by resetHeaderAndViewElements; while it is
     * true, isSameFlightAndChoice always returns false.
     */
    private boolean viewReset = true;
    /**
     * Kept here so that an adapter created later still starts with the current radio button
     * setting.
     */
    private boolean showRadioButton = true;
    
    public FlightRouteOptionsView(Context context) {
        super(context);
        init(context);
    }

    public FlightRouteOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlightRouteOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FlightRouteHeaderBaseView getHeader() {
        return headerView;
    }

    protected void init(Context context) {
        // Runs from every constructor, so overrides of getLayoutResId, getHeaderView and
        // getRouteOptionsListView run before a subclass's own fields are initialised and must not
        // rely on them.
        View view = inflate(context, getLayoutResId(), this);
        headerView = getHeaderView(view);
        optionsListView = getRouteOptionsListView(view);
        // Makes the list track one checked row, which getChoice reads back.
        optionsListView.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
    }

    protected FlightRouteHeaderBaseView getHeaderView(View view) {
        return (FlightRouteHeaderBaseView)view.findViewById(R.id.routeOptionsHeaderView);
    }

    protected NoScrollableListView getRouteOptionsListView(View view) {
        return (NoScrollableListView)view.findViewById(R.id.routeOptionsListView);
    }

    protected int getLayoutResId() {
        return R.layout.flg_route_options_view;
    }

    public void initHeader(Date headerDate, String title, AbstractFlightRouteView.FlightRouteType flightRouteType, IRoute route) {
        headerView.setViewData(headerDate, title, flightRouteType, route);
    }

    public void initHeaderAndViewElements(Fragment fragment, Date headerDate, List<IRoute> routesList, String flightId, AbstractFlightRouteView.FlightRouteType flightRouteType) {
        // The header receives the first route, or null when the list is null or empty.
        headerView.setViewData(headerDate, flightRouteType, Lists.isNullOrEmpty(routesList) ? null : routesList.get(0));
        initViewElements(fragment, routesList, flightId, flightRouteType);
    }

    public void initViewElements(Fragment fragment, List<IRoute> routesList, String flightId, AbstractFlightRouteView.FlightRouteType flightRouteType) {
        // Delegates with a null route list description.
        initViewElements(fragment, routesList, null, flightId, flightRouteType);
    }

    public void initViewElements(Fragment fragment, List<IRoute> routesList, String routeListDescription, String flightId, AbstractFlightRouteView.FlightRouteType flightRouteType) {
        this.flightId = flightId;
        viewReset = false;

        // Only the first call's fragment, route type and description reach the adapter; later
        // calls pass just the routes and ignore those arguments.
        if (flightRouteListAdapter == null) {
            flightRouteListAdapter = createRouteListAdapter(fragment, routesList, flightRouteType, routeListDescription);
            flightRouteListAdapter.setShowRadioButton(showRadioButton);
            optionsListView.setAdapter(flightRouteListAdapter);

        } else {
            flightRouteListAdapter.replaceAll(routesList);
            flightRouteListAdapter.notifyDataSetChanged();
        }
    }

    protected FlightRouteBaseAdapter createRouteListAdapter(Fragment fragment, List<IRoute> routesList, AbstractFlightRouteView.FlightRouteType flightRouteType, String routeListDescription) {
        return new FlightRouteAdapter(fragment, routesList, flightRouteType, routeListDescription); 
    }

    public void resetHeaderAndViewElements(Fragment fragment, Date headerDate, List<IRoute> routesList, String flightId, AbstractFlightRouteView.FlightRouteType flightRouteType) {
        resetHeaderAndViewElements(fragment, headerDate, routesList, null, flightId, flightRouteType);
    }

    public void resetHeaderAndViewElements(Fragment fragment, Date headerDate, List<IRoute> routesList, String routeListDescription, String flightId, AbstractFlightRouteView.FlightRouteType flightRouteType) {
        // Differs from initHeaderAndViewElements only in setting viewReset to true instead of
        // false.
        headerView.setViewData(headerDate, flightRouteType, Lists.isNullOrEmpty(routesList) ? null : routesList.get(0));
        this.flightId = flightId;
        viewReset = true;

        if (flightRouteListAdapter == null) {
            flightRouteListAdapter = createRouteListAdapter(fragment, routesList, flightRouteType, routeListDescription);
            flightRouteListAdapter.setShowRadioButton(showRadioButton);
            optionsListView.setAdapter(flightRouteListAdapter);
        } else {
            flightRouteListAdapter.replaceAll(routesList);
            flightRouteListAdapter.notifyDataSetChanged();
        }
    }

    public Integer getChoice() {
        Integer choice = null;
        // The position check discards a checked position at or beyond the current count. For
        // example, position 2 after the list shrank to one route yields null.
        if (optionsListView.getCheckedItemPosition() < optionsListView.getCount() && optionsListView.getCheckedItem() != null) {
            choice = optionsListView.getCheckedItem().getChoice();
        }
        return choice;
    }

    /**
     * An unknown or null choice leaves the current check as it is.
     */
    public void checkChoice(Integer choice) {
        Integer position = getPositionForChoice(choice);
        if (position != null) {
            optionsListView.setItemChecked(position, true);
        }
    }
    
    public IRoute getSelectedRoute() {
        return optionsListView.getAdapter().getItem(getPositionForChoice(getChoice()));
    }

    public void checkFirstChoice() {
        // Checks position 0 whatever choice value that route has.
        optionsListView.setItemChecked(0, true);
    }

    public void setOnItemSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> onItemSelectedListener) {
        optionsListView.setOnItemSelectedListener(onItemSelectedListener);

    }

    public void setShowRadioButtons(boolean showRadioButtons) {

        this.showRadioButton = showRadioButtons;
        if (flightRouteListAdapter != null) {
            flightRouteListAdapter.setShowRadioButton(showRadioButton);
        }
        // Re-applies the current choice after the radio buttons are toggled, so the checked row
        // stays the same; with no choice, nothing changes.
        checkChoice(getChoice());
    }

    public boolean isSameFlightAndChoice(String flightId, Integer choice) {
        // A null choice matches only when nothing is checked, and a null flightId never matches.
        return flightId != null && !viewReset && flightId.equals(this.flightId) && (choice == null ? this.getChoice() == null : choice.equals(this.getChoice()));
    }

    /**
     * Routes with choices 3, 5 and 7 map choice 5 to position 1, and the first match wins. Returns
     * null when there is no adapter, choice is null, or no route has that choice.
     */
    private Integer getPositionForChoice(Integer choice) {

        ArrayAdapter<IRoute> adapter = optionsListView.getAdapter();
        if (adapter != null && choice != null) {
            int adapterCount = adapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                if (choice.equals(adapter.getItem(i).getChoice())) {
                    return i;
                }
            }
        }
        return null;
    }

    public String getFlightId() {
        return flightId;
    }

    public void unCheckAll() {
        this.optionsListView.unCheckAll();
    }

    public void setSharedViewRecycler(SingleTypeViewRecycler sharedViewRecycler) {
        optionsListView.setSharedViewRecycler(sharedViewRecycler);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // The list is enabled explicitly because a LinearLayout does not pass its enabled state to
        // its children.
        super.setEnabled(enabled);
        optionsListView.setEnabled(enabled);
    }

}
