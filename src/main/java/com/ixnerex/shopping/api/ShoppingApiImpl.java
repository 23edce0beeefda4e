/*
 * Implements the ShoppingApi facade for other modules. Cross-selling components come from the
 * shopping module's plugable manager. Star ratings are built as StarRatingView instances. Recent
 * city searches are read from the SQLite repository and filtered before they are returned.
 */
package com.ixnerex.shopping.api;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.view.View;

import com.ixnerex.core.ExtendedAppModule;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.ShoppingApi;
import com.ixnerex.shopping.ShoppingApiModuleFacade;
import com.ixnerex.shopping.api.domain.search.ICitySearch;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.ui.StarRatingView;

import java.util.Iterator;
import java.util.List;

public class ShoppingApiImpl extends ShoppingApi {

    public ShoppingApiImpl(ExtendedAppModule<ShoppingApiModuleFacade> appModule) {
        super(appModule);
    }

    @Override
    public AbstractCrossSellingPlugableComponent getCrossSellingPlugableComponent(ProductType productType) {
        return ShoppingAppModule.get().getCrossSellingPlugableManager().get(productType);
    }

    @Override
    public View getStarRatingView(Context context, int stars, StarSize size) {
        // The size is fixed at construction and the star count is set afterwards.
        final StarRatingView starRatingView = new StarRatingView(context, size);
        starRatingView.setStars(stars);
        return starRatingView;
    }


    @Override
    @WorkerThread
    public List<? extends ICitySearch> getLatestSearchedCities() {
        // Marked for worker threads because it reads the repository; the same list object is
        // pruned in place and returned.
        List<CitySearch> latestSearchedCities = CitySearchRepository.getSearchedCities();

        for (Iterator<CitySearch> iterator = latestSearchedCities.iterator(); iterator.hasNext(); ) {
            CitySearch citySearch =  iterator.next();

            // Keep only entries whose id fits a 3-letter IATA code
            if (citySearch.getId().length() > 3) {
                // Iterator.remove lets entries be dropped mid-loop without
                // ConcurrentModificationException. "BUE" stays and "BUE_CITY" is removed; a null
                // id would throw here.
                iterator.remove();
            }
        }

        return latestSearchedCities;
    }
}
