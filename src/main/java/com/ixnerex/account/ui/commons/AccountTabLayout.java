/*
 * Tab bar with one tab per enabled product, plus an optional combined tab when both flights and
 * hotels are enabled. Each tab carries its list of ProductType as its tag. The selection listener
 * records the selected position and notifies an optional MyAccountTabSelectedListener, and
 * getProductTypesToShow reads the tag of the recorded tab. initializeTabs must run before
 * getProductTypesToShow.
 */
package com.ixnerex.account.ui.commons;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class AccountTabLayout extends TabLayout {

    /**
     * Index of the selected tab, kept in step by the selection listener.
     */
    private int actualTabPosition;
    private MyAccountTabSelectedListener myAccountTabSelectedListener;

    public void initializeTabs(Activity context, CurrentConfiguration config) {
        initializeTabs(context, true, config);
    }

    public void initializeTabs(Activity context, boolean includeAll, CurrentConfiguration config) {
        boolean flightEnabled = config.isProductEnabled(ProductType.FLIGHT);
        boolean hotelEnabled = config.isProductEnabled(ProductType.HOTEL);

        // With both products enabled and includeAll, the tabs are All, Flights, Hotels, and All is
        // selected. With only hotels enabled, Hotels is the single tab at position 0.
        if (flightEnabled && hotelEnabled && includeAll) {
            addTab(build(context, this, context.getString(R.string.accAllRerservations), ProductTypeHelper.PRODUCTS_HOTEL_AND_FLIGHT), true);
        }
        if (flightEnabled) {
            addTab(build(context, this, context.getString(R.string.accFlightsProductNameUpperCase), ProductTypeHelper.PRODUCTS_FLIGHT));
        }
        if (hotelEnabled) {
            addTab(build(context, this, context.getString(R.string.accHotelsProductNameUpperCase), ProductTypeHelper.PRODUCTS_HOTEL));
        }

        // Position 0 is the first tab added, which matches the initial selection.
        actualTabPosition = 0;
        // The listener is attached after the tabs are added, so the initial selection does not
        // notify myAccountTabSelectedListener.
        setOnTabSelectedListener(getTabSelectedListener());
    }

    private TabLayout.Tab build(Activity context, TabLayout parent, String tabName, List<ProductType> productTypes) {
        // The view is inflated without a parent and attached to the tab as its custom view.
        View tabView = context.getLayoutInflater().inflate(R.layout.acc_text_tab, null);
        TextView name = (TextView) tabView.findViewById(R.id.tabName);
        name.setText(tabName);
        TabLayout.Tab tab = parent.newTab().setCustomView(tabView);
        // getProductTypesToShow casts this tag back to List<ProductType>.
        tab.setTag(productTypes);
        return tab;
    }


    public List<ProductType> getProductTypesToShow() {
        // Requires at least one tab, so at least one product must be enabled when initializeTabs
        // runs.
        return (List<ProductType>) getTabAt(actualTabPosition).getTag();
    }

    public AccountTabLayout(Context context) {
        super(context);
    }

    public AccountTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TabLayout.OnTabSelectedListener getTabSelectedListener() {
        return new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(Tab tab) {
                // The position is stored before the callback, so listeners that call
                // getProductTypesToShow get the new tab's products.
                actualTabPosition = tab.getPosition();
                if (myAccountTabSelectedListener != null) {
                    myAccountTabSelectedListener.onMyAccountTabSelected();
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
    }

    public void setMyAccountTabSelectedListener(MyAccountTabSelectedListener myAccountTabSelectedListener) {
        this.myAccountTabSelectedListener = myAccountTabSelectedListener;
    }

    public interface MyAccountTabSelectedListener {
        public void onMyAccountTabSelected();
    }

}
