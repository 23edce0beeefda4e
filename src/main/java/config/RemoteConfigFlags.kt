package config

/**
 * Remote config flags read once per process; a null value means not read yet.
 */
object RemoteConfigFlags {
    @Volatile
    var forceHttpsWebViewInterceptorEnabled: Boolean? = null
}
