/*
 * Stateless helpers for shopping screens: one inflates an amenity icon view with an optional
 * circular background and half transparency, the other maps a rating to one of four color
 * resources.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.shopping.R;

public final class ShoppingUIUtils {

	private ShoppingUIUtils() {
	}

	public static View createAmenityIcon(Drawable icon, boolean circle, boolean translucent, Context context) {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the caller must attach the returned view itself.
		View view = inflater.inflate(R.layout.shp_amenity_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.shp_amenity_image);

		imageView.setImageDrawable(icon);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		if (circle){
			imageView.setBackgroundResource(R.drawable.shp_amenity_circle_background);
		}
		if (translucent) {
			// Alpha is set on the whole image view, so the circle background fades together with
			// the icon.
			imageView.setAlpha(0.5f);
		}

		return view;
	}

	public static int getRatingColorResId(float rating) {
		// Bands are 9 and up for color 1, 7 to below 9 for color 2, 5 to below 7 for color 3, and
		// anything lower for color 4. For example, 6.9 gives color 3, and NaN fails every
		// comparison and gives color 4.
		int colorResourceId = R.color.shpRatingColor4;

		if (rating >= 9) {
			colorResourceId = R.color.shpRatingColor1;
		} else if (rating >= 7) {
			colorResourceId = R.color.shpRatingColor2;
		} else if (rating >= 5) {
			colorResourceId = R.color.shpRatingColor3;
		}

		return colorResourceId;
	}

}
