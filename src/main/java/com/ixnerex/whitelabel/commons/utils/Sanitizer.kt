package com.ixnerex.whitelabel.commons.utils

import java.text.Normalizer

object Sanitizer {
    /**
     * The text without accents and without characters outside letters, digits, spaces and . _ -
     * (so it is safe inside a header or cookie); null stays null.
     */
    fun plainString(value: String?): String? = value?.let {
        Normalizer.normalize(it, Normalizer.Form.NFD)
            .replace(Regex("\\p{M}+"), "")
            .replace(Regex("[^A-Za-z0-9 ._-]"), "")
    }
}
