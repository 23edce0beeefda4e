/*
 * Plain holder for the remote app-version parameters. AppVersionService fetches it and copies its
 * values into static state. Apart from the filtered installation-source lookup, each member just
 * stores or returns a field. Any list or boxed field may be null when the source did not supply
 * it.
 */
package com.ixnerex.android.service;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.rating.AppRating;

import java.util.List;

public class AppVersionParameters {
	/**
	 * AppVersionService passes this number to SyncMetadata.setRemoteDataVersion.
	 */
	private int dataVersion;
	private AppRating appRating;
	/**
	 * AppVersionService stores this list as-is, even when it is null, which clears any maintenance
	 * it knew about.
	 */
	private List<MaintenanceEntry> maintenance;
	private List<InstallationSource> installationSources;
	private List<DisplayFullPriceItem> displayFullPrice;
	/**
	 * Blank or null values are ignored by AppVersionService, which keeps its own default text.
	 */
	private String afipResolution;
	/**
	 * A Boolean so that null means "not sent"; AppVersionService keeps its current flag in that
	 * case.
	 */
	private Boolean afipResolutionEnabled;

	public int getDataVersion() {
		return dataVersion;
	}

	public void setDataVersion(int dataVersion) {
		this.dataVersion = dataVersion;
	}
	
	/**
	 * Returns a new list, empty when installationSources is not set or no source matches the
	 * name.
	 */
	public List<InstallationSource> getInstallationSources(String installationSourceName) {
		List<InstallationSource> installationSourcesSelected = Lists.newArrayList();
		if (installationSources == null) {
			return installationSourcesSelected;
		}
		for (InstallationSource installationSource : installationSources) {
			// A source is selected whenever matchesByInstallationSourceName accepts the name, so
			// several sources can be returned for one name.
			if (installationSource.matchesByInstallationSourceName(installationSourceName)) {
				installationSourcesSelected.add(installationSource);
			}
		}
		return installationSourcesSelected;
	}
	
	public void setInstallationSources(List<InstallationSource> installationSources) {
		this.installationSources = installationSources;
	}

	public AppRating getAppRating() {
		return appRating;
	}

	public void setAppRating(AppRating appRating) {
		this.appRating = appRating;
	}

	public List<MaintenanceEntry> getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(List<MaintenanceEntry> maintenance) {
		this.maintenance = maintenance;
	}

	/**
	 * Unlike the filtered overload, this returns the stored list itself, which may be null.
	 */
	public List<InstallationSource> getInstallationSources() {
		return installationSources;
	}

	public List<DisplayFullPriceItem> getDisplayFullPrice() {
		return displayFullPrice;
	}

	public void setDisplayFullPrice(List<DisplayFullPriceItem> displayFullPrice) {
		this.displayFullPrice = displayFullPrice;
	}

	public String getAfipResolution() {
		return afipResolution;
	}

	public void setAfipResolution(String afipResolution) {
		this.afipResolution = afipResolution;
	}

	/**
	 * This may return null, so callers must check it before unboxing.
	 */
	public Boolean isAfipResolutionEnabled() {
		return afipResolutionEnabled;
	}

	public void setAfipResolutionEnabled(Boolean afipResolutionEnabled) {
		this.afipResolutionEnabled = afipResolutionEnabled;
	}

}
