/*
 * Draws fixed-size card images: a rounded, bordered background, a coloured bar across the upper
 * part, an optional logo centred in the space under the bar, and an optional name centred inside
 * the bar. The constructor derives every rectangle, text size and logo limit once from the pixel
 * size, padding and stroke width. Each createBitmap call reuses those values and draws a new
 * ARGB_8888 bitmap in a fixed order, so each layer covers the ones before it. The public logo
 * getters expose the same limits, so callers can size a logo before passing it in.
 */
package com.ixnerex.shopping.ui;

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

public class CardBitmapFactory {
	private static final Logger	LOGGER								= LoggerUtils.getLogger(CardBitmapFactory.class);
	/**
	 * Fractions of the inner height or width; the bar, text and logo geometry are all derived from
	 * these.
	 */
	private static final float	BAR_HEIGHT_PERCENTAGE				= 0.4f;
	private static final float	BAR_TOP_MARGIN_PERCENTAGE			= 0.07f;
	@ColorInt
	private static final int	DEFAULT_TEXT_COLOR					= Color.WHITE;
	@ColorInt
	private static final int	DEFAULT_BAR_COLOR					= Color.BLUE;
	private static final float	MAX_TEXT_WIDTH_RELATIVE_PERCENTAGE	= 0.9f;
	private static final float	TEXT_SCALE_WARNING_THRESHOLD		= 0.666666667f;
	private static final float	SUGGESTED_TEXT_SIZE_RELATIVE_PERCENTAGE	= 0.75f;
	private static final float	MAX_LOGO_HEIGHT_RELATIVE_PERCENTAGE	= 0.9f;
	private static final float	MAX_LOGO_WIDTH_RELATIVE_PERCENTAGE	= 0.9f;
	private static final float	SUGGESTED_LOGO_HEIGHT_RELATIVE_PERCENTAGE = 0.7f;
	private static final boolean DEBUG_MODE							= false;


	private int					width;
	private int					height;
	private float				strokeWidth;

	private Typeface			typeface;
	/**
	 * Height and width left after removing both strokes and both paddings; bar and logo placement
	 * are measured inside this area.
	 */
	private float				heightWithoutBorder;
	private float				widthWithoutBorder;
	private float				maxTextWidth;
	/**
	 * Inset by half the stroke width, because a stroke is centred on its path, so the full border
	 * then lies inside the padding.
	 */
	private RectF				borderRect;
	private RectF				barRect;
	private float				paddingLeft;
	private float				paddingRight;
	private float				paddingTop;
	private float				paddingBottom;
	private float				borderRadius;
	private int					backgroundColor;
	private int					borderColor;
	private float				barTop;
	private float				barHeight;
	private float				barBottom;
	private float				barLeft;
	/**
	 * Vertical space between the bar's bottom and the inner edge of the bottom border, in which
	 * the logo is centred.
	 */
	private float				underBarSpaceHeight;
	private float				suggestedTextSize;
	private int					maxCompanyLogoHeight;
	private int					maxCompanyLogoWidth;
	private int					suggestedCompanyLogoHeight;

