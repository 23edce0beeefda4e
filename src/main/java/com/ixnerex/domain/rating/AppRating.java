/*
 * Decides when to prompt the user to rate the app by counting app and product loads against
 * configured maxima, and keeps rated, declined and enabled flags. shouldShowDialog first calls
 * resetOnNewVersion, so a decline recorded under an older version code is cleared after an update.
 * It then needs the feature enabled, no decline, no rating, no maintenance, and either counter at
 * or above its maximum. Rating, declining and remind-later all clear the counters and flags
 * through reset.
 */
package com.ixnerex.domain.rating;

import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.Entity;

public class AppRating extends Entity {

	private static final long serialVersionUID = -6089377860502347062L;
	
	private Boolean rated = false;
	private Boolean noThanks = false;
	private Boolean ratingEnabled = false;
	private Long appLoads = 0L;
	private Long productLoads = 0L;
	private Long maxAppLoads = null;
	private Long maxProductLoads = null;
	private Integer lastCheckedVersionCode = null;

	public AppRating() {

	}

	public void setRemindLater() {
		reset();
	}

	public Boolean getRated() {
		return rated;
	}

	public void setRated(Boolean rated) {
		setRated(rated, true);
	}
	
	/**
	 * When reset is true, the counters and both flags are cleared first and the rated value is
	 * written last, so it survives; the one-argument form always resets.
	 */
	public void setRated(Boolean rated, Boolean reset) {
		if (reset) {
			reset();
		}
		this.rated = rated;
	}

	public Boolean getNoThanks() {
		return noThanks;
	}

	public void setNoThanks(Boolean noThanks) {
		this.noThanks = noThanks;
	}

	/**
	 * Records the running version code so that resetOnNewVersion can lift the decline once the
	 * version code rises.
	 */
	public void setNoThanks() {
		reset();
		lastCheckedVersionCode = AndroidUtils.getVersionCode();
		noThanks = true;
	}

	public Boolean getRatingEnabled() {
		return ratingEnabled;
	}

	public void setRatingEnabled(Boolean ratingEnabled) {
		this.ratingEnabled = ratingEnabled;
	}

	public Long getAppLoads() {
		return appLoads;
	}

	public void setAppLoads(Long appLoads) {
		this.appLoads = appLoads;
	}

	public Long getProductLoads() {
		return productLoads;
	}

	public void setProductLoads(Long productLoads) {
		this.productLoads = productLoads;
	}

	public Long getMaxAppLoads() {
		return maxAppLoads;
	}

	public void setMaxAppLoads(Long maxAppLoads) {
		this.maxAppLoads = maxAppLoads;
	}

	public Long getMaxProductLoads() {
		return maxProductLoads;
	}

	public void setMaxProductLoads(Long maxProductLoads) {
		this.maxProductLoads = maxProductLoads;
	}

	public Integer getLastCheckedVersionCode() {
		return lastCheckedVersionCode;
	}

	public void setLastCheckedVersionCode(Integer lastCheckedVersionCode) {
		this.lastCheckedVersionCode = lastCheckedVersionCode;
	}

	/**
	 * Raises appLoads to maxAppLoads so the load check in shouldShowDialog passes on the next
	 * call.
	 */
	public void showRatingOnNextHomeLoad() {
		this.appLoads = maxAppLoads;
	}

	public void verifyExceptionInLastAppLoad() {
		boolean didExceptionHappenOnLastAppLoad = AbstractApplication.get().getExceptionHandler().didExceptionHappenOnLastAppLoad();
		if (didExceptionHappenOnLastAppLoad) {
			resetCounters();
			// Clears the stored flag so the same exception does not reset the counters again on a
			// later check.
			SharedPreferencesUtils.savePreference("exceptionOnLastAppLoad", Boolean.valueOf(false));
		}
	}

	public void resetCounters() {
		appLoads = 0L;
		productLoads = 0L;
	}

	private void reset() {
		resetCounters();
		rated = false;
		noThanks = false;
	}

	public void incAppLoads() {
		appLoads++;
	}

	public void incProductLoads() {
		productLoads++;
	}

	public boolean shouldShowDialog(String countryCode) {
		// Runs before the flags are read. For example, with maxAppLoads 5 and appLoads 5, the
		// dialog shows if rating is enabled, the app is not rated or declined, and there is no
		// maintenance.
		resetOnNewVersion();
		// Maintenance comes from the app's status poll, which covers the current site (the country shown).
		return ratingEnabled && !noThanks && !rated && !AppStatusService.isUnderMaintenance()
				&& ((appLoads >= maxAppLoads) || (productLoads >= maxProductLoads));
	}

	public void resetOnNewVersion() {
		int newVersion = AndroidUtils.getVersionCode();
		// Only a decline with a recorded version older than the running one triggers this. For
		// example, declined at 10 and running 11: the flags and counters reset and 11 is stored.
		if (noThanks && lastCheckedVersionCode != null && lastCheckedVersionCode < newVersion) {
			reset();
			lastCheckedVersionCode = newVersion;
		}
	}

}
