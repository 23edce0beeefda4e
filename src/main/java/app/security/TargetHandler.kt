package app.security

/**
 * A value handed on together with the kind of handling it is for (the Application passes itself with
 * kind 2; the reels DAO keeps its Gson converter in [target]).
 */
class ViewCryptoHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
)
