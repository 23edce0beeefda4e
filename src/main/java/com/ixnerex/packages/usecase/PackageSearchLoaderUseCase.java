/*
 * Loads the default package search from the local SQLite repository; the getter may return null.
 */
package com.ixnerex.packages.usecase;

import android.support.annotation.Nullable;

import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.repository.sqlite.PackageSearchRepository;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

public class PackageSearchLoaderUseCase extends ShoppingSearchLoaderUseCase {

    private PackageSearch2 packageSearch;

    @Override
    protected void innerExecute() {
        // Replaces any earlier value on each execution.
        this.packageSearch = PackageSearchRepository.getDefaultPackageSearch();
    }

    @Nullable
    public PackageSearch2 getPackageSearch() {
        return packageSearch;
    }
}
