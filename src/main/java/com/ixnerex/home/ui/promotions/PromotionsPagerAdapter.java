/*
 * Builds one ViewPager page per promotion banner, with the banner's background colour, image and
 * optional click action. Each page view is tagged with its banner so that getItemPosition can
 * place pages again after refreshPagerData swaps in a new list.
 */
package com.ixnerex.home.ui.promotions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.commons.android.adapter.BaseRecyclePagerAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.core.util.ColorUtils;
import com.ixnerex.home.R;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.domain.promotions.PromotionBanner;
import com.ixnerex.home.domain.promotions.PromotionsBannerList;

public class PromotionsPagerAdapter extends BaseRecyclePagerAdapter {
	
	private ViewPager pager;
	private PromotionsBannerList bannerList;

	public PromotionsPagerAdapter(Context context, PromotionsBannerList bannerList, ViewPager pager) {
		super(context);
		this.pager = pager;
		this.bannerList = bannerList;
	}
	
	public void refreshPagerData(PromotionsBannerList bannerList) {
		// Without a pager, or when the new list equals the current one, nothing happens, so an
		// unchanged list neither rebuilds the pages nor moves the user's page.
		if (pager != null && (this.bannerList == null || !this.bannerList.equals(bannerList))) {
			this.bannerList = bannerList;
			// This makes the pager ask getItemPosition about each page it holds. Jumping back to
			// page 0 is skipped for an empty list, where that index does not exist.
			notifyDataSetChanged();
			if(!bannerList.isEmpty()){
				pager.setCurrentItem(0);
			}
		}
	}

	@Override
	public int getCount() {
		return this.bannerList.size();
	}

	@Override
	public View getView(View convertView, final int position) {
		if (convertView == null) {
			// A view is inflated only when none is handed in. The layout root must be an ImageView
			// because of the cast below, and attachToRoot is false.
			convertView = getLayoutInflater().inflate(R.layout.hom_banner_content, pager, false);
		}
		final PromotionBanner banner = this.bannerList.get(position);
		Integer backgroundColor = ColorUtils.parseColor(banner.getBackgroundColor());
		if (backgroundColor != null) {
			convertView.setBackgroundColor(backgroundColor);
		} else {
			convertView.setBackgroundColor(ContextCompat.getColor(pager.getContext(),R.color.evaPaletteBlack9));
		}
		ImageLoaderUtils.displayImageWithoutChangeBackground(banner.getImage(), (ImageView) convertView);
		if (banner.getAction() != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Analytics gets a one-based position, so the first page reports 1.
					HomeAppModule.get().getAnalyticsSender().trackBannerSelected(position + 1, banner.getId());
					Intent intent = UriUtils.createInternalIntent(pager.getContext(), banner.getAction());
					pager.getContext().startActivity(intent);
				}
			});
		} else {
			convertView.setOnClickListener(null);
		}
		convertView.setTag(banner);
		return convertView;
	}

	@Override
	public int getItemPosition(Object object) {
		PromotionBanner banner = (PromotionBanner) ((View) object).getTag();
		int pos = bannerList.indexOf(banner);
		// A banner missing from the current list (indexOf gives -1) becomes POSITION_NONE, so the
		// pager drops that page; a found banner keeps its new index.
		if (pos == -1) {
			pos = PagerAdapter.POSITION_NONE;
		}
		return pos;
	}
}
