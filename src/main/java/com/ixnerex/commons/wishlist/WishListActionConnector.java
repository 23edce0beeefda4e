/*
 * Drives the wishlist menu button through a use case. onCreateOptionsMenu must run first, because
 * it finds the menu item and registers this object as the provider's click listener. The use-case
 * callbacks then show loading, and on success flip isWishListed, show a toast and stop loading;
 * they reach the UI thread through the ActivityIf from the subclass.
 */
package com.ixnerex.commons.wishlist;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.provider.TwoStateClickListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.gm.despegar.R;

/**
 * Clase para trabajar con el boton wishlist.
 *
 */
public abstract class WishListActionConnector implements TwoStateClickListener, DefaultUseCaseListener {

  private MenuItem menuItem;
  private boolean isWishListed;

  private WishListActionProvider wishListActionProvider;

  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    menuItem = menu.findItem(R.id.menuWishList);
    // The item's action provider must be a WishListActionProvider, or the cast throws
    // ClassCastException.
    wishListActionProvider = (WishListActionProvider) MenuItemCompat.getActionProvider(menuItem);
    wishListActionProvider.setOnItemClickListener(this);
  }

  public void setWishListed(boolean isWishListed) {
    this.isWishListed = isWishListed;
    // Runs on the caller's thread, so it must be called from the UI thread once the provider
    // exists.
    stopLoading();
  }

  @Override
  public void onStartUseCase() {
    ActivityIf activityIf = getActivityIf();
    if (activityIf != null) {
      activityIf.executeOnUIThread(new Runnable() {
        @Override
        public void run() {
          if (wishListActionProvider != null) {
            wishListActionProvider.startLoading();
          }
        }
      });
    }
  }

  @Override
  public void onUpdateUseCase() {
    getActivityIf().onUpdateUseCase();
  }

  @Override
  public void onFinishFailedUseCase(AbstractException abstractException) {
    // The exception is marked and loading is stopped before it is rethrown, so the handler that
    // catches it sees the mark.
    DefaultExceptionHandler.markAsNotGoBackOnError(abstractException);
    stopLoadinOnUIThread();
    throw abstractException;
  }

  public void stopLoadinOnUIThread() {
    ActivityIf activityIf = getActivityIf();
    if (activityIf != null) {
      activityIf.executeOnUIThread(new Runnable() {
        @Override
        public void run() {
          stopLoading();
        }
      });
    }
  }

  @Override
  public void onFinishUseCase() {
    // The flip happens before the null check, so the state changes even when no activity is
    // available to show it.
    this.isWishListed = !this.isWishListed;

    ActivityIf activityIf = getActivityIf();
    if (activityIf == null) {
      return;
    }
    activityIf.executeOnUIThread(new Runnable() {

      @Override
      public void run() {
        ToastUtils.showToast(isWishListed ? R.string.addedToWishList : R.string.removedFromWishList);

        stopLoading();

      }
    });
  }

  private void stopLoading() {
    if (wishListActionProvider != null) {
      wishListActionProvider.stopLoading(!isWishListed);
    }
  }

  public boolean isWishListed() {
    return isWishListed;
  }

  public void setVisibility(boolean visibility) {
    // menuItem is null until onCreateOptionsMenu has run.
    menuItem.setVisible(visibility);
  }

  protected abstract ActivityIf getActivityIf();

}
