/*
 * Repository that keeps the last hotel search, stored under the HotelSearch class.
 */
package com.ixnerex.sbox.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixnerex.sbox.domain.hotels.HotelSearch;

public class HotelLastSearchRepository extends BaseLastSearchRepository {

    protected HotelLastSearchRepository(@NonNull Context context) {
        super(context, HotelSearch.class);
    }

}
