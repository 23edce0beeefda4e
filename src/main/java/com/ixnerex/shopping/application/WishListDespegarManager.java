/*
 * Wish list operations for the signed-in user, run on worker threads. Each method takes the
 * current user from the account API's user manager, calls the shopping mobile API service, and
 * records analytics after adding or removing an item. Add and delete let authorization errors
 * through unchanged so callers can handle them, and wrap any other runtime failure in a shopping
 * error code. The status check swallows every error and returns null.
 */
package com.ixnerex.shopping.application;

import android.support.annotation.WorkerThread;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.domain.wishlist.WishListItemId;
import com.ixnerex.shopping.exception.ShoppingErrorCode;

import org.slf4j.Logger;

public class WishListDespegarManager implements WishListManager {


    /**
     * Shared instance returned by get(); the class has no private constructor, so other instances
     * can still be made.
     */
    private static WishListDespegarManager INSTANCE = new WishListDespegarManager();
    private static final Logger LOGGER = LoggerUtils.getLogger(WishListDespegarManager.class);


    public static WishListDespegarManager get(){
        return INSTANCE;
    }

    @Override
    @WorkerThread
    public void deleteFromWishList(String itemId, ProductType productType) {
        DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
        // The user is read before the try block, so a failure while getting the user is thrown as
        // is rather than wrapped.
        IUser user = despegarUserManager.getCurrentUser();
        try {

            ShoppingAppModule.get().getShoppingMobileApiService().deleteFromWishList(itemId, user);
            // Removal is tracked only after the API call returns, so a failed delete records no
            // analytics event.
            ShoppingAppModule.get().getAnalyticsSender().trackWishlistItemRemove(productType);

        } catch (RuntimeException ex) {
            // Authorization errors keep their original type so callers can tell a session problem
            // apart from a wish list failure.
            if (despegarUserManager.isAnyAuthorizationError(ex)) {
                throw ex;
            }
            // Any other runtime failure becomes a REMOVE_FROM_WISHLIST_ERROR exception with the
            // original as its cause.
            throw ShoppingErrorCode.REMOVE_FROM_WISHLIST_ERROR.newErrorCodeException(ex);
        }
    }

    @Override
    @WorkerThread
    public String addItemToWishList(AddWishListProcessor addWishListProcessor, ProductType productType) {
        DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
        IUser user = despegarUserManager.getCurrentUser();

        try {
            // The processor builds the item only at this point, so a RuntimeException thrown while
            // building it is wrapped too.
            WishListItemId response = ShoppingAppModule.get().getShoppingMobileApiService().addItemToWishList(addWishListProcessor.createWishListItem(), user);
            ShoppingAppModule.get().getAnalyticsSender().trackWishlistItemAdd(productType);
            // Returns the id the server gave the new entry, the same kind of id deleteFromWishList
            // takes.
            return response.getId();
        } catch (RuntimeException ex) {
            if (despegarUserManager.isAnyAuthorizationError(ex)) {
                throw ex;
            }
            throw ShoppingErrorCode.ADD_TO_WISHLIST_ERROR.newErrorCodeException(ex);
        }
    }

    @Override
    @WorkerThread
    public String checkWishlistStatus(ObtainWishListidProcessor obtainWishListidProcessor, ProductType productType ) {
        DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
        IUser user = despegarUserManager.getCurrentUser();

        // Users who are not logged in get null without any network call.
        if (despegarUserManager.isUserLogged(user)) {
            // Declared outside the try so the error log can include it; if obtainWishListid itself
            // throws, the message shows null.
            String id = null;
            try {
                id = obtainWishListidProcessor.obtainWishListid();
                // A null item id means there is nothing to look up, so the method falls through to
                // return null.
                if (id != null) {
                    final WishListItemId wishListStatus = ShoppingAppModule.get().getShoppingMobileApiService().getWishListStatus(productType, id, user);
                    // A non-null result is the wish list entry id, which means the item is saved;
                    // a null status yields null.
                    return wishListStatus != null ? wishListStatus.getId() : null;
                }
            } catch (Exception ex) {
                if (despegarUserManager.isAnyAuthorizationError(ex)) {
                    LOGGER.warn("Token error getting wishlistStatus. ", ex);
                } else {
                    CoreAndroidApplication.get().getExceptionHandler().logHandledException("Error while getting wishList status for " + id, ex);
                }
            }
        }
        return null;
    }
}
