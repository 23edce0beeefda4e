/*
 * An activity that hosts CarDetailFragment in the carDetailContainer view and reports the cars
 * product types. start() packs the search, the chosen category, the rate options and the
 * cross-selling data into Intent extras under literal string keys. The receiving side must read
 * these extras under the same names. Pressing back sends an analytics event after the default back
 * handling.
 */
package com.ixnerex.cars.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.shopping.domain.CrossSellingMessages;

import java.util.List;

public class CarDetailActivity extends DespegarFragmentContainerActivity {

    /**
     * The extra keys are literal strings, so renaming one here needs the same change wherever it
     * is read. clusterPosition is stored as an int extra and the flags as boolean extras.
     */
    public static void start(Context context, CarSearch carSearch, CarCategoryGroup carCategoryDetails,
            CarCategorySubItem carCategorySubItem, int clusterPosition, boolean carIncludeSpecial, boolean carFilterSpecial, String carRateCode,
            boolean isCrossSellingExtended, CrossSellingMessages crossSellingMessagesDetail) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra("carSearchExtra", carSearch);
        intent.putExtra("carCategoryExtra", carCategoryDetails);
        intent.putExtra("carCategorySubItem", carCategorySubItem);
        intent.putExtra("carIncludeSpecialExtra", carIncludeSpecial);
        intent.putExtra("carFilterSpecialExtra", carFilterSpecial);
        intent.putExtra("carRateCodeExtra", carRateCode);
        intent.putExtra("crossSellingExtended", isCrossSellingExtended);
        intent.putExtra("crossSellingMessagesDetail", crossSellingMessagesDetail);
        intent.putExtra("clusterPosition", clusterPosition);

        context.startActivity(intent);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return CarAppModule.PRODUCTS_CARS;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CarDetailFragment.class;
    }

    @Override
    protected int getRootViewId() {
        return R.id.carDetailContainer;
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the tracking event is sent after the default back handling, even
        // when that finishes the activity.
        super.onBackPressed();
        CarAppModule.get().getCarAnalyticsSender().trackCarBackDetails();
    }

}
