/*
 * A recycler fragment that shows the loaded wishlist and handles removing one item. The activity
 * pushes in row types and items; initAdapter builds the adapter only once items is set, and until
 * then the fragment shows its loading state. A removal request opens the confirm dialog with this
 * fragment as target. On accept an authenticated remove use case runs, and when it finishes the
 * fragment, on the UI thread, tells its grid listener to reload and shows a toast. The instance is
 * retained, so items, row types and the listener survive configuration changes.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.login.IGooglePlusListener;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.shopping.usecase.wishlist.RemoveWishlistUseCase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

public class WishlistGridFragment extends AbstractRecyclerFragment implements IGooglePlusListener, RemoveWishlistDialog.RemoveWishlistListener {

    /**
     * Null means not loaded yet; onResume and initAdapter both check this.
     */
    private List<AbstractWishlistProduct> items;

    /**
     * Filled by the activity before each adapter build; the adapter receives this same list.
     */
    private List<RecyclerViewType> recyclerViewTypes = new ArrayList<>();
    private WishlistGridFragmentListener wishlistGridFragmentListener;

    public interface WishlistGridFragmentListener {
        void onRemoveWishlistGrid();
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained, so the fields above outlive a recreated activity and onViewCreated can rebuild
        // the adapter from them.
        setRetainInstance(true);

        AccountApi.get().addFacebookHelper((AbstractFragmentActivity) getActivity(), this,
                CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()
        );
    }

    @Override
    public boolean shouldUseAppBarActivity() {
        return true;
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.shp_base_fragment;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.shp_wishlist_grid_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a view is recreated this restores the list at once from items already set, or does
        // nothing if none have arrived.
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading is shown on resume only while no items are set; once items exist the adapter is
        // already showing them.
        if (items == null) {
            this.showLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * All sign-in callbacks here are empty and take no action.
     */
    public void onGooglePlusSignInCanceled() {}

    @Override
    public void onGooglePlusConnectionFailed() {}

    @Override
    public void onGooglePlusSignIn(GoogleSignInAccount googlePlusPerson) {}

    @Override
    public void onGooglePlusSignOut() {}

    @Override
    public void onGooglePlusDisconnected() {}

    @Override
    public void onGooglePlusAccessRevoked() {}

    @Override
    public void onRemoveWishlistItem(AbstractWishlistProduct productToDelete) {
        // The dialog calls back onRemoveWishlistItemAcceptClick or onRemoveWishlistItemCancel on
        // this fragment as its target.
        RemoveWishlistDialog.show(this, productToDelete);
    }

    @Override
    public void onRemoveWishlistItemAcceptClick(AbstractWishlistProduct abstractWishlistProduct) {
        // The remove use case goes inside an authenticated wrapper; its parameters and listener
        // are set on the wrapped instance before the wrapper runs.
        AbstractWrapperUseCase<RemoveWishlistUseCase> removeWishListUseCase =
                AccountApi.get().createSafeAuthenticatedUseCase(new RemoveWishlistUseCase());

        // Product type and id together identify the item to remove.
        removeWishListUseCase.unwrapUseCase().setProductType(abstractWishlistProduct.getProductType());
        removeWishListUseCase.unwrapUseCase().setWishListItemId(abstractWishlistProduct.getId());

        // A new listener is made per removal and reports back to this fragment through
        // getFragmentIf.
        AddOrRemoveItemFromWishListUseCaseListener addOrRemoveItemFromWishListUseCaseListener = new AddOrRemoveItemFromWishListUseCaseListener();
        removeWishListUseCase.unwrapUseCase().addListener(addOrRemoveItemFromWishListUseCaseListener);
        UseCaseHelper.executeUseCase(removeWishListUseCase);
    }

    @Override
    public void onRemoveWishlistItemCancel() {}

    public void initAdapter() {
        if (items != null) {
            this.setAdapter(new RecyclerViewAdapter(recyclerViewTypes, items));
            dismissLoading();
        }
    }

    private class AddOrRemoveItemFromWishListUseCaseListener extends AndroidUseCaseListener {

        @Override
        public void onStartUseCase() {}

        @Override
        public void onFinishUseCase() {
            // The reload and the toast run on the UI thread because they touch fragments and
            // views.
            executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // With no grid listener only the toast is shown and the list is not refreshed.
                    if (wishlistGridFragmentListener != null){
                        wishlistGridFragmentListener.onRemoveWishlistGrid();
                    }
                    ToastUtils.showToast(R.string.shpRemovedFromWishList);
                }
            });
        }

        @Override
        public Boolean goBackOnError(AbstractException exception) {
            // A failed removal does not navigate back.
            return false;
        }

        @Override
        protected FragmentIf getFragmentIf() {
            return WishlistGridFragment.this;
        }
    }

    public void addRecyclerViewType(RecyclerViewType recyclerViewType) {
        this.recyclerViewTypes.add(recyclerViewType);
    }

    public void clearRecyclerViewType() {
        this.recyclerViewTypes.clear();
    }

    @Override
    protected Boolean hasRecyclerViewFixedSize() {
        return false;
    }

    public List<AbstractWishlistProduct> getItems() {
        return items;
    }

    /**
     * Only stores the list; initAdapter must be called afterwards for it to be shown.
     */
    public void setItems(List<AbstractWishlistProduct> items) {
        this.items = items;
    }

    /**
     * Shows loading whether or not items are set, so a reload hides the old list until it
     * finishes.
     */
    public void waitWishListLoaded() {
        this.showLoading();
    }

    @Override
    protected View createEmptyView() {
        return inflate(R.layout.shp_empty_wishlist_view);
    }

    public void setWishlistGridFragmentListener( WishlistGridFragmentListener wishlistGridFragmentListener ) {
        this.wishlistGridFragmentListener = wishlistGridFragmentListener;
    }
}
