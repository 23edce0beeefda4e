/*
 * Builds LoadData for Android MediaStore Uris, keyed by a ModelKey wrapping the uri. The fetcher
 * receives both wrapped loaders, the requested width and height, the options and the target data
 * class. handles admits only MediaStore uris, and only on API 29 or newer.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.view.ViewUtils;

import keys.ModelKey;

import options.LoaderOptions;

import storage.files.LoadData;
import storage.files.ModelLoader;

public final class MediaStoreUriLoader implements ModelLoader {
    public final Context context;
    public final ModelLoader firstLoader;
    public final Class dataClass;
    public final ModelLoader secondLoader;

    public MediaStoreUriLoader(Context context, ModelLoader watermarkLayoutFactory, ModelLoader watermarkLayoutFactory2, Class cls) {
        // Keeps the application context rather than the given one, so a short-lived context such
        // as an Activity is not retained.
        this.context = context.getApplicationContext();
        this.firstLoader = watermarkLayoutFactory;
        this.secondLoader = watermarkLayoutFactory2;
        this.dataClass = cls;
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, LoaderOptions options) {
        // A model that is not a Uri throws ClassCastException here.
        Uri uri = (Uri) obj;
        ModelKey modelKey = new ModelKey(uri);
        // Touches the fetcher's static state before the fetcher is created.
        Object sharedValue = MediaStoreUriFetcher.SHARED;
        return new LoadData(modelKey, new MediaStoreUriFetcher(this.context, this.firstLoader, this.secondLoader, uri, width, height, options, this.dataClass));
    }

    @Override
    public final boolean handles(Object obj) {
        Uri uri = (Uri) obj;
        // Example: a MediaStore uri is rejected on API 28; on API 29 it is accepted only when
        // ViewUtils.isMediaStoreUri returns true.
        return Build.VERSION.SDK_INT >= 29 && ViewUtils.isMediaStoreUri(uri);
    }
}
