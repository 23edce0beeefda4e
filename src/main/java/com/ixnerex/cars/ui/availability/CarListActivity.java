/*
 * Hosts the car results list screen. Callers start it through start, startForResult or
 * getStartIntent, each of which puts the CarSearch in the intent. innerOnCreate passes all the
 * intent extras to a new CarListFragment, but only on first creation, so a recreated activity
 * keeps the fragment it restored. Pressing back returns RESULT_OK with a flag, so a caller using
 * startForResult can tell the user navigated back. On screens smaller than 7 inches it also reacts
 * to root view height changes by re-centring the location re-search dialog if it is showing.
 */
package com.ixnerex.cars.ui.availability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.research.CarReSearchLocationDialogFragment;
import com.ixnerex.cars.uri.CarAvailabilityUriHandler;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class CarListActivity extends DespegarAbstractFragmentActivity {

    public static final int CAR_LIST_ACTIVITY_REQUEST_CODE = 1;

    public static final String CAR_LIST_ACTIVITY_BACK = "carListActivityBack";

    public static void start(Context context, CarSearch carSearch) {
        Intent intent = getStartIntent(context, carSearch);
        context.startActivity(intent);
    }
    
    /**
     * The intent is built from the fragment's activity, but the result is sent to the fragment's
     * own onActivityResult.
     */
    public static void startForResult(Fragment fragment, CarSearch carSearch, int requestCode) {
        Intent intent = getStartIntent(fragment.getActivity(), carSearch);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static Intent getStartIntent(Context context, CarSearch carSearch) {
        Intent intent = new Intent(context, CarListActivity.class);
        // The fragment receives this extra through getIntent().getExtras() in innerOnCreate.
        intent.putExtra("carSearchExtra", carSearch);
        return intent;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.car_list_activity);
        // savedInstanceState is null only on first creation; otherwise the framework restores the
        // fragment it added before, and adding it again would put a second list in the container.
        if (savedInstanceState == null) {
            Fragment carListFragment = instanceFragment(CarListFragment.class, getIntent().getExtras());
            addFragment(carListFragment, R.id.carListContainer, false);
        }

        // Promotions loading is enabled only when that module is available.
        if (PromotionsApi.isAvailable()){
            PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
        }
        setTitle(getString(R.string.cars));
    }


    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(CAR_LIST_ACTIVITY_BACK, true);
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    protected boolean isNotifyRootViewHeightChanged() {
        // Height changes are reported only on screens smaller than 7 inches.
        return ScreenUtils.isLessThan7Inches();
    }

    @Override
    protected void onRootViewHeightChanged(int heightDifference) {
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(CarReSearchLocationDialogFragment.class.getSimpleName());
        // The fragment may not be in the manager, or its dialog may not exist yet; in either case
        // there is nothing to move.
        if (fragment != null && fragment.getDialog() != null){
            WindowManager.LayoutParams params = fragment.getDialog().getWindow().getAttributes();
            // Centre gravity with a y offset of 0 puts the dialog back in the exact middle of the
            // resized window.
            params.gravity = Gravity.CENTER;
            params.y = 0;
            fragment.getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    protected int getRootViewId() {
        // The same container that holds the list fragment.
        return R.id.carListContainer;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return CarAppModule.PRODUCTS_CARS;
    }

    @Override
    public UriHandler createUriHandler() {
        return new CarAvailabilityUriHandler();
    }
}
