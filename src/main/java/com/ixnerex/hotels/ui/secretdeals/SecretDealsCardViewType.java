/*
 * Registers secret deals user info as its own row type in the shared recycler framework. Items of
 * class SecretDealsUserInfo are inflated from the secret deals layout, wrapped in a banner holder
 * and filled in details mode. The containing fragment and click listener are given once at
 * construction and reused for every row.
 */
package com.ixnerex.hotels.ui.secretdeals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.SecretDealsUserInfo;

public class SecretDealsCardViewType extends RecyclerViewType<SecretDealsUserInfo, SecretDealsBannerViewHolder> {

	AbstractRecyclerFragment	containerFragment;
	OnSecretDealsClickListener	onClickListener;

	public SecretDealsCardViewType(AbstractRecyclerFragment containerFragment, OnSecretDealsClickListener onClickListener) {
		this.containerFragment = containerFragment;
		this.onClickListener = onClickListener;
	}

	@Override
	protected Class<SecretDealsUserInfo> getItemClass() {
		return SecretDealsUserInfo.class;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.htl_secret_deals_view_type;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		return new SecretDealsBannerViewHolder(view);
	}

	@Override
	public void fillHolderFromItem(SecretDealsUserInfo secretDealsUserInfo, SecretDealsBannerViewHolder secretDealsBannerViewHolder) {
		// Rows of this type use details mode, which takes no filter state and leaves the filter
		// button as it is.
		secretDealsBannerViewHolder.fillHolderForDetails(secretDealsUserInfo, onClickListener);
	}

	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return containerFragment;
	}
}
