/*
 * Supplies gallery image views from URL strings. Each URL is requested at a size derived from the
 * list item dimensions and shown over a default tickets drawable. The superclass owns the list,
 * recycling and preloading, and calls back here to create and fill holders.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.PreloadImageAdapter;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.ticketstours.R;

public class DestinationImageAdapter extends PreloadImageAdapter {

	public DestinationImageAdapter(Activity activity) {
		super(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), activity,
				R.layout.tkt_destination_image);
		// Computes the size once from the list item width and height dimensions.
		// fillHolderFromItem then appends it to every URL.
		this.imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(R.dimen.listItemWidth),
				getContext().getResources().getDimension(R.dimen.listItemHeight), activity);
	}

	@Override
	protected void fillHolderFromItem(String item, ImageHolder holder) {
		ImageLoaderUtils.displayOpaqueImage(ShoppingImageUtils.getUrlWithSize(item, imageSize), holder.image, R.drawable.tkt_tickets_default, null, true,
				true);
	}

	@Override
	protected ImageHolder createViewHolderFromConvertView(View convertView) {
		// Each recycled row keeps only its image view; fillHolderFromItem sets its content later.
		ImageHolder holder = new ImageHolder();
		holder.image = (ImageView) convertView.findViewById(R.id.destinationImage);
		return holder;
	}

}
