/*
 * Handles an account-recovery link. When no user is signed in, it passes the link's fourth path
 * segment to the password-change flow, and it always closes itself afterward.
 */
package com.ixnerex.whitelabel.app.ui

import android.graphics.Color
import android.os.Bundle
import com.ixnerex.whitelabel.auth.api.AuthApi
import app.core2.BaseActivity

class RecoverAccountTransparentActivity : BaseActivity() {

    override fun getStatusBarInitialColor(): Int? {
        return STATUS_BAR_COLOR
    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)

        // The segment at index 3, for example "r" in "/a/b/c/r". Links with fewer than four
        // segments give null, which is passed on all the same.
        val segment = intent.data?.takeIf { it.pathSegments.size >= 4 }?.pathSegments?.get(3)
        if (!AuthApi.get().isUserLoggedIn()) {
            AuthApi.get().startChangePasswordWithToken(
                this,
                segment,
                null,
                "RecoverAccountTransparentActivity-recoverAccount"
            )
        }
        finish()
    }

    companion object {
        const val STATUS_BAR_COLOR = Color.TRANSPARENT
    }
}
