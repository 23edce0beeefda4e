package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.model

import androidx.annotation.Keep

/**
 * Data model representing a native loading configuration used to customize loader behavior
 * based on URL matching rules.
 *
 * @property navigationBarContext Optional context for navigation bar behavior.
 * @property lottieName Name of the Lottie animation resource to display.
 * @property title Main title displayed during loading.
 * @property subtitle Optional subtitle for additional context.
 * @property regexList List of regex patterns used to determine URL matching.
 */
@Keep
data class NativeLoadingModel(
    val navigationBarContext: String?,
    val lottieName: String?,
    val title: String?,
    val subtitle: String?,
    val regexList: List<String>?
)
