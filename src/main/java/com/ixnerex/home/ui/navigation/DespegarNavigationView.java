/*
 * Navigation view that styles itself on construction and turns each item tap into an analytics
 * event plus an internal navigation. Every constructor calls init, which sets the background
 * color, the content description and a selection listener. The listener maps the tapped index to a
 * tracking name, builds an intent from the tapped item view's reference URI and starts it with the
 * reorder-to-front flag.
 */
package com.ixnerex.home.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.eva.widget.navigation.NavigationItemView;
import com.ixnerex.eva.widget.navigation.NavigationView;
import com.ixnerex.home.R;
import com.ixnerex.home.application.HomeAppModule;

public  class DespegarNavigationView extends NavigationView {

    public DespegarNavigationView(Context context) {
        super(context);
        init();
    }

    public DespegarNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DespegarNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.evaPaletteWhite2));
        setContentDescription(getContext().getString(R.string.homCdNavigationView));
        setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {

            @Override
            public void onNavigationItemSelected(int index, @NonNull NavigationItemView view) {
                HomeAppModule.get().getAnalyticsSender().trackNavigationItemSelected(NavigationTrackingItem.getTrackingName(index));
                String uriString = view.getReference();
                Intent intent = UriUtils.createInternalIntent(getContext(), uriString);
                // setFlags replaces any flags already on the intent; REORDER_TO_FRONT brings an
                // existing instance of the target activity forward instead of starting another
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Tracking names are looked up by declaration order, from index 0 for HOME to 4 for MYACCOUNT.
     * The enum order must therefore match the order of the navigation items. An index outside 0 to
     * 4 makes values()[index] throw.
     */
    private enum NavigationTrackingItem {
        HOME("Buscador"), PROMOTIONS("Promociones"), MYTRIPS("MisViajes"), COMMUNICATIONS("Notificaciones"), MYACCOUNT("MiCuenta");
        private String trackingName;

        private NavigationTrackingItem(String trackingName) {
            this.trackingName = trackingName;
        }

        private static String getTrackingName(int index) {
            return values()[index].trackingName;
        }
    }

}
