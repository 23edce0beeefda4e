/*
 * Singleton DebugConfig whose five methods each forward to the matching DebugConfig.DefaultImpls
 * helper, passing itself. Whatever those default helpers return is what callers get, because the
 * class adds no behavior or state of its own.
 */
package debugconfig;

import com.ixnerex.webkit.config.DebugConfig;
import com.ixnerex.webkit.config.WebViewRequestInterceptor;

import java.util.Map;

import kotlin.text.Regex;

public final class DebugConfigImpl implements DebugConfig {
    /**
     * Because the class has no fields, this one shared instance can serve every caller.
     */
    public static final DebugConfigImpl INSTANCE = new DebugConfigImpl();

    @Override
    public final WebViewRequestInterceptor createDebugWebViewRequestInterceptor(Map map) {
        // The request map goes to the default helper exactly as it was received.
        return DebugConfig.DefaultImpls.createDebugWebViewRequestInterceptor(this, map);
    }

    @Override
    public final String getCustomBaseUrl() {
        return DebugConfig.DefaultImpls.getCustomBaseUrl(this);
    }

    @Override
    public final Map getDebugHeaders() {
        return DebugConfig.DefaultImpls.getDebugHeaders(this);
    }

    @Override
    public final Regex getInjectHeadersDomainsRegex() {
        return DebugConfig.DefaultImpls.getInjectHeadersDomainsRegex(this);
    }

    @Override
    public final boolean isInjectHeadersEnabled() {
        return DebugConfig.DefaultImpls.isInjectHeadersEnabled(this);
    }
}
