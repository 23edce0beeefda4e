package com.ixnerex.checkout.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;

import org.slf4j.Logger;

/**
 *
 *         Factory utility that generates card's bitmaps with the following characteristics: card bitmap
 *         has a top bar. The top bar background color and the top bar text are customizable. Text
 *         inside the top bar are centered. Card has a background color, a border color,
 *         a border stroke width and a border radius.
 *
 *         Note: changing the top bar geometry will have an impact on company logo scale.
 *
 */
public class CardBitmapFactory {

	private static final Logger LOGGER = LoggerUtils.getLogger(CardBitmapFactory.class);

	private static final boolean DEBUG_MODE = false;

	private static final float MAX_TEXT_WIDTH_RELATIVE_PERCENTAGE = 0.9f;

	private static final float SUGGESTED_LOGO_HEIGHT_RELATIVE_PERCENTAGE = 0.7f;
	private static final float MAX_LOGO_HEIGHT_RELATIVE_PERCENTAGE = 0.9f;
	private static final float MAX_LOGO_WIDTH_RELATIVE_PERCENTAGE = 0.9f;

	private static final float SUGGESTED_TEXT_SIZE_RELATIVE_PERCENTAGE = 0.75f;

	// decreased text size warning threshold
	private static final float TEXT_SCALE_WARNING_THRESHOLD = 2f / 3f;

	private int width;
	private int height;

	private float strokeWidth; 					// Card border stroke width

	private float paddingLeft;
	private float paddingRight;
	private float paddingTop;
	private float paddingBottom;

	private float suggestedTextSize;			// Bank name text size
	private float heightWithoutBorder;
	private float widthWithoutBorder;

	private float maxTextWidth;				// Max pixel width of bank name text
	private int maxCompanyLogoHeight;		// Max pixel height of company logo (icon) inside the card
	private int suggestedCompanyLogoHeight;
	private int maxCompanyLogoWidth;		// Max pixel width of company logo (icon) inside the card

	private float barTop;				// Distance from origin (0,0) to bar top edge
	private float barBottom;				// Distance from origin (0,0) to bar bottom edge
	private float barLeft;				// Distance from origin (0,0) to bar left edge
	private float barHeight;				// Top bar height

	private float borderRadius;			// Round corner radius

	private RectF borderRect;				// Card rectangle result of the overall padding introduction.
	private RectF barRect;				// Top bar rectangle inside the card.

	private float underBarSpaceHeight;

	private Typeface typeface; 	// Typeface and type style for the text inside the top bar

	// Default colors
	private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
	private static final int DEFAULT_BAR_COLOR = Color.BLUE;

	private static final float BAR_HEIGHT_PERCENTAGE = 0.40f;
	private static final float BAR_TOP_MARGIN_PERCENTAGE = 0.07f;

	private int backgroundColor;
	private int borderColor;

