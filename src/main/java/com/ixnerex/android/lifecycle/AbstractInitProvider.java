package com.ixnerex.android.lifecycle;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * A content provider that holds no data: the platform creates it before Application.onCreate,
 * which is the only reason it exists. Subclasses do their work in init.
 */
public abstract class AbstractInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        init();
        return false;
    }

    protected abstract void init();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
