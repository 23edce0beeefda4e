/*
 * Supplies card images for a card type, company and bank. A bank specification is looked up by its
 * upper-cased bank code. When the company has no logo, a bundled card drawable is tried first.
 * Otherwise the card is drawn by CardBitmapFactory from the bank's short name, bar and text colors
 * and the logo. Logos come from drawables named by prefix plus company code. They are scaled
 * against the factory's logo limits and kept in an LRU cache. The inherited lookup, reached
 * through getCreditCardBitMap, uses the overridden hooks, and card creation is enabled only when
 * at least one bank specification was supplied.
 */
package com.ixnerex.checkout.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.util.LruCache;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class DynamicCardBitmapManager extends AbstractCardBitmapManager {

	/**
	 * LruCache's sizeOf is not overridden, so this limit counts entries: at most 50 logos stay
	 * cached.
	 */
	private static int COMPANY_LOGO_CACHE_SIZE = 50;

	private static String CREDIT_CARD_DRAWABLE_PREFIX = "chk_cc_";
	private static String CASH_PAYMENT_DRAWABLE_PREFIX = "chk_cp_";
	/**
	 * Company logo drawables are named with this prefix plus the raw company code, e.g. code VIS
	 * gives chk_cccl_VIS.
	 */
	private static String CREDIT_CARD_COMPANY_DRAWABLE_PREFIX = "chk_cccl_";

	private Map<String, BankDrawingCardSpecification> bankCardSpecificationsMap;
	private boolean createCardEnabled;

	private CardBitmapFactory cardBitmapFactory;

	private LruCache<String, Bitmap> companyLogoCache = new LruCache<String, Bitmap>(COMPANY_LOGO_CACHE_SIZE);

	public DynamicCardBitmapManager(Context context, int bitmapWidth, int bitmapHeight, int padding, int strokeWidth, int roundCornerRadius,
									@ColorInt int backgroundColor, @ColorInt int borderColor, List<BankDrawingCardSpecification> bankDrawingCardSpecifications) {

		super(context);

		init(bitmapWidth, bitmapHeight, padding, strokeWidth, roundCornerRadius,
				backgroundColor, borderColor, bankDrawingCardSpecifications);
	}

	/**
	 * Reads card geometry from dimension resources and uses grey colors for the background and
	 * border. The base class receives the application context.
	 */
	public DynamicCardBitmapManager(Context context, List<BankDrawingCardSpecification> bankDrawingCardSpecifications) {

		super(context.getApplicationContext());

		Resources resources = context.getResources();

		int bitmapWidth = resources.getDimensionPixelSize(R.dimen.chkDynamicCardBitmapCardWidth);
		int bitmapHeight = resources.getDimensionPixelSize(R.dimen.chkDynamicCardBitmapCardHeight);

		int padding = resources.getDimensionPixelSize(R.dimen.chkDynamicCardBitmapCardPadding);
		int strokeWidth = resources.getDimensionPixelSize(R.dimen.chkDynamicCardBitmapBorderStrokeWidth);
		int roundCornerRadius = resources.getDimensionPixelSize(R.dimen.chkDynamicCardBitmapRoundCornerRadius);
		int backgroundColor = resources.getColor(R.color.grey9);
		int borderColor = resources.getColor(R.color.grey6);

		init(bitmapWidth, bitmapHeight, padding, strokeWidth, roundCornerRadius,
				backgroundColor, borderColor, bankDrawingCardSpecifications);
	}

	/**
	 * Shared by both constructors. The factory is built here, and getCompanyLogo reads its logo
	 * limits when scaling.
	 */
	private void init(int bitmapWidth, int bitmapHeight, int padding, int strokeWidth, int roundCornerRadius,
					  @ColorInt int backgroundColor, @ColorInt int borderColor, List<BankDrawingCardSpecification> bankDrawingCardSpecifications) {

		this.cardBitmapFactory =
				new CardBitmapFactory(bitmapWidth, bitmapHeight, padding,
						strokeWidth, roundCornerRadius, backgroundColor, borderColor);

		this.bankCardSpecificationsMap = this.buildBankCardSpecificationsMap(bankDrawingCardSpecifications);

		// Stays false when the list is null or empty, since buildBankCardSpecificationsMap returns
		// null in both cases.
		this.createCardEnabled = ((this.bankCardSpecificationsMap != null) && !this.bankCardSpecificationsMap.isEmpty());
	}

	private Map<String, BankDrawingCardSpecification> buildBankCardSpecificationsMap(List<BankDrawingCardSpecification> bankDrawingCardSpecifications) {
		Map<String, BankDrawingCardSpecification> result = null;
		if (bankDrawingCardSpecifications != null && !bankDrawingCardSpecifications.isEmpty()) {
			result = new HashMap<String, BankDrawingCardSpecification>();
			for (BankDrawingCardSpecification bankDrawingCardSpecification : bankDrawingCardSpecifications) {
				// Keys are upper-cased so lookups ignore case. When two entries share a bank code
				// ignoring case, the later one replaces the earlier.
				result.put(bankDrawingCardSpecification.getBankCode().toUpperCase(), bankDrawingCardSpecification);
			}
		}
		return result;
	}

	@Override
	protected Bitmap createCardBitmap(String cardType, String companyCode, String bankCode) {

		Bitmap result = null;

		BankDrawingCardSpecification bankDrawingCardSpecification = this.getBankDrawingCardSpecification(bankCode);
		if (bankDrawingCardSpecification != null) {
			String bankName = bankDrawingCardSpecification.getShortName();

			if (StringUtils.isBlank(bankName))
			{
				this.logWarning("Missing Card bank name", cardType, companyCode, bankCode);
			}
			else
			{
				Integer barColor = bankDrawingCardSpecification.getBackgroundColor();
				Integer textColor = bankDrawingCardSpecification.getForegroundColor();

				Bitmap companyLogoBitmap = getCompanyLogo(cardType, companyCode);

				// A bundled card drawable is tried only when there is no logo. With a logo, the
				// card is always drawn.
				if (companyLogoBitmap == null) {
					result = this.getCardBitmapFromResources(cardType, companyCode, bankCode, false);
				}

				if (result == null) {
					// If either color is null, the factory replaces both with its default blue bar
					// and white text.
					result = cardBitmapFactory.createBitmap(bankName, barColor, textColor, companyLogoBitmap);
					if (companyLogoBitmap == null) {
						this.logWarning("Missing Card Company Logo", cardType, companyCode, bankCode);
					}
					if (barColor == null) {
						this.logWarning("Missing or invalid Card backgroundColor", cardType, companyCode, bankCode);
					}
					if (textColor == null) {
						this.logWarning("Missing or invalid Card foregroundColor", cardType, companyCode, bankCode);
					}
				}
			}
		}
		else
		{
			this.logWarning("Unknown bank", cardType, companyCode, bankCode);
		}

		return result;
	}

	/**
	 * A blank company code yields null without touching the cache. Missing drawables are not
	 * cached, so a company without a logo is looked up in resources on every call.
	 */
	private Bitmap getCompanyLogo(String cardType, String companyCode) {
		Bitmap result;

		if (StringUtils.isBlank(companyCode))
		{
			result = null;
		}
		else
		{
			String cacheKey = this.buildCompanyLogoCacheKey(cardType, companyCode);

			result = this.companyLogoCache.get(cacheKey);
			if (result == null)
			{
				result = this.getCardCompanyBitmapFromResources(cardType, companyCode);
				if (result != null)
				{
					// Scaling happens once, before caching, so later hits reuse the already-scaled
					// bitmap.
					result = scaleBitmapIfRequired(result,
							this.cardBitmapFactory.getMaxCompanyLogoWidth(),
							this.cardBitmapFactory.getMaxCompanyLogoHeight(),
							this.cardBitmapFactory.getSuggestedCompanyLogoHeight());
					this.companyLogoCache.put(cacheKey, result);
				}
			}
		}

		return result;
	}


	@Override
	protected String getCardDrawablePrefix(String cardType) {
		return (NormalizedPayment.isCashPayment(cardType)) ? CASH_PAYMENT_DRAWABLE_PREFIX : CREDIT_CARD_DRAWABLE_PREFIX;
	}

	@Override
	protected int getGenericCardResourceId() {
		return R.drawable.chk_cc_generic;
	}

	@Override
	protected int getCashResourceId() {
		return R.drawable.chk_cash;
	}

	@Override
	protected boolean isCreateCardEnabled() {
		return this.createCardEnabled;
	}

	@Override
	protected boolean shouldUseCardFromResourceIfAvailable() {
		return false;
	}

	protected String getCardCompanyDrawablePrefix(String cardType) {
		return CREDIT_CARD_COMPANY_DRAWABLE_PREFIX;
	}

	/**
	 * Returns null only when an override of getCardCompanyDrawablePrefix returns null.
	 * getCardCompanyBitmapFromResources then logs a warning instead of loading a drawable.
	 */
	protected String getCardCompanyDrawableName(String cardType, String companyCode) {
		String prefix = getCardCompanyDrawablePrefix(cardType);
		return (prefix != null) ? prefix + companyCode : null;
	}

	protected Bitmap getCardCompanyBitmapFromResources(String cardType, String companyCode) {

		Bitmap result;

		String drawableName = getCardCompanyDrawableName(cardType, companyCode);
		if (drawableName != null) {
			result = this.getBitmapFromResources(drawableName);
		} else {
			this.logWarning("Undefined Card company drawable name", cardType, companyCode);
			result = null;
		}
		return result;
	}

	/**
	 * Upper-cases the code to match the keys built in buildBankCardSpecificationsMap, so abc finds
	 * the ABC entry. Returns null when no specifications were given.
	 */
	protected BankDrawingCardSpecification getBankDrawingCardSpecification(String bankCode) {
		return (this.bankCardSpecificationsMap != null) ?
				this.bankCardSpecificationsMap.get(bankCode.toUpperCase()) : null;
	}

	@Override
	protected void logStatistics(Logger logger) {
		super.logStatistics(logger);

		logger.debug("companyLogoCache =" + this.companyLogoCache);
	}

	private String buildCompanyLogoCacheKey(String cardType, String companyCode)
	{
		// E.g. type credit and company VIS give credit_VIS, while a null type gives just VIS.
		return (cardType != null) ? cardType + "_" + companyCode : companyCode;
	}

	@Override
	public Bitmap getCreditCardBitMap(String creditCardType, String creditCardCompanyCode, String creditCardBankCode) {
		return super.getCardBitmap(creditCardType, creditCardCompanyCode, creditCardBankCode);
	}

}
