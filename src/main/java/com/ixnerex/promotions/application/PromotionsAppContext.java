package com.ixnerex.promotions.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.promotions.BuildConfig;
import com.ixnerex.promotions.service.PromotionsMobileApiServer;

/**
 * The promotions settings: the server the promotions service calls, whether coupons are validated
 * before a promotion is kept, and (outside production) the promotion state to ask for.
 */
public class PromotionsAppContext extends BaseContext {

	public static final String PRM_PROMOTIONS_STATE = "prmPromotionsState";

	private PromotionsMobileApiServer promotionsMobileApiServer = PromotionsMobileApiServer.valueOf(BuildConfig.MOBILE_SERVER_PROMOTIONS);

	public Server getPromotionsMobileApiServer() {
		return getServer(promotionsMobileApiServer);
	}

	public Boolean isPromotionCouponValidationEnabled() {
		return BuildConfig.PROMOTION_COUPON_VALIDATION_ENABLED;
	}

	/**
	 * Null in production; elsewhere the stored state setting, if any.
	 */
	public String getPromotionsState() {
		if (AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			return null;
		}
		return PreferenceManager.getDefaultSharedPreferences(AbstractApplication.get()).getString(PRM_PROMOTIONS_STATE, null);
	}
}
