/*
 * A use-case fragment that owns the authenticated wishlist fetch and passes its start, failure and
 * finish events to one listener set by the activity. The fetch is built by createUseCase as an
 * authenticated wrapper and reused for reloads. Finish is posted to the UI thread before it
 * reaches the listener. The activity also asks it whether a load is running or has succeeded, and
 * for the loaded products of given types.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.shopping.usecase.wishlist.WishlistUseCase;

import java.util.List;

public class WishlistLoaderFragment extends UseCaseFragment<AbstractWrapperUseCase<WishlistUseCase>> {

    /**
     * Callbacks call it without a null check, so it has to be set before the use case starts.
     */
    private DefaultUseCaseListener wishlistLoaderListener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on recreation: a use case saved while still in progress is reset to not invoked.
        if (savedInstanceState != null) {
            if (this.getUseCase().isInProgress()) {
                this.getUseCase().markAsNotInvoked();
            }
        }
    }

    @Override
    protected Class<AbstractWrapperUseCase<WishlistUseCase>> getUseCaseClass() {
        // Returns null; the instance comes from createUseCase instead.
        return null;
    }

    @Override
    protected AbstractWrapperUseCase<WishlistUseCase> createUseCase() {
        // Wrapped for authentication; callers read results through unwrapUseCase.
        return AccountApi.get().createSafeAuthenticatedUseCase(new WishlistUseCase());
    }

    @Override
    protected UseCaseTrigger getUseCaseTrigger() {
        return UseCaseTrigger.ALWAYS;
    }


    @Override
    public void onStartUseCase() {
        wishlistLoaderListener.onStartUseCase();
    }

    @Override
    public void onFinishFailedUseCase(AbstractException exception) {
        // The base class handles the failure first, then the listener is told.
        super.onFinishFailedUseCase(exception);
        wishlistLoaderListener.onFinishFailedUseCase(exception);
    }

    @Override
    public void onFinishUseCase() {
        // Posted to the UI thread because the activity's handler flushes fragment transactions and
        // rebuilds the grid's adapter.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                wishlistLoaderListener.onFinishUseCase();
            }
        });
        
    }

    public void setWishlistLoaderListener(DefaultUseCaseListener wishlistLoaderListener) {
        this.wishlistLoaderListener = wishlistLoaderListener;
    }

    public List<AbstractWishlistProduct> getWishListProduct(List<ProductType> productTypes) {
        // Null while no use case exists; otherwise the wrapped use case returns its list for the
        // given product types.
        return (getUseCase() != null) ? getUseCase().unwrapUseCase().getAbstractWishlistProductList(productTypes) : null;
    }

    public void reloadWishList() {
        // Runs the same use case instance again, so the start and finish callbacks fire again and
        // the activity refills the grid.
        UseCaseHelper.executeUseCase(this.getUseCase());
    }

    /**
     * Whether the load is running now (the activity fills a new tab's grid only when it is not).
     */
    public boolean isInProgress() {
        return getUseCase() != null && getUseCase().isInProgress();
    }

    /**
     * Whether the last load finished without error.
     */
    public boolean isFinishSuccessful() {
        return getUseCase() != null && getUseCase().isFinishSuccessful();
    }
}
