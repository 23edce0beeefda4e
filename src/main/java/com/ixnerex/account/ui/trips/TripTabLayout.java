/*
 * Tab bar with a current-trips tab and a past-trips tab, tagged PRESENT_TRIP_TAG and
 * PAST_TRIP_TAG. initializeTabs builds both tabs and attaches a selection listener. That listener
 * records the chosen position and then notifies the single TripTabSelectedListener, and
 * getSelectedTabType reads the tag at the recorded position.
 */
package com.ixnerex.account.ui.trips;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;

public class TripTabLayout extends TabLayout {

    public static final String PRESENT_TRIP_TAG = "PRESENT";

    public static final String PAST_TRIP_TAG = "PAST";

    /**
     * Index of the selected tab: 0 after initializeTabs, then updated by the selection listener.
     */
    private int actualTabPosition;

    private TripTabSelectedListener tripTabSelectedListener;

    public TripTabLayout( Context context ) {
        super(context);
    }

    public TripTabLayout( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public TripTabLayout( Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
    }

    public void initializeTabs( Activity activity ) {
        // The first tab is added as selected before the listener is attached, so the initial
        // selection does not notify TripTabSelectedListener.
        addTab(build(activity, this, activity.getString(R.string.accCurrentTrips), PRESENT_TRIP_TAG), true);
        addTab(build(activity, this, activity.getString(R.string.accPastTrips), PAST_TRIP_TAG));
        actualTabPosition = 0;
        setOnTabSelectedListener(getTabSelectedListener());
    }

    private Tab build( Activity activity, TabLayout layout, String name, String tag ) {
        View view = activity.getLayoutInflater().inflate(R.layout.acc_text_tab, null);
        TextView textView = (TextView)view.findViewById(R.id.tabName);
        textView.setText(name);

        // The tag stored here is what getSelectedTabType returns.
        Tab tab = layout.newTab().setCustomView(view);
        tab.setTag(tag);
        return tab;
    }

    public String getSelectedTabType() {
        // Requires initializeTabs to have run; the result is one of the two tag constants.
        return (String)getTabAt(actualTabPosition).getTag();
    }

    private OnTabSelectedListener getTabSelectedListener() {
        return new OnTabSelectedListener() {
            @Override
            public void onTabSelected( Tab tab ) {
                // The position is stored before the callback, so the callback reads the new tab.
                // Reselecting or unselecting a tab is ignored.
                actualTabPosition = tab.getPosition();
                if (tripTabSelectedListener != null) {
                    tripTabSelectedListener.onTripTabSelected();
                }
            }

            @Override
            public void onTabUnselected( Tab tab ) {
            }

            @Override
            public void onTabReselected( Tab tab ) {
            }
        };
    }

    public void setTripTabSelectedListener( TripTabSelectedListener myAccountTabSelectedListener ) {
        this.tripTabSelectedListener = myAccountTabSelectedListener;
    }

    public interface TripTabSelectedListener {

        void onTripTabSelected();
    }
}
