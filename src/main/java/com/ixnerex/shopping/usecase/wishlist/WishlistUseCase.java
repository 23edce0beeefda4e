/*
 * Fetches the current user's wishlist from the shopping mobile API service and keeps it so callers
 * can filter it by product type. doExecute resolves the current user, builds the alias list of
 * candidate product types that the current configuration enables, and requests one page of at most
 * 30 items starting at offset 0. getAbstractWishlistProductList reads the list that doExecute
 * stores, so it gives a meaningful result only after execution.
 */
package com.ixnerex.shopping.usecase.wishlist;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.shopping.domain.wishlist.WishlistProductTypeMapper;

import java.util.List;

/**
 * Use case for getting the hotels and flights from the wishlist.
 * 
 * 
 */
public class WishlistUseCase extends DefaultAbstractUseCase {

    private static final int WISHLISH_LIMIT = 30;
    private static final int WISHLISH_OFFSET = 0;
    private static final long serialVersionUID = 6565347648934370470L;
    private List<AbstractWishlistProduct> abstractWishlistProductList;
    /**
     * Candidate product types; each one is sent to the service only if the current configuration
     * enables it.
     */
    private List<ProductType> productsTypesSupported = ShoppingAppModule.PRODUCTS_HOTEL_AND_FLIGHT;
    /**
     * Read once when the instance is created, not at each execution.
     */
    private CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
    

    @Override
    protected void doExecute() {

        DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
        IUser currentUser = userManager.getCurrentUser();
        
        abstractWishlistProductList = ShoppingAppModule.get().getShoppingMobileApiService().getWishlistProductList(currentUser, getWishlistProductTypesSupported(), WISHLISH_LIMIT,
                WISHLISH_OFFSET);
    }

    /**
     * Returns a new list with the stored items whose product type is in productTypes, in stored
     * order. For example, stored [hotel, flight, hotel] with productTypes [hotel] yields the two
     * hotels.
     */
    public List<AbstractWishlistProduct> getAbstractWishlistProductList(List<ProductType> productTypes) {
        List<AbstractWishlistProduct> abstractWishlist = Lists.newArrayList();
        for (AbstractWishlistProduct each : abstractWishlistProductList) {
            if (productTypes.contains(each.getProductType())) {
                abstractWishlist.add(each);
            }
        }
        return abstractWishlist;
    }

	/**
	 * Maps each enabled candidate type to its wishlist alias through the mapper singleton, keeping
	 * the candidate order. If no type is enabled, the service receives an empty list.
	 */
	private List<String> getWishlistProductTypesSupported() {
		List<String> productsEnabled = Lists.newArrayList();
		for (ProductType each : productsTypesSupported) {
			if (currentConfiguration.isProductEnabled(each)) {
				productsEnabled.add(WishlistProductTypeMapper.getInstance().getProductAlias(each));
			}
		}
		return productsEnabled;
	}


  
}
