/*
 * Hosts PriceAlertSelectStarsFragment for picking a hotel star rating. startForResult passes the
 * current Stars selection as an extra under SELECTED_STARS. The fragment reads that extra and
 * returns its choice under the same key. The container layout gives the fragment its own toolbar,
 * and the activity adds the apply menu and the title. Menu clicks go to the base activity first
 * and reach the fragment only if the base does not consume them.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;

import java.util.List;

public class PriceAlertSelectStarsActivity extends DespegarFragmentContainerActivity {

    public static final int SELECT_STARS_ACTIVITY_REQUEST_CODE = 3;
    /**
     * One key serves both the input extra and the result extra. Stars is an enum, so it travels as
     * a Serializable extra.
     */
    public static final String SELECTED_STARS = "selectedStars";
    
    public static void startForResult(Fragment callerFragment, int requestCode, PriceAlertDetail.Stars selectedStars) {
        Intent intent = new Intent(callerFragment.getActivity(), PriceAlertSelectStarsActivity.class);
        // A null selection is allowed. The fragment then pre-checks nothing.
        intent.putExtra(SELECTED_STARS, selectedStars);
        callerFragment.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PriceAlertSelectStarsFragment.class;
    }

    /**
     * The fragment's own bar is the action bar, so the screen holds no other.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_own_bar_container_activity;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return HotelsAppModule.PRODUCTS_MYDESPEGAR;
    }
    
    @Override
    public Integer getMenuResourceId() {
        return R.menu.apply_menu;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The apply item is handled by the fragment. This fallback is how the fragment gets it
        // when super returns false.
        return super.onOptionsItemSelected(item) || getFragment().onOptionsItemSelected(item);
    }
    
    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        // Sets the title after the base creation step has run.
        this.setTitle(R.string.htlSelectStars);
    }
    
}
