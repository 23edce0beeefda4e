/*
 * Shows the booking detail of a cart in a closable dialog. show builds the fragment with the
 * checkout detail and the package search stored as serializable arguments. onCreate reads both
 * back into fields, and getBodyView adds a CartBookingDetailView filled with the hotel, flight,
 * insurance and search to the default body container. Keeping the values in the arguments bundle
 * lets them survive fragment recreation.
 */
package com.ixnerex.packages.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnerex.checkout.v1.ui.AbstractClosableDialogFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.ui.booking.CartBookingDetailView;

public class CartDetailFragment extends AbstractClosableDialogFragment {

    private static final String CART_CHECKOUT_DETAIL_EXTRA = "cartCheckoutDetailExtra";
    private static final String CART_CHECKOUT_PACKAGE_SEARCH_EXTRA = "cartCheckoutPackageSearchExtra";

    private CartCheckoutDetail cartCheckoutDetail;
    private PackageSearch2 packageSearch;

    /**
     * Uses the class's simple name as the fragment tag.
     */
    public static void show(FragmentManager fragmentManager, CartCheckoutDetail cartCheckoutDetail, PackageSearch2 packageSearch) {
        CartDetailFragment cintDetailFragment = newInstance(cartCheckoutDetail, packageSearch);
        cintDetailFragment.show(fragmentManager, cintDetailFragment.getClass().getSimpleName());
    }

    /**
     * Both objects go into the bundle with putSerializable, so their types must be Serializable.
     */
    private static CartDetailFragment newInstance(CartCheckoutDetail cartCheckoutDetail, PackageSearch2 packageSearch) {
        CartDetailFragment fragment = new CartDetailFragment();
        Bundle arguments = new Bundle();

        arguments.putSerializable(CART_CHECKOUT_DETAIL_EXTRA, cartCheckoutDetail);
        arguments.putSerializable(CART_CHECKOUT_PACKAGE_SEARCH_EXTRA, packageSearch);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected String getDefaultTitle() {
        return StringUtils.capitalize(getString(com.ixnerex.packages.R.string.chkBookingDetails));
    }

    /**
     * Reads the fields set in onCreate, so it only works once onCreate has run. The container id
     * comes from the checkout module's resources.
     */
    @Override
    protected View getBodyView() {
        View containerView = getDefaultBodyView();

        LinearLayout container = (LinearLayout) containerView.findViewById(com.ixnerex.checkout.R.id.container);

        CartBookingDetailView cartBookingDetailView = new CartBookingDetailView(getActivity());
        container.addView(cartBookingDetailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cartBookingDetailView.setContent(this, cartCheckoutDetail.getHotel(), cartCheckoutDetail.getFlight(),
                cartCheckoutDetail.getInsurance(), packageSearch);

        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts the arguments back to their stored types. The keys must match the ones used in
        // newInstance.
        cartCheckoutDetail = (CartCheckoutDetail) getArgument(CART_CHECKOUT_DETAIL_EXTRA);
        packageSearch = (PackageSearch2) getArgument(CART_CHECKOUT_PACKAGE_SEARCH_EXTRA);
    }
}
