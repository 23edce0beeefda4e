/*
 * Holds one secret deals banner inside a recycler row and fills it in one of two modes. Results
 * mode uses availability info together with the current filter state, and details mode uses user
 * info alone. Each mode passes its own fixed set of title and text string resources, so the banner
 * view itself stays generic.
 */
package com.ixnerex.hotels.ui.secretdeals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.SecretDealsAvailabilityInfo;
import com.ixnerex.hotels.domain.SecretDealsUserInfo;

public class SecretDealsBannerViewHolder extends RecyclerView.ViewHolder {

	protected SecretDealsPromotionBannerView secretDealsPromotionBannerView;

	public SecretDealsBannerViewHolder(View itemView) {
		super(itemView);
		// The row layout must contain a banner with this id, or the field is null and both fill
		// methods fail.
		secretDealsPromotionBannerView = (SecretDealsPromotionBannerView) itemView.findViewById(R.id.secretDealsBannerView);
	}

	public void fillHolderForResults(SecretDealsAvailabilityInfo secretDealsAvailabilityInfo, OnSecretDealsClickListener onClickListener, boolean isSecretDealsFiltered) {
		// The filter state is passed through so the banner can label its filter button and know
		// what a click should send.
		secretDealsPromotionBannerView.fillBannerResults(secretDealsAvailabilityInfo, onClickListener, R.string.htlSecretDealsBannerResultsTitle, R.string.htlSecretDealsBannerTitleLogged,
				R.string.htlSecretDealsBannerResultsTextNotLogged, R.string.htlSecretDealsBannerResultsTextLogged, isSecretDealsFiltered);
	}

	public void fillHolderForDetails(SecretDealsUserInfo secretDealsUserInfo, OnSecretDealsClickListener onClickListener) {
		secretDealsPromotionBannerView.fillBannerDetails(secretDealsUserInfo, onClickListener, R.string.htlSecretDealsBannerDetailsTitle, R.string.htlSecretDealsBannerTitleLogged,
				R.string.htlSecretDealsBannerDetailsTextNotLogged, R.string.htlSecretDealsBannerRoomsTextLogged);
	}

}
