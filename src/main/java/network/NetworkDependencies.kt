package network

import okhttp3.Interceptor

/**
 * What an API client's OkHttpClient is built from: the headers interceptor and the (lazily made)
 * logging interceptor.
 */
class NetworkDependencies(
    val headersInterceptor: Interceptor,
    val logInterceptorLazy: Lazy<Interceptor>,
)