	public CardBitmapFactory(int bitmapPixelWidth, int bitmapPixelHeight,
							 int pixelPadding, int pixelStrokeWidth, int pixelRoundCornerRadius,
		@ColorInt int backgroundColor, @ColorInt int borderColor) {

		this.width = bitmapPixelWidth;
		this.height = bitmapPixelHeight;
		this.strokeWidth = pixelStrokeWidth;
		this.paddingLeft = this.paddingRight = this.paddingTop = this.paddingBottom = pixelPadding;
		this.borderRadius = pixelRoundCornerRadius;
		this.backgroundColor = backgroundColor;
		this.borderColor = borderColor;

		this.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

		// Inner drawing height after both strokes and both paddings; e.g. height 100, stroke 2,
		// padding 4 gives 100 - 4 - 4 - 4 = 88.
		this.heightWithoutBorder = this.height - (this.strokeWidth * 2) - this.paddingTop - this.paddingBottom;
		this.widthWithoutBorder = this.width - (this.strokeWidth * 2) - this.paddingLeft - this.paddingRight;
		this.maxTextWidth = widthWithoutBorder * MAX_TEXT_WIDTH_RELATIVE_PERCENTAGE;

		borderRect = new RectF();
		// The stroke is drawn centred on the rect's edge, so insetting by half the stroke puts the
		// outer edge of the border exactly at the padding.
		borderRect.set(this.paddingLeft + this.strokeWidth / 2,
								this.paddingTop + this.strokeWidth / 2,
								this.width - this.paddingRight - this.strokeWidth / 2,
								this.height - this.paddingBottom - this.strokeWidth / 2);

		barRect = new RectF();
		// Rounded to whole pixels; the bar starts 7% of the inner height below the top stroke,
		// e.g. 4 + 2 + 88 * 0.07 = 12.16, giving 12.
		this.barTop = Math.round(this.paddingTop + this.strokeWidth + this.heightWithoutBorder * BAR_TOP_MARGIN_PERCENTAGE);
		// 40% of the inner height, e.g. 88 * 0.4 = 35.2, giving 35, so barBottom is 47.
		this.barHeight = Math.round(this.heightWithoutBorder * BAR_HEIGHT_PERCENTAGE);
		this.barBottom = this.barTop + this.barHeight;
		this.barLeft = this.paddingLeft + this.strokeWidth;

		// Height of the logo area below the bar, e.g. 4 + 88 + 2 - 47 = 47; the logo limits below are
		// derived from it.
		this.underBarSpaceHeight = this.paddingTop + this.heightWithoutBorder + this.strokeWidth - this.barBottom;

		barRect.set(this.barLeft, this.barTop, this.barLeft + this.widthWithoutBorder, this.barBottom);

		this.maxTextWidth = this.widthWithoutBorder * MAX_TEXT_WIDTH_RELATIVE_PERCENTAGE;
		this.suggestedTextSize = this.barHeight * SUGGESTED_TEXT_SIZE_RELATIVE_PERCENTAGE;

		this.maxCompanyLogoHeight = (int)(this.underBarSpaceHeight * MAX_LOGO_HEIGHT_RELATIVE_PERCENTAGE);
		this.maxCompanyLogoWidth = (int)(this.widthWithoutBorder * MAX_LOGO_WIDTH_RELATIVE_PERCENTAGE);
		// Adding 0.5 rounds to the nearest pixel, whereas the two limits above truncate; e.g. 43 *
		// 0.7 = 30.1 gives 30.
		this.suggestedCompanyLogoHeight = (int)(this.underBarSpaceHeight * SUGGESTED_LOGO_HEIGHT_RELATIVE_PERCENTAGE + 0.5);
	}

	public int getMaxCompanyLogoHeight() {
		return this.maxCompanyLogoHeight;
	}

	public int getMaxCompanyLogoWidth() {
		return this.maxCompanyLogoWidth;
	}

	public int getSuggestedCompanyLogoHeight() {
		return this.suggestedCompanyLogoHeight;
	}

	public Bitmap createBitmap(String bankName, Integer barColor, Integer textColor, Bitmap companyLogo) {
		// If either color is missing, both are replaced, so a custom text color is never drawn on
		// the default bar or the reverse.
		if (barColor == null || textColor == null) {
			barColor = DEFAULT_BAR_COLOR;
			textColor = DEFAULT_TEXT_COLOR;
		}

		return createBitmap(bankName, barColor, textColor, this.backgroundColor, this.borderColor,
				companyLogo);
	}

