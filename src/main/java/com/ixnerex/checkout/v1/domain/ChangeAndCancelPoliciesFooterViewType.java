/*
 * Renders the change-and-cancel policies footer row in a recycler list, binding a plain String
 * item into a single text label. createViewHolderFromView looks the label up once per holder, and
 * fillHolderFromItem then only sets its text. Binding therefore relies on the holder having been
 * created by this class.
 */
package com.ixnerex.checkout.v1.domain;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

public class ChangeAndCancelPoliciesFooterViewType extends RecyclerViewType<String, ChangeAndCancelPoliciesFooterViewType.ChangeAndCancelPolicyFooterHolder> {

	/**
	 * Fragment given by the caller and handed back through getAbstractRecyclerFragment.
	 */
	private AbstractRecyclerFragment abstractRecyclerFragment;

	public ChangeAndCancelPoliciesFooterViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		this.abstractRecyclerFragment = abstractRecyclerFragment;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.chk_change_and_cancel_footer_row;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		ChangeAndCancelPolicyFooterHolder changeAndCancelPolicyFooterHolder = new ChangeAndCancelPolicyFooterHolder(view);
		// Caches the label on the holder so that rebinding a reused row needs no further view
		// lookup.
		changeAndCancelPolicyFooterHolder.changeAndCancelFooterPolicyDescription = findView(view, R.id.changeAndCancelPolicyFooterLabel);
		return changeAndCancelPolicyFooterHolder;
	}

	@Override
	public void fillHolderFromItem(String footerDescription, ChangeAndCancelPolicyFooterHolder changeAndCancelPolicyFooterHolder) {
		// Sets the footer text directly on the cached label; nothing else in the row changes per
		// item.
		changeAndCancelPolicyFooterHolder.changeAndCancelFooterPolicyDescription.setText(footerDescription);
	}

	@NonNull
	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return abstractRecyclerFragment;
	}

	@Override
	protected Class<String> getItemClass() {
		return String.class;
	}

	public static class ChangeAndCancelPolicyFooterHolder extends RecyclerView.ViewHolder {
		private TextView changeAndCancelFooterPolicyDescription;

		public ChangeAndCancelPolicyFooterHolder(View itemView) {
			super(itemView);
		}

	}
}
