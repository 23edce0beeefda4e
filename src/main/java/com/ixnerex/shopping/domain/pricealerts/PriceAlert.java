/*
 * Holds a price alert request: id, route, client, country, a list of product options and an
 * optional stay. Subclasses fill options and route in their constructors and factories, then call
 * setNightsAndMonths to derive the stay from month labels and a nights choice. The Jackson-ignored
 * helpers read the type and one-way flag from the first option only.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PriceAlert implements Serializable {

	private static final long serialVersionUID = 6009295937767296322L;

	protected Long id;
	protected Route route;
	protected Client client;
	protected String country;
	/**
	 * The subclasses shown always store exactly one detail here.
	 */
	protected List<PriceAlertDetail> options;
	protected Stay stay;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public List<PriceAlertDetail> getOptions() {
		return options;
	}

	public void setOptions(List<PriceAlertDetail> options) {
		this.options = options;
	}

	public Stay getStay() {
		return stay;
	}

	public void setStay(Stay stay) {
		this.stay = stay;
	}

	@JsonIgnore
	public ProductType getType() {
		// Later options are ignored; null or empty options give a null type.
		return Lists.isNullOrEmpty(getOptions()) ? null : getOptions().get(0).getProductType();

	}

	@JsonIgnore
	public Boolean isOneWay() {
		// With no options the alert counts as one-way; otherwise the first option's flag is
		// returned, and that may be null.
		return options != null && !options.isEmpty() ? options.get(0).isOneWay() : Boolean.TRUE;
	}

	@JsonIgnore
	public PriceAlertDetail getFirstOption() {
		return Lists.isNullOrEmpty(options) ? null : options.get(0);
	}

	/**
	 * monthsSelected must not be null because isEmpty is called on it. If it is empty and
	 * nightsSelected is null, the stay is left as it was.
	 */
	protected static void setNightsAndMonths(PriceAlert priceAlert, List<String> monthsSelected, PriceAlertNights nightsSelected) {
		if (!monthsSelected.isEmpty() || nightsSelected != null) {
			List<Month> months = Lists.newArrayList();

			for (String monthAndYearLabel : monthsSelected) {
				// Labels equal to the localized "indistinct" text are skipped. Others must parse
				// as a full month name followed by a four-digit year.
				if (!LocalizationUtils.getString(R.string.indistinct).equals(monthAndYearLabel)) {
					Month month = new Month();

					Date date = DateUtils.parse(monthAndYearLabel, "MMMM yyyy");
					month.setMonth(ShoppingDateUtils.getMonthOfYear(date).name());
					month.setYear(DateUtils.getYear(date));

					months.add(month);
				}
			}

			// WEEKEND yields Stay(months, true); a range such as TWO_TO_FOUR yields Stay(2, 4,
			// months); a single count such as THREE yields Stay(3, months). A null or INDISTINCT
			// choice yields Stay(months, false).
			if (nightsSelected != null && !PriceAlertNights.INDISTINCT.equals(nightsSelected)) {
				if (PriceAlertNights.WEEKEND.equals(nightsSelected)) {
					priceAlert.setStay(new Stay(months, true));
				} else if (nightsSelected.byRange()) {
					priceAlert.setStay(new Stay(nightsSelected.getNights()[0], nightsSelected.getNights()[1], months));
				} else {
					priceAlert.setStay(new Stay(nightsSelected.getNights()[0], months));
				}
			} else {
				priceAlert.setStay(new Stay(months, false));
			}
		}
	}

	public boolean isExpired(){
		// An alert without a stay is never expired.
		return getStay() != null && getStay().isExpired();
	}


}
