/*
 * Serializable holder of a banner's target URL. Equality and hashing depend only on that URL, so
 * two actions with the same URL, or with both URLs null, are equal.
 */
package com.ixnerex.promotions.domain;

import java.io.Serializable;

/**
 * What a click on a banner opens: a link.
 */
public class BannerAction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int hashCode() {
		// A null URL hashes to 0, which agrees with equals treating two null URLs as equal.
		return url != null ? url.hashCode() : 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		BannerAction other = (BannerAction) obj;
		return url == null ? other.url == null : url.equals(other.url);
	}
}
