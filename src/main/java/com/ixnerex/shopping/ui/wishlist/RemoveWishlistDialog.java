/*
 * A confirmation dialog for removing one wishlist product, bound to the fragment that opens it.
 * show attaches the product as an argument and makes the caller the target fragment, which must
 * implement RemoveWishlistListener. The product is restored from saved state after recreation and
 * otherwise from the arguments. Confirming or cancelling calls the matching listener method on the
 * target and then dismisses the dialog.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;

public class RemoveWishlistDialog extends AlertDialogFragment {

	private static final String SELECTED_WISHLIST_ITEM = "selectedWishlistItem";

	@SuppressWarnings("unchecked")
	public static final <T extends Fragment & RemoveWishlistListener> void show(T targetFragment, AbstractWishlistProduct wishlistItemToDelete) {
		RemoveWishlistDialog fragment = (RemoveWishlistDialog) targetFragment.getFragmentManager().findFragmentByTag(RemoveWishlistDialog.class.getSimpleName());
		// If a dialog with the class's simple name as its tag already exists, nothing is shown and
		// the new product is ignored.
		if (fragment == null) {
			fragment = new RemoveWishlistDialog();
			fragment.addParameter(SELECTED_WISHLIST_ITEM, wishlistItemToDelete);
			// The target fragment is how the click handlers reach the caller after the dialog is
			// recreated.
			fragment.setTargetFragment(targetFragment, 0);
			AlertDialogFragment.show(targetFragment.getFragmentManager(), fragment, targetFragment.getString(R.string.shpRemoveFromWishList),
					targetFragment.getString(R.string.shpRemoveFromWishlistConfirmMessage), targetFragment.getString(R.string.shpConfirm), 
					targetFragment.getString(R.string.shpCancel), false, false, null, null);
		}
	}

	private AbstractWishlistProduct abstractWishlistProduct;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Saved state comes first, so after recreation the product saved in onSaveInstanceState is
		// used rather than the original argument.
		if (savedInstanceState != null) {
			abstractWishlistProduct = (AbstractWishlistProduct) savedInstanceState.getSerializable(SELECTED_WISHLIST_ITEM);
		} else {
			abstractWishlistProduct = (AbstractWishlistProduct) getArgument(SELECTED_WISHLIST_ITEM);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored as Serializable under the same key as the argument, so onCreate can read it back
		// either way.
		outState.putSerializable(SELECTED_WISHLIST_ITEM, abstractWishlistProduct);
	}
	
	@Override
	protected void onPositiveClick() {
		((RemoveWishlistListener) getTargetFragment()).onRemoveWishlistItemAcceptClick(abstractWishlistProduct);
		dismiss();
	}

	@Override
	protected void onNegativeClick() {
		((RemoveWishlistListener) getTargetFragment()).onRemoveWishlistItemCancel();
		dismiss();
	}

	/**
	 * onRemoveWishlistItem is the request that opens the dialog; the dialog itself calls only the
	 * accept and cancel methods.
	 */
	public interface RemoveWishlistListener {
		void onRemoveWishlistItem(AbstractWishlistProduct productToDelete);

        void onRemoveWishlistItemAcceptClick(AbstractWishlistProduct productToDelete);

		void onRemoveWishlistItemCancel();
	}
}
