/*
 * Shows a promotions banner area whose content is supplied by PromotionsLoaderFragment. instance()
 * packs the product types and banner location into the fragment arguments, and onCreateView
 * inflates a layout that holds the bannerContainer slot. The fragment registers itself for
 * multi-product banners on each resume and unregisters on each pause, so registration only lasts
 * while it is resumed.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.BannerLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends AbstractFragment {
	
	private static final String PROMOTION_PRODUCT_TYPES_EXTRA = "promotionProductTypesExtra";
	private static final String PROMOTION_BANNER_LOCATION_EXTRA = "promotionBannerLocationExtra";
	
	public static BannerFragment instance(List<ProductType> promotionProductTypes, BannerLocation bannerLocation) {
		BannerFragment bannerFragment = new BannerFragment();
		Bundle bundle = new Bundle();
		Serializable serializablePromotionProductTypes ;
		// Bundles need a Serializable value. A list that already is one is stored as is, and any
		// other list is copied into an ArrayList. A null list fails here, because new
		// ArrayList(null) throws NullPointerException.
		if(promotionProductTypes instanceof Serializable){
			serializablePromotionProductTypes = (Serializable)promotionProductTypes;
		}
		else{
			serializablePromotionProductTypes = new ArrayList<ProductType>(promotionProductTypes);
		}
		bundle.putSerializable(PROMOTION_PRODUCT_TYPES_EXTRA, serializablePromotionProductTypes);
		bundle.putSerializable(PROMOTION_BANNER_LOCATION_EXTRA, bannerLocation);
		bannerFragment.setArguments(bundle);
		return bannerFragment;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.prm_banner_fragment, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
		PromotionsLoaderFragment.registerForMultiProductBanner(this,getPromotionProductTypes(), getBannerLocation(), R.id.bannerContainer);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	PromotionsLoaderFragment.unregisterForBanners(this);
    }
    
    /**
     * Returns the list stored by instance() through an unchecked cast.
     */
    public List<ProductType> getPromotionProductTypes(){
    	return (List<ProductType>) getArgument(PROMOTION_PRODUCT_TYPES_EXTRA);
    }
    
    private BannerLocation getBannerLocation(){
    	return (BannerLocation) getArgument(PROMOTION_BANNER_LOCATION_EXTRA);
    }
    
}
