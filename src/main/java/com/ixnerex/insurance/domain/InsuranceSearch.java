/*
 * Holds an insurance search: destination name, code and id, coverage dates and a distribution
 * count, with date bounds taken from the current configuration. The constructor calls
 * updateRangeDates to set the earliest start, which is the configured minimum anticipation for
 * insurance, and the latest end, which is today plus 329 days. It then defaults the range to that
 * earliest day and the day after it. reloadDefaultValues refreshes the bounds and resets the range
 * only when the stored start falls outside them.
 */
package com.ixnerex.insurance.domain;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;

public class InsuranceSearch extends Entity implements IInsuranceDestinationSearch {

	public static final int DISTRIBUTION_DEFAULT = 1;
	public static final int MIN_DAYS_BETWEEN_CHECK_IN_CHECKOUT = 1;
	public static final int LIMIT_DAYS_TO_VALIDATE = 329;
	private Date minFromDate;
	private Date maxToDate;
	private String destinationName;
	private String destinationCode;
	private String destinationId;
	private Date from;
	private Date to;
	private int distribution = DISTRIBUTION_DEFAULT;

	public InsuranceSearch() {
		// The bounds must exist before from is set, because from is copied from minFromDate and
		// would otherwise be null.
		updateRangeDates();

		from = minFromDate;
		to = DateUtils.addDays(from, 1);
	}

	public void updateRangeDates() {
		// Normalize current date to 00:00:00
		Date now = DateUtils.truncateTime(DateUtils.now());
		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration();
		minFromDate = currentConfiguration.getMinAnticipationForProduct(ProductType.INSURANCE);

		// maxToDate is built from today truncated to midnight plus 329 days, while minFromDate is
		// used exactly as the configuration returns it, with no truncation applied here.
		maxToDate = DateUtils.addDays(now, LIMIT_DAYS_TO_VALIDATE);

	}

	public void reloadDefaultValues() {
		updateRangeDates();

		// Only the start is checked. If from is inside the bounds, a to date that comes before it
		// or lies past maxToDate is left unchanged.
		if (this.from.before(minFromDate) || this.from.after(maxToDate)) {
			this.from = minFromDate;
			this.to = DateUtils.addDays(from, 1);
		}

	}

	public String getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

	public int getDistribution() {
		return distribution;
	}

	public void setDistribution(int distribution) {
		this.distribution = distribution;
	}

	public Date getMinFromDate() {
		return minFromDate;
	}

	public void setMinFromDate(Date minFromDate) {
		this.minFromDate = minFromDate;
	}

	public Date getMaxToDate() {
		return maxToDate;
	}

	public void setMaxToDate(Date maxToDate) {
		this.maxToDate = maxToDate;
	}

	public String getDestinationCode() {
		return destinationCode;
	}

	public void setDestinationCode(String destinationCode) {
		this.destinationCode = destinationCode;
	}

}
