/*
 * Promotion notification carrying a title and text in normal and big forms, a minimum app version
 * code, a target url and an optional discount token. getFullUrl produces the link to open. When a
 * token is present, it appends the token as a query parameter through appendDiscountTokenToUrl.
 */
package com.ixnerex.communications.gcm.domain.old;

import com.ixnerex.commons.utils.StringUtils;

public class OldPromotionPushNotification extends OldPushNotification {

	/**
	 * Query parameter name, including its equals sign, that is placed directly in front of the
	 * discount token.
	 */
	private static final String DISCOUNT_TOKEN_QUERY_STRING = "discounttoken=";

	private String title;
	private String bigTitle;
	private String text;
	private String bigText;
	private String minAppVersionCode;
	private String url;
	private String discountToken;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBigTitle() {
		return bigTitle;
	}

	public void setBigTitle(String bigTitle) {
		this.bigTitle = bigTitle;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getBigText() {
		return bigText;
	}

	public void setBigText(String bigText) {
		this.bigText = bigText;
	}

	public String getMinAppVersionCode() {
		return minAppVersionCode;
	}

	public void setMinAppVersionCode(String minAppVersionCode) {
		this.minAppVersionCode = minAppVersionCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDiscountToken() {
		return discountToken;
	}

	public void setDiscountToken(String discountToken) {
		this.discountToken = discountToken;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("OldPromotionPushNotification{");
		sb.append("title='").append(title).append('\'');
		sb.append(", bigTitle='").append(bigTitle).append('\'');
		sb.append(", text='").append(text).append('\'');
		sb.append(", bigText='").append(bigText).append('\'');
		sb.append(", minAppVersionCode='").append(minAppVersionCode).append('\'');
		sb.append(", url='").append(url).append('\'');
		sb.append(", discountToken='").append(discountToken).append('\'');
		sb.append(", name='").append(getName()).append('\'');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * With a blank token the stored url is returned unchanged, even when it is null or blank.
	 * Otherwise the token is appended to it.
	 */
	public String getFullUrl(){
		 return StringUtils.isNotBlank(getDiscountToken()) ? appendDiscountTokenToUrl(getUrl(), getDiscountToken()) : getUrl();
	}

	private String appendDiscountTokenToUrl(String url, String promotionToken) {
		// A blank url becomes "/" so the token still has a path to attach to, giving
		// "/?discounttoken=" followed by the token.
		if (StringUtils.isBlank(url)) {
			url = "/";
		}

		// Chooses the separator: "&" when the url already has a query, so "/deals?a=1" becomes
		// "/deals?a=1&". Otherwise "?" is used.
		url = url + (url.contains("?") ? "&" : "?");

		return url + DISCOUNT_TOKEN_QUERY_STRING + promotionToken;
	}
}
