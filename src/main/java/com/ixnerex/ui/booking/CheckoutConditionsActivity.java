/*
 * Hosts CheckoutConditionsFragment in a container activity and closes itself when the action bar
 * home button is pressed. start passes the configuration and product type as intent extras, which
 * the fragment reads back to choose the page it loads.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class CheckoutConditionsActivity extends DespegarFragmentContainerActivity {
    
    public static final String PRODUCT_TYPE_EXTRA = "productType";
    
    public static void start(Context context, CurrentConfiguration currentConfiguration, ProductType productType){
        Intent intent = new Intent(context, CheckoutConditionsActivity.class);
        // The key is a literal that CheckoutConditionsFragment repeats when reading it back, so
        // both must change together.
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(PRODUCT_TYPE_EXTRA, productType);
        context.startActivity(intent);
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CheckoutConditionsFragment.class;
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the home button is consumed; every other item returns false.
        if(item.getItemId() == android.R.id.home){
            finish();
            handled = true;
        }else{  
            handled = false;
        }
        return handled;
    }
}
