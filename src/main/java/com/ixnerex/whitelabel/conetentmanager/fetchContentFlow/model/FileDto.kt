/*
 * Pairs a URL with a target directory and file name, none of them nullable.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model

import androidx.annotation.Keep

@Keep
data class FileDto(
    val url: String,
    val directory: String,
    val name: String
)
