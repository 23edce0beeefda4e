/*
 * Opens a screen that hosts PromotionLandingFragment for one landing promotion. The start intent
 * carries the current configuration and the promotion id under LANDING_PROMOTION_ID. Leaving with
 * back always opens the home screen with that same configuration and then closes this activity.
 */
package com.ixnerex.promotions.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.application.PromotionsAppModule;

import java.util.List;

public class PromotionLangingActivity extends DespegarFragmentContainerActivity {

	public static final String LANDING_PROMOTION_ID = "landingPromotionId";

	public static void start(Context context, CurrentConfiguration currentConfiguration, String id) {
		Intent intent = getStartIntent(context, currentConfiguration, id);
		context.startActivity(intent);
	}

	/**
	 * The configuration is stored under the key "currentConfiguration", the same key onBackPressed
	 * reads it back with.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, String id) {
		Intent intent = new Intent(context, PromotionLangingActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(LANDING_PROMOTION_ID, id);
		return intent;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PromotionLandingFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return PromotionsAppModule.PRODUCTS_HOTEL_AND_FLIGHT;
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the home screen is started with the stored
		// configuration and this activity is finished.
		super.onBackPressed();
		CoreAndroidApplication.get().startHomeActivity(this, (CurrentConfiguration)getExtra("currentConfiguration"));
		finish();
	}
}
