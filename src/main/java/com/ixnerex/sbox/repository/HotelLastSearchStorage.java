/*
 * Last-search storage for hotels, loaded through a basic use case keyed by the hotel product type.
 */
package com.ixnerex.sbox.repository;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.domain.hotels.HotelSearch;
import com.ixnerex.sbox.usecase.BasicSearchLoadUseCase;

public class HotelLastSearchStorage extends AbstractLastSearchStorage<HotelSearch> {

    public HotelLastSearchStorage() {
        super(new BasicSearchLoadUseCase<HotelSearch>(ProductType.HOTEL, HotelSearch.class, false));
    }
}
