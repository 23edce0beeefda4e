/*
 * Contract for wishlist toggle views: visibility, tap listener, and a loading state ended with the
 * result.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.view.View;

public interface WishlistView {

	void setVisible(boolean isVisible);

	void startLoading();

	void setAsGone();

	void setOnItemClickListener(View.OnClickListener onItemClickListener);

	void stopLoading(boolean containsWishlist);
}
