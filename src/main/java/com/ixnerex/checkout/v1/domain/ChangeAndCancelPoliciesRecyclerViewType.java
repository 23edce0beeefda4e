/*
 * Renders one change-or-cancel policy per row in a recycler list, showing a FlightPolicy's title
 * and description in two text labels. The holder gets both label views when it is created, so each
 * bind only copies text. The fragment passed to the constructor is the one reported back through
 * getAbstractRecyclerFragment.
 */
package com.ixnerex.checkout.v1.domain;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

public class ChangeAndCancelPoliciesRecyclerViewType extends RecyclerViewType<FlightPolicy, ChangeAndCancelPoliciesRecyclerViewType.ChangeAndCancelPoliciesViewHolder> {

	private AbstractRecyclerFragment abstractRecyclerFragment;

	public ChangeAndCancelPoliciesRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		this.abstractRecyclerFragment = abstractRecyclerFragment;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.chk_change_and_cancel_policies_row;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		ChangeAndCancelPoliciesViewHolder changeAndCancelPoliciesViewHolder = new ChangeAndCancelPoliciesViewHolder(view);
		// Both labels must be set here before fillHolderFromItem runs, because it uses them
		// without checks.
		setFields(view, changeAndCancelPoliciesViewHolder);
		return changeAndCancelPoliciesViewHolder;
	}

	private void setFields(View view, ChangeAndCancelPoliciesViewHolder changeAndCancelPoliciesViewHolder) {
		changeAndCancelPoliciesViewHolder.cancelAndChangePolicyTitle = findView(view, R.id.changeAndCancelPolicyTitleLabel);
		changeAndCancelPoliciesViewHolder.cancelAndChangePolicyDescription = findView(view, R.id.changeAndCancelPolicyDescriptionLabel);
	}

	@Override
	public void fillHolderFromItem(FlightPolicy flightPolicy, ChangeAndCancelPoliciesViewHolder changeAndCancelPoliciesViewHolder) {
		changeAndCancelPoliciesViewHolder.cancelAndChangePolicyTitle.setText(flightPolicy.getTitle());
		changeAndCancelPoliciesViewHolder.cancelAndChangePolicyDescription.setText(flightPolicy.getDescription());
	}

	@NonNull
	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return abstractRecyclerFragment;
	}

	/**
	 * Declared with a raw Class and returns FlightPolicy.class as this view type's item class.
	 */
	@Override
	protected Class getItemClass() {
		return FlightPolicy.class;
	}

	public static class ChangeAndCancelPoliciesViewHolder extends RecyclerView.ViewHolder {
		private TextView cancelAndChangePolicyTitle;
		private TextView cancelAndChangePolicyDescription;

		public ChangeAndCancelPoliciesViewHolder(View itemView) {
			super(itemView);
		}
	}
}
