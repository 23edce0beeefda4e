/*
 * Hosts PriceAlertSelectDateFragment on a screen with the apply menu and the selectDates title,
 * and defines the intent keys both classes share. startForResult packs whether nights are enabled,
 * the current nights and the current months. It launches from the calling fragment, so the result
 * comes back to that fragment's onActivityResult. The hosted fragment reads the same keys and
 * writes its answer back under them.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;

import java.util.ArrayList;
import java.util.List;

public class PriceAlertSelectDateActivity extends DespegarFragmentContainerActivity {

    /**
     * A request code that callers may pass to startForResult; the method itself uses whatever code
     * it is given.
     */
    public static final int SELECT_DATE_ACTIVITY_REQUEST_CODE = 1;
    public static final String SELECTED_NIGHTS = "selectedNights";
    public static final String SELECTED_MONTHS = "selectedMonths";
    public static final String ENABLE_NIGHTS = "enableNights";

    public static void startForResult(Fragment fragment, int requestCode, boolean enableNights, PriceAlertNights selectedNights,
                                      ArrayList<String> selectedMonths) {
        Intent intent = new Intent(fragment.getActivity(), PriceAlertSelectDateActivity.class);
        intent.putExtra(ENABLE_NIGHTS, enableNights);
        intent.putExtra(SELECTED_NIGHTS, selectedNights);
        intent.putExtra(SELECTED_MONTHS, selectedMonths);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ShoppingAppModule.PRODUCTS_MYDESPEGAR;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PriceAlertSelectDateFragment.class;
    }

    /**
     * The fragment's own bar is the action bar, so the screen holds no other.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_own_bar_container_activity;
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.apply_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // The base class gets the first chance at the item. The fragment handles the apply item
        // only when the base does not consume it.
        return super.onOptionsItemSelected(menuitem) || getFragment().onOptionsItemSelected(menuitem);
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setTitle(R.string.selectDates);

    }

}
