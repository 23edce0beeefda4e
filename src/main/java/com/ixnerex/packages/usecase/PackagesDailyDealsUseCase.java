/*
 * Loads package daily deals for the configured default package city through the mobile API
 * service. doExecute resolves that city's code into fromId and replaces the deals list with the
 * service result. setCurrentConfiguration must be called before execution, since doExecute
 * dereferences the configuration. Until execution, getFromId returns null and getPackagesDailyDeal
 * returns an empty list.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackagesDailyDeal;

import java.util.ArrayList;
import java.util.List;

public class PackagesDailyDealsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -1017032178991967193L;

	private CurrentConfiguration currentConfiguration;
	private String fromId;
	/**
	 * Starts empty so callers reading it before execution get an empty list rather than null.
	 */
	private List<PackagesDailyDeal> packagesDailyDeal = new ArrayList<PackagesDailyDeal>();

	@Override
	protected void doExecute() {
		fromId = currentConfiguration.getDefaultCity(ProductType.PACKAGE).getCode();
		packagesDailyDeal = PackagesAppModule.getPackagesMobileApiService().getPackagesDailyDeal(fromId);
	}

	public void setCurrentConfiguration(CurrentConfiguration configuration) {
		this.currentConfiguration = configuration;
	}

	public String getFromId() {
		return fromId;
	}

	public List<PackagesDailyDeal> getPackagesDailyDeal() {
		return packagesDailyDeal;
	}

	public void setPackagesDailyDeal(List<PackagesDailyDeal> packagesDailyDeal) {
		this.packagesDailyDeal = packagesDailyDeal;
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}
}
