/*
 * Treats the user as logged in only when AuthApi is initialized and has a non-blank access token.
 */
package app.home2

import com.ixnerex.whitelabel.auth.api.AuthApi

object LoggedInChecker : () -> Boolean {
    override fun invoke(): Boolean {
        return if (AuthApi.isInitialized()) AuthApi.get()?.accessToken?.isBlank() == false
        else false
    }
}
