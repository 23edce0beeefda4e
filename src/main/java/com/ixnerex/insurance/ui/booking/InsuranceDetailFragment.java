/*
 * Shows the details of one insurance checkout item in a closable dialog. The static show method
 * builds the fragment with the item stored as a serializable argument, and onCreate reads it back
 * into a field. getBodyView later fills the default body's container with a detail view built from
 * that field, so onCreate must run before the body is requested. The title comes from a string
 * resource, capitalized.
 */
package com.ixnerex.insurance.ui.booking;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.ui.AbstractClosableDialogFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutItem;

public class InsuranceDetailFragment extends AbstractClosableDialogFragment {

    /**
     * Bundle key shared by newInstance, which writes it, and onCreate, which reads it; both must
     * use this same constant.
     */
    private static final String INSURANCE_CHECKOUT_ITEM_EXTRA = "insuranceCheckoutItemExtra";

    private InsuranceCheckoutItem insuranceCheckoutItem;

    public static void show(FragmentManager fragmentManager, InsuranceCheckoutItem insuranceDetailFragment) {
        InsuranceDetailFragment fragment = newInstance(insuranceDetailFragment);
        // The class's simple name is the fragment tag, so each dialog of this type carries the
        // same tag.
        fragment.show(fragmentManager, fragment.getClass().getSimpleName());
    }

    /**
     * The item travels through the fragment arguments, which Android restores when it re-creates
     * the fragment.
     */
    private static InsuranceDetailFragment newInstance(InsuranceCheckoutItem insuranceCheckoutItem) {
        InsuranceDetailFragment fragment = new InsuranceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(InsuranceDetailFragment.INSURANCE_CHECKOUT_ITEM_EXTRA, insuranceCheckoutItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the item written by newInstance; the cast relies on that key holding an
        // InsuranceCheckoutItem.
        this.insuranceCheckoutItem = (InsuranceCheckoutItem)getArgument(INSURANCE_CHECKOUT_ITEM_EXTRA);
    }

    @Override
    public View getBodyView() {
        View view = this.getDefaultBodyView();

        LinearLayout llContainer = (LinearLayout)view.findViewById(R.id.container);

        InsuranceCheckoutDetailView insuranceCheckoutDetailView = new InsuranceCheckoutDetailView(this.getContext());
        // The detail view is filled from the item read in onCreate and gets the hosting activity,
        // then is appended to the body's container.
        insuranceCheckoutDetailView.updateView(this.insuranceCheckoutItem, this.getActivity());
        llContainer.addView(insuranceCheckoutDetailView);
        return view;
    }

    @Override
    protected String getDefaultTitle() {
        return StringUtils.capitalize(this.getString(com.ixnerex.insurance.R.string.chkBookingDetails));
    }
}
