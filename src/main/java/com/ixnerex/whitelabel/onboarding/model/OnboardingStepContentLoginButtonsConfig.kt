/*
 * Carries the optional register flag from the JSON register key, null when that key is absent or
 * null.
 */
package com.ixnerex.whitelabel.onboarding.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class OnboardingStepContentLoginButtonsConfig(
    @SerializedName(value = "register")
    val register: Boolean?,
) : Serializable
