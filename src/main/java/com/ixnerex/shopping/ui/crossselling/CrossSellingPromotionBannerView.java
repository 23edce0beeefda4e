/*
 * A vertical LinearLayout that inflates its own layout and fills a cross-selling banner's texts.
 * Each constructor runs init, which must finish before any fillBanner call, since the fill methods
 * write to the views it finds. The two-text and countdown variants always hide the close icon. The
 * close-listener variant fills the texts with no countdown and then shows the icon.
 */
package com.ixnerex.shopping.ui.crossselling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;

/**
 * The banner of a cross-selling offer: title, description and, when given, the time left for the
 * offer or a close button.
 */
public class CrossSellingPromotionBannerView extends LinearLayout {

	private TextView title;
	private TextView description;
	private TextView countdown;
	private ImageView close;

	public CrossSellingPromotionBannerView(Context context) {
		super(context);
		init();
	}

	public CrossSellingPromotionBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// Attaching to this view (true) makes the layout's views children of the banner, so the
		// findViewById calls below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.shp_cross_selling_promotion_banner_view, this, true);
		title = (TextView) findViewById(R.id.crossSellingBannerTitle);
		description = (TextView) findViewById(R.id.crossSellingBannerDescription);
		countdown = (TextView) findViewById(R.id.crossSellingBannerCountdown);
		close = (ImageView) findViewById(R.id.crossSellingBannerClose);
	}

	public void fillBanner(String titleText, String descriptionText) {
		// The cast picks the countdown overload, since a bare null would match the listener
		// overload too and not compile.
		fillBanner(titleText, descriptionText, (String) null);
	}

	public void fillBanner(String titleText, String descriptionText, String countdownText) {
		title.setText(titleText);
		description.setText(descriptionText);
		countdown.setText(countdownText);
		countdown.setVisibility(StringUtils.isNotBlank(countdownText) ? VISIBLE : GONE);
		close.setVisibility(GONE);
	}

	/**
	 * The banner can be closed: it hides itself and tells the listener.
	 */
	public void fillBanner(String titleText, String descriptionText, final OnCrossSellingBannerCloseListener closeListener) {
		fillBanner(titleText, descriptionText, (String) null);
		close.setVisibility(VISIBLE);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The banner hides itself before telling the listener, so the listener already
				// sees it gone.
				setVisibility(GONE);
				closeListener.onCrossSellingBannerClose();
			}
		});
	}
}
