/*
 * Supplies the pages and tab titles for a tabbed pager of destination-service lists. Three list
 * strategies (all, recommended, tomorrow) are listed from construction, and a fourth
 * points-of-interest page can be appended or removed later. The namesTabs list alone sets both the
 * page count and the titles, so its size decides which positions getItem is asked for. Each page
 * fragment is built on demand from the current search and the strategy for its position.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.util.ArrayList;

public class DestinationServiceListTabsAdapter extends FragmentStatePagerAdapter {
    private DestinationServiceListStrategyAll                  destinationServiceListStrategyAll;
    private DestinationServiceListStrategyRecommended          destinationServiceListStrategyRecommended;
    private DestinationServiceListStrategyTomorrow             destinationServiceListStrategyTomorrow;
    private DestinationServiceListStrategyPoi                  destinationServiceListStrategyPois;
    /**
     * Order matches the positions in getItem: 0 all, 1 recommended, 2 tomorrow, and 3 the POI name
     * once addTabPois has run.
     */
    private final ArrayList<CharSequence>                      namesTabs             = new ArrayList<CharSequence>();

    private DestinationServiceSearch                           destinationServiceSearch;
    private Context                                            context;
    private boolean                                            isSecondView;
    /**
     * Index of the POI entry; it holds only because loadNamesTabs adds exactly three names before
     * any POI name is appended.
     */
    private static final int                                   POI_POSITION          = 3;

    public DestinationServiceListTabsAdapter(FragmentManager fm, DestinationServiceSearch destinationServiceSearch, boolean isSecondView, Context context) {
        super(fm);
        this.context = context;
        this.destinationServiceSearch = destinationServiceSearch;
        this.isSecondView = isSecondView;
        this.destinationServiceListStrategyAll = new DestinationServiceListStrategyAll(context.getString(R.string.tktTabAll));
        this.destinationServiceListStrategyRecommended = new DestinationServiceListStrategyRecommended(context.getString(R.string.tktTabRecommended));
        this.destinationServiceListStrategyTomorrow = new DestinationServiceListStrategyTomorrow(context.getString(R.string.tktTabTomorrow));
        // The POI strategy is built up front even though its name is not listed yet, so addTabPois
        // and getItem can use it at any time.
        this.destinationServiceListStrategyPois = new DestinationServiceListStrategyPoi(context.getResources().getString(R.string.tktTabPoi));
        // After this the adapter reports three pages.
        loadNamesTabs();
    }

    private void loadNamesTabs() {
        this.namesTabs.add(destinationServiceListStrategyAll.getNameTab());
        this.namesTabs.add(destinationServiceListStrategyRecommended.getNameTab());
        this.namesTabs.add(destinationServiceListStrategyTomorrow.getNameTab());
    }

    /**
     * Only getItem reads this field, so a new search reaches a page only when that page's fragment
     * is next created; pages already built are not recreated here.
     */
    public void updateDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
        this.destinationServiceSearch = destinationServiceSearch;
    }

    @Override
    public Fragment getItem(int position) {

        AbstractRecyclerFragment fragment;

        // Positions 0 to 2 share one fragment type and differ only by strategy; the POI page uses
        // its own fragment type and does not take isSecondView.
        switch (position) {
            case 0:
                fragment = DestinationServiceListFragment.newInstance(destinationServiceSearch, destinationServiceListStrategyAll, isSecondView);
                break;
            case 1:
                fragment = DestinationServiceListFragment.newInstance(destinationServiceSearch, destinationServiceListStrategyRecommended, isSecondView);
                break;
            case 2:
                fragment = DestinationServiceListFragment.newInstance(destinationServiceSearch, destinationServiceListStrategyTomorrow, isSecondView);
                break;
            case POI_POSITION:
                fragment = DestinationServiceListPoiFragment.newInstance(destinationServiceSearch, destinationServiceListStrategyPois);
                break;
            // Any position beyond 3 also yields a POI page.
            default:
                fragment = DestinationServiceListPoiFragment.newInstance(destinationServiceSearch, destinationServiceListStrategyPois);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Because the count follows namesTabs, adding or removing the POI name and then calling
        // notifyDataSetChanged is what shows or hides the fourth page.
        return this.namesTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return namesTabs.get(position);
    }

    public View getTabView(int position) {
        // Inflated with no parent; the caller attaches the returned view, for example as a tab's
        // custom view.
        View tab = LayoutInflater.from(context).inflate(R.layout.tkt_tab_custom_view, null);
        TextView tv = (TextView) tab.findViewById(R.id.custom_text);
        tv.setText(getPageTitle(position));
        return tab;
    }

    public void addTabPois() {
        // Each call appends one more name, and getItem maps every position from 3 upward to the
        // POI page.
        namesTabs.add(destinationServiceListStrategyPois.getNameTab());
        notifyDataSetChanged();
    }

    public void removePoistab() {
        // Removes index 3 only when a fourth entry exists; with the three fixed names it does
        // nothing.
        if (!namesTabs.isEmpty() && POI_POSITION < namesTabs.size()) {
            namesTabs.remove(POI_POSITION);
            notifyDataSetChanged();
        }
    }

}
