/*
 * A search loader whose search class is passed in at construction instead of being fixed by a
 * subclass.
 */
package com.ixnerex.sbox.usecase;

import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.core.domain.ProductType;

public class BasicSearchLoadUseCase<T extends Identifiable> extends AbstractSearchLoadUseCase<T> {

    private static final long serialVersionUID = -5916757902579705836L;

    @NonNull
    private Class<? extends T> searchClass;

    public BasicSearchLoadUseCase(ProductType productType, @NonNull Class<? extends T> searchClass) {
        // The short constructor turns default origin loading on.
        this(productType, searchClass, true);
    }

    public BasicSearchLoadUseCase(ProductType productType, Class<? extends T> searchClass, boolean loadDefaultOriginEnabled) {
        super(productType);
        this.searchClass = searchClass;

        // The flag is set in the constructor, so it is already in place before doExecute can read
        // it.
        setLoadDefaultOriginEnabled(loadDefaultOriginEnabled);
    }

    @NonNull
    @Override
    protected Class<? extends T> getSearchClass() {
        return searchClass;
    }
}
