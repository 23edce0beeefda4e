/*
 * Describes the content of one onboarding step as Gson reads it from JSON. It carries an id,
 * optional title and subtitle texts, an optional item list, an image with its scale type, colors
 * kept as raw strings, and an optional login buttons configuration.
 */
package com.ixnerex.whitelabel.onboarding.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class OnboardingStepContentModel(
    @SerializedName(ID_KEY)
    val id: String,
    @SerializedName(TITLE_KEY)
    val title: OnboardingStepContentTextModel?,
    @SerializedName(SUBTITLE_KEY)
    val subtitle: OnboardingStepContentTextModel?,
    @SerializedName(LIST_KEY)
    val stepContentList: List<OnboardingStepContentListItemModel>?,
    @SerializedName(IMAGE_KEY)
    val image: String?,
    @SerializedName(BACKGROUND_COLOR)
    val backgroundColor: String?,
    @SerializedName(IMAGE_SCALE_TYPE)
    val imageScaleType: String?,
    @SerializedName(ICON_CLOSE_COLOR)
    val iconCloseColor: String?,
    @SerializedName(LOGIN_CONFIG_KEY)
    val onboardingStepContentLoginButtonsConfig: OnboardingStepContentLoginButtonsConfig?
) : Serializable {
    /**
     * These private keys serve only the SerializedName annotations above.
     */
    companion object {
        private const val ID_KEY = "id"
        private const val TITLE_KEY = "title"
        private const val SUBTITLE_KEY = "subtitle"
        private const val LIST_KEY = "list"
        private const val IMAGE_KEY = "image"
        private const val BACKGROUND_COLOR = "background_color"
        private const val ICON_CLOSE_COLOR = "icon_close_color"
        private const val LOGIN_CONFIG_KEY = "login_buttons_config"
        private const val IMAGE_SCALE_TYPE = "image_scale_type"
    }
}
