/*
 * Holds how a bank's card is drawn: the bank code, a short name and two colors. Colors arrive as
 * strings and are stored as Integer values through ColorUtils.parseColor.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.ColorUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BankDrawingCardSpecification implements Serializable {

	private static final long serialVersionUID = -6457871305872613803L;

	/**
	 * Computed once when the class loads, from the application context, so that context must exist
	 * before first use; it is true outside production and is passed to every color parse.
	 */
	private static boolean logWarningExceptionEnabled = !CoreAndroidApplication.get().getAppContext().isProductionEnvironment();
	
	@JsonProperty(value = "code")
	private String bankCode;

	@JsonProperty(value = "background_color")
	private Integer backgroundColor;
	
	@JsonProperty(value = "foreground_color")
	private Integer foregroundColor;
	
	@JsonProperty(value = "short_name")
	private String shortName;
	
	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * The getter returns the parsed Integer, not the string given here.
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = ColorUtils.parseColor(backgroundColor, logWarningExceptionEnabled);
	}

	public Integer getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(String foregroundColor) {
		this.foregroundColor = ColorUtils.parseColor(foregroundColor, logWarningExceptionEnabled);
	}	
	
	public String getShortName () {
		return this.shortName;
	}

	public void setShortName (String shortName) {
		this.shortName = shortName;
	}

}
