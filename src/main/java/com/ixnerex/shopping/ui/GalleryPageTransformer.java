/*
 * Fades pages and shrinks them toward half size as they move one page from centre, and hides pages
 * farther out entirely.
 */
package com.ixnerex.shopping.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryPageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		if (position < -1) {
			view.setAlpha(0);
		} else if (position <= 1) {
			view.setAlpha(1 - Math.abs(position));
			view.setScaleX(1 - Math.abs(position / 2));
			view.setScaleY(1 - Math.abs(position / 2));
		} else {
			view.setAlpha(0);
		}
	}
	
}
