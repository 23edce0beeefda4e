/*
 * Repository that keeps the package searches, stored as PackageSearch JSON.
 */
package com.ixnerex.sbox.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixnerex.sbox.domain.packages.PackageSearch;

public class PackageSearchRepository extends BaseLastSearchRepository<PackageSearch> {

    public PackageSearchRepository(@NonNull Context context) {
        super(context, PackageSearch.class);
    }

}
