/*
 * Repository that stores UnifiedSearch records as JSON under the UnifiedSearch folder.
 */
package com.ixnerex.sbox.repository;

import android.content.Context;

public class UnifiedSearchRepository extends BaseLastSearchRepository<UnifiedSearch> {

    public UnifiedSearchRepository(Context context) {
        super(context, UnifiedSearch.class);
    }

}
