/*
 * Declares how Adjust SDK events are built and sent. createAdjustEvent turns an event token into
 * the AdjustEvent that addParameter and the four specialised add methods fill in, and that
 * trackEvent takes. The string constants are the parameter keys that implementations share. Some
 * of them come in pairs, such as ORIGIN and fb_origin or CONTENT_IDS and fb_content_id. The
 * getters report the social id and whether tracking is enabled.
 */
package com.ixnerex.core.analytics.adjust;

import com.adjust.sdk.AdjustEvent;

import java.util.Date;
import java.util.List;

public interface AdjustHelper {

	static final String CRO = "CRO";
	
	static final String ORIGIN = "ORIGIN";
	
	static final String DESTINATION = "DESTINATION";
	
	static final String START_DATE = "START_DATE";
	
	static final String END_DATE = "END_DATE";
	
	static final String CONTENT_IDS = "content_id";
	
	static final String CONTENT_TYPE = "content_type";
	
	static final String PRODUCT_VALUE = "product";
	
	static final String UPA_ID = "UPA_ID";
	
	static final String IDFA = "IDFA";
	
	static final String PRODUCT = "PRODUCT";
	
	static final String FB_ORIGIN = "fb_origin";
	
	static final String FB_DESTINATION = "fb_destination";
	
	/**
	 * Date pattern with a four-digit year and a two-digit month and day, separated by dashes, in
	 * java.text notation.
	 */
	static final String AJUST_RETARGETING_DATE_FORMAT = "yyyy-MM-dd";
	
	static final String FB_CONTENT_IDS = "fb_content_id";
	
	static final String FB_CONTENT_TYPE = "fb_content_type";
	
	public String getSocialId();
	
	/**
	 * The return type is a boxed Boolean, so callers that unbox it need an implementation that
	 * never returns null.
	 */
	public Boolean isEnabled();
	
	public String formatAdJustRetargetingDate(Date date);
	
	public AdjustEvent createAdjustEvent(String eventToken);
	
	/**
	 * One of four helpers that attach a preset group of keys to an event. Each one takes the event
	 * it mutates as its first argument.
	 */
	public void addCriteoTransactionConfirmedParameters(AdjustEvent adjustEvent, String cro, String product, List<String> ids, String idfa);
	
	public void addCriteoViewProductParameter(AdjustEvent adjustEvent, String croStr, String idfaStr, String productCode);
	
	public void addCriteoCartParameter(AdjustEvent adjustEvent, String cro, String idfa, List<String> ids);
	
	public void addCriteoViewListingParameter(AdjustEvent adjustEvent, String cro, String productStr, List<String> ids);
	
	public void addParameter(AdjustEvent adjustEvent, String key, String value);
	
	public void trackEvent(AdjustEvent event);
}
