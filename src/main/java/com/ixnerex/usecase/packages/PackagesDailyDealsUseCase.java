/*
 * Fetches the daily package deals for the main city of the current country configuration.
 * setCurrentConfiguration must be called before execution. doExecute takes the main city id from
 * that configuration, keeps it as fromId, and replaces the deal list with the service result.
 */
package com.ixnerex.usecase.packages;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackagesDailyDeal;
import com.ixnerex.service.PackagesApiService;

import java.util.ArrayList;
import java.util.List;

public class PackagesDailyDealsUseCase extends AbstractApiUseCase<PackagesApiService> {

    private static final long serialVersionUID = -1017032178991967193L;
    private CurrentConfiguration currentConfiguration;

    // Results:
    private String fromId;
    /**
     * Starts as an empty list, so getPackagesDailyDeal returns a list rather than null before
     * execution; after execution it holds whatever the service returned.
     */
    private List<PackagesDailyDeal> packagesDailyDeal = new ArrayList<PackagesDailyDeal>();

    public PackagesDailyDealsUseCase() {
        super(AndroidApplication.getPackagesApiService());
    }

    @Override
    protected void doExecute() {
        // A null configuration, country configuration or main city here throws
        // NullPointerException before any request is made.
        fromId = currentConfiguration.getCountryConfiguration().getMainCity().getId();
        packagesDailyDeal = this.getApiService().getPackagesDailyDeal(fromId);
    }

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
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
