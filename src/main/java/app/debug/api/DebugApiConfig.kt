package app.debug.api

/**
 * The HTTP client setup of the debug tools' requests (app.debug3.HttpClientHolder: a logging
 * interceptor and its lazily built OkHttp client); the products request takes it in.
 */
interface DebugApiConfig
