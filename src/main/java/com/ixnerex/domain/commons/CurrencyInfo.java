/*
 * Currency holding a code, a display mask and a conversion ratio; getId returns the code. The copy
 * constructor takes another ICurrency's id, mask and ratio, converting the ratio to Float.
 */
package com.ixnerex.domain.commons;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;

public class CurrencyInfo implements ICurrency {

	private static final long	serialVersionUID	= -6462781222646627325L;

	private String				code;
	private String				mask;
	private Float				ratio;

	public CurrencyInfo() { }

	public CurrencyInfo(ICurrency currency) {
		this.code = currency.getId();
		this.mask = currency.getMask();
		// floatValue() may round a wider ratio; a null ratio stays null.
		this.ratio = currency.getRatio() != null ? currency.getRatio().floatValue() : null;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	@Override
	public String getMask() {
		// A blank mask falls back to the code, so code "USD" with mask "" displays "USD". toString
		// still prints the raw mask.
		return StringUtils.isBlank(this.mask) ? this.code : this.mask;
	}

	public void setMask(final String mask) {
		this.mask = mask;
	}

	@Override
	public Float getRatio() {
		return this.ratio;
	}

	public void setRatio(final Float ratio) {
		this.ratio = ratio;
	}

	@Override
	public String getId() {
		return this.code;
	}

	@Override
	public String toString() {
		return "CurrencyInfo [code=" + this.code + ", mask=" + this.mask + "]";
	}

}
