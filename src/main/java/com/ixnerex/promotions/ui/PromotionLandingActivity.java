/*
 * Hosts PromotionLandingFragment for one landing promotion, whose id travels in the start intent
 * under LANDING_PROMOTION_ID; the fragment reads it back under the same key. Leaving with back
 * always opens the home activity.
 */
package com.ixnerex.promotions.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.uri.PromotionLandingUriHandler;

import java.util.List;

public class PromotionLandingActivity extends DespegarFragmentContainerActivity {
	
	public static final String LANDING_PROMOTION_ID = "landingPromotionId";
	
	/**
	 * Deprecated variant; the configuration argument is ignored, and the call matches the
	 * two-argument start.
	 */
	@Deprecated
	public static void start(Context context, CurrentConfiguration currentConfiguration, final String landingPromotionId) {
		Intent intent = getStartIntent(context, landingPromotionId);
		context.startActivity(intent);
	}
	
	public static void start(Context context, final String landingPromotionId) {
		Intent intent = getStartIntent(context, landingPromotionId);
		context.startActivity(intent);
	}

	public static Intent getStartIntent(Context context, final String landingPromotionId) {
		Intent intent = new Intent(context, PromotionLandingActivity.class);
		intent.putExtra(LANDING_PROMOTION_ID, landingPromotionId);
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
    
    /**
     * After the default back handling, the home activity is started and this one finished, so back
     * leads to the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CoreAndroidApplication.get().startHomeActivity(this);
        finish();
    }
    
	/**
	 * Deep links for this screen are handled by PromotionLandingUriHandler.
	 */
	@Override
	public UriHandler createUriHandler() {
		return new PromotionLandingUriHandler();
	}
	
}
