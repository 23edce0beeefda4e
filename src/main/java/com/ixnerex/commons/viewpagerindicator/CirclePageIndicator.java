/*
 * Draws one circle per adapter page and fills the one at the selected position, tracking the pager
 * by registering itself as its page-change listener. Until setViewPager is called the page count
 * is zero, so the view measures to its padding plus one pixel and draws nothing. Every pager
 * callback is also forwarded to the optional listener set through setOnPageChangeListener.
 */
package com.ixnerex.commons.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of the ViewPager, the current page's one filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private static final float RADIUS_DP = 4;
	private static final float GAP_DP = 8;

	private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float gap;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are given in dp and scaled by the screen density: at density 2 the radius is 8 px
		// and the gap 16 px.
		float density = context.getResources().getDisplayMetrics().density;
		radius = RADIUS_DP * density;
		gap = GAP_DP * density;
		pageFill.setColor(Color.LTGRAY);
		currentFill.setColor(Color.DKGRAY);
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		// Detaches from the previous pager so that its page changes no longer move the highlight.
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(this);
		}
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int getPageCount() {
		return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Row width is count diameters plus count-1 gaps; for example 3 pages, radius 8, gap 16
		// give 48 + 32 = 80, plus padding and one pixel against truncation by the int cast.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float rowWidth = count * 2 * radius + (count - 1) * gap;
		// Centres the row in the padded area; when the view is narrower than the row, left falls
		// before the padding and the circles extend past it.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float centerX = left + radius + i * (2 * radius + gap);
			canvas.drawCircle(centerX, centerY, radius, i == currentPage ? currentFill : pageFill);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a selection moves the highlight; scroll offsets are forwarded but not drawn.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
