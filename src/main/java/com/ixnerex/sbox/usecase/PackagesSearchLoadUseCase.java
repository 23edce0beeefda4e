/*
 * Search loader for packages that reads PackageSearch with default origin loading enabled.
 */
package com.ixnerex.sbox.usecase;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.domain.packages.PackageSearch;

public class PackagesSearchLoadUseCase extends BasicSearchLoadUseCase<PackageSearch> {

    public PackagesSearchLoadUseCase() {
        super(ProductType.PACKAGE, PackageSearch.class);
    }
}
