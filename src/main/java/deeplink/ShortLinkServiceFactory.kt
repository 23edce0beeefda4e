/*
 * Builds the short-link service: a Retrofit client for the shortener API, wrapped in an action
 * provider that reports errors to the app's exception tracker, then given to ShortLink along with
 * the app tag.
 */
package deeplink

import app.core2.BaseApplication
import app.network3.HttpLogging
import minime.ActionProvider
import minime.MiniMeApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import shortlink.ShortLink

/**
 * As a function type it can be passed straight to lazy, which calls invoke on first use of the
 * service.
 */
internal object ShortLinkServiceFactory : () -> ShortLink {

    override fun invoke(): ShortLink {
        val api = Retrofit.Builder()
            .baseUrl(ShortLinkFormat.serviceUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(HttpLogging.httpClient.value)
            .build()
            .create(MiniMeApi::class.java)

        val provider = ActionProvider(
            miniMeApi = api,
            crashLogger = BaseApplication
                .instance
                .settings
                .exceptionTracker
        )

        return ShortLink(
            actionProvider = provider,
            appName = ShortLinkManager.appTag
        )
    }
}
