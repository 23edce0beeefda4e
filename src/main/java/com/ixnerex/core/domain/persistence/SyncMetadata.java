/*
 * Tracks two freshness checks: whether currency data is older than an optional sync interval, and
 * whether the local data version lags the remote one. Callers store a remote version, test
 * isDataUpdated, then call markAsDataUpdated after reloading. Currency uses the last sync time set
 * by setCurrencySync or updateCurrencyLastSync, checked by isCurrencyUpdated.
 */
package com.ixnerex.core.domain.persistence;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.LoggerUtils;

import java.util.Date;

import org.slf4j.Logger;

/**
 * Metadata about the last time a data item was synced.
 */
public class SyncMetadata extends Entity {

	// ---------------------------------
	// Constants
	// ---------------------------------
	private static final long serialVersionUID = -3895730307929701304L;

	private static final Logger LOGGER = LoggerUtils
			.getLogger(SyncMetadata.class);
	
	/**
	 * Initial value of both versions, so a new instance reports up-to-date data until a higher
	 * remote version is stored.
	 */
	private static final int DATA_VERSION = 4;
	/**
	 * A day and half a day in milliseconds, the unit isCurrencyUpdated compares elapsed time in.
	 */
	public static final long DAY = 1000L * 60 * 60 * 24;
	public static final long HALF_DAY = 1000L * 60 * 60 * 12;

	// ---------------------------------
	// Instance Fields
	// ---------------------------------
	private long currencyLastSync;
	private Long currencySyncFrequency;
	private int currentDataVersion = DATA_VERSION;
	private int remoteDataVersion = DATA_VERSION;


	// ---------------------------------
	// Construction
	// ---------------------------------

	public static SyncMetadata createSyncMetadata() {
		SyncMetadata syncMetadata = new SyncMetadata();
		return syncMetadata;
	}

	// ---------------------------------
	// Public
	// ---------------------------------

	public void setCurrencySync(Long syncFrequency, long lastSync) {
		this.currencySyncFrequency = syncFrequency;
		this.currencyLastSync = lastSync;
	}

	public Long getCurrencySyncFrequency() {
		return currencySyncFrequency;
	}

	public long getCurrencyLastSync() {
		return currencyLastSync;
	}

	public void updateCurrencyLastSync() {
		this.currencyLastSync = System.currentTimeMillis();
	}

	public boolean isDataUpdated() {
		boolean isUpdated = true;

		if (this.currentDataVersion < this.remoteDataVersion) {
			LOGGER.info("Objects are outdated by dataVersion");
			isUpdated = false;
		}
		return isUpdated;
	}

	public boolean isCurrencyUpdated() {
		boolean isCurrencyUpdated = true;
		// A null frequency means currency never goes stale. With frequency DAY and the last sync
		// still at its default of 0, the time since the epoch exceeds it, so currency is outdated.
		if (currencySyncFrequency != null
				&& (System.currentTimeMillis() - currencyLastSync) > currencySyncFrequency) {
			LOGGER.info("Currency are outdated by syncFrequency");
			isCurrencyUpdated = false;
		}

		return isCurrencyUpdated;
	}

	public Date getCurrencyLastUpdatedDate() {
		// A last sync that was never set gives the epoch date.
		return new Date(this.currencyLastSync);
	}

	public boolean setRemoteDataVersion(int remoteDataVersion) {
		boolean dataVersionChanged = false;
		// Values of 1 or lower are ignored and return false; higher values are stored and return
		// true even when they equal the stored one.
		if (remoteDataVersion > 1) {
			this.remoteDataVersion = remoteDataVersion;
			LOGGER.info("remoteDataVersion updated to: " + remoteDataVersion);
			dataVersionChanged = true;
		}
		return dataVersionChanged;
	}

	public int getRemoteDataVersion() {
		return remoteDataVersion;
	}

	public void setCurrentDataVersion(int currentDataVersion) {
		this.currentDataVersion = currentDataVersion;
	}

	public int getCurrentDataVersion() {
		return currentDataVersion;
	}

	public void markAsDataUpdated() {
		this.currentDataVersion = this.remoteDataVersion;
	}

}
