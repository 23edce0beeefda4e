/*
 * Badge view that shows a single promotion row for a hotel price. fillPromotionTag first hides
 * everything through resetTag, then picks one row by priority: cross selling, then secret deals,
 * then an alternative secret deal, then a plain discount. It shows the whole view only when a
 * current promo exists. The layout is aligned left or right, chosen once at inflation from the
 * tagAlignment attribute.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.details.HotelPricePromo;
import com.ixnerex.hotels.domain.details.PromoType;

public class PromotionTagView extends FrameLayout {

	/**
	 * Matches the tagAlignment value for right alignment; any other value picks the left layout.
	 */
	private static final int RIGHT = 1;

	private TextView discountPercentage;
	private TextView secretDealsPercentage;
	private TextView secretDealsAltPercentage;
	private ImageView mobileOnlyIcon;
	private TextView crossSellingPercentage;
	private View discountLabelRowView;
	private View secretDealsLabelAltRowView;

	public PromotionTagView(Context context) {
		super(context);
		// Views created in code have no attributes and always use the right layout.
		init(context, RIGHT);
	}

	public PromotionTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PromotionTagView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(final Context context, int alignmentId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The chosen layout is inflated straight into this FrameLayout, so the lookups below find
		// its children.
		inflater.inflate(getLayoutResId(alignmentId), this);

		discountLabelRowView = findViewById(R.id.discountLabelRow);
		mobileOnlyIcon = (ImageView) findViewById(R.id.mobileOnlyIcon);
		discountPercentage = (TextView) findViewById(R.id.percentage);

		secretDealsPercentage = (TextView) findViewById(R.id.secretDealsPercentage);

		secretDealsLabelAltRowView = findViewById(R.id.secretDealsLabelAltRow);
		secretDealsAltPercentage = (TextView) findViewById(R.id.secretDealsAltPercentage);

		crossSellingPercentage = (TextView) findViewById(R.id.crossSellingPercentage);
	}

	private void init(final Context context, final AttributeSet attrs) {
		int alignmentId = RIGHT;
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.htlPromotionTagView, 0, 0);
			try {
				// Falls back to right alignment when the attribute is absent; the array is
				// recycled even if reading fails.
				alignmentId = a.getInt(R.styleable.htlPromotionTagView_tagAlignment, alignmentId);
			} finally {
				a.recycle();
			}
		}
		init(context, alignmentId);
	}

	public void resetTag() {
		// The whole tag is hidden as well as each row, so a reset view takes no space until a
		// promo is filled in.
		setVisibility(View.GONE);

		discountLabelRowView.setVisibility(View.GONE);
		mobileOnlyIcon.setVisibility(View.GONE);
		secretDealsPercentage.setVisibility(View.GONE);
		secretDealsLabelAltRowView.setVisibility(View.GONE);
		crossSellingPercentage.setVisibility(View.GONE);
	}

	public void fillPromotionTag(@Nullable HotelPricePromo currentPriceSelectedPromo, @Nullable HotelPricePromo alternativePriceSelectedPromo) {
		resetTag();

		// Without a current promo the tag stays hidden; an alternative promo alone is never shown.
		if (currentPriceSelectedPromo == null) {
			return;
		}

		// The text always comes from the current promo's discount, even in the alternative secret
		// deals branch.
		String discount = Utils.formatDiscountPercentage(currentPriceSelectedPromo.getDiscount());

		if (currentPriceSelectedPromo.isPromo(PromoType.CROSS_SELLING)) {
			crossSellingPercentage.setVisibility(View.VISIBLE);
			crossSellingPercentage.setText(discount);
		} else if (currentPriceSelectedPromo.isPromo(PromoType.SECRET_DEALS)) {
			secretDealsPercentage.setVisibility(View.VISIBLE);
			secretDealsPercentage.setText(discount);
		} else if (alternativePriceSelectedPromo != null && alternativePriceSelectedPromo.isPromo(PromoType.SECRET_DEALS)) {
			secretDealsLabelAltRowView.setVisibility(View.VISIBLE);
			secretDealsAltPercentage.setText(discount);
		} else {
			discountLabelRowView.setVisibility(View.VISIBLE);
			// Mobile promos reuse the plain discount row and add the mobile-only icon.
			if (currentPriceSelectedPromo.isPromo(PromoType.MOBILE)) {
				mobileOnlyIcon.setVisibility(View.VISIBLE);
			}
			discountPercentage.setText(discount);
		}

		setVisibility(View.VISIBLE);
	}

	protected int getLayoutResId(int alignmentId) {
		return (alignmentId == RIGHT ? R.layout.htl_promotion_tag_view_right : R.layout.htl_promotion_tag_view_left);
	}
}
