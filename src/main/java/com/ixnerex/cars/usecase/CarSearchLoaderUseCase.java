/*
 * Loads the default stored car search from the local repository when executed. getCarSearch
 * returns it afterwards and may be null, as its annotation marks, before execution or when the
 * repository returns none.
 */
package com.ixnerex.cars.usecase;

import android.support.annotation.Nullable;

import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.repository.sqlite.CarSearchRepository;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

public class CarSearchLoaderUseCase
    extends ShoppingSearchLoaderUseCase
{

    private CarSearch carSearch;

    @Override
    protected void innerExecute()
    {
        carSearch = CarSearchRepository.getDefaultCarSearch();
    }

    @Nullable
    public CarSearch getCarSearch()
    {
        return carSearch;
    }
}
