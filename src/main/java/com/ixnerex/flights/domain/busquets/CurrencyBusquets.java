package com.ixnerex.flights.domain.busquets;

import com.ixnerex.core.domain.currency.ICurrency;

import java.io.Serializable;

/**
 * A currency the flight results can be shown in; selected marks the one in use. Its id is its
 * code.
 */
public class CurrencyBusquets implements ICurrency, Serializable {

	private static final long serialVersionUID = -2003569164834411706L;

	private String code;

	private String mask;

	private Double ratio;

	private boolean selected;

	@Override
	public String getId() {
		return code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	@Override
	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
