/*
 * Describes a rental company in search results and serves it as a selectable entry in a
 * multiple-choice list. Its name and logo URL fill the item's description and image, and the
 * checked flag carries the selection state. The score is turned into a localized rating label
 * through Android string resources and ScoreFormatter.
 */
package com.ixnerex.domain.car;

import android.content.Context;

import com.ixnerex.ui.car.MultipleChoiceItem;
import com.ixnerex.util.ScoreFormatter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gm.despegar.R;

import java.io.Serializable;

public class CarProvider implements Serializable, MultipleChoiceItem {

	private static final long serialVersionUID = -6394257501857108517L;

	private String code;

	private String name;

	private String provider;

	@JsonProperty("logo_url")
	private String logoUrl;

	@JsonProperty("voucher_enabled")
	private boolean voucherEnabled;

	@JsonProperty("sherman_score")
	private float shermanScore;

	private boolean checked;

	/**
	 * Score bands: 6 to 7 inclusive uses the first tag, above 7 and below 9 the second, 9 or more
	 * the third. For example, 7.0 falls in the first band and 8.5 in the second. Scores below 6
	 * return null, so callers must handle a missing label.
	 */
	public String getScoreDescription(final Context context) {
		if (shermanScore >= 6 && shermanScore <= 7) {
			return getScoreDescription(R.string.review_tag_6, context);
		} else if (shermanScore > 7 && shermanScore < 9) {
			return getScoreDescription(R.string.review_tag_8, context);
		} else if (shermanScore >= 9) {
			return getScoreDescription(R.string.review_tag_9, context);
		}
		return null;
	}

	private String getScoreDescription(final int reviewTagResId, Context context) {
		// Joins the localized tag and the formatted score with a comma and a space.
		return context.getString(reviewTagResId) + ", " + ScoreFormatter.format(shermanScore, context);
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public String getImageUrl() {
		return getLogoUrl();
	}

	@Override
	public boolean isAllItemsOption() {
		return false;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void toggle() {
		this.checked = !this.checked;
	}

	public float getShermanScore() {
		return shermanScore;
	}

	public void setShermanScore(float shermanScore) {
		this.shermanScore = shermanScore;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl.replace("https://", "http://");
	}

	public boolean isVoucherEnabled() {
		return voucherEnabled;
	}

	public void setVoucherEnabled(boolean voucherEnabled) {
		this.voucherEnabled = voucherEnabled;
	}
	
	/**
	 * Indica que debe imprimir el voucher del proveedor
	 */
	public boolean isPrintVoucherRequired() {
		// Returns true for every provider, whatever voucherEnabled holds.
		return true;
	}
	
	@Override
	public String toString() {
		return "CarProvider [code=" + code + ", name=" + name + ", provider=" + provider + ", logoUrl=" + logoUrl
				+ ", voucherEnabled=" + voucherEnabled + ", shermanScore=" + shermanScore + ", checked=" + checked
				+ "]";
	}

}
