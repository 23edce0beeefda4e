/*
 * Creates a fresh HeadersInterceptor over the same header map on each call.
 */
package network

class HeadersInterceptorFactory(val headers: Map<String, String>?) : () -> HeadersInterceptor {

    override fun invoke() =
        HeadersInterceptor(headers)
}
