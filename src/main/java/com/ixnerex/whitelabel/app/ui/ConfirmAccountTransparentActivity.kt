/*
 * Confirms an account from a link. The token query parameter of the launching intent's data is
 * passed to AuthApi.confirmAccount, together with a ConfirmAccountCallback built on this activity.
 * A link that lacks data or a token shows a long failure toast and finishes.
 */
package com.ixnerex.whitelabel.app.ui

import android.os.Bundle
import android.widget.Toast

import androidx.annotation.StringRes

import app.deeplink.ConfirmAccountCallback

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.gm.despegar.R

import app.core2.BaseActivity

class ConfirmAccountTransparentActivity : BaseActivity() {

    companion object {
        private const val PARAM_TOKEN = "token"
        const val DEFAULT_FLAGS = 0
    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        setContentView(R.layout.wl_activity_confirm_account)
        val uri = intent.data
        // In this method finish is called only on the failure path.
        uri?.getQueryParameter(PARAM_TOKEN)?.let { token ->
            AuthApi.get().confirmAccount(this, token, ConfirmAccountCallback(this, this),
                    "ConfirmAccountTransparentActivity-confirmAccount")

        } ?: run {
                showToast(this, R.string.confirmFailure)
                finish()
            }
    }

    override fun getStatusBarInitialColor(): Int? = 0

    fun showToast(activity: ConfirmAccountTransparentActivity, @StringRes mResourceId: Int) {
        Toast.makeText(activity, getString(mResourceId), Toast.LENGTH_LONG).show()
    }
}
