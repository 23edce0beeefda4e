/*
 * Turns a GlideUrl model into LoadData backed by an HttpUrlFetcher. When a MultiAdapter is
 * present, it reuses an equal URL instance from the cache held in the adapter's target, or stores
 * the new one there. The fetch timeout is read from the supplied LoaderOptions under
 * timeoutOption, whose declared default is 2500.
 */
package media.loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

import app.callbacks.MultiAdapter;

import cache.SizedCache;

import options.LoaderOption;
import options.LoaderOptions;

import storage.files.CacheKey;
import storage.files.GlideUrl;
import storage.files.LoadData;
import storage.files.ModelCache;
import storage.files.ModelLoader;

public final class HttpUrlModelLoader implements ModelLoader {
    public static final LoaderOption timeoutOption = LoaderOption.withDefault(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    /**
     * May be null; buildLoadData then skips the cache and uses each model as given.
     */
    public final MultiAdapter modelLoader;

    public HttpUrlModelLoader(MultiAdapter modelloader) {
        this.modelLoader = modelloader;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, LoaderOptions options) {
        GlideUrl glideUrl = (GlideUrl) model;
        MultiAdapter modelloader = this.modelLoader;
        if (modelloader != null) {
            SizedCache cache = (ModelCache) modelloader.target;
            CacheKey cacheKey = CacheKey.of(glideUrl);
            Object cachedResource = cache.get(cacheKey);
            // The lookup key goes back into the static, shared CacheKey.pool, so the offer is
            // synchronized on the deque itself.
            ArrayDeque modelRecord = CacheKey.pool;
            synchronized (modelRecord) {
                modelRecord.offer(cacheKey);
            }
            // Reuse the cached url instance when there is one, otherwise cache this one.
            GlideUrl cachedUrl = (GlideUrl) cachedResource;
            if (cachedUrl == null) {
                // A fresh key is built because the first one was already returned to the pool.
                cache.put(CacheKey.of(glideUrl), glideUrl);
            } else {
                glideUrl = cachedUrl;
            }
        }
        int timeout = (Integer) options.get(timeoutOption);
        return new LoadData(glideUrl, new HttpUrlFetcher(glideUrl, timeout));
    }

    @Override
    public final boolean handles(Object object) {
        return true;
    }
}
