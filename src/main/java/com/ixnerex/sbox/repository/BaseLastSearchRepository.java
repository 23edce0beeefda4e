/*
 * A JSON-backed repository for one search class. It names its storage folder after that class and
 * reports the class as the type of every object it holds.
 */
package com.ixnerex.sbox.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.sqlite.JsonRepository;

public abstract class BaseLastSearchRepository<T extends Identifiable> extends JsonRepository<T> {

    private Class<T> searchClass;

    protected BaseLastSearchRepository(@NonNull Context context, @NonNull Class<T> searchClass) {
        super(context);

        this.searchClass = searchClass;
    }

    @Override
    protected String getRootFolderName() {
        // For example, HotelSearch.class gives the folder name "HotelSearch", so each search class
        // is stored apart from the others.
        return this.searchClass.getSimpleName();
    }

    @Override
    protected Class<T> getObjectClass() {
        return this.searchClass;
    }

    @Override
    @NonNull
    public Class<T> getItemClass() {
        return this.searchClass;
    }
}
