package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.java.utils.ObjectUtils;
import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;

/**
 * Base loader whose hooks do nothing, so subclasses override only the ones they need.
 */
public abstract class BannerLoader {
	
	public void addBannerToFragment(Fragment fragment, PromotionsContainer promotionsContainer, BannerContainer container, Bundle savedInstanceState){
		//do nothing on base class
	}

	public void saveState(Bundle outState){
		//do nothing on base class
	}
	
	

	/**
	 * 
	 * @param currentPromotion
	 * @param newPromotion
	 * @param container
	 * @return false only if both promotions have the same id and the same banner for the container
	 */
	protected boolean shouldRelaodPromotion(Promotion currentPromotion, Promotion newPromotion, BannerContainer container) {		
		// A null promotion on either side or a different id always forces a reload.
		// currentPromotion.getId() must not be null.
		if( currentPromotion == null || newPromotion == null || !currentPromotion.getId().equals(newPromotion.getId())){
			return true;
		}
		
		Banner currentPromotionBanner = currentPromotion.getBanner(container.getProductType(), container.getBannerLocation());
		Banner newPromotionBanner = newPromotion.getBanner(container.getProductType(), container.getBannerLocation());
		
		// Only the banner for this container's product type and location is compared, so changes
		// to other banners do not trigger a reload.
		return !ObjectUtils.equals(currentPromotionBanner, newPromotionBanner);
	}
	

	
}
