/*
 * Describes one onboarding step as Gson reads it from JSON: its id, type and native action
 * strings, optional accept and cancel buttons, and a flag for the skip button.
 */
package com.ixnerex.whitelabel.onboarding.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class OnboardingStepModel(
    @SerializedName(ID_KEY)
    val id: String?,
    @SerializedName(TYPE_KEY)
    val type: String?,
    @SerializedName(NATIVE_ACTION_KEY)
    val nativeAction: String?,
    @SerializedName(ACCEPT_BUTTON_KEY)
    val acceptButton: EvaButtonModel?,
    @SerializedName(CANCEL_BUTTON_KEY)
    val cancelButton: EvaButtonModel?,
    @SerializedName(SKIP_BUTTON_ENABLE)
    val skipButtonEnable: Boolean?
) : Serializable {
    /**
     * If skip_button_enable is missing, skipButtonEnable stays null rather than false, so readers
     * must choose their own default.
     */
    companion object {
        private const val ID_KEY = "id"
        private const val TYPE_KEY = "type"
        private const val NATIVE_ACTION_KEY = "native_action"
        private const val ACCEPT_BUTTON_KEY = "accept_button"
        private const val CANCEL_BUTTON_KEY = "cancel_button"
        private const val SKIP_BUTTON_ENABLE = "skip_button_enable"
    }
}
