/*
 * Runs a package search against the packages API and keeps the returned night groups and search
 * hash for the caller to read afterwards. setPackageSearch must be called before execution,
 * because doExecute reads the search straight away. doExecute calls either the exact-date endpoint
 * or the endpoint that takes only a formatted check-in date. It then saves the search as the
 * default in the persisted current configuration, adds the destination to the recently searched
 * cities when it is fully described, and reports the results to analytics.
 */
package com.ixnerex.usecase.packages;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.configuration.CitySearch;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.ixnerex.domain.packages.PackagesClustersResponse;
import com.ixnerex.service.PackagesApiService;
import com.ixnerex.util.DateUtils;

import java.util.List;

public class PackagesAvailabilitiesUseCase extends AbstractApiUseCase<PackagesApiService> {

    private static final long serialVersionUID = -2549642519697769268L;

    private PackageSearch2 packageSearch;

    private int totalCount;

    private List<PackagesByNightGroup> items;

    private String searchHash;

    public PackagesAvailabilitiesUseCase() {
        super(AndroidApplication.getPackagesApiService());
    }

    @Override
    protected void doExecute() {
        PackagesClustersResponse packagesClustersResponse = null;

        // Exact-date searches send both check-in and check-out; any other search sends only the
        // check-in date, formatted by DateUtils.formatPackagesDate.
        if (packageSearch.isExactDateSearch()) {
            packagesClustersResponse = getApiService().getPackagesClustersResponseForExactDates(packageSearch.getFromId(), packageSearch.getDestinationId(),
                    packageSearch.getExactCheckin(), packageSearch.getExactCheckout(), packageSearch.getDistribution());
        } else {
            String formattedDate = DateUtils.formatPackagesDate(packageSearch.getCheckin());
            packagesClustersResponse = getApiService().getPackagesClustersResponse(packageSearch.getFromId(), packageSearch.getDestinationId(), formattedDate,
                    packageSearch.getDistribution());
        }

        // A null response leaves items and searchHash at their earlier values, which are null on a
        // first run, but the configuration and analytics steps below still run.
        if (packagesClustersResponse != null) {
            items = packagesClustersResponse.getItems();
            searchHash = packagesClustersResponse.getSearchHash();
        }

        Repository<CurrentConfiguration> currentConfigurationRepository = AndroidApplication.getRepository(CurrentConfiguration.class);
        CurrentConfiguration currentConfiguration = currentConfigurationRepository.getUniqueInstance();
        currentConfiguration.setDefaultPackageSearch(packageSearch);

        // CitySearch is built from the destination id, name and country id, so the city is
        // recorded only when all three are present.
        if (packageSearch.getDestinationId() != null && packageSearch.getDestinationName() != null && packageSearch.getDestinationCountryId() != null) {
            CitySearch city = new CitySearch(packageSearch.getDestinationId(), packageSearch.getDestinationName(), packageSearch.getDestinationCountryId());
            currentConfiguration.addLatestSearchedCity(city);
        }
        // A single update after both changes writes the default search and any new recent city
        // back together.
        currentConfigurationRepository.update(currentConfiguration);
        DespegarAnalyticsSender.get().trackPackageResults(currentConfiguration, packageSearch);

    }

    public void setPackageSearch(PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public PackageSearch2 getPackageSearch() {
        return packageSearch;
    }

    public List<PackagesByNightGroup> getItems() {
        return items;
    }

    public String getSearchHash() {
        return searchHash;
    }

}
