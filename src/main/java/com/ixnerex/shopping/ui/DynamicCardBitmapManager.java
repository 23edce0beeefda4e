/*
 * Builds card images for payment methods, drawing a card from a per-bank specification when one is
 * known. Bank specifications are indexed by uppercase bank code when constructed, and
 * createCardEnabled records whether any exist. createCardBitmap resolves the bank's specification
 * and fetches a scaled company logo through an LRU cache. It falls back to a bundled drawable when
 * no logo exists, and otherwise asks CardBitmapFactory to draw a card with the bank's short name,
 * colors and logo. Drawable names join fixed prefixes to codes, and missing pieces are logged
 * rather than thrown.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.util.LruCache;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.CardSpecification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class DynamicCardBitmapManager extends AbstractCardBitmapManager {

	/**
	 * Entry limit for the logo cache: LruCache's default sizeOf counts each bitmap as 1, so this
	 * caps the cache at 50 logos, not 50 bytes.
	 */
	private static int COMPANY_LOGO_CACHE_SIZE = 50;
	
	/**
	 * The card and cash prefixes are chosen by getCardDrawablePrefix according to payment kind.
	 * The company-logo prefix is joined to the company code in getCardCompanyDrawableName, so
	 * company code AB gives chk_cccl_AB.
	 */
	private static String CREDIT_CARD_DRAWABLE_PREFIX = "chk_cc_";
	private static String CASH_PAYMENT_DRAWABLE_PREFIX = "chk_cp_";
	private static String CREDIT_CARD_COMPANY_DRAWABLE_PREFIX = "chk_cccl_";

	/**
	 * Specifications keyed by uppercase bank code; null when the constructor got a null or empty
	 * list.
	 */
	private Map<String, CardSpecification> bankCardSpecificationsMap;
	private LruCache<String, Bitmap> companyLogoCache;
	private CardBitmapFactory cardBitmapFactory;
	private boolean createCardEnabled;
	
	public DynamicCardBitmapManager(final Context context, final int bitmapWidth,
		final int bitmapHeight, final int padding, final int borderStrokeWidth, final int roundCornerRadius,
		@ColorInt final int backgroundColor, @ColorInt final int borderColor, List<CardSpecification> cardSpecificationsList) {
		
		super(context);
		companyLogoCache = new LruCache<String, Bitmap>(COMPANY_LOGO_CACHE_SIZE);
		init(bitmapWidth, bitmapHeight, padding, borderStrokeWidth, roundCornerRadius, backgroundColor,
			borderColor, cardSpecificationsList);
	}
	
	/**
	 * Sizes and colors are read from the given context's dimension and color resources, while the
	 * superclass receives the application context instead.
	 */
	public DynamicCardBitmapManager(final Context context, List<CardSpecification> cardSpecificationsList) {
		super(context.getApplicationContext());
		companyLogoCache = new LruCache<String, Bitmap>(COMPANY_LOGO_CACHE_SIZE);
		
		Resources resources = context.getResources();
		int bitmapWidth = resources.getDimensionPixelSize(R.dimen.shpDynamicCardBitmapCardWidth);
		int bitmapHeigth = resources.getDimensionPixelSize(R.dimen.shpDynamicCardBitmapCardHeight);
		int padding = resources.getDimensionPixelSize(R.dimen.shpDynamicCardBitmapCardPadding);
		int borderStrokeWidth = resources.getDimensionPixelSize(R.dimen.shpDynamicCardBitmapBorderStrokeWidth);
		int roundCornerRadius = resources.getDimensionPixelSize(R.dimen.shpDynamicCardBitmapRoundCornerRadius);
		int backgroundColor = resources.getColor(R.color.grey9);
		int borderColor = resources.getColor(R.color.grey6);
		
		init(bitmapWidth, bitmapHeigth, padding, borderStrokeWidth, roundCornerRadius, backgroundColor,
			borderColor, cardSpecificationsList);
	}

	private void init(final int bitmapWidth, final int bitmapHeight, final int padding, final int borderStrokeWidth,
		final int roundCornerRadius, @ColorInt final int backgroundColor, @ColorInt final int borderColor,
		List<CardSpecification> cardSpecificationsList) {
		
		cardBitmapFactory = new CardBitmapFactory(bitmapWidth, bitmapHeight, padding, borderStrokeWidth,
			roundCornerRadius, backgroundColor, borderColor);
		bankCardSpecificationsMap = buildBankCardSpecificationsMap(cardSpecificationsList);
		createCardEnabled = bankCardSpecificationsMap != null && !bankCardSpecificationsMap.isEmpty();
	}

	/**
	 * Uppercasing the keys here, together with the uppercasing in getBankDrawingCardSpecification,
	 * makes bank lookup case-insensitive. If two entries share a code ignoring case, the later one
	 * in the list wins.
	 */
	private Map<String, CardSpecification> buildBankCardSpecificationsMap(List<CardSpecification> cardSpecificationsList) {
		Map<String, CardSpecification> bankCardSpecificationsMap = null;
		if (cardSpecificationsList != null && !cardSpecificationsList.isEmpty()) {
			bankCardSpecificationsMap = new HashMap<String, CardSpecification>();
			for (CardSpecification cardSpecification : cardSpecificationsList) {
				bankCardSpecificationsMap.put(cardSpecification.getBankCode().toUpperCase(), cardSpecification);
			}
		}
		return bankCardSpecificationsMap;
	}

	@Override
	protected Bitmap createCardBitmap(String cardType, String companyCode, String bankCode) {
		
		Bitmap bitmap = null;

		CardSpecification cardSpecification = getBankDrawingCardSpecification(bankCode);
		if (cardSpecification != null) {
			
			String bankName = cardSpecification.getShortName();
			if(StringUtils.isBlank(bankName)) {
				logWarning("Missing Card bank name", cardType, companyCode, bankCode);
			} else {
				Integer backgroundColor = cardSpecification.getBackgroundColor();
				Integer foregroundColor = cardSpecification.getForegroundColor();
				
				Bitmap logoBitmap = getCompanyLogo(cardType, companyCode);
				// Without a logo, a bundled drawable for this card is tried first; only if that is
				// also missing is a logo-less card drawn below. A found logo skips the bundled
				// drawable entirely.
				if(logoBitmap == null) {
					bitmap = getCardBitmapFromResources(cardType, companyCode, bankCode, false);
				}

				if(bitmap == null) {
					// Either color may be null here; missing values are only logged after drawing,
					// not treated as failures.
					bitmap = cardBitmapFactory.createBitmap(bankName, backgroundColor, foregroundColor, logoBitmap);
					
					if(logoBitmap == null) {
						logWarning("Missing Card Company Logo", cardType, companyCode, bankCode);
					}
					if(backgroundColor == null) {
						logWarning("Missing or invalid Card backgroundColor", cardType, companyCode, bankCode);
					}
					if(foregroundColor == null) {
						logWarning("Missing or invalid Card foregroundColor", cardType, companyCode, bankCode);
					}
				}
			}
		} else {
			logWarning("Unknown bank", cardType, companyCode, bankCode);
		}
		return bitmap;
	}
	
	private Bitmap getCompanyLogo(String cardType, String companyCode) {
		
		Bitmap logoBitmap;
		
		// A blank company code yields null without touching the cache or resources.
		if(StringUtils.isBlank(companyCode)) {
			logoBitmap = null;
		} else {
			String companyLogoCacheKey = buildCompanyLogoCacheKey(cardType, companyCode);
			logoBitmap = companyLogoCache.get(companyLogoCacheKey);
		
			// Only successful loads are cached, so a code with no drawable is looked up in
			// resources again on every call.
			if (logoBitmap == null) {
				logoBitmap = getCardCompanyBitmapFromResources(cardType, companyCode);
				if (logoBitmap != null) {
					// Scaling happens before caching, so cached logos already fit the factory's
					// logo limits.
					logoBitmap = scaleBitmapIfRequired(logoBitmap, cardBitmapFactory.getMaxCompanyLogoWidth(), cardBitmapFactory.getMaxCompanyLogoHeight(), cardBitmapFactory.getSuggestedCompanyLogoHeight());
					companyLogoCache.put(companyLogoCacheKey, logoBitmap);
				}
			}
		}
		return logoBitmap;
	}
	
	protected boolean shouldUseCardFromResourceIfAvailable() {
		return false;
	}

	protected boolean isCreateCardEnabled() {
		return createCardEnabled;
	}

	protected int getGenericCardResourceId() {
		return R.drawable.shp_cc_generic;
	}

	protected int getCashResourceId() {
		return R.drawable.shp_cash;
	}

	protected String getCardCompanyDrawablePrefix(String cardType) {
		return CREDIT_CARD_COMPANY_DRAWABLE_PREFIX;
	}
	
	protected String getCardDrawablePrefix(String cardType) {
		return NormalizedPayment.isCashPayment(cardType) ? CASH_PAYMENT_DRAWABLE_PREFIX : CREDIT_CARD_DRAWABLE_PREFIX;
	}

	/**
	 * For company AB this returns chk_cccl_AB; the null branch is reached only if an override of
	 * getCardCompanyDrawablePrefix returns null.
	 */
	protected String getCardCompanyDrawableName(String cardType, String companyCode) {
		String cardCompanyDrawablePrefix = getCardCompanyDrawablePrefix(cardType);
		return cardCompanyDrawablePrefix != null ? (cardCompanyDrawablePrefix + companyCode) : null;
	}
	
	protected Bitmap getCardCompanyBitmapFromResources(String cardType, String companyCode) {
		String cardCompanyDrawableName = getCardCompanyDrawableName(cardType, companyCode);
		
		Bitmap bitmap;
		if (cardCompanyDrawableName != null) {
			bitmap = getBitmapFromResources(cardCompanyDrawableName);
		} else {
			logWarning("Undefined Card company drawable name", cardType, companyCode);
			bitmap = null;
		}
		return bitmap;
	}
	
	protected CardSpecification getBankDrawingCardSpecification(String bankCode) {
		// Uppercases the code to match the map keys; returns null when no specifications were
		// supplied.
		return bankCardSpecificationsMap != null ? bankCardSpecificationsMap.get(bankCode.toUpperCase()) : null;
	}

	@Override
	protected void logStatistics(Logger logger) {
		super.logStatistics(logger);
		// LruCache's toString reports its size limit along with hit and miss counts.
		logger.debug("companyLogoCache =" + companyLogoCache);
	}

	private String buildCompanyLogoCacheKey(String cardType, String companyCode) {
		// Type CC and company AB give the key CC_AB, and a null type gives just AB, so logos for
		// different card types are cached apart.
		return cardType != null ? (cardType + "_" + companyCode) : companyCode;
	}
	
	public Bitmap getCreditCardBitMap(String creditCardType, String creditCardCompanyCode, String creditCardBankCode) {
		return super.getCardBitmap(creditCardType, creditCardCompanyCode, creditCardBankCode);
	}
}
