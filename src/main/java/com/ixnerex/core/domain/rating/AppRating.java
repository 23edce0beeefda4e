/*
 * Holds the persisted state that decides when to ask the user to rate the app: server-supplied
 * enablement and load thresholds, the user's rated and declined answers, and counters of app and
 * product loads. Callers increment the counters. shouldShowDialog first re-enables a declined
 * prompt if the version code has grown since the decline. It then requires the prompt to be
 * enabled, no answer given, no maintenance or forced update, and either counter at its threshold.
 * Remind-later, rating and declining all reset the counters.
 */
package com.ixnerex.core.domain.rating;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.service.AppStatusService;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.commons.utils.AppUtils;

public class AppRating extends Entity {

	private static final long serialVersionUID = -6089377860502347062L;

	/**
	 * These three fields map to JSON under the given names; the remaining fields are local state.
	 */
	@JsonProperty("enabled")
	private Boolean ratingEnabled = false;

	@JsonProperty("min_app_loads")
	private Long minAppLoads = null;

	@JsonProperty("min_prod_loads")
	private Long minProductLoads = null;

	private Boolean rated = false;
	private Boolean noThanks = false;

	private Long appLoads = 0L;
	private Long productLoads = 0L;

	/**
	 * Set when the user declines; resetOnNewVersion unboxes it in a comparison, so it must be set
	 * whenever noThanks is true.
	 */
	private Integer lastCheckedVersionCode = null;

	public void setRemindLater() {
		reset();
	}

	public Boolean getRated() {
		return this.rated;
	}

	public void setRated(Boolean rated) {
		setRated(rated, true);
	}

	/**
	 * Passing reset as false keeps the counters and the decline flag; passing true clears them
	 * before storing the answer.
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
	 * Records the current version code so that a later, higher version re-enables the prompt.
	 */
	public void setNoThanks() {
		reset();
		this.lastCheckedVersionCode = AppUtils.getVersionCode();
		this.noThanks = true;
	}

	public Boolean getRatingEnabled() {
		return this.ratingEnabled;
	}

	public void setRatingEnabled(Boolean ratingEnabled) {
		this.ratingEnabled = ratingEnabled;
	}

	/**
	 * @return the appLoads
	 */
	public Long getAppLoads() {
		return appLoads;
	}

	/**
	 * @param appLoads
	 *            the appLoads to set
	 */
	public void setAppLoads(Long appLoads) {
		this.appLoads = appLoads;
	}

	/**
	 * @return the productLoads
	 */
	public Long getProductLoads() {
		return productLoads;
	}

	/**
	 * @param productLoads
	 *            the productLoads to set
	 */
	public void setProductLoads(Long productLoads) {
		this.productLoads = productLoads;
	}

	/**
	 * @return the minAppLoads
	 */
	public Long getMinAppLoads() {
		return minAppLoads;
	}

	/**
	 * @param minAppLoads
	 *            the minAppLoads to set
	 */
	public void setMinAppLoads(Long minAppLoads) {
		this.minAppLoads = minAppLoads;
	}

	/**
	 * @return the minProductLoads
	 */
	public Long getMinProductLoads() {
		return minProductLoads;
	}

	/**
	 * @param minProductLoads
	 *            the minProductLoads to set
	 */
	public void setMinProductLoads(Long minProductLoads) {
		this.minProductLoads = minProductLoads;
	}

	public Integer getLastCheckedVersionCode() {
		return lastCheckedVersionCode;
	}

	public void setLastCheckedVersionCode(Integer lastCheckedVersionCode) {
		this.lastCheckedVersionCode = lastCheckedVersionCode;
	}

	/**
	 * Makes the app-load check in shouldShowDialog pass by raising appLoads to the threshold; with
	 * no app threshold nothing changes.
	 */
	public void showRatingOnNextHomeLoad() {
		if (this.minAppLoads != null) {
			this.appLoads = this.minAppLoads;
		}
	}

	public void verifyExceptionInLastAppLoad() {
		// After a crash on the previous load, the counters restart and the stored flag is cleared
		// so the reset happens once per crash.
		if (AbstractApplication.get().getExceptionHandler().didExceptionHappenOnLastAppLoad()) {
			resetCounters();
			SharedPreferencesUtils.savePreference("exceptionOnLastAppLoad", false);
		}
	}

	public void resetCounters() {
		this.appLoads = 0L;
		this.productLoads = 0L;
	}

	private void reset() {
		resetCounters();
		rated = false;
		noThanks = false;
	}

	public void incAppLoads() {
		this.appLoads++;
	}

	public void incProductLoads() {
		this.productLoads++;
	}

	public boolean shouldShowDialog() {

		resetOnNewVersion();


		// Either threshold suffices, and a null threshold disables that path; e.g. minAppLoads 5,
		// appLoads 5 and minProductLoads null shows the dialog when the other conditions hold.
		Boolean showDialog = this.ratingEnabled
							 && !this.noThanks
							 && !this.rated
							 && !AppStatusService.isUnderMaintenance()
							 && !AppStatusService.isForceUpdateRequired()
							 && (this.minAppLoads != null && this.appLoads >= this.minAppLoads
								 || this.minProductLoads != null && this.productLoads >= this.minProductLoads);

		return showDialog;
	}

	public void resetOnNewVersion() {

		// En el caso de que el usuario toqué "No, gracias",
		// habilito la calificación nuevamente, si llegó al store una nueva versión
		int newVersionCode = AppUtils.getVersionCode();
		// Example: a user who declined at version 10 and now runs 11 gets flags and counters
		// cleared, and 11 becomes the checked version.
		if (this.noThanks && this.lastCheckedVersionCode < newVersionCode) {
			reset();
			this.lastCheckedVersionCode = newVersionCode;
		}
	}

	@Override
	public String toString() {
		return "AppRating{" + "ratingEnabled=" + ratingEnabled + ", minAppLoads=" + minAppLoads + ", minProductLoads=" + minProductLoads + ", rated="
				+ rated + ", noThanks=" + noThanks + ", appLoads=" + appLoads + ", productLoads=" + productLoads + ", lastCheckedVersionCode="
				+ lastCheckedVersionCode + '}';
	}
}