	/**
	 * Worked example: 300x200 with padding 4 and stroke 2 gives an inner area of 288x188, bar top
	 * round(6 + 13.16) = 19, bar height round(75.2) = 75, bar bottom 94 and 100 px under the bar.
	 * The suggested text size is then 56.25, the logo limits are 259 wide by 90 high, and the
	 * suggested logo height is 70.
	 */
	public CardBitmapFactory(final int bitmapPixelWidth, final int bitmapPixelHeight, final int pixelPadding,
			final int pixelStrokeWidth, final int pixelRoundCornerRadius, @ColorInt final int backgroundColor,
			@ColorInt final int borderColor) {
		this.width = bitmapPixelWidth;
		this.height = bitmapPixelHeight;
		this.strokeWidth = pixelStrokeWidth;
		this.paddingLeft = pixelPadding;
		this.paddingRight = pixelPadding;
		this.paddingTop = pixelPadding;
		this.paddingBottom = pixelPadding;
		this.borderRadius = pixelRoundCornerRadius;
		this.backgroundColor = backgroundColor;
		this.borderColor = borderColor;
		this.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		this.heightWithoutBorder = height - strokeWidth * 2 - paddingTop - paddingBottom;
		this.widthWithoutBorder = width - strokeWidth * 2 - paddingLeft - paddingRight;
		this.maxTextWidth = widthWithoutBorder * MAX_TEXT_WIDTH_RELATIVE_PERCENTAGE;
		this.borderRect = new RectF();
		this.borderRect.set(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth / 2, width - paddingRight - strokeWidth / 2, height
				- paddingBottom - strokeWidth / 2);
		this.barRect = new RectF();
		this.barTop = Math.round(paddingTop + strokeWidth + heightWithoutBorder * BAR_TOP_MARGIN_PERCENTAGE);
		this.barHeight = Math.round(heightWithoutBorder * BAR_HEIGHT_PERCENTAGE);
		this.barBottom = barTop + barHeight;
		this.barLeft = paddingLeft + strokeWidth;
		// Inner bottom edge (paddingTop + heightWithoutBorder + strokeWidth) minus the bar bottom.
		this.underBarSpaceHeight = paddingTop + heightWithoutBorder + strokeWidth - barBottom;
		this.barRect.set(barLeft, barTop, barLeft + widthWithoutBorder, barBottom);

		this.maxTextWidth = widthWithoutBorder * MAX_TEXT_WIDTH_RELATIVE_PERCENTAGE;
		this.suggestedTextSize = barHeight * SUGGESTED_TEXT_SIZE_RELATIVE_PERCENTAGE;
		this.maxCompanyLogoHeight = (int) (underBarSpaceHeight * MAX_LOGO_HEIGHT_RELATIVE_PERCENTAGE);
		this.maxCompanyLogoWidth = (int) (widthWithoutBorder * MAX_LOGO_WIDTH_RELATIVE_PERCENTAGE);
		// Adding 0.5 before the int cast rounds to the nearest pixel, while the two max limits
		// above truncate.
		this.suggestedCompanyLogoHeight = (int) (underBarSpaceHeight * SUGGESTED_LOGO_HEIGHT_RELATIVE_PERCENTAGE + 0.5);
	
	}

	public int getMaxCompanyLogoHeight() {
		return maxCompanyLogoHeight;
	}

	public int getMaxCompanyLogoWidth() {
		return maxCompanyLogoWidth;
	}
	
	public int getSuggestedCompanyLogoHeight() {
		return suggestedCompanyLogoHeight;
	}
	
	/**
	 * Custom colours are applied only when both are non-null; if either is null, both fall back to
	 * blue bar and white text.
	 */
	public Bitmap createBitmap(final String bankName, final Integer barColor, final Integer textColor,
			final Bitmap companyLogo) {
		int mBarColor = DEFAULT_BAR_COLOR;
		int mTextColor = DEFAULT_TEXT_COLOR;
		if (barColor != null && textColor != null) {
			mBarColor = barColor;
			mTextColor = textColor;
		}
		return createBitmap(bankName, mBarColor, mTextColor, backgroundColor, borderColor, companyLogo);
	}

