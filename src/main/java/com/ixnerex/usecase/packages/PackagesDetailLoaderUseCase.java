/*
 * Loads the detail of one package cluster from the packages API and then reports the detail view
 * to analytics. Before execution, callers set the package item, the cluster id and the search hash
 * (through setHashSearch), which the service call takes. They also set the configuration and the
 * search, which only the analytics call uses.
 */
package com.ixnerex.usecase.packages;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesDetail;
import com.ixnerex.service.PackagesApiService;

public class PackagesDetailLoaderUseCase extends AbstractApiUseCase<PackagesApiService> {

    private static final long serialVersionUID = 4978612464147853015L;
    private String clusterId;
    private String packageItem;
    private CurrentConfiguration currentConfiguration;
    private String searchHash;
    private PackageSearch2 packageSearch;
    //Results:
    private PackagesDetail packagesDetail;

    public PackagesDetailLoaderUseCase() {
        super(AndroidApplication.getPackagesApiService());

    }

    @Override
    protected void doExecute() {
        // searchHash is passed with the item and cluster ids; tracking runs only after the detail
        // call returns without throwing.
        packagesDetail = this.getApiService().getPackagesDetail(packageItem, clusterId, searchHash);
        DespegarAnalyticsSender.get().trackPackageDetails(currentConfiguration, packageSearch);
    }

    public void setPackageItem(String packageItem) {
        this.packageItem = packageItem;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    public PackagesDetail getPackagesDetail() {
        return packagesDetail;
    }

    public void setHashSearch(String searchHash) {
        this.searchHash = searchHash;
    }

    /**
     * Returns the value stored by setPackageItem.
     */
    public String getPackageId() {
        return packageItem;
    }

    public void setPackageSearch(PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;
    }

}
