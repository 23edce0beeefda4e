/*
 * Supplies card and cash images, resolving each card type, company and bank combination once and
 * keeping the result in an LRU cache. A card lookup checks the cache first, then a drawable found
 * by name, then a subclass-drawn image when creation is enabled, and finally the generic card
 * image. Subclasses supply resource ids, the name prefix for each card type and whether creation
 * is on. The generic and cash bitmaps are loaded lazily and then held.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.ResourcesLocator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import org.slf4j.Logger;

public abstract class AbstractCardBitmapManager implements ICreditCardBitMapManager {

	private final static Logger LOGGER = LoggerUtils.getLogger(AbstractCardBitmapManager.class);

	/**
	 * LruCache counts one unit per entry because sizeOf is not overridden, so this holds up to 500
	 * bitmaps.
	 */
	private static int CARD_CACHE_SIZE = 500;
	
	private static String DRAWABLE_NAME_SEPARATOR = "_";

	private LruCache<String, Bitmap> cardCache;

	private Bitmap genericCardBitmap;

	private Bitmap cashBitmap;

	private Context context;
	
	private ResourcesLocator resourcesLocator;

	public AbstractCardBitmapManager(Context context){
		this.cardCache = new LruCache<String, Bitmap>(CARD_CACHE_SIZE);
		this.context = context;
		this.resourcesLocator = ResourcesLocator.get();
	}
	
	@Override
	public Bitmap getCardBitmap(String cardType, String companyCode, String bankCode) {
		// Example: "VISA", "ABC", "123" give "VISA_ABC_123"; a blank bank code gives "VISA_ABC".
		String cardCacheKey = buildCacheCardKey(cardType, companyCode, bankCode);
		
		Bitmap bitmap = cardCache.get(cardCacheKey);
		if (bitmap == null){
			// Without a bank code only a resource lookup is tried, and a missing image is always
			// reported.
			if (StringUtils.isBlank(bankCode)){
				bitmap = getCardBitmapFromResources(cardType, companyCode, null, true);
			}else{
				boolean createCardEnabled = this.isCreateCardEnabled();
				// A missing image is reported only when creation is disabled; with creation on, a
				// miss falls through to createCardBitmap instead.
				if (!createCardEnabled || shouldUseCardFromResourceIfAvailable()){
					bitmap = getCardBitmapFromResources(cardType, companyCode, bankCode, !createCardEnabled);
				}
				if (bitmap == null && createCardEnabled){
					bitmap = createCardBitmap(cardType, companyCode, bankCode);
				}
			}
			if (bitmap == null){
				bitmap = getGenericCardBitmap();
			}
			// Even the generic fallback is cached, so a failed lookup is not repeated for this key
			// until it is evicted.
			cardCache.put(cardCacheKey, bitmap);
		}
		return bitmap;
	}

	@Override
	public Bitmap getCashBitmap() {
		// A missing cash resource leaves the field null, so the decode is retried on every call.
		if (cashBitmap == null){
			cashBitmap = getBitmapFromResources(getCashResourceId());
		}
		return cashBitmap;
	}

	@Override
	public void logStatistics() {
		this.logStatistics(LOGGER);
	}

	abstract protected boolean isCreateCardEnabled();
	
	abstract protected int getCashResourceId();
	
	abstract protected int getGenericCardResourceId();
	
	abstract protected String getCardDrawablePrefix(String cardType);

	protected boolean shouldUseCardFromResourceIfAvailable() {
		return true;
	}

	/**
	 * Returns null by default, so a subclass that enables creation without overriding this gets
	 * the generic image.
	 */
	protected Bitmap createCardBitmap(String cardType, String companyCode, String bankCode) {
		return null;
	}
	
	protected String getCardDrawableName(String cardType, String companyCode, String bankCode) {
		String cardPrefix = getCardDrawablePrefix(cardType);
		// With prefix "card_": "ABC" and an empty bank give "card_ABC", an empty company and "123"
		// give "card_123", and both give "card_ABC_123". A null prefix is logged by the caller as
		// undefined.
		if (cardPrefix == null) {
			return null;
		} else if (StringUtils.isEmpty(bankCode)) {
			return cardPrefix + companyCode;
		} else if (StringUtils.isEmpty(companyCode)) {
			return cardPrefix + bankCode;
		}
		return cardPrefix + companyCode + DRAWABLE_NAME_SEPARATOR + bankCode;
	}

	protected Bitmap getGenericCardBitmap() {
		if (genericCardBitmap == null){
			genericCardBitmap = getBitmapFromResources(getGenericCardResourceId());
		}
		return genericCardBitmap;
	}

	protected Bitmap getCardBitmapFromResources(String cardType, String companyCode, String bankCode, boolean logWarningExceptionIfNotFound) {
		String drawableName = getCardDrawableName(cardType, companyCode, bankCode);
		Bitmap bitmap = null;
		if (drawableName != null) {
			bitmap = getBitmapFromResources(drawableName);
			if (bitmap == null && logWarningExceptionIfNotFound) {
				this.logWarning("Missing Card image", cardType, companyCode, bankCode);
			}
		} else {
			this.logWarning("Undefined Card drawable name", cardType, companyCode, bankCode);
		}
		return bitmap;
	}
	
	protected Bitmap getBitmapFromResources(String drawableName) {
		Bitmap bitmap;
		if (StringUtils.isBlank(drawableName)) {
			bitmap = null;
		} else {
			Integer resourceId = resourcesLocator.getDrawableResourceId(drawableName);
			bitmap = getBitmapFromResources(resourceId);
		}
		return bitmap;
	}
	
	protected Bitmap getBitmapFromResources(Integer resourceId) {
		Bitmap bitmap = null;
		// Zero is never a valid Android resource id, so it counts as not found just like null.
		if (resourceId != null && resourceId != 0){
			bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), resourceId);
		}
		return bitmap;
	}

	protected Bitmap scaleBitmapIfRequired(Bitmap bitmap, int maxWidth, int maxHeight, int suggestedHeight) {
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();

		// Scales when the image exceeds either limit or is shorter than half suggestedHeight.
		// Example: 400x100 with maxWidth 200 and suggestedHeight 80 gives yscale 0.8 and xscale
		// 0.5, so the result is 200x50. An image of 100x20 with maxWidth 400 and suggestedHeight
		// 60 gives 3 and 4, so it grows to 300x60.
		if (srcWidth > maxWidth || srcHeight > maxHeight || srcHeight < suggestedHeight / 2){
			LOGGER.debug("bitmap scaling required");
			float yscale  = (float) suggestedHeight / srcHeight;
			float xscale = (float) maxWidth / srcWidth;

			// The smaller factor keeps the aspect ratio and the width within maxWidth; the height
			// aims at suggestedHeight, not maxHeight.
			float scale = Math.min(yscale, xscale);

			int width = (int)(srcWidth * scale);
			int height = (int)(srcHeight * scale);
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}
	
	protected void logStatistics(Logger log){
		log.debug(getClass().getSimpleName() + " Statistics");
		log.debug("cardCache =" + cardCache);
	}

	protected void logWarning(String errorMessage, String cardType, String companyCode) {
		this.logWarning(errorMessage, cardType, companyCode, null);
	}
	
	/**
	 * Builds messages such as "Missing Card image, cardType=VISA companyCode=ABC bankCode=123" and
	 * leaves out any null field.
	 */
	protected void logWarning(String errorMessage, String cardType, String companyCode, String bankCode) {
		StringBuilder warningMessage = new StringBuilder();
		warningMessage.append(errorMessage);
		warningMessage.append(",");
		if (cardType != null){
			warningMessage.append(" cardType=");
			warningMessage.append(cardType);
		}
		if (companyCode != null){
			warningMessage.append(" companyCode=");
			warningMessage.append(companyCode);
		}
		if (bankCode != null){
			warningMessage.append(" bankCode=");
			warningMessage.append(bankCode);
		}
		this.logWarning(warningMessage.toString());
	}
	
	protected void logWarning(String warningMessage) {
		CoreAndroidApplication.get().getExceptionHandler().logWarningException(warningMessage);
	}
	
	private String buildCacheCardKey(String cardType, String companyCode, String bankCode) {
		StringBuilder cacheKey = new StringBuilder(); 
		if (cardType != null){
			cacheKey.append(cardType);
			cacheKey.append('_');
		}
		cacheKey.append(companyCode);
		if (!StringUtils.isBlank(bankCode)){
			cacheKey.append('_');
			cacheKey.append(bankCode);
		}
		return cacheKey.toString();
	}

}