	/**
	 * Each call allocates a new bitmap of the constructor's size; nothing is cached between calls.
	 */
	protected Bitmap createBitmap(final String bankName, @ColorInt final int barColor, @ColorInt final int textColor,
			@ColorInt final int backgroundColor, @ColorInt final int borderColor, final Bitmap companyLogo) {

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		// The fill is drawn before the stroke, so the border line is painted over the fill's edge.
		canvas.drawRoundRect(borderRect, borderRadius, borderRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(borderColor);
		paint.setAntiAlias(true);
		canvas.drawRoundRect(borderRect, borderRadius, borderRadius, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(barColor);
		// Anti-aliasing is turned off again so the axis-aligned bar gets hard edges.
		paint.setAntiAlias(false);
		canvas.drawRect(barRect, paint);
		if (companyLogo != null) {
			int logoHeight = companyLogo.getHeight();
			int logoWidth = companyLogo.getWidth();
			float dstLogoWidth;
			float dstLogoHeight;
			// A logo that fits both limits is drawn at its own pixel size; otherwise it is scaled
			// toward the suggested height.
			if (logoHeight > maxCompanyLogoHeight || logoWidth > maxCompanyLogoWidth) {
				float scale = (float) suggestedCompanyLogoHeight / logoHeight;
				if (logoWidth > maxCompanyLogoWidth) {
					float maxWidthScale = (float) maxCompanyLogoWidth / logoWidth;
					// The smaller scale wins. Example with limits 259x90 and suggested height 70:
					// a 400x100 logo gets 0.7 from height but 259/400 ≈ 0.65 from width, so it is
					// drawn at about 259x65.
					if (maxWidthScale < scale) {
						scale = maxWidthScale;
					}
				}
				dstLogoWidth = logoWidth * scale;
				dstLogoHeight = logoHeight * scale;
				if (DEBUG_MODE) {
					LOGGER.warn("Card company logo size readjust required");
				} else {
					LOGGER.debug("Card company logo size readjust required");
				}
			} else {
				dstLogoWidth = logoWidth;
				dstLogoHeight = logoHeight;
			}
			float logoLeft = barLeft + (widthWithoutBorder - dstLogoWidth) / 2;
			float logoTop = barBottom + (underBarSpaceHeight - dstLogoHeight) / 2;
			RectF logoRect = new RectF();
			logoRect.set(logoLeft, logoTop, logoLeft + dstLogoWidth, logoTop + dstLogoHeight);
			// A null source rectangle draws the whole logo, stretched into logoRect.
			canvas.drawBitmap(companyLogo, null, logoRect, null);
		}
		if (bankName != null) {
			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(suggestedTextSize);
			textPaint.setTypeface(typeface);
			textPaint.setColor(textColor);
			textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
			// isBoring returns null for text it cannot lay out as one simple line; that case is
			// logged and no text is drawn.
			BoringLayout.Metrics metrics = BoringLayout.isBoring(bankName, textPaint);
			if (metrics != null) {
				// The width is measured at the suggested size, and text wider than 90% of the
				// inner width is shrunk by the same ratio.
				if (metrics.width > maxTextWidth) {
					float textScale = maxTextWidth / metrics.width;
					float textSize = suggestedTextSize * textScale;
					textPaint.setTextSize(textSize);
					// The text is measured again at the new size, so the layout and the centring
					// below use metrics that match it.
					metrics = BoringLayout.isBoring(bankName, textPaint);
					// Shrinking below about two thirds of the suggested size is still drawn, but a
					// warning is also logged.
					if (textScale < TEXT_SCALE_WARNING_THRESHOLD) {
						CoreAndroidApplication.get().getExceptionHandler()
								.logWarningException("Card Bank Name too long: \"" + bankName + "\"");
					}
				}
				// The layout spans the full inner width and centres the line horizontally within
				// it.
				BoringLayout boringLayout = BoringLayout.make(bankName, textPaint, (int) widthWithoutBorder, Layout.Alignment.ALIGN_CENTER,
						1f, 1f, metrics, false);
				float textHeight = metrics.descent - metrics.ascent;
				canvas.save();
				// Ascent is negative, so descent - ascent is the full line height; the offset
				// centres that height vertically in the bar.
				canvas.translate(barLeft, barTop + (barHeight - textHeight) / 2);
				boringLayout.draw(canvas);
				canvas.restore();
			} else {
				CoreAndroidApplication.get().getExceptionHandler()
						.logWarningException("Invalid character in bank name: " + bankName);
			}
		}
		return bitmap;
	}
}
