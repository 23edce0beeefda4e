/*
 * Recycler view type that draws each LandingBannerItem as a single image, set from the drawable
 * resource id the item carries. The image view is looked up once per holder and reused on every
 * bind.
 */
package com.ixnerex.packages.ui.landing;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.LandingBannerItem;

public class LandingBannerViewType extends RecyclerViewType<LandingBannerItem, LandingBannerViewType.BannerViewHolder>{

	private AbstractRecyclerFragment abstractRecyclerFragment;
	
	public LandingBannerViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		this.abstractRecyclerFragment = abstractRecyclerFragment;
    }
	
	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.pkg_landing_banner;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		BannerViewHolder bannerHolder = new BannerViewHolder(view);
		// The lookup happens once when the holder is created, so binding only swaps the image.
		bannerHolder.banner = (ImageView) findView(view, R.id.imgBannerIcon);
		return bannerHolder;
	}

	@Override
	public void fillHolderFromItem(LandingBannerItem item, BannerViewHolder holder) {
		// The item must carry a valid drawable resource id, and every bind resets the image, so
		// recycled holders never keep an old banner.
		holder.banner.setImageResource(item.getResourceBannerId());
	}

	@Override
	@NonNull
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return abstractRecyclerFragment;
	}

	@Override
	protected Class<LandingBannerItem> getItemClass() {
		return LandingBannerItem.class;
	}

	public static class BannerViewHolder extends RecyclerView.ViewHolder {
		private ImageView banner;
		
		public BannerViewHolder(View itemView) {
			super(itemView);
		}
	}

	
}
