/*
 * Hosts the maintenance fragment and closes itself once the related products are no longer under
 * maintenance. start packs the related products, the items under maintenance and an all-required
 * flag into the intent. innerOnCreate keeps the related products, and onMaintenanceUpdate checks
 * them, with the flag, against the application's current list. The activity returns false for both
 * the maintenance and the forced-update interruption checks.
 */
package com.ixnerex.ui.maintenace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.android.activity.ProductRelated;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;

import java.io.Serializable;
import java.util.List;

public class MaintenanceActivity extends DespegarFragmentContainerActivity implements MaintenanceWatcher {

	private List<ProductType> relatedProducts;

	public static void start(Context context, List<ProductType> relatedProducts,
			List<AppStatus.MaintenanceItem> underMaintenanceItems,
			Boolean areAllRelatedProductTypesRequired) {
		Intent intent = new Intent(context, MaintenanceActivity.class);
		// The lists are cast to Serializable for putExtra, so callers must pass Serializable list
		// implementations such as ArrayList, or the cast fails at runtime.
		intent.putExtra("relatedProductsExtra", (Serializable) relatedProducts);
		intent.putExtra("underMaintenanceProductsExtra", (Serializable) underMaintenanceItems);
		intent.putExtra("areAllRelatedProductTypesRequired", areAllRelatedProductTypesRequired);
		// SINGLE_TOP reuses this activity when it is already on top, instead of stacking another
		// copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);

	}

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		// An unchecked cast of the extra stored by start. A null value here turns off the
		// auto-close in onMaintenanceUpdate.
		relatedProducts = (List<ProductType>) getExtra("relatedProductsExtra");
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return MaintenanceFragment.class;
	}
	
	@Override
	public void onBackPressed() {
		// Back presses go to the fragment when there is one; the default back behaviour, which
		// closes the activity, applies only when there is no fragment.
		MaintenanceFragment maintenanceFragment = (MaintenanceFragment) getFragment();
		if (maintenanceFragment != null) {
			maintenanceFragment.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns null rather than the stored relatedProducts, which only onMaintenanceUpdate
		// uses.
		return null;
	}

	@Override
	public boolean isInterruptibleForMaintenance() {
		return false;
	}

	@Override
	public boolean isInterruptibleForForceUpdate() {
		return false;
	}

	@Override
	public void onMaintenanceUpdate() {
		// Reads a fresh list from the application context on every update. finish runs only when
		// the helper, given the stored all-required flag, no longer finds the related products
		// under maintenance.
		List<ProductType> newUnderMaintenanceProducts = CoreAndroidApplication.get().getAppContext().getUnderMaintenanceProducts();
		if (relatedProducts != null &&
				!ProductRelated.ProductRelatedHelper.isUnderMaintenance(relatedProducts, (Boolean) getExtra("areAllRelatedProductTypesRequired"), newUnderMaintenanceProducts)) {
			finish();
		}
	}
}