	protected Bitmap createBitmap(String bankName, @ColorInt int barColor, @ColorInt int textColor,
								  @ColorInt int backgroundColor, @ColorInt int borderColor,
								  Bitmap companyLogo) {
		// ARGB_8888 keeps the area outside the rounded corners transparent.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		// The fill is drawn before the border so the stroke covers the fill's edge.
		bitmapCanvas.drawRoundRect(borderRect, borderRadius, borderRadius, paint);

		// draw border
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(borderColor);
		paint.setAntiAlias(true);
		bitmapCanvas.drawRoundRect(borderRect, borderRadius, borderRadius, paint);

		// draw top bar
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(barColor);
		// The bar edges fall on whole pixels because the inputs are ints and barTop and barHeight
		// are rounded, so the bar needs no antialiasing.
		paint.setAntiAlias(false);
		bitmapCanvas.drawRect(barRect, paint);

		// draw company logo
		if (companyLogo != null) {
			int origLogoHeight = companyLogo.getHeight();
			int origLogoWidth = companyLogo.getWidth();

			float finalLogoWidth;
			float finalLogoHeight;
			// A logo within both limits keeps its native size. Otherwise it is scaled to the
			// suggested height, or further down if its width would still exceed the maximum. This
			// branch never enlarges a logo. E.g. 200x60 with suggested height 30 and max width 79
			// gives factors 0.5 and 0.395, so it is drawn at 79x23.7.
			if (origLogoHeight <= maxCompanyLogoHeight && origLogoWidth <= maxCompanyLogoWidth) {
				finalLogoWidth = origLogoWidth;
				finalLogoHeight = origLogoHeight;
			}
			else {
				float resizeFactor = (float) suggestedCompanyLogoHeight / origLogoHeight;
				if (origLogoWidth > maxCompanyLogoWidth) {
					float maxWidthResizeFactor = (float) maxCompanyLogoWidth / origLogoWidth;
					if (maxWidthResizeFactor < resizeFactor) {
						resizeFactor = maxWidthResizeFactor;
					}
				}
				finalLogoWidth = origLogoWidth * resizeFactor;
				finalLogoHeight = origLogoHeight * resizeFactor;
				LOGGER.debug("Card company logo size readjust required");
			}

			// Centred across the inner width and vertically within the space under the bar.
			float dstLeft = barLeft + (widthWithoutBorder - finalLogoWidth) / 2;
			float dstTop = barBottom + (underBarSpaceHeight - finalLogoHeight) / 2;

			RectF dst = new RectF();
			dst.set(dstLeft, dstTop, dstLeft + finalLogoWidth, dstTop + finalLogoHeight);
			// A null source rect draws the whole logo, scaled into dst.
			bitmapCanvas.drawBitmap(companyLogo, null, dst, null);
		}

		// draw bank name
		if (bankName != null) {

			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(suggestedTextSize);
			textPaint.setTypeface(typeface);
			textPaint.setColor(textColor);
			textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

			// Returns null when the name cannot be laid out as one plain line; the name is then
			// not drawn and a warning is logged.
			BoringLayout.Metrics txtMetrics = BoringLayout.isBoring(bankName, textPaint);

			if (txtMetrics != null) {
				// shrink the text size so the bank name fits in the max text width
				if (txtMetrics.width > maxTextWidth) {
					// Text width scales roughly linearly with size; e.g. max 90 and measured 120
					// gives factor 0.75. The metrics are measured again because BoringLayout.make
					// uses them.
					float resizeFactor = maxTextWidth / txtMetrics.width;
					textPaint.setTextSize(suggestedTextSize * resizeFactor);
					txtMetrics = BoringLayout.isBoring(bankName, textPaint);
					if (resizeFactor < TEXT_SCALE_WARNING_THRESHOLD) {
						CoreAndroidApplication.get().getExceptionHandler().logWarningException("Card Bank Name too long: \"" + bankName + "\"");
					}
				}
	            // The layout spans the full inner width with centre alignment, so translating only
	            // to barLeft centres the text across the bar.
	            BoringLayout txtLayout = BoringLayout.make(bankName, textPaint, (int)widthWithoutBorder, Layout.Alignment.ALIGN_CENTER, 1, 1, txtMetrics, false);

				// draw text layout
				float textHeight = txtMetrics.descent - txtMetrics.ascent ;
				// save/restore keeps the translation from affecting anything drawn on this canvas
				// afterwards.
				bitmapCanvas.save();
				bitmapCanvas.translate(barLeft, barTop + (barHeight - textHeight) / 2);
				txtLayout.draw(bitmapCanvas);
				bitmapCanvas.restore();

			} else {
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Invalid character in bank name: " + bankName);
			}
		}

		return bitmap;
	}
}
