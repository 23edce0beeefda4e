/*
 * Reads a banner's text block from JSON with Jackson. The three texts map to the JSON names left,
 * right and second_line, and the colour string is parsed into an Android colour int. Equality and
 * hashing cover all four fields, comparing the colour by its parsed value.
 */
package com.ixnerex.promotions.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import android.graphics.Color;

import java.io.Serializable;

/**
 * The texts of a banner (left, right and second line) and their colour.
 */
public class BannerText implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("left")
	private String leftText;

	@JsonProperty("right")
	private String rightText;

	@JsonProperty("second_line")
	private String secondLine;

	/**
	 * Left out of field mapping because the JSON colour is a string; it arrives through the
	 * annotated setColor instead.
	 */
	@JsonIgnore
	private Integer color;

	public String getLeftText() {
		return leftText;
	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	public String getRightText() {
		return rightText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	public String getSecondLine() {
		return secondLine;
	}

	public void setSecondLine(String secondLine) {
		this.secondLine = secondLine;
	}

	public Integer getColor() {
		return color;
	}

	/**
	 * Stores an already parsed colour int, skipping the string parsing of setColor.
	 */
	public void setColorInt(Integer color) {
		this.color = color;
	}

	@JsonProperty("color")
	public void setColor(String strColor) {
		// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
		// text it can't parse; a null string clears the colour.
		this.color = strColor != null ? Color.parseColor(strColor) : null;
	}

	@Override
	public int hashCode() {
		int result = leftText != null ? leftText.hashCode() : 0;
		result = 31 * result + (rightText != null ? rightText.hashCode() : 0);
		result = 31 * result + (secondLine != null ? secondLine.hashCode() : 0);
		// Combines the fields with the usual multiplier of 31, counting each null field as 0.
		return 31 * result + (color != null ? color.hashCode() : 0);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		BannerText other = (BannerText) obj;
		return same(leftText, other.leftText) && same(rightText, other.rightText) && same(secondLine, other.secondLine)
				&& same(color, other.color);
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
