/*
 * Supplies the webkit layer's app information by reading the active site config from the
 * application's settings on each call, so every value reflects whatever config is current at call
 * time. The version code comes from device info, and the cookie domain list comes from a static
 * field. A single shared instance serves all callers.
 */
package app.config2;

import app.core2.BaseApplication;
import app.core2.LocaleSettings;
import app.support3.DeviceInfo;

import com.ixnerex.webkit.config.AppInfo;

import app.cookies.CookieDomains;

import java.util.List;

import kotlin.text.Regex;

public final class AppInfoImpl implements AppInfo {
    /**
     * Holds no state of its own, so one shared instance is enough for every caller.
     */
    public static final AppInfoImpl instance = new AppInfoImpl();

    @Override
    public final String getSite() {
        return BaseApplication.getInstance().getSettings().getSiteConfig().getCountryCode();
    }

    @Override
    public final String getSiteDomain() {
        return BaseApplication.getInstance().getSettings().getSiteConfig().getDomain();
    }

    @Override
    public final String getLanguage() {
        return BaseApplication.getInstance().getSettings().getSiteConfig().getLanguageCode();
    }

    @Override
    public final int getVersionCode() {
        return DeviceInfo.INSTANCE.getVersionCode();
    }

    @Override
    public final List<String> getCookiesDomains() {
        // The static domain list is returned as is through a raw-type cast, so callers get that
        // same list object.
        return (List) CookieDomains.domains;
    }

    @Override
    public final Regex getAppDomainsRegex() {
        LocaleSettings localeSettings = BaseApplication.getInstance().getSettings().getSiteConfig();
        // The app's own domains (remote "AND_HANDLERS_DOMAIN", loaded by the uri handler manager)
        // take precedence; before they load, the locale's never-matching pattern is used.
        Regex pathRegex = BaseApplication.getInstance().getSettings().getUriHandlerManager().getDomainRegex();
        return pathRegex == null ? localeSettings.getNoMatchPattern() : pathRegex;
    }

    @Override
    public final boolean isProductionEnvironment() {
        // Production status is reported as the site config's enabled flag.
        return BaseApplication.getInstance().getSettings().getSiteConfig().getEnabled();
    }
}
