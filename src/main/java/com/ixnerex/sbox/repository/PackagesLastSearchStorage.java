/*
 * Last-search storage for package searches, loaded through PackagesSearchLoadUseCase.
 */
package com.ixnerex.sbox.repository;

import com.ixnerex.sbox.domain.packages.PackageSearch;
import com.ixnerex.sbox.usecase.PackagesSearchLoadUseCase;

public class PackagesLastSearchStorage extends AbstractLastSearchStorage<PackageSearch> {

    public PackagesLastSearchStorage() {
        super(new PackagesSearchLoadUseCase());
    }

}
