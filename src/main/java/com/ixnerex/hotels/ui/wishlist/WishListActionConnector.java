/*
 * Connects a wishlist menu action to an add-or-remove use case. onCreateOptionsMenu finds the menu
 * item and its action provider and registers this object for the provider's clicks, then use case
 * callbacks drive the provider's loading state. onCreateOptionsMenu must run before setWishListed
 * or setVisibility, which use the menu item directly. Subclasses supply the fragment, and the
 * start, finish and failure callbacks run their provider updates on its UI thread.
 */
package com.ixnerex.hotels.ui.wishlist;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.provider.TwoStateClickListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.commons.wishlist.WishListActionProvider;

public abstract class WishListActionConnector implements TwoStateClickListener, DefaultUseCaseListener {

    private WishListActionProvider wishListActionProvider;
    private MenuItem menuItem;
    /**
     * Current wishlist state. It is flipped on each finished use case and read on the UI thread
     * for the toast and the provider state.
     */
    private boolean isWishListed;
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menuItem = menu.findItem(R.id.menuWishList);
        wishListActionProvider = (WishListActionProvider) MenuItemCompat.getActionProvider(menuItem);
        wishListActionProvider.setOnItemClickListener(this);
    }

    public void setWishListed(boolean isWishListed) {
        this.isWishListed = isWishListed;
        menuItem.setTitle(wishListActionProvider.getWishListActionTitle(isWishListed));
        // Stops loading with the negated flag, the same value that stopLoading passes.
        wishListActionProvider.stopLoading(!isWishListed);
    }

    @Override
    public void onStartUseCase() {
        FragmentIf fragmentIf = getFragmentIf();
        if (fragmentIf != null) {
            fragmentIf.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Null when a use case starts before the options menu has been created.
                    if (wishListActionProvider != null) {
                        wishListActionProvider.startLoading();
                    }
                }
            });
        }
    }

    @Override
    public void onUpdateUseCase() {
        // Update events are forwarded straight to the fragment.
        getFragmentIf().onUpdateUseCase();
    }

    @Override
    public void onFinishFailedUseCase(AbstractException error) {
        // Marks the error so the error dialog does not navigate back, stops loading on the UI
        // thread, then rethrows so the error still reaches the caller.
        DialogErrorDisplayer.markAsNotGoBackOnError(error);
        stopLoadinOnUIThread();
        throw error;
    }

    public void stopLoadinOnUIThread() {
        FragmentIf fragmentIf = getFragmentIf();
        if (fragmentIf != null) {
            fragmentIf.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    stopLoading();
                }
            });
        }
    }

    @Override
    public void onFinishUseCase() {
        // invierte el estado
        isWishListed = !isWishListed;

        // The flip happens on the calling thread before the fragment check, so the state changes
        // even when there is no fragment to show the toast. For example, false becomes true, the
        // toast says added, and the provider stops with false.
        FragmentIf fragmentIf = getFragmentIf();
        if (fragmentIf == null) {
            return;
        }
        fragmentIf.executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(isWishListed ? R.string.shpAddedToWishList : R.string.shpRemovedFromWishList);
                stopLoading();
            }
        });
    }

    /**
     * Passes the negated state; for example, a wishlisted value of true gives stopLoading(false).
     */
    private void stopLoading() {
        if (wishListActionProvider != null) {
            wishListActionProvider.stopLoading(!isWishListed);
        }
    }

    protected abstract FragmentIf getFragmentIf();

    public boolean isWishListed() {
        return isWishListed;
    }

    public void setVisibility(boolean visibility) {
        menuItem.setVisible(visibility);
    }
}
